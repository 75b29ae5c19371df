/*
 * Holds a native handle to one graphic element. GetUnitType reports its kind as an XEK_UNIT_TYPE_*
 * code, and other native methods return its boundary, transform matrix, text codes and attached
 * actions. The handle is 0 until SetXEKGraphicRef is called.
 */
package com.galvovex.cebxkit;

public class CEBXGraphicRefWrapper {
	// UNIT_TYPE：
	public static final int XEK_UNIT_TYPE_NONE = 0x00;
	public static final int XEK_UNIT_TYPE_TEMPLATEPAGE = 0x01;/* 版式页 */
	public static final int XEK_UNIT_TYPE_PAGEBLOCK = 0x02;/* 文连盒 */
	public static final int XEK_UNIT_TYPE_GRAPHICREF = 0x03;/* 逻辑图元 */
	public static final int XEK_UNIT_TYPE_PIECESTYLE = 0x04;
	public static final int XEK_UNIT_TYPE_FORM = 0x05;
	public static final int XEK_UNIT_TYPE_TIMELINE = 0x06;
	public static final int XEK_UNIT_TYPE_COLORSPACE = 0x07;
	public static final int XEK_UNIT_TYPE_DRAWPARAM = 0x08;
	public static final int XEK_UNIT_TYPE_EFC = 0x09;
	public static final int XEK_UNIT_TYPE_FONT = 0x0A;
	public static final int XEK_UNIT_TYPE_SCRIPT = 0x0B;/* 附加script */

	public static final int XEK_UNIT_TYPE_TEXT = 0x0C;
	public static final int XEK_UNIT_TYPE_PATH = 0x0D;
	public static final int XEK_UNIT_TYPE_IFC = 0x0E;/* IFC内容 */
	public static final int XEK_UNIT_TYPE_IMAGE = 0x0F;/* 图像 */
	public static final int XEK_UNIT_TYPE_AUDIO = 0x10;/* 声音 */
	public static final int XEK_UNIT_TYPE_VIDEO = 0x11;/* 视频 */
	public static final int XEK_UNIT_TYPE_CGUS = 0x12;
	public static final int XEK_UNIT_TYPE_SHADING = 0x13;/* shading */
	public static final int XEK_UNIT_TYPE_PATTERN = 0x14;/* pattern */
	public static final int XEK_UNIT_TYPE_CONTROL = 0x15;
	public static final int XEK_UNIT_TYPE_TABLE = 0x16;/* 表格 */

	private long mXEKGraphicRef = 0;

	public void SetXEKGraphicRef(long hXEKGraphicRef) {
		mXEKGraphicRef = hXEKGraphicRef;
	}

	public long GetXEKGraphicRef() {
		return mXEKGraphicRef;
	}

	public native int GetUnitType();

	public native void GetBoundary(CxRect xekRect);

	public native void GetMatrix(CxMatrix refMatrix);

	public native int GetActionOpCount();

	public native long GetXEKActionOp(int nIndex);

	public native boolean GetTextCode(int nIndex, CxTextCodeInfo textCode);

	public native int GetTextCodeCount();

	// for action
	public CEBXActionOpWrapper GetActionOp(int nIndex) {
		// Each call builds a new CEBXActionOpWrapper around the native handle for nIndex; a 0
		// handle returns null, so callers must check for null before calling GetType.
		long hXEKActionOp = GetXEKActionOp(nIndex);
		if (hXEKActionOp != 0)
		{
			CEBXActionOpWrapper action = new CEBXActionOpWrapper();
			action.SetXEKActionOp(hXEKActionOp);
			return action;
		}
		else
			return null;
	}
	
}
