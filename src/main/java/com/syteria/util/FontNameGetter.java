/*
 * Reads a font's family name by walking the sfnt layout: the 12-byte offset table, then 16-byte
 * table directory entries until the one tagged name, then the name table header and its 12-byte
 * name records. All reads go through one RandomAccessFile opened by openFile, which also stores a
 * charset guessed from the whole file. That charset decodes table tags and any string whose
 * platform and language have no fixed encoding. Each matching record picks its charset from its
 * platform and language IDs before decoding. getFontEncode needs the reader already open and scans
 * cmap-style subtable records with the same decoding rules.
 */
package com.syteria.util;

import android.content.Context;
import android.content.res.Configuration;

import com.syteria.reader.view.txt.charset.ComplexFileEncodingGetter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Locale;

public class FontNameGetter {
	public static final int ENG_MAC_SPECIFIC_ENCODING_ID = 0;
	public static final int TRADITIONAL_CHN_MAC_SPECIFIC_ENCODING_ID = 2;
	public static final int SIMPLE_CHN_MAC_SPECIFIC_ENCODING_ID = 25;
	public static final int JA_MAC_SPECIFIC_ENCODING_ID = 1;
	
	public static final int ENG_MS_SPECIFIC_ENCODING_ID = 1;
	public static final int CHN_MS_SPECIFIC_ENCODING_ID = 1;
	public static final int JA_MS_SPECIFIC_ENCODING_ID = 1;
	
	/**
	 * Charsets for Macintosh-platform strings, chosen by language ID in getMacStringByBytes; ucs-2
	 * is used only when the bytes decode as UTF-16BE.
	 */
	public static final String MAC_SIMPLE_CHN_ENCODING = "GBK";
	public static final String MAC_TRADITIONAL_CHN_ENCODING = "Big5";
	public static final String MAC_JA_ENCODING = "iso-2022-jp";
	public static final String MAC_UNICODE_ENCODING = "ucs-2";
	
	/**
	 * Used for Microsoft-platform strings and as the test charset in isUnicode.
	 */
	public static final String MS_DEFAULT_ENCODING="UTF-16BE";
	/**
	 * Windows language IDs, compared against a name record's language field when its platform is
	 * 3.
	 */
	public static final int TRADITIONAL_CHN_MS_lANGUAGE_ID = 0x0404;
	public static final int SIMPLE_CHN_MS_lANGUAGE_ID = 0x0804;
	public static final int ENG_MS_lANGUAGE_ID = 0x0409;
	public static final int JA_MS_lANGUAGE_ID = 0x411;
	
	/**
	 * Macintosh language codes, compared when the platform is 1.
	 */
	public static final int TRADITIONAL_CHN_MAC_lANGUAGE_ID = 19;
	public static final int SIMPLE_CHN_MAC_lANGUAGE_ID = 33;
	public static final int ENG_MAC_lANGUAGE_ID = 0;
	public static final int JA_MAC_lANGUAGE_ID = 11;
	
	/**
	 * Platform IDs as TrueType name and cmap records use them: 3 is Microsoft, 1 is Macintosh; the
	 * MS_ and MAC_ prefixes follow these two.
	 */
	public static final int MS_PLATFORM_ID = 3;
	public static final int MAC_PLATFORM_ID = 1;
	
	/**
	 * Every read, seek and position helper uses this reader, so openFile must succeed first.
	 */
	private RandomAccessFile mFileReader = null;
	/**
	 * Charset guessed in openFile; decodes table tags and is the fallback for name strings.
	 */
	private String mEncode = null;

	/**
	 * A 16-bit version then a 16-bit subtable count.
	 */
	static class CmapHeader
	{
		int uTableVersion;		/* TableVersion */
		int uEncodeTables;		/* Number of sub tables */
	};
	
	/**
	 * One 8-byte cmap record: 16-bit platform ID, 16-bit encoding ID, 32-bit offset from the cmap
	 * table start.
	 */
	static class CmapSubTables
	{
		int uPlatformID;
		int uEncodingID;
		long lOffset;
	};
	
	static class NameTableHeader {
		int uFSelector; 		/* format selector, always 0 */
		int uNRCount; 	/* Name Records count. */
		int uStorageOffset; 	/* Offset for strings storage,*/
	};		 
	
	/**
	 * Each field is a big-endian 16-bit value, in this order within the 12-byte record.
	 */
	static class NameRecord {
		int uPlatformID; 	/* A Platform ID */
		int	uEncodingID; 	/* encoding id. */
		int uLanguageID; 	/* a language id. */
		int uNameID; 	/* a name id. */
		int uStringLength; 		/* String length */
		int uStringOffset; 		/* String offset from start of storage area. */
	};	
	
	/**
	 * From one 16-byte directory entry: a 4-byte tag, then checksum, offset and length as 32-bit
	 * big-endian values.
	 */
	static class TableDirectory {
		String szTag; 	/* table name */
		int uCheckSum; 	/* Check sum */
		int uOffset; 	/* Offset from beginning of file */
		int uLength; 	/* length of the table in bytes */
	};
	
	/**
	 * Taken from the first six of the 12 offset-table bytes: two 16-bit version halves and the
	 * table count.
	 */
	static class OffsetTable {
		int majorVersion;
		int minorVersion;
		int numOfTables;
	};

	/**
	 * Returns true only after both the reader and the charset are set; an IOException in either
	 * step gives false.
	 */
	boolean openFile(String file) {
		boolean result = false;
		try {
			mFileReader = new RandomAccessFile(file, "r");			
			mEncode = new ComplexFileEncodingGetter().getFilecharset(new File(file));
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Maps a signed byte to 0..255, e.g. (byte)0xF0 = -16 becomes 240, so the shifts below carry
	 * no sign bits.
	 */
	static int byteAsInt(byte b) {
	    int i = (int) b;
	    return (i < 0) ? i += 256 : i;
	}
	/**
	 * Big-endian 32-bit value: 00 01 00 00 gives 65536; a first byte of 0x80 or more gives a
	 * negative int.
	 */
	static int getIntValue(byte a, byte b, byte c, byte d) {
	    return byteAsInt(a) << 24 | byteAsInt(b) << 16
	        | byteAsInt(c) << 8 | byteAsInt(d);
	}	
	/**
	 * Big-endian 16-bit value in 0..65535, e.g. 08 04 gives 2052 (0x0804).
	 */
	static int getIntValue(byte a, byte b) {
		return byteAsInt(a) << 8 | byteAsInt(b);
	}
	/**
	 * Reads four bytes from index, so index+3 must lie inside the array.
	 */
	static int getIntValue(byte[]a, int index) {
		return getIntValue(a[index],a[index+1],a[index+2],a[index+3]);	
	}
	/**
	 * Returns -1 if the position cannot be read.
	 */
	long getPos() {
		long lpos = -1;
		try {
			lpos = mFileReader.getFilePointer();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lpos;
	}
	
	/**
	 * Returns the count read, which can be below buffer.length, or -1 at end of file or on an
	 * IOException.
	 */
	int read(byte[] buffer) {
		int value = -1;
		try {

			value = mFileReader.read(buffer);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return value;
	}
	
	void close() {
		try {
			mFileReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Errors are printed, not thrown, so callers carry on from wherever the pointer is.
	 */
	void seek(long pos) {
		try {
			mFileReader.seek(pos);
			if (pos != mFileReader.getFilePointer()) {
				System.out.print("failed");
				System.out.print(pos);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Returns the decoded family name, or null when the file can't be opened, is empty, lacks a
	 * name table, or a header or record read comes up short; the file is closed on every path
	 * after it opens.
	 */
	public String getFontName(String file) {
		if (!openFile(file)) {
			return null;
		}
		
		long fileSize = 0;
		try {
			fileSize = mFileReader.length();
		} catch (IOException e1) {
			e1.printStackTrace();
			close();
			return null;
		}
		if(0 == fileSize){
			close();
			return null;
		}
		
		byte[] offsetTableBuf = new byte[12];
		// Only -1 counts as failure here.
		if(-1 == read(offsetTableBuf)){
			close();
			return null;
		}
		
		OffsetTable offsetTable = new OffsetTable();
		offsetTable.majorVersion = getIntValue(offsetTableBuf[0], offsetTableBuf[1]);
		offsetTable.minorVersion = getIntValue(offsetTableBuf[2], offsetTableBuf[3]);
		offsetTable.numOfTables = getIntValue(offsetTableBuf[4], offsetTableBuf[5]);

		// Only files ending in ttf must carry version 1.0 (bytes 00 01 00 00); other extensions
		// skip this check.
		boolean isTrueFontType=false;
		String ext = PublicFunc.getFileExt(file);
		if (ext != null && ext.equalsIgnoreCase("ttf")) {
			isTrueFontType = true;
		}
		if(isTrueFontType){
			if(offsetTable.majorVersion!=1 || offsetTable.minorVersion!=0){
				close();
				return null;
			}
		}
		
		TableDirectory tableDir = new TableDirectory();
		byte[] tableDirectoryBuf = new byte[16];
		boolean bFound = false;
		// Entries are read in turn; the tag is the first 4 bytes decoded with the guessed charset
		// and compared ignoring case.
		for (int i = 0; i < offsetTable.numOfTables; i++) {
			read(tableDirectoryBuf);
			if (0 == getStringByBytes(tableDirectoryBuf, 4).compareToIgnoreCase("name")) {
				tableDir.uOffset = getIntValue(tableDirectoryBuf, 8);
				tableDir.uLength = getIntValue(tableDirectoryBuf, 12);
				bFound = true;
				break;
			}
		}
		
		if(!bFound){
			close();
			return null;
		}
		
		// Directory offsets count from the file start, so this absolute seek lands on the name
		// table header.
		seek(tableDir.uOffset);
		NameTableHeader pNTH = new NameTableHeader();
		byte[] nameTableHeaderBuf = new byte[6];
		if(6!=read(nameTableHeaderBuf)){
			close();
			return null;
		}
		// Bytes 0-1 are not read; bytes 2-3 give the record count and 4-5 the string storage
		// offset from the table start.
		pNTH.uNRCount = getIntValue(nameTableHeaderBuf[2], nameTableHeaderBuf[3]);
		pNTH.uStorageOffset = getIntValue(nameTableHeaderBuf[4], nameTableHeaderBuf[5]);
		
		
		/* the last matching family name wins, a simplified Chinese (MS) one stops the search */
		NameRecord revdRecord = new NameRecord();
		byte[] nameRecordBuf = new byte[12];
		int i=0;
		String fontName = null;
		// Records are read back to back; after a string read the pointer returns to pos so the
		// next read gets the next record.
		while(i<pNTH.uNRCount){
			i++;
			if(nameRecordBuf.length!=read(nameRecordBuf)){
				close();
				return null;
			}
			
			revdRecord.uPlatformID=getIntValue(nameRecordBuf[0],nameRecordBuf[1]);
			revdRecord.uEncodingID = getIntValue(nameRecordBuf[2], nameRecordBuf[3]);
			revdRecord.uLanguageID=getIntValue(nameRecordBuf[4],nameRecordBuf[5]);
			revdRecord.uNameID=getIntValue(nameRecordBuf[6],nameRecordBuf[7]);
			// Name ID 1 is the font family name; only the eight platform/language pairs tested
			// here qualify.
			if((isSimpleChnLanguage(revdRecord) || isTraditionChnLanguage(revdRecord) || isEngLanguage(revdRecord) || isJaLanguage(revdRecord)) &&
					1 == revdRecord.uNameID){
				revdRecord.uStringLength = getIntValue(nameRecordBuf[8], nameRecordBuf[9]);
				revdRecord.uStringOffset = getIntValue(nameRecordBuf[10], nameRecordBuf[11]);
				long pos = getPos();
				// String address is table offset + string offset + storage offset, e.g. 1000 + 20
				// + 54 reads from byte 1074.
				seek(tableDir.uOffset + revdRecord.uStringOffset + pNTH.uStorageOffset);
				
				// A length of 0 gives an empty buffer, read returns 0 and the record is skipped.
				byte[] tempBuf = new byte[revdRecord.uStringLength];
				int readLen = read(tempBuf);
				if (readLen > 0) {
					fontName = getStringByBytes(revdRecord, tempBuf);
					if (SIMPLE_CHN_MS_lANGUAGE_ID == revdRecord.uLanguageID) {
						break;
					}
				}
				seek(pos);
			}
		}
		
		close();
		return fontName;
	}

	/**
	 * Reads record.uStringLength bytes at each cmap subtable whose platform and encoding IDs match
	 * record, decoding them like a name string; every path past the null check closes the reader.
	 */
	public String getFontEncode(OffsetTable offsetTable, TableDirectory tableDir, NameRecord record){
		if(null == offsetTable || null == tableDir || null == record){
			return null;
		}
		seek(tableDir.uOffset);
		CmapHeader header = new CmapHeader();
		byte[] cmapHeaderByte = new byte[4];
		if(4!=read(cmapHeaderByte)){
			close();
			return null;
		}
		// Bytes 0-1 are skipped; bytes 2-3 give how many 8-byte subtable records follow.
		header.uEncodeTables = getIntValue(cmapHeaderByte[2], cmapHeaderByte[3]);
		CmapSubTables subTable = new CmapSubTables();
		byte[] subTableByte = new byte[8];
		String encode = null;
		for (int i = 0; i < header.uEncodeTables; i++) {
			if(subTableByte.length!=read(subTableByte)){
				close();
				return null;
			}
			subTable.uPlatformID = getIntValue(subTableByte[0], subTableByte[1]);
			subTable.uEncodingID = getIntValue(subTableByte[2], subTableByte[3]);
			subTable.lOffset = getIntValue(subTableByte, 4);
			if (isSameLanguage(record, subTable)) {
				long pos = getPos();
				seek(tableDir.uOffset + subTable.lOffset);
				byte[] tmpByte = new byte[record.uStringLength];
				int readLen = read(tmpByte);
				if (readLen > 0) {
					encode = getStringByBytes(record, tmpByte);
					// With a simplified Chinese (MS) record the first successful read ends the
					// scan; otherwise the last matching subtable wins.
					if (SIMPLE_CHN_MS_lANGUAGE_ID == record.uLanguageID) {
						break;
					}
				}
				seek(pos);
			}
		}
		close();
		return encode;
	}
	
	/**
	 * Decodes the first length bytes with the guessed charset; null if that charset is
	 * unsupported.
	 */
	private  String getStringByBytes(byte[] a, int length) {
		String value = null;
		try {
			value = new String(a,0,length,getCharsetName());
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}
		return value;
	}
	
	String getCharsetName() {
		return mEncode;
	}
	
	/**
	 * Takes a charset from the platform-specific helper for platforms 3 and 1, else the guessed
	 * one, then decodes all of a; null if the charset is unsupported.
	 */
	String getStringByBytes(NameRecord record, byte[] a) {
		String value = null;
		String type = getCharsetName();
		if (MS_PLATFORM_ID == record.uPlatformID) {
			type = getMsStringByBytes(record, a);
		} else if (MAC_PLATFORM_ID == record.uPlatformID) {
			type = getMacStringByBytes(record, a);
		}
		try {
			value = new String(a, type);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Returns a charset name: 0x0804 and 0x0411 get UTF-16BE outright, other languages only if the
	 * bytes decode as UTF-16BE; null for non-Microsoft records.
	 */
	String getMsStringByBytes(NameRecord record, byte[] a) {
		if (MS_PLATFORM_ID != record.uPlatformID) {
			return null;
		}

		String type = getCharsetName();
		if (SIMPLE_CHN_MS_lANGUAGE_ID == record.uLanguageID
				|| JA_MS_lANGUAGE_ID == record.uLanguageID)
			type = getChnMsCharsetName();
		else {			
			if (isUnicode(a)) {
				type = getChnMsCharsetName();
			} else {
				type = getCharsetName();
			}
		}
		return type;
	}
	
	/**
	 * Maps language 33 to GBK, 19 to Big5, 11 to iso-2022-jp; any other gets ucs-2 when the bytes
	 * decode as UTF-16BE, else the guessed charset; null for non-Mac records.
	 */
	String getMacStringByBytes(NameRecord record, byte[] a) {
		if (MAC_PLATFORM_ID != record.uPlatformID) {
			return null;
		}
		String type = getCharsetName();
		if (SIMPLE_CHN_MAC_lANGUAGE_ID == record.uLanguageID )
			type = getSimpleChnMacCharsetName();
		else if (TRADITIONAL_CHN_MAC_lANGUAGE_ID == record.uLanguageID )
			type = getTraditionChnMacCharsetName();
		else if(JA_MAC_lANGUAGE_ID == record.uLanguageID){
			type = getJaMacCharsetName();
		}else {
			if (isUnicode(a)) {
				type = getDefaultMacCharsetName();
			} else {
				type = getCharsetName();
			}
		}

		return type;
	}

	/**
	 * A new decoder reports malformed input by throwing, so any decode error means false; an odd
	 * count such as 5 bytes leaves half a character and fails.
	 */
	private  boolean isUnicode(byte[] bytes) {
		boolean bRet = false;
		Charset cset = Charset.forName(MS_DEFAULT_ENCODING);
		CharsetDecoder cdec = cset.newDecoder();
		ByteBuffer bbuf = ByteBuffer.wrap(bytes);
		try {
			cdec.decode(bbuf);
			bRet = true;
		} catch (Exception ec) {
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Overwrites the configuration's locale with the JVM default, then matches exactly: ja or
	 * ja_JP give ja, only zh_CN gives chn, en, en_GB or en_US give eng, and e.g. en_AU or zh_TW
	 * give null.
	 */
	public String getLanguage(Context context) {
	    Configuration config = context.getResources().getConfiguration();
	    config.locale = Locale.getDefault();
	    if(config.locale.equals(Locale.JAPANESE) || config.locale.equals(Locale.JAPAN))
	    	return "ja";
	    if(config.locale.equals(Locale.CHINA))
	    	return "chn";
	    if(config.locale.equals(Locale.UK)||config.locale.equals(Locale.US)||config.locale.equals(Locale.ENGLISH))
	    	return "eng";
	      
	    return null;
	}	
	
	private boolean isSimpleChnLanguage(NameRecord record) {
		return ((MS_PLATFORM_ID == record.uPlatformID 
				&& SIMPLE_CHN_MS_lANGUAGE_ID == record.uLanguageID)
				|| (MAC_PLATFORM_ID == record.uPlatformID
						&& SIMPLE_CHN_MAC_lANGUAGE_ID == record.uLanguageID));

	}
	
	private boolean isTraditionChnLanguage(NameRecord record) {
		return ((MS_PLATFORM_ID == record.uPlatformID 
				&& TRADITIONAL_CHN_MS_lANGUAGE_ID == record.uLanguageID)
				|| (MAC_PLATFORM_ID == record.uPlatformID
				&& TRADITIONAL_CHN_MAC_lANGUAGE_ID == record.uLanguageID));
	}
	
	private boolean isEngLanguage(NameRecord record) {
		return ((ENG_MS_lANGUAGE_ID == record.uLanguageID && MS_PLATFORM_ID == record.uPlatformID) 
				|| (ENG_MAC_lANGUAGE_ID == record.uLanguageID && MAC_PLATFORM_ID == record.uPlatformID));
	}
	private boolean isJaLanguage(NameRecord record) {
		return ((JA_MS_lANGUAGE_ID == record.uLanguageID && MS_PLATFORM_ID == record.uPlatformID) 
				|| (JA_MAC_lANGUAGE_ID == record.uLanguageID && MAC_PLATFORM_ID == record.uPlatformID));
	}
	/**
	 * Matches on platform and encoding IDs only; the language ID plays no part.
	 */
	private boolean isSameLanguage(NameRecord record, CmapSubTables table) {
		return (table.uPlatformID == record.uPlatformID && table.uEncodingID == record.uEncodingID);
	}
	
	private String getChnMsCharsetName(){
		return MS_DEFAULT_ENCODING;
	}
	
	private String getDefaultMacCharsetName(){
		return MAC_UNICODE_ENCODING;
	}
	
	private String getJaMacCharsetName(){
		return MAC_JA_ENCODING;
	}
	
	private String getTraditionChnMacCharsetName(){
		return MAC_TRADITIONAL_CHN_ENCODING;
	}
	
	private String getSimpleChnMacCharsetName(){
		return MAC_SIMPLE_CHN_ENCODING;
	}
}
