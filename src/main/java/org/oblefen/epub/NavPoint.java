package org.oblefen.epub;

import android.net.Uri;

import java.io.Serializable;

/**
 * An entry of the table of contents. content is the resource name inside the book, with an
 * optional "#anchor" (or "?scrollmark=" for bookmarks); grade is the depth, 1 for top entries.
 */
public class NavPoint implements Serializable {

	private final String mId;
	private String mNavLabel;
	private String mContent;
	private int mGrade;
	private String mPos;

	public NavPoint(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public String getNavLabel() {
		return mNavLabel;
	}

	public void setNavLabel(String navLabel) {
		mNavLabel = navLabel;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	/** The chapter's local URL, without anchor or query. */
	public Uri getContentWithoutTag() {
		String c = mContent == null ? "" : mContent;
		int cut = c.length();
		if (c.indexOf('#') >= 0) cut = c.indexOf('#');
		if (c.indexOf('?') >= 0) cut = Math.min(cut, c.indexOf('?'));
		return Book.resourceName2Url(c.substring(0, cut));
	}

	/** The anchor after "#", or null. */
	public String getContentTag() {
		int i = mContent == null ? -1 : mContent.indexOf('#');
		return i < 0 ? null : mContent.substring(i + 1);
	}

	public int getGrade() {
		return mGrade;
	}

	public void setGrade(int grade) {
		mGrade = grade;
	}

	/** The anchor's page offset in the chapter, as the page's script reports it. */
	public String getPos() {
		return mPos;
	}

	public void setPos(String pos) {
		mPos = pos;
	}
}
