/*
 * Holds one search hit as six strings: page index, resource URI, matched text, keyword start
 * index, left and top. The strings are written to and read from a Parcel in one fixed order, so
 * the hit can pass between Android components.
 */
package org.oblefen.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EPUB电子书搜索实体
 * 
 * 
 */
public class EpubSearchEntity implements Parcelable{



	/**
	 * All positions are kept as text. EpubSearchAdapter parses pageIndex, left and startIndex with
	 * Integer.parseInt.
	 */
	public String pageIndex;
	public String resourceUri;
	public String text;
	public String startIndex;
	public String left;
	public String top;

	public EpubSearchEntity() {
		super();
	}

	public EpubSearchEntity(String pageIndex, String resourceUri, String text,
			String startIndex, String left, String top) {
		super();
		this.pageIndex = pageIndex;
		this.resourceUri = resourceUri;
		this.text = text;
		this.startIndex = startIndex;
		this.left = left;
		this.top = top;
	}

	public String getPageIndex() {
		return pageIndex;
	}
	
	public  void setPageIndex(String index){
		this.pageIndex = index;
	}

	public String getResourceUri() {
		return resourceUri;
	}

	public String getText() {
		return text;
	}

	public String getStartIndex() {
		return startIndex;
	}

	public String getTop() {
		return top;
	}

	public String getLeft() {
		return left;
	}

	public void setResourceUri(String resourceUri) {
		this.resourceUri = resourceUri;

	}

	public void setText(String text) {
		this.text = text;

	}

	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;

	}

	public void setTop(String top) {
		this.top = top;

	}

	public void setLeft(String left) {
		this.left = left;

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		//输入写入的顺序必须与在read对应顺序一样
		out.writeString(pageIndex);
		out.writeString(resourceUri);
		out.writeString(text);
		out.writeString(startIndex);
		out.writeString(left);
		out.writeString(top);

	}
	/**
	 * createFromParcel hands the Parcel to the Parcel constructor, and newArray returns an empty
	 * array of the requested size.
	 */
	public static final Parcelable.Creator<EpubSearchEntity> CREATOR = new Parcelable.Creator<EpubSearchEntity>() {
		@Override
		public EpubSearchEntity createFromParcel(Parcel in) {
            return new EpubSearchEntity(in);
        }

		@Override
		public EpubSearchEntity[] newArray(int size) {
            return new EpubSearchEntity[size];
        }
    };//用来实现Parcelable接口创建 实例
	/**
	 * Parcel.readString returns null for any field that was written as null, so null fields
	 * survive the round trip.
	 */
	public EpubSearchEntity(Parcel in){
		//读出的顺序要与write一致
		pageIndex = in.readString();
		resourceUri = in.readString();
		text = in.readString();
		startIndex = in.readString();
		left =in.readString();
		top = in.readString();
	}

	/**
	 * Zero declares that no file descriptors are in the parcel.
	 */
	@Override
	public int describeContents() {
		 return 0;
	}
}
