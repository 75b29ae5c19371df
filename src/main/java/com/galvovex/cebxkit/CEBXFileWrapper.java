/*
 * Entry point to a document file: native methods initialise the library, open a file, query its
 * documents, and close and destroy it. Each OpenDoc and DRMOpenDoc variant calls a native opener.
 * Only when the static mInitialized is positive and the opener returns 0 does it wrap the current
 * mXEKDoc and mXEKStructureDoc in a new CEBXDocWrapper; otherwise it returns null.
 */
package com.galvovex.cebxkit;

public class CEBXFileWrapper {
	private long mXEKFile = 0;
	private long mXEKDoc = 0;
	private long mXEKStructureDoc = 0;
	/**
	 * Static, so the initialisation state is shared by every instance; any positive value counts
	 * as initialised.
	 */
	private static long mInitialized = 0; // 0表示未初始化

	public CEBXFileWrapper() {

	}

	public boolean IsInitialized() {
		return mInitialized > 0 ? true : false;
	}

	public native boolean Init(String contextString, String imageOuputDirectory);

	public native boolean Open(String CEBFilePath, int accessMode);

	public CEBXDocWrapper OpenDoc(int documentIndex) {
		// The handles are copied into the new wrapper as long values, so a later open on this
		// object does not change an existing wrapper's handles.
		if (mInitialized > 0 && OpenXEKDoc(documentIndex) == 0) {
			CEBXDocWrapper doc = new CEBXDocWrapper(mXEKDoc, mXEKStructureDoc);
			return doc;
		} else {
			return null;
		}
	}

	public CEBXDocWrapper OpenDoc(int documentIndex, byte[] pwd, int pwdLength) {
		if (mInitialized > 0
				&& OpenXEKDoc(documentIndex, pwd, pwdLength) == 0) {
			CEBXDocWrapper doc = new CEBXDocWrapper(mXEKDoc, mXEKStructureDoc);
			return doc;
		} else {
			return null;
		}
	}

	/**
	 * The three DRM variants differ only in the extra arguments they pass to their native openers.
	 */
	public CEBXDocWrapper DRMOpenDoc(int nAccessMode, String contextString, String libraryPath) {
		if (mInitialized > 0
				&& DRMOpenXEKDoc(nAccessMode, contextString, libraryPath) == 0) {
			CEBXDocWrapper doc = new CEBXDocWrapper(mXEKDoc, mXEKStructureDoc);
			return doc;
		} else {
			return null;
		}
	}

	public CEBXDocWrapper DRMOpenDoc(int nAccessMode, String contextString) {
		if (mInitialized > 0
				&& DRMOpenXEKDoc(nAccessMode, contextString) == 0) {
			CEBXDocWrapper doc = new CEBXDocWrapper(mXEKDoc, mXEKStructureDoc);
			return doc;
		} else {
			return null;
		}
	}

	public CEBXDocWrapper DRMOpenDoc(int nAccessMode, String contextString, byte[] userProfile, int userProfileLength) {
		if (mInitialized > 0
				&& DRMOpenXEKDoc(nAccessMode, contextString, userProfile, userProfileLength) == 0) {
			CEBXDocWrapper doc = new CEBXDocWrapper(mXEKDoc, mXEKStructureDoc);
			return doc;
		} else {
			return null;
		}
	}

	/* ACCESS_MODE (FILE) */
	public static final int XEK_SECURITY_NONE = 0;
	public static final int XEK_SECURITY_LOCAL = 1;
	public static final int XEK_SECURITY_DRM = 2;

	private native long OpenXEKDoc(int documentIndex);

	private native long DRMOpenXEKDoc(int nAccessMode, String contextString);
	
	private native long DRMOpenXEKDoc(int nAccessMode,String contextString, String libraryPath);
	
	private native long DRMOpenXEKDoc(int nAccessMode,String contextString, byte[] userProfile, int userProfileLength);

	private native long OpenXEKDoc(int documentIndex, byte[] pwd,
			int pwdLength);

	public native int GetDocumentCount();

	public native void GetFileVersion(CxFileVersion fileVersion);

	public native void GetDocInfo(int documentIndex, CxDocInfo refDocInfo);

	public native void GetDocCoverData(int documentIndex,
			CxFileInfo refCoverInfo);

	public native int GetDocSecurityType(int documentIndex);

	public native int GetCustomInfoCount(int nDocumentIndex);

	public native void GetCustomInfo(int nDocumentIndex, int index,
			CxDocCustomInfo customInfo);

	/**
	 * Passes the document's main handle to native; the CEBXDocWrapper object itself is left
	 * unchanged.
	 */
	public void CloseDoc(CEBXDocWrapper doc) // 关闭当前打开的DOC
	{
		CloseXEKDoc(doc.GetXEKDoc());
	}

	private native void CloseXEKDoc(long hXEKDoc);

	public native void Close();

	public native boolean Destroy();

	public native boolean RegisterFontFaceName(String strFaceName,
			String strFontFilePathName);
}
