package com.syteria.domain;

import com.syteria.util.PublicFunc;

public class FileTypeRecognizer {
	public enum FileType {
		UNSUPPORTED, TXT, EPUB, PDF;
	}
	
	public static FileType getFileType(String filePath) {
		String extName = PublicFunc.getFileExt(filePath);
		// A path without an extension is also treated as EPUB.
		if (extName == null) {
			return FileType.EPUB;
		}
		
		if (extName.equalsIgnoreCase("epub")) {
			return FileType.EPUB;
		}
		
		if (extName.equalsIgnoreCase("txt")) {
			return FileType.TXT;
		}
		
		if (extName.equalsIgnoreCase("pdf")) {
			return FileType.PDF;
		}
		
		// Anything else stays EPUB: the reader opens the unpacked folder sdptmp<bookID>, which has
		// no extension.
		return FileType.EPUB;
	}
	
	
}
