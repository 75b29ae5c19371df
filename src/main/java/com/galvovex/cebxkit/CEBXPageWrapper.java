/*
 * Wraps one native page, held as a long handle, and gives Java access to its graphic references,
 * text queries and action data. Most calls go straight to native methods. Current and
 * GetGraphicREFByID turn a native reference handle into a CEBXGraphicRefWrapper, or return null
 * when the handle is 0. The text queries use lists owned by this object: each query clears its
 * list first, and the list returned is that same field, so the next query or Clear call empties
 * what an earlier caller is holding.
 */
package com.galvovex.cebxkit;

import java.io.Serializable;
import java.util.ArrayList;

public class CEBXPageWrapper implements Serializable{
	private static final long	serialVersionUID				= -8742227621603240702L;

	/**
	 * Action event codes run from 0 (UNKNOWN) to 16, with each constant one higher than the one
	 * before it.
	 */
	public static final transient int DK_ACTION_EVENT_UNKNOWN                = 0;
	public static final transient int DK_ACTION_EVENT_ME                     = 1;
	public static final transient int DK_ACTION_EVENT_MX                     = 2;
	public static final transient int DK_ACTION_EVENT_LMD                    = 3;
	public static final transient int DK_ACTION_EVENT_LMU                    = 4;
	public static final transient int DK_ACTION_EVENT_RMD                    = 5;
	public static final transient int DK_ACTION_EVENT_RMU                    = 6;
	public static final transient int DK_ACTION_EVENT_FO                     = 7;
	public static final transient int DK_ACTION_EVENT_FL                     = 8;
	public static final transient int DK_ACTION_EVENT_DO                     = 9;
	public static final transient int DK_ACTION_EVENT_WC                     = 10;
	public static final transient int DK_ACTION_EVENT_WS                     = 11;
	public static final transient int DK_ACTION_EVENT_DS                     = 12;
	public static final transient int DK_ACTION_EVENT_WP                     = 13;
	public static final transient int DK_ACTION_EVENT_DP                     = 14;
	public static final transient int DK_ACTION_EVENT_FWC                    = 15;
	public static final transient int DK_ACTION_EVENT_FDC                    = 16;
	
	public static final transient int XEK_TEXT_SELECTION_RAW                 = 1;
	public static final transient int XEK_TEXT_SELECTION_RECT                = 2;

	/**
	 * Raw native handles, where 0 means none is held. Only mXEKPage can be set or read from Java,
	 * through SetXEKPage and GetXEKPage.
	 */
	private long				mXEKPage					= 0;
	private long				mXEKPageDistiller			= 0;
	private long				mXEKGRefEnumerator			= 0;
        
        /**
         * Result buffers that are reused for every query. Callers get these exact instances, not
         * copies, so copy them to keep results past the next call.
         */
        private ArrayList<CxTextCodeInfo>       arrayTextCodeInfos          = new ArrayList();
        private ArrayList<CxRect>               arrayTextContentRects       = new ArrayList();
	
	public native void Restart();
	public native void End();
	public native boolean MoveNext();
	/**
	 * Each call builds a new wrapper, even when the native side returns the same handle twice. A
	 * handle of 0 becomes null instead of an empty wrapper.
	 */
	public CEBXGraphicRefWrapper Current(){
		long mXEKGraphicRef = XEKCurrent();
		if(mXEKGraphicRef != 0){
			CEBXGraphicRefWrapper graphicRef = new CEBXGraphicRefWrapper();
			graphicRef.SetXEKGraphicRef(mXEKGraphicRef);
			return graphicRef;
		}else{
			return null;
		}
	}
	
	public String GetTextContentEx(double left, double top, double right, double bottom, int selectionType, boolean blanklineAsFill, boolean horzfitcharsizeAvailable){
            // Clearing before the native call keeps rectangles from an earlier query out of this
            // query's result.
            arrayTextContentRects.clear();
            return XEKGetTextContentEx(left, top, right, bottom, selectionType, blanklineAsFill, horzfitcharsizeAvailable);
        }
        
        /**
         * Returns the live list. A later GetTextContentEx or ClearTextContentRect empties it in
         * place.
         */
        public ArrayList<CxRect> GetTextContentRects(){
            return arrayTextContentRects;
        }
        /**
         * Appends one rectangle to the list that GetTextContentRects returns. It is the only
         * method here that adds to that list.
         */
        private void AddTextContentRect(CxRect textContentRect){
            arrayTextContentRects.add(textContentRect);
        }
        public void ClearTextContentRect(){
            arrayTextContentRects.clear();
        }
        
	public native boolean CheckPointOnText(double xpos, double ypos);
	public native boolean CheckPointOnClickable(double xpos, double ypos, CxClickInfo clickinfo);
	public native boolean GetSelectionEndpoint(double startx, double starty, double endx, double endy, CxGRefElemPos startposition, CxGRefElemPos endposition, boolean blanklineAsFill);
	public native long GetActionCount();
	public native long GetActionEventType(long actionindex);
	public native long GetActionOpCountByIndex(long actionEventIndex);
	public native long GetActionOpByIndex(long actionEventIndex,long actionOpIndex);
	public native long GetFirstClickableActionOp(double xpos,double ypos,int actionEventType);
        
	/**
	 * Uses the same rule as Current: a native result of 0 gives null, and any other value gives a
	 * new wrapper.
	 */
	public CEBXGraphicRefWrapper GetGraphicREFByID(long id){
		long mXEKGraphicRef =  XEKGetGraphicREFByID(id);
		if(mXEKGraphicRef != 0){
			CEBXGraphicRefWrapper graphicRef = new CEBXGraphicRefWrapper();
			graphicRef.SetXEKGraphicRef(mXEKGraphicRef);
			return graphicRef;
		}else{
			return null;
		}
	}

	/**
	 * Stores the handle as given, with no check. Passing 0 marks the wrapper as holding no page.
	 */
	public void SetXEKPage(long xekPage){
		mXEKPage = xekPage;
	}
	public long GetXEKPage(){
		return mXEKPage;
	}
        
        /**
         * Clears the list, then returns it only if the native call reports success. On failure it
         * returns null, and on success the list may still be empty.
         */
        public ArrayList<CxTextCodeInfo> GetPageTextCodeContentStream(){
            arrayTextCodeInfos.clear();
            if(XEKGetPageTextCodeContentStream()){
                return arrayTextCodeInfos;
            }else{
                return null;
            }
            
        }
        
        /**
         * Appends to the list that GetPageTextCodeContentStream returns.
         */
        private void AddTextCodeInfo(CxTextCodeInfo textCodeInfo){
            arrayTextCodeInfos.add(textCodeInfo);
        }
        public void ClearTextCodeInfo(){
            arrayTextCodeInfos.clear();
        }
	
	private native long XEKCurrent();
	private native long XEKGetGraphicREFByID(long id);
        private native boolean XEKGetPageTextCodeContentStream();
        private native String XEKGetTextContentEx(double left, double top, double right, double bottom, int selectionType, boolean blanklineAsFill, boolean horzfitcharsizeAvailable);
}
