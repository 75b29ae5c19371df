/*
 * Wraps one native flow document, identified by a handle passed to the constructor. Positions in
 * the document are exchanged as CxFlowPosition objects. FindText, GetElemRects and GetRowElemInfo
 * each pair a native call with a Java-side list that has a private Add* appender and a public
 * Clear* method, and each returns that live list on success or null on failure. GetElemRects and
 * GetRowElemInfo clear their list before calling native code. FindText does not, so call
 * ClearSearchResult first if only new matches should remain. FindText also records its outcome,
 * which GetLastFindRetcode reads back later.
 */
package com.galvovex.cebxkit;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class CEBXStructureDocWrapper implements Serializable{
	private static final long	serialVersionUID            = -3359901700288108768L;
	
	/**
	 * Bit flags that can be combined with OR. For example, FONTFACE | SIZE = 0x3. ALL has every
	 * bit set, which is -1 as a Java int.
	 */
	public static final transient int XEK_DOCFONTSTYLEUSAGE_NONE      = 0x00000000;
	public static final transient int XEK_DOCFONTSTYLEUSAGE_FONTFACE  = 0x00000001;
	public static final transient int XEK_DOCFONTSTYLEUSAGE_SIZE      = 0x00000002;
	public static final transient int XEK_DOCFONTSTYLEUSAGE_ITALIC    = 0x00000004;
	public static final transient int XEK_DOCFONTSTYLEUSAGE_WEIGHT    = 0x00000008;
	public static final transient int XEK_DOCFONTSTYLEUSAGE_COLOR     = 0x00000010;
	public static final transient int XEK_DOCFONTSTYLEUSAGE_ALL       = 0xffffffff;
    
	/**
	 * The TEXT and IMAGE values are the same as those in CxFlowElemInfo. ALL sets every bit.
	 */
	public static final transient int DK_FLOWELEMTYPE_TEXT = 0x00000001;
	public static final transient int DK_FLOWELEMTYPE_IMAGE = 0x00000002;
	public static final transient int DK_FLOWELEMTYPE_ALL   =  0xffffffff;
	
	/**
	 * These status values are 1-based and sit one above the native codes: native 0 maps to SUCCESS
	 * (1), and native 3 maps to ERROR (4).
	 */
	public static final transient int XEK_FLOWSEARCH_SUCCESS = 1;
	public static final transient int XEK_FLOWSEARCH_NOMATCH = 2;
	public static final transient int XEK_FLOWSEARCH_END = 3;
	public static final transient int XEK_FLOWSEARCH_ERROR = 4;

	private long mhandle;
	private ArrayList<CxFlowSearchResult> arraySearchResults = null;
	/**
	 * Starts as ERROR, so GetLastFindRetcode reports ERROR before any search has run.
	 */
	private int mFindRetcode = XEK_FLOWSEARCH_ERROR;
        private ArrayList<CxRect> arrayElemRects = null;
	private ArrayList<CxFlowElemInfo> arrayFlowElemInfos = null;
	/**
	 * Stores the handle without checking it. The three lists are created once here and reused by
	 * every later query.
	 */
	public CEBXStructureDocWrapper(long handle){
		mhandle = handle;
		arraySearchResults = new ArrayList<CxFlowSearchResult>();
		mFindRetcode = XEK_FLOWSEARCH_ERROR;
                arrayElemRects = new ArrayList<CxRect>();
		arrayFlowElemInfos = new ArrayList<CxFlowElemInfo>();
	}
	
	public ArrayList<CxFlowSearchResult> FindText(CxFlowPosition startpos, CxSearchOption searchoption){
		// The native code returns 0-based status codes, mapped here to the XEK_FLOWSEARCH_* values.
		int result = XEKFindText(startpos, searchoption);
		// Only native code 0 returns a list. Codes 1 to 3 map to the matching status, and any
		// other value, including a negative one, is treated as ERROR.
		switch (result) {
		case 0:  
			// The search result list is returned as is, so it may still hold matches added by
			// earlier calls that were never cleared.
			ArrayList<CxFlowSearchResult> searchresults = arraySearchResults;
			mFindRetcode = XEK_FLOWSEARCH_SUCCESS;
			return searchresults;
		case 1:
			mFindRetcode = XEK_FLOWSEARCH_NOMATCH;
			return null;
		case 2:
			mFindRetcode = XEK_FLOWSEARCH_END;
			return null;
		case 3:
			mFindRetcode = XEK_FLOWSEARCH_ERROR;
			return null;
		default:
			mFindRetcode = XEK_FLOWSEARCH_ERROR;
			return null;
		}
	}
	public int GetLastFindRetcode(){
		return mFindRetcode;
	}
	private void AddSearchResult(CxFlowSearchResult searchResult){
		arraySearchResults.add(searchResult);
	}
	public void ClearSearchResult(){
		arraySearchResults.clear();
	}
        
	/**
	 * For example, if the native call returns false, the cleared list stays empty and the caller
	 * gets null, not an empty list.
	 */
	public ArrayList<CxRect> GetElemRects(CxFlowPosition startPosition, CxFlowPosition endPosition, int elemType){
            arrayElemRects.clear();
            boolean flag = XEKGetElemRects(startPosition, endPosition, elemType);
            if(flag){
                return arrayElemRects;
            }else{
                return null;
            }
        }
        private void AddElemRect(CxRect elemRect){
            arrayElemRects.add(elemRect);
        }
        public void ClearElemRect(){
            arrayElemRects.clear();
        }
        
	/**
	 * Clears the element list, runs the native row query, and returns the list only when that
	 * query returns true.
	 */
	public ArrayList<CxFlowElemInfo> GetRowElemInfo(int row, CxRect rowbdbox, CxFlowPosition elempos){
		arrayFlowElemInfos.clear();
		boolean flag = XEKGetRowElemInfo(row, rowbdbox, elempos);
		if( flag ){
			return arrayFlowElemInfos;
		}else{
			return null;
		}
	}
	private void AddFlowElemInfo(CxFlowElemInfo flowElemInfo){
		arrayFlowElemInfos.add(flowElemInfo);
	}
	public void ClearFlowElemInfo(){
		arrayFlowElemInfos.clear();
	}
	
	public native boolean IsEmpty();
	public native void SetUseDocumentFont(int fontstyleusage);
        public native void SetLineCap(double linecap);
	public native void SetParaSpacing(double paraspacing);
	public native long GetFixedPosition(CxFlowPosition flowpos, CxGRefElemPos pageelempos);
	public native boolean GetFixedPosition(CxFlowPosition docpos, CxFixedPosition pos);
	public native boolean GetFlowPosition(long pageid, CxGRefElemPos pageelempos, CxFlowPosition docpos);
	public native boolean GetFlowPosition(CxFixedPosition fixedpos, CxFlowPosition docpos);
	public native boolean GetNextFlowPosition(CxFlowPosition pos);
	public native boolean GetPreviousFlowPosition(CxFlowPosition pos);
	public native boolean GetRowBounds(int row,CxRect bdbox, CxFlowPosition elempos);
	public native boolean GetSelectionPosition(double xstart, double ystart, double xend, double yend, CxFlowPosition startpos, CxFlowPosition endpos);
	public native String GetTextContent(CxFlowPosition startpos, CxFlowPosition endpos);
        public native boolean SetStyles(String facename, double pointsize, double scaleX, double scaleY);
        public native boolean ResetStyles();
        public native boolean SetTextColor(int r,int g,int b,int a);
        public native boolean Render(CxBitmapInfoDev bitmapinfo, int[] imagedata, CxFlowRenderOption renderopt, CxFlowRenderResult renderresult);
        public native boolean RenderOnBitmap(Bitmap bmp, CxFlowRenderOption renderopt, CxFlowRenderResult renderresult);
	
	private native int XEKFindText(CxFlowPosition startpos, CxSearchOption searchoption);
	private native boolean XEKGetRowElemInfo(int row, CxRect rowbdbox, CxFlowPosition elempos);
        private native boolean XEKGetElemRects(CxFlowPosition startPosition, CxFlowPosition endPosition, int elemType);
}
