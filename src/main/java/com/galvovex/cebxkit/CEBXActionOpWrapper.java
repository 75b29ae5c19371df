/*
 * Holds a native handle to one action operation and exposes native queries on it. GetType reports
 * one of the XEK_*_ACTION codes (0 to 9), which tells the caller which getter fits: destination,
 * remote destination, base or URI. The handle is 0 until SetXEKActionOp is called, as
 * CEBXGraphicRefWrapper.GetActionOp does right after construction.
 */
package com.galvovex.cebxkit;

public class CEBXActionOpWrapper {
	private long mXEKActionOp = 0;

	// ACTION类型
	public static final int XEK_UNKNOWN_ACTION = 0;// 未知action
	public static final int XEK_GOTO_ACTION = 0x00000001;// 指向文档中的某一处
	public static final int XEK_GOTOR_ACTION = 0x00000002;// 指向外部文档中的某一处
	public static final int XEK_LAUNCH_ACTION = 0x00000003;// 运行应用程序,或者打开一个文档
	public static final int XEK_URI_ACTION = 0x00000004;// 打开一个互联网链接
	public static final int XEK_SOUND_ACTION = 0x00000005;// 播放声音
	public static final int XEK_MOVIE_ACTION = 0x00000006;// 播放动画、视频(可包含声音)
	public static final int XEK_SUBMIT_ACTION = 0x00000007;
	public static final int XEK_RESET_ACTION = 0x00000008;
	public static final int XEK_RUNSCRIPT_ACTION = 0x00000009;// JavaScript脚本

	public void SetXEKActionOp(long hXEKActionOp) {
		mXEKActionOp = hXEKActionOp;
	}

	public long GetXEKActionOp() {
		return mXEKActionOp;
	}

	public native int GetType();

	public native boolean GetGotoDest(CxGotoDest xekGotoDest);

	public native boolean GetGotoRDest(CxGotoRDest xekGotoRDest);

	public native String GetBase();

	public native String GetURI();

}
