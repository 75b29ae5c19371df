/*
 * Persists per-document reading state as a small XML file in a History folder under the reader
 * cache root. The constructor picks the record's path once. saveHistoryRecord serializes the
 * public fields through writeHistoryRecordContent, and loadHistoryRecord parses the file back into
 * the same fields, so the element names in both methods must stay in step. Callers set the public
 * fields before saving and read them after loading, and existsHistoryFile and deleteHistoryRecord
 * act on that same path.
 */
package com.syteria.domain;

import android.util.Log;
import android.util.Xml;

import com.syteria.common.ReaderDataEntry;
import com.syteria.reader.ReaderEnv;
import com.syteria.util.PublicFunc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public final class HistoryRecord {
	
	public String mTitle = "";
	public String mPath = "";
	public int mOutputType = OUTPUT_TYPE_FIXED;
	public long mPageCount = 0;
	public long mCurPageNum = 0;
	public float mFixedScale = 1.0f;
	public int mZoomType = PAGEZOOM_FIT_PAGE;
	public boolean mIsContentBox = false;
	
	public double mOffsetX = 0;
	public double mOffsetY = 0;
	
	public float mReflowScale = 1.0f;
	public double mBasePosY = 0;
	public int mParaIndex = 0;
	public int mElemIndex = 0;
	public int mRowCount = 0;
	
	/**
	 * These integer codes, like the PAGEZOOM codes, are written to the XML as decimal text, so
	 * changing a value makes existing records load with a different meaning.
	 */
	public static final int OUTPUT_TYPE_NONE = 0;
	public static final int OUTPUT_TYPE_FIXED = 1;
	public static final int OUTPUT_TYPE_REFLOW = 2;
	
	public static final int PAGEZOOM_FIT_WIDTH		= 1;
	public static final int PAGEZOOM_FIT_PAGE		= 2;
	public static final int PAGEZOOM_ACTUAL_SIZE	= 3;
	public static final int PAGEZOOM_CUSTOM			= 4;
	
	/**
	 * Computed once per instance from the cache root; the constructor creates this folder, but
	 * only its last level, since mkdir does not create missing parents.
	 */
	private String mHistoryRecordFolder = 
		ReaderDataEntry.getInstance().getReaderCacheRoot() + File.separator + "History";
	private String mHistoryFullPath = null;
	
	
	/**
	 * The record is looked up first under a name made from the path exactly as given; only when
	 * that file is missing is a name built from the absolute path, so a record saved under either
	 * name is found.
	 */
	public HistoryRecord(String filePath) {
		File dir = new File(mHistoryRecordFolder);
		if (!dir.exists())
			dir.mkdir();
		
		String historyFilePath = getStoringPathBasedOnFilePath(filePath);
		if (!PublicFunc.isFileExist(historyFilePath)) {
			// No record for the given path: derive the record name from the absolute path.
			String absFilePath = PublicFunc.getAbsolutePath(filePath, filePath);
			String uniqFileName = PublicFunc.getUniqueFileName(absFilePath);
			// getStoringFilePath applies getUniqueFileName again, so this fallback name is the
			// unique name of the unique name, while the first lookup applies it once.
			mHistoryFullPath = getStoringFilePath(uniqFileName);
		} else {
			mHistoryFullPath = historyFilePath;
		}
	}
	
	private String getStoringPathBasedOnFilePath(String filePath) {
		String path = ReaderDataEntry.getInstance().getReaderCacheRoot() + 
						File.separator + "History"; 
		return getStoringFilePath(path, PublicFunc.getUniqueFileName(filePath));
	}
	
	private String getStoringFilePath(String folder, String fileName) {
		return folder + "/" + fileName + ".xml";
	}
	
	private String getStoringFilePath(String fileName) {
		return getStoringFilePath(mHistoryRecordFolder, PublicFunc.getUniqueFileName(fileName));
	}
	
	public boolean existsHistoryFile() {
		boolean result = false;
		
		if (mHistoryFullPath != null && 
			PublicFunc.isFileExist(mHistoryFullPath)) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Overwrites any existing file; I/O failures are only logged, so a caller cannot tell whether
	 * the save succeeded.
	 */
	public void saveHistoryRecord() {		
		File file = new File(mHistoryFullPath);

		String historyRecord = writeHistoryRecordContent();
		
		try {
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(historyRecord);
			osw.close();
			
			fos.close();
		} catch (FileNotFoundException e) {		
			Log.e("I/O", e.toString());
			
		} catch (IOException e) {		
			Log.e("I/O", e.toString());
		}
	}	
	
	/**
	 * Each field becomes one child element of History holding String.valueOf of its value, for
	 * example a scale of 1.5f is written as 1.5; if serialization throws, the exception is logged
	 * and whatever text was produced so far is returned.
	 */
	private String writeHistoryRecordContent() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "History");
	        serializer.attribute("", "Version", "1");
	        
	        serializer.startTag("", "Title");
		    serializer.text(mTitle);
		    serializer.endTag("", "Title");
		    
		    serializer.startTag("", "Path");
		    serializer.text(mPath);
		    serializer.endTag("", "Path");
		    
		    serializer.startTag("", "OutputType");
		    serializer.text(String.valueOf(mOutputType));
		    serializer.endTag("", "OutputType");
		    
		    serializer.startTag("", "PageCount");
		    serializer.text(String.valueOf(mPageCount));
		    serializer.endTag("", "PageCount");
		    
		    serializer.startTag("", "CurPage");
		    serializer.text(String.valueOf(mCurPageNum));
		    serializer.endTag("", "CurPage");
		    
		    serializer.startTag("", "FixedScale");
		    serializer.text(String.valueOf(mFixedScale));
		    serializer.endTag("", "FixedScale");
		    
		    serializer.startTag("", "ZoomType");
		    serializer.text(String.valueOf(mZoomType));
		    serializer.endTag("", "ZoomType");
		    
		    serializer.startTag("", "OffsetX");
		    serializer.text(String.valueOf(mOffsetX));
		    serializer.endTag("", "OffsetX");
		    
		    serializer.startTag("", "OffsetY");
		    serializer.text(String.valueOf(mOffsetY));
		    serializer.endTag("", "OffsetY");

		    serializer.startTag("", "ReflowScale");
		    serializer.text(String.valueOf(mReflowScale));
		    serializer.endTag("", "ReflowScale");

		    serializer.startTag("", "BasePosY");
		    serializer.text(String.valueOf(mBasePosY));
		    serializer.endTag("", "BasePosY");
		    
		    serializer.startTag("", "ParaIndex");
		    serializer.text(String.valueOf(mParaIndex));
		    serializer.endTag("", "ParaIndex");
		    
		    serializer.startTag("", "ElemIndex");
		    serializer.text(String.valueOf(mElemIndex));
		    serializer.endTag("", "ElemIndex");
		    
		    serializer.startTag("", "RowCount");
		    serializer.text(String.valueOf(mRowCount));
		    serializer.endTag("", "RowCount");
		    
		    serializer.startTag("", "IsContentBox");
		    serializer.text(String.valueOf(mIsContentBox));
		    serializer.endTag("", "IsContentBox");
		    
		    // TXTFontSize comes from the global reader environment rather than from this record,
		    // and loadHistoryRecord does not read it back.
		    serializer.startTag("", "TXTFontSize");
		    serializer.text(String.valueOf(ReaderEnv.get().getDefaultReadingFontSize()));
		    serializer.endTag("", "TXTFontSize");
		    
		    serializer.endTag("", "History");
			serializer.endDocument();
			
		} catch (Exception e) {
			Log.e("I/O", e.toString());
		} 
		
		return writer.toString();
	}
	
	/**
	 * Returns false when the file is missing or any step of parsing fails; fields assigned before
	 * the failure keep their newly loaded values, so the object can change even when false is
	 * returned.
	 */
	public boolean loadHistoryRecord() {
		File file = new File(mHistoryFullPath);
		
		if (!file.exists()) {
			return false;
		}
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(file);
			Element rootElement = document.getDocumentElement();
			
			// An element written from an empty string has no text child, so an empty title or path
			// loads back as null rather than an empty string.
			mTitle = getNodeValue(rootElement.getElementsByTagName("Title"));
			mPath = getNodeValue(rootElement.getElementsByTagName("Path"));
			// A missing or empty element yields null from getNodeValue, and the parse call then
			// throws, which the last catch turns into a false return.
			mOutputType = Integer.parseInt(getNodeValue(rootElement.getElementsByTagName("OutputType")));
			// PageCount and CurPage are longs but go through Integer.parseInt, so a stored value
			// beyond the int range makes the whole load return false.
			mPageCount = Integer.parseInt(getNodeValue(rootElement.getElementsByTagName("PageCount")));
			mCurPageNum = Integer.parseInt(getNodeValue(rootElement.getElementsByTagName("CurPage")));
			mFixedScale = (float)Double.parseDouble(getNodeValue(rootElement.getElementsByTagName("FixedScale")));
			mZoomType = Integer.parseInt(getNodeValue(rootElement.getElementsByTagName("ZoomType")));
			mOffsetX = Double.parseDouble(getNodeValue(rootElement.getElementsByTagName("OffsetX")));
			mOffsetY = Double.parseDouble(getNodeValue(rootElement.getElementsByTagName("OffsetY")));
			mReflowScale = (float)Double.parseDouble(getNodeValue(rootElement.getElementsByTagName("ReflowScale")));
			mBasePosY = Double.parseDouble(getNodeValue(rootElement.getElementsByTagName("BasePosY")));
			mParaIndex = Integer.parseInt(getNodeValue(rootElement.getElementsByTagName("ParaIndex")));
			mElemIndex = Integer.parseInt(getNodeValue(rootElement.getElementsByTagName("ElemIndex")));
			mRowCount = Integer.parseInt(getNodeValue(rootElement.getElementsByTagName("RowCount")));
			// IsContentBox is optional: when the element is absent or empty the field keeps its
			// current value instead of failing the load.
			String isContentBox = getNodeValue(rootElement, "IsContentBox");
			if (isContentBox != null && isContentBox.length() > 0) {
				mIsContentBox = Boolean.parseBoolean(isContentBox);
			}
		
		} catch (IOException e1) {
			return false;
		} catch (SAXException e2) {
			return false;
		} catch (ParserConfigurationException e3) {
			return false;
		} catch (Exception e4) {
			return false;
		}
		
		return true;
	}
	
    /**
     * Returns the text of the first element in the list, which getElementsByTagName gathered from
     * all descendants of the root, or null when there is no such element or it has no child node.
     */
    private String getNodeValue(NodeList node) {
        Node fstNode = node.item(0);
        if (fstNode == null) {
        	return null;
        }
        
        Node fstNmElmnt = fstNode.getFirstChild();
        if (fstNmElmnt == null) {
        	return null;
        }
    
        return fstNmElmnt.getNodeValue();
    }
    
    /**
     * Same lookup as the NodeList overload, but takes the tag name and also returns null if the
     * list is null.
     */
    private String getNodeValue(Element element, String nodeName) {
    	NodeList elementsByTagName = element.getElementsByTagName(nodeName);
    	
    	if (elementsByTagName == null) {
    		return null;
    	}
    	
    	Node item = elementsByTagName.item(0);
		
		if (item == null) {
			return null;
		}
		
		Node firstChild = item.getFirstChild();
		
		if (firstChild == null) {
			return null;
		}
		
		return firstChild.getNodeValue();
    }
    
    /**
     * The result of delete is ignored, and the object keeps its path, so a later save recreates
     * the file.
     */
    public void deleteHistoryRecord() {
    	File file = new File(mHistoryFullPath);
    	if (file.exists()) {
    		file.delete();
    	}    	
    }
    
    public String getHistoryRecordPath() {
    	return mHistoryFullPath;
    }
}
