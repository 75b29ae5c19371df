/*
 * Wraps one open document identified by two native handles, the main document and the structure
 * document. Page wrappers are cached per index, the structure wrapper is created once on demand,
 * and an outline wrapper is built on each call. Search results collect in one list that
 * AddSearchResult appends to and ClearSearchResult empties. FindTextInPage returns that list on
 * success and records the native return code for GetLastFindRetcode.
 */
package com.galvovex.cebxkit;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class CEBXDocWrapper implements Serializable {
	private static final long serialVersionUID = 8612365785736851184L;
	private long mXEKDoc; /* 该句柄代表一个打开的CEBX文档 */
	private long mXEKStructureDoc; /* 该句柄代表一个打开的STRUCTURE文档 */
	private  ArrayList<CxSearchResult> arraySearchResults;

	private CEBXStructureDocWrapper mStructureDocWrapper;

	private Vector<CEBXPageWrapper> mPageVector;

	/**
	 * The handles are assigned first because GetPageCount is native and is called to size the page
	 * cache, which gets one null slot per page until GetPage fills it. The search code starts as
	 * XEK_FIND_ERROR until the first search.
	 */
	public CEBXDocWrapper(long hXEKDoc, long hXEKStructureDoc) {
		this.mXEKDoc = hXEKDoc;
		this.mXEKStructureDoc = hXEKStructureDoc;

		mStructureDocWrapper = null;
		arraySearchResults = new ArrayList<CxSearchResult>();
		mPageVector = new Vector<CEBXPageWrapper>();
		mPageVector.setSize(GetPageCount());
		nFindRetcode = XEK_FIND_ERROR;
	}

	public void SetXEKDoc(long hXEKDoc) {
		this.mXEKDoc = hXEKDoc;
	}

	public void SetXEKStructureDoc(long hXEKStructureDoc) {
		this.mXEKStructureDoc = hXEKStructureDoc;
	}

	public long GetXEKDoc() {
		return this.mXEKDoc;
	}

	public native void GetDocInfo(CxDocInfo refDocInfo);// 获得单个文档信息

	public native boolean GetPageBox(long hXEKPage, int pageBoxType, CxRect box);

	public native int GetPageCount();// 获取页数

	/**
	 * A structure handle of 0 means no structure document and yields null; otherwise the wrapper
	 * is built on the first call and the same instance is returned afterwards.
	 */
	public CEBXStructureDocWrapper GetStructureDoc() {
		if (mXEKStructureDoc == 0) {
			return null;
		} else {
			if (this.mStructureDocWrapper == null) {
				this.mStructureDocWrapper = new CEBXStructureDocWrapper(
						mXEKStructureDoc);
			}
			return this.mStructureDocWrapper;
		}
	}

	/**
	 * Builds a new wrapper on each call; a 0 outline handle yields null.
	 */
	public CEBXOutlineWrapper GetOutline() {
		long hXEKOutline = GetXEKOutline();
		if (hXEKOutline != 0) {
			return new CEBXOutlineWrapper(hXEKOutline);
		} else {
			return null;
		}
	}

	/**
	 * pageIndex is one-based: page 1 uses slot 0, so the valid range is 1 to GetPageCount(), and 0
	 * throws ArrayIndexOutOfBoundsException. The wrapper object is reused for each index, but its
	 * handle is refreshed from native on every call, so earlier references to the same page see
	 * the new handle.
	 */
	public CEBXPageWrapper GetPage(int pageIndex)// 获取文档对象的一页
	{
		CEBXPageWrapper page = null;

		page = mPageVector.get(pageIndex - 1);
		if (page == null) {
			page = new CEBXPageWrapper();
			mPageVector.set(pageIndex - 1, page);
		}

		long hXEKPage = GetXEKPage(pageIndex);
		page.SetXEKPage(hXEKPage);

		return page;
	}

	/**
	 * Releases only the native side by index; the cached wrapper stays in the vector and keeps its
	 * old handle value until the next GetPage.
	 */
	public void ReleasePage(int pageIndex)// 释放文档对象的中的一页
	{
		ReleaseXEKPage(pageIndex);
	}

	public native float GetDocUnit();

	public native boolean RenderPage(CxBitmapInfoDev dib, int[] pixelBuffer,
			int pixelBufferCount, int dibLineLen, CxRect sourceRect,
			double scaleX, double scaleY, double angle, long hXEKPage);

	public native boolean RenderPageOnBitmap(Bitmap bitmap, int flag,
			int bitmapRSW, CxRect sourceRect, double scaleX, double scaleY,
			double angle, long hXEKPage);

	public static final transient int DK_SMOOTH_NONE = 0x0000;
	public static final transient int DK_SMOOTH_IMAGE = 0x0002;
	public static final transient int DK_SMOOTH_GRAPH = 0x0004;
	public static final transient int DK_SMOOTH_TEXT = 0x0008;

	public static final transient int XEK_CHARSET_ANSI = 0;
	public static final transient int XEK_CHARSET_SHITJIS = 128;
	public static final transient int XEK_CHARSET_JOHAB = 130;
	public static final transient int XEK_CHARSET_GB = 134;
	public static final transient int XEK_CHARSET_BIG5 = 136;

	public static final transient int XEK_PAGEBOX_PHYSICALBOX = 0;
	public static final transient int XEK_PAGEBOX_APPLICATIONBOX = 1;
	public static final transient int XEK_PAGEBOX_CONTENTBOX = 2;
	public static final transient int XEK_PAGEBOX_BLEEDBOX = 3;

	public static final transient int XEK_FIND_SUCCESS = 0x0001;
	public static final transient int XEK_FIND_NOMATCHWORD = 0x0002;
	public static final transient int XEK_FIND_USERSTOP = 0x0003;
	public static final transient int XEK_FIND_ERROR = 0x0004;

	/**
	 * On success it returns the shared results list itself, not a copy, and that list still holds
	 * earlier searches' results unless ClearSearchResult was called. Any other code returns null
	 * and is stored in nFindRetcode, with unrecognised codes stored as XEK_FIND_ERROR.
	 */
	public ArrayList<CxSearchResult> FindTextInPage(int pageIndex,
			CxSearchOption refCxSearchOption) {
		int nRet = XEKFindTextInPage(pageIndex, refCxSearchOption);
		switch (nRet) {
		case XEK_FIND_SUCCESS:// 正常完成
			nFindRetcode = XEK_FIND_SUCCESS;
			return arraySearchResults;
		case XEK_FIND_NOMATCHWORD:// 正常完成，但未找到匹配的字串
			nFindRetcode = XEK_FIND_NOMATCHWORD;
			break;
		case XEK_FIND_USERSTOP:// 用户中止
			nFindRetcode = XEK_FIND_USERSTOP;
			break;
		case XEK_FIND_ERROR:// 出错
			nFindRetcode = XEK_FIND_ERROR;
		default:
			nFindRetcode = XEK_FIND_ERROR;
			break;
		}
		return null;
	}

	private int nFindRetcode;

	public int GetLastFindRetcode() {
		return nFindRetcode;
	}

	private void AddSearchResult(CxSearchResult theResult) {
		arraySearchResults.add(theResult);
	}

	public void ClearSearchResult() {
		arraySearchResults.clear();
	}

	private native int XEKFindTextInPage(int pageIndex,
			CxSearchOption refSearchOption);

	private native long GetXEKPage(int pageIndex);

	private native void ReleaseXEKPage(int pageIndex);

	private native long GetXEKOutline();

	public native boolean GetExtensionPart(CxExtensionPart extensionPart);

	public native boolean SetExtensionPart(CxExtensionPart extensionPart);

	public native boolean SetDefaultFontFaceName(String strName, int charset);

	public native boolean Save(boolean bSaveAs);
}
