/*
 * Holds one bookmark's position and text as string fields plus an int, and lets Android pass it
 * between components through a Parcel. writeToParcel writes the six strings and then the int in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Changing the order on one side without the other would shift every value into the wrong
 * field.
 */
package org.oblefen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书签实体类
 */
public class BookMarkEntity implements Parcelable {

	/**
	 * 资源定位
	 */
	public String resourceUri;

	/**
	 * 书签的索引
	 */
	public String index;

	/**
	 * 书签距离左边的偏移
	 */
	public String left;

	/**
	 * 书签距离顶部的偏移
	 */
	public String top;

	/**
	 * 书签的内容
	 */
	public String content;

	/**
	 * 书签的创建时间
	 */
	public String createtime;

	/**
	 * The only non-string field; it is written and read last in the parcel.
	 */
	public int chapterIndex;

	public String getResourceUri() {
		return resourceUri;
	}

	public String getIndex() {
		return index;
	}

	public String getTop() {
		return top;
	}

	public String getLeft() {
		return left;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setResourceUri(String resourceUri) {
		this.resourceUri = resourceUri;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public BookMarkEntity() {
		super();
	}

	/**
	 * Arguments follow the same order as the parcel, with left before top.
	 */
	public BookMarkEntity(String resourceUri, String index, String left,
			String top, String content, String createtime, int chapterIndex) {
		super();
		this.resourceUri = resourceUri;
		this.index = index;
		this.left = left;
		this.top = top;
		this.content = content;
		this.createtime = createtime;
		this.chapterIndex = chapterIndex;
	}

	/**
	 * Must read in exactly the order writeToParcel writes; a string written as null reads back as
	 * null, so unset fields survive the round trip.
	 */
	public BookMarkEntity(Parcel in) {
		super();
		resourceUri = in.readString();
		index = in.readString();
		left = in.readString();
		top = in.readString();
		content = in.readString();
		createtime = in.readString();
		chapterIndex = in.readInt();
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
	 * a parcel.
	 */
	public static final Parcelable.Creator<BookMarkEntity> CREATOR = new Parcelable.Creator<BookMarkEntity>() {

		public BookMarkEntity createFromParcel(Parcel source) {

			return new BookMarkEntity(source);
		}

		public BookMarkEntity[] newArray(int size) {
			return new BookMarkEntity[size];
		}

	};

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {

		return 0;
	}

	/**
	 * The flags argument is ignored; every field is written each time.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(resourceUri);
		dest.writeString(index);
		dest.writeString(left);
		dest.writeString(top);
		dest.writeString(content);
		dest.writeString(createtime);
		dest.writeInt(chapterIndex);
	}

}
