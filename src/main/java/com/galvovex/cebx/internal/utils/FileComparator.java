/*
 * Sorts File objects by the number between the last two underscores of their names. For example,
 * "page_12_a.png" gives "page_12" and then 12. Non-File arguments compare as equal.
 */
package com.galvovex.cebx.internal.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 根据文件名中的编号对文件进行排序
 */
public class FileComparator implements Comparator<Object> {
	@Override
	public int compare(Object obj1, Object obj2) {
		if(obj1 instanceof File && obj2 instanceof File){
			String fileName1 =   ((File) obj1).getName() ; 
			String fileName2 =   ((File) obj2).getName() ;  
			int file1No = getFileId(fileName1);
			int file2No = getFileId(fileName2);
			if(file1No > file2No){
				return 1;
			}else if(file1No == file2No){
				return 0;
			}else{
				return -1;
			}
		}else{
			return 0;
		}

	}
	
	// 取文件名中最后两个"_"之间的数字作为编号，无法解析时返回-1
	private int getFileId(String fileName){
		int fileId = 0;
		if(fileName != null && fileName.length() > 0 && fileName.contains("_")){
			try {
				String temp =  fileName.substring(0, fileName.lastIndexOf("_"));
				if(temp.contains("_")){
					
					// A name with fewer than two underscores keeps 0. A non-numeric segment gives
					// -1, so such files sort before those.
					fileId = Integer.parseInt(  temp.substring(temp.lastIndexOf("_") + 1)  );
				}
				
			} catch (Exception e) {
				fileId = -1;
				e.printStackTrace();
			}
		}
		return fileId;
	}
}
