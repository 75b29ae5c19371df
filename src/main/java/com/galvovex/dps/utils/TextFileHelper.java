/*
 * Reads and rewrites UTF-8 text or HTML files line by line, through one lazily created shared
 * instance that holds no state. The query methods scan lines for a substring or a fixed pattern.
 * They return a boolean or an extracted string, and fall back to false or an empty string when
 * nothing matches or reading fails. The editing methods first read the whole file into a buffer,
 * adding or replacing text around lines that contain the given markers. Only then do they reopen
 * the same file for writing, so the new content overwrites the old. Each IOException is printed
 * and swallowed rather than passed to the caller.
 */
package com.galvovex.dps.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;

public class TextFileHelper {
	/**
	 * Created on the first getInstance call and returned by every later one; the class has no
	 * other fields, so all callers share an object without state.
	 */
	private static TextFileHelper instance;

	private TextFileHelper() {
	}

	/**
	 * The constructor is private, so this is the only way to get an instance; it is built only
	 * while the field is still null.
	 */
	public static TextFileHelper getInstance() {
		if (instance == null) {
			instance = new TextFileHelper();
		}
		return instance;
	}

	/**
	 * 文件头插入内容
	 * 
	 * @param f
	 *            要修改的txt或者HTML文件
	 * @param text
	 *            待插入文本
	 */
	public void insertHeaderText(File f, String text) {
		BufferedReader bufReader = null;
		BufferedWriter bufWriter = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			// The whole file is held in memory before any writing starts, because opening a
			// FileOutputStream on the same file truncates it and a later read would find it empty.
			StringBuffer tempBuffer = new StringBuffer();
			tempBuffer.append(text);
			// The inserted text becomes its own first line. Each line read is ended again with the
			// platform separator, so the original line endings are replaced and the result always
			// ends with a separator, even if the source did not.
			tempBuffer.append(System.getProperty("line.separator"));
			String lineTxt = null;
			while ((lineTxt = bufReader.readLine()) != null) {
				tempBuffer.append(lineTxt);
				tempBuffer.append(System.getProperty("line.separator"));
			}
			bufWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8"));
			bufWriter.write(tempBuffer.toString());
			bufWriter.close();
		} catch (FileNotFoundException ex) {
			// If the file does not exist, nothing is read or written and the file is not created;
			// the finally block still runs.
			ex.printStackTrace();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 是否文件头包含某字符串
	 * @param f  要检查的txt或者HTML文件
	 * @param text 检查字符串
	 * @return
	 */
	public boolean isHeaderContainsText(File f,String text){
		boolean isHeaderContains=false;
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			String lineTxt = null;
			// Only the first line is tested, so a match on line two is not found; an empty file or
			// a read error gives false.
			if ((lineTxt = bufReader.readLine()) != null) {
				if (lineTxt.contains(text)) {
					isHeaderContains = true;
				}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isHeaderContains;
	}
	/**
	 * 文件中是否包含某字符串
	 * @param f
	 * @param text
	 * @return
	 */
	public boolean isContainsText(File f,String text){
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			String lineTxt = null;
			while ((lineTxt = bufReader.readLine()) != null) {
				// Returns on the first matching line; the finally block still closes the reader
				// before true reaches the caller.
				if (lineTxt != null && lineTxt.contains(text)) {
					return true;
				}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * 获取css文件地址
	 * @param f
	 * @return
	 */
	public String getCssFilePath(File f){
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			String lineTxt = null;
			while ((lineTxt = bufReader.readLine()) != null) {
				// Both tests work on a single line, so a link tag split across lines, or one with
				// a space before the closing slash, is not recognised.
				if (lineTxt.contains("<link href=\"files/")
						&& lineTxt.endsWith("rel=\"stylesheet\"/>")) {
					// For <link href="files/a.css" type="text/css" rel="stylesheet"/> the split on
					// quotes gives seven pieces, and piece 1 is files/a.css, the first quoted
					// value.
					String[] parts = lineTxt.split("\"");
					// Seven pieces means exactly six quotes, that is three quoted attribute
					// values; any other count skips the line and the scan goes on.
					if (parts.length == 7) {
						return parts[1];
					}
				}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	/**
	 * 获取文件css文件中的body宽度设置内容
	 * @param f
	 * @return
	 */
	public String getCssBodyWidth(File f){
	 BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			   String lineTxt=null;
			   while ((lineTxt=bufReader.readLine())!=null) {
				// The first line anywhere in the file that has width: and ends in px; is used,
				// whatever selector it belongs to, and trailing spaces make the endsWith test
				// fail.
				if(lineTxt.contains("width:")&&lineTxt.endsWith("px;")){
					String bodyWidth=lineTxt.trim();
					bodyWidth=bodyWidth.replace(':','=');
					// For "  width:960px;" trimming gives width:960px;, the colon becomes =,
					// giving width=960px;, and dropping the last character, the semicolon, returns
					// width=960px.
					return bodyWidth.substring(0,bodyWidth.length()-1);
				}
			}
			   
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	/**
	 * 文件中包含某字符串的行前插入内容
	 * 
	 * @param f
	 *            要修改的txt或者HTML文件
	 * @param extagsources
	 *            要插入到前面的包含内容
	 * @param text
	 *            待插入文本
	 */
	public void insertFrontText(File f, String extagsources, String text) {
		BufferedReader bufReader = null;
		BufferedWriter bufWriter = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			StringBuffer tempBuffer = new StringBuffer();
			String lineTxt = null;
			while ((lineTxt = bufReader.readLine()) != null) {
				// The inserted text gets no separator of its own, so it is joined to the front of
				// the matching line itself; each matching line gets it, not only the first.
				if (lineTxt.contains(extagsources)) {
					tempBuffer.append(text);
				}
				tempBuffer.append(lineTxt);
				tempBuffer.append(System.getProperty("line.separator"));
			}
			bufWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8"));
			bufWriter.write(tempBuffer.toString());
			bufWriter.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件中包含某字符串的行后插入内容
	 * 
	 * @param f
	 *            要修改的txt或者HTML文件
	 * @param extags
	 *            要插入到后面的包含内容
	 * @param text
	 *            待插入文本
	 */
	public void insertBehindText(File f, String extags, String text) {
		BufferedReader bufReader = null;
		BufferedWriter bufWriter = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			StringBuffer tempBuffer = new StringBuffer();
			String lineTxt = null;
			while ((lineTxt = bufReader.readLine()) != null) {
				tempBuffer.append(lineTxt);
				// Here the text is appended to the end of each matching line, before that line's
				// separator, so the line count does not change.
				if (lineTxt.contains(extags)) {
					tempBuffer.append(text);
				}
				tempBuffer.append(System.getProperty("line.separator"));
			}
			bufWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8"));
			bufWriter.write(tempBuffer.toString());
			bufWriter.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 包含两个字符串的行之间进行插入
	 * @param f
	 * @param extagsources
	 * @param extagsend
	 * @param text
	 */
	public void insertSecondBehindText(File f, String extagsources,
			String extagsend, String text) {
		LineNumberReader bufReader = null;
		BufferedWriter bufWriter = null;
		try {
			bufReader = new LineNumberReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			StringBuffer tempBuffer = new StringBuffer();
			String lineTxt = null;
			// lineNumber keeps the reader's count at the first line containing the start marker;
			// later lines with that marker are ignored because of the flag.
			int lineNumber=0;
			boolean hasReadSourcesLine=false;
			while ((lineTxt = bufReader.readLine()) != null) {
				// The current line is copied before the checks, so any text added below is placed
				// after the end-marker line.
				tempBuffer.append(lineTxt);
				tempBuffer.append(System.getProperty("line.separator"));
				if(lineTxt.contains(extagsources)&&!hasReadSourcesLine){
					// After readLine, getLineNumber is the 1-based number of the line just read.
					lineNumber=bufReader.getLineNumber();
					hasReadSourcesLine = true;
				}
				if (lineTxt.contains(extagsend)&&hasReadSourcesLine) {
					// 结束字符串须在起始字符串的下一行
					if (bufReader.getLineNumber() - lineNumber == 1) {
						tempBuffer.append(text);
						tempBuffer.append(System.getProperty("line.separator"));
					}
				}
			}
			bufWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8"));
			bufWriter.write(tempBuffer.toString());
			bufWriter.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void insertMiddleText(File f, String extagsources,  String extagsend, String text){
		// A distance of 0 means the end marker must be on the line straight after the start-marker
		// line.
		insertMiddleText(f, extagsources, extagsend, text,0);
	}
	/**
	 * 文件指定两个字符串间的行进行插入
	 * @param f
	 * @param extagsources
	 * @param extagsend
	 * @param text
	 * @param lineDistance  与结束字符串行相差的行数
	 */
	public void insertMiddleText(File f, String extagsources,
			String extagsend, String text,int lineDistance) {
		LineNumberReader bufReader = null;
		BufferedWriter bufWriter = null;
		try {
			bufReader = new LineNumberReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			StringBuffer tempBuffer = new StringBuffer();
			String lineTxt = null;
			int lineNumber = 0;
			boolean hasReadSourcesLine = false;
			while ((lineTxt = bufReader.readLine()) != null) {
				if (lineTxt.contains(extagsources) && !hasReadSourcesLine) {
					lineNumber = bufReader.getLineNumber();
					hasReadSourcesLine = true;
				}
				if (lineTxt.contains(extagsend) && hasReadSourcesLine) {
					// 插入到结束字符串所在行之前
					if (bufReader.getLineNumber() - lineNumber == 1 + lineDistance) {
						tempBuffer.append(text);
						tempBuffer.append(System.getProperty("line.separator"));
					}
				}
				// The line is appended after the check, so the inserted text comes before the
				// end-marker line rather than after it.
				tempBuffer.append(lineTxt);
				tempBuffer.append(System.getProperty("line.separator"));
			}
			bufWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8"));
			bufWriter.write(tempBuffer.toString());
			bufWriter.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 替換文本行
	 * 
	 * @param f
	 *            要修改的txt或者HTML文件
	 * @param target
	 *            要修改的目标文本
	 * @param text
	 *            替换文本
	 */
	public void replaseLineText(File f, String target, String text) {
		BufferedReader bufReader = null;
		BufferedWriter bufWriter = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "UTF-8"));
			StringBuffer tempBuffer = new StringBuffer();
			String lineTxt = null;
			while ((lineTxt = bufReader.readLine()) != null) {
				// Each line containing target is dropped whole and replaced by text. The separator
				// added below still follows the new text, so the line count stays the same unless
				// text itself contains line breaks.
				if (lineTxt.contains(target)) {
					tempBuffer.append(text);
				} else {
					tempBuffer.append(lineTxt);
				}
				tempBuffer.append(System.getProperty("line.separator"));
			}
			bufWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8"));
			bufWriter.write(tempBuffer.toString());
			bufWriter.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
				if (bufWriter != null) {
					bufWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
