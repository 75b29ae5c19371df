/*
 * ORMLite-mapped row of table dps_words_test_a for one word: its initial letter, its text, an
 * "&&&&"-joined string of definition ids, a delete flag, and the owning user and book.
 * getDefinitionIDs turns the stored id string into integers, and getDefinitions(ArrayList,
 * Context) loads each Definition by id, so together they turn a stored word back into its
 * explanations.
 */
package com.galvovex.dps.view.wordlist;

import android.content.Context;

import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "dps_words_test_a")
public class Word {
	/**
	 * 自动生成的主键ID列
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * 字首
	 */
	@DatabaseField(columnName = "category", dataType = DataType.STRING)
	private String category;

	/**
	 * 词
	 */
	@DatabaseField(columnName = "value", dataType = DataType.STRING)
	private String value;

	/**
	 * 解释string,解释id
	 */
	@DatabaseField(columnName = "definitions", dataType = DataType.STRING)
	private String definitions;

	/**
	 * 这个列是用来存放词汇是否允许删除
	 */
	@DatabaseField(columnName = "allowdelete", dataType = DataType.BOOLEAN)
	private boolean isAllowDelete;

	/**加入用户id以区分不同用户的词汇本*/
	@DatabaseField(columnName = "user_id",dataType=DataType.STRING,canBeNull = true)
	private String userID;
	/**
	 * 加入书名以区分不同书籍的单词重名问题
	 */
	@DatabaseField(columnName = "bookname",dataType=DataType.STRING,canBeNull = true)
	private String bookName;
	/**
	 * Has no DatabaseField annotation, so it is never stored and is false on every loaded row.
	 */
	private boolean isCategory = false;

	public int getId() {
		return id;
	}

	public boolean isCategory() {
		return isCategory;
	}

	public void isCategory(boolean isCategory) {
		this.isCategory = isCategory;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefinitions() {
		return definitions;
	}

	public void setDefinitions(String definitions) {
		this.definitions = definitions;
	}

	public void setAllowDelete(boolean isAllowDelete) {
		this.isAllowDelete = isAllowDelete;
	}

	public boolean isAllowDelete() {
		return isAllowDelete;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	/** 获取这个单词所属的书籍名称*/
	public String getBookName(){
		return bookName;
	}
	/**设置这个单词所属的书籍名称*/
	public void setBookName(String bookName){
		this.bookName=bookName;
	}
	/**
	 * 将definitions字段转化为int类型的数组
	 */
	public ArrayList<Integer> getDefinitionIDs(String defs) {
		ArrayList<Integer> intDef = new ArrayList<Integer>();
		// The regex "&+" splits on any run of ampersands, so "5&&&&6" gives [5, 6]; an empty
		// string yields one empty part, which parseInt rejects with an exception.
		String[] intArray = defs.split("&+");
		for (int i = 0; i < intArray.length; i++) {
			intDef.add(Integer.parseInt(intArray[i]));
		}
		return intDef;
	}

	/**
	 * 通过definition中存放的id值，到dao中去查找相应的解释
	 * 
	 * @param defs
	 *            -所有解释id的列表
	 * @param ctx
	 *            -上下文
	 * @return 所有definition的集合
	 */
	public ArrayList<Definition> getDefinitions(ArrayList<Integer> defs,
			Context ctx) {
		// Looks up each id in list order; ORMLite's queryForId gives null for an id with no row,
		// and that null is added as it is.
		int length = defs.size();
		Dao<Definition, Integer> dao;
		ArrayList<Definition> definitions = new ArrayList<Definition>();
		DBUtils<Definition> helper = new DBUtils<Definition>(ctx);
		helper.setmClassName(Definition.class);

		try {
			dao = helper.getDataDao();
			for (int i = 0; i < length; i++) {
				Definition def = new Definition();
				def = dao.queryForId(defs.get(i));
				definitions.add(def);
			}
		} catch (Exception e) {
			LogTag.i("获取单词解释信息失败", e.getMessage());
		}
		return definitions;
	}
}
