/*
 * Holds one ePub note or highlight as a set of text fields: the user and textbook it belongs to,
 * the page uri, highlight styling and serialized highlight data, the selected text with its
 * paragraph and start index, and two pairs of on-screen positions. Every field is a String, so
 * numbers such as indexes and positions are kept as text and any parsing happens outside this
 * class. Apart from plain accessors, it offers a field-by-field copy and a one-line text form of
 * all fields.
 */
package org.oblefen.db;

/**
 * ePub电子书的笔记对象
 *
 */
public class NoteRecord {
	/**
	 * 登录人的Id
	 */
	private String userId;

	/**
	 * 教材的Id。即textbook_id
	 */
	private String textBookId;

	/**
	 * 对应的书籍页
	 */
	private String uri;

	/**
	 * 当前选中字的颜色
	 */
	private String htColor;
	/**
	 * 需要画线的标签
	 */
	private String serializedHighlights;
	/**
	 * 当前选择段落的序
	 */
	private String index;

	/**
	 * 划线前缀
	 */
	private String cls;

	/**
	 * 划线后缀
	 */
	private String mark;

	/**
	 * 创建时间
	 */
	public String createtime;

	/**
	 * 选中的文字内容
	 */
	private String htContent;

	/**
	 * 该段落所有内容
	 */
	private String htParContent;

	/**
	 * 选中文字的开始位置序号
	 */
	private String htStartIndex;

	/**
	 * Two left/top position pairs, landLeft/landTop and portLeft/portTop, kept as strings like the
	 * rest and included in clone and toString.
	 */
	private String landLeft;
	private String landTop;
	private String portLeft;
	private String portTop;
	/**
	 * Accessors pass values straight through with no checks, so null and empty strings are stored
	 * and returned as given.
	 */
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTextBookId() {
		return textBookId;
	}
	public void setTextBookId(String textBookId) {
		this.textBookId = textBookId;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public String getHtColor() {
		return htColor;
	}
	public void setHtColor(String htColor) {
		this.htColor = htColor;
	}
	public String getSerializedHighlights() {
		return serializedHighlights;
	}
	public void setSerializedHighlights(String serializedHighlights) {
		this.serializedHighlights = serializedHighlights;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getCls() {
		return cls;
	}
	public void setCls(String cls) {
		this.cls = cls;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getHtContent() {
		return htContent;
	}
	public void setHtContent(String htContent) {
		this.htContent = htContent;
	}
	public String getHtParContent() {
		return htParContent;
	}
	public void setHtParContent(String htParContent) {
		this.htParContent = htParContent;
	}
	public String getHtStartIndex() {
		return htStartIndex;
	}
	public void setHtStartIndex(String htStartIndex) {
		this.htStartIndex = htStartIndex;
	}
	public String getLandLeft() {
		return landLeft;
	}
	public void setLandLeft(String landLeft) {
		this.landLeft = landLeft;
	}
	public String getLandTop() {
		return landTop;
	}
	public void setLandTop(String landTop) {
		this.landTop = landTop;
	}
	public String getPortLeft() {
		return portLeft;
	}
	public void setPortLeft(String portLeft) {
		this.portLeft = portLeft;
	}
	public String getPortTop() {
		return portTop;
	}
	public void setPortTop(String portTop) {
		this.portTop = portTop;
	}
	/**
	 * Overrides Object.clone without calling super.clone and without implementing Cloneable, so it
	 * cannot throw CloneNotSupportedException. It builds a new NoteRecord and copies all 16 fields
	 * through the setters. The copy is shallow, but every field is an immutable String, so later
	 * changes to either object's fields never show up in the other.
	 */
	@Override
	public NoteRecord clone(){
		NoteRecord mNoteRecord = new NoteRecord();
		mNoteRecord.setUserId(userId);
		mNoteRecord.setTextBookId(textBookId);
		mNoteRecord.setUri(uri);
		mNoteRecord.setHtColor(htColor);
		mNoteRecord.setSerializedHighlights(serializedHighlights);
		mNoteRecord.setIndex(index);
		mNoteRecord.setCls(cls);
		mNoteRecord.setMark(mark);
		mNoteRecord.setCreatetime(createtime);
		mNoteRecord.setHtContent(htContent);
		mNoteRecord.setHtParContent(htParContent);
		mNoteRecord.setHtStartIndex(htStartIndex);
		mNoteRecord.setLandLeft(landLeft);
		mNoteRecord.setLandTop(landTop);
		mNoteRecord.setPortLeft(portLeft);
		mNoteRecord.setPortTop(portTop);
		return mNoteRecord;
	}
	/**
	 * Lists all 16 fields in declaration order, printing null fields as "null" and the selected
	 * text and paragraph content in full.
	 */
	@Override
	public String toString() {
		return "NoteRecord [userId=" + userId + ", textBookId=" + textBookId
				+ ", uri=" + uri + ", htColor=" + htColor + ", serializedHighlights="
				+ serializedHighlights + ", index=" + index + ", cls=" + cls
				+ ", mark=" + mark + ", createtime=" + createtime
				+ ", htContent=" + htContent + ", htParContent=" + htParContent
				+ ", htStartIndex=" + htStartIndex + ", landLeft=" + landLeft
				+ ", landTop=" + landTop + ", portLeft=" + portLeft
				+ ", portTop=" + portTop + "]";
	}
	

}
