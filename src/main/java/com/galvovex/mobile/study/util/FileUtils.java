/*
 * Creates directories and files on external storage and writes streams, strings or serialized
 * objects into them. It also deletes files and directory trees and opens object streams for
 * reading. Each write method calls creatSDDir and then createFileInSDCard before opening its
 * output.
 */
package com.galvovex.mobile.study.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {
	
	private String SDCardRoot;
	
	public FileUtils() {
		// Only isFileExist uses this root; the other methods take full paths.
		SDCardRoot = SDCard.getSDCardPath();
	}
	
	public File createFileInSDCard(String fileName, String dir) throws IOException {
		File file = new File(dir + File.separator + fileName);
		// If the file already exists, createNewFile returns false and the existing file is
		// returned; the FileOutputStream opened later truncates it.
		file.createNewFile();
		return file;
	}
	
	public File creatSDDir(String dirName) {
		File dir = new File(dirName + File.separator);
		if (!dir.exists()) {
		System.out.println(dir.mkdirs());
		}
		return dir;
	}
	
	/**
	 * Children are deleted before the directory itself, because File.delete fails on a non-empty
	 * directory.
	 */
	public void deleteDir(File dir) {
	    if (dir.exists()) {
	        for (File file : dir.listFiles()) {
	            if (file.isDirectory()) {
	                deleteDir(file);
	            } else {
	                Log.v(Constants.LOGTAG,"删除文件：" + file.getName());
	                file.delete();
	            }
	        }
	        dir.delete();
	    }
		
	}
	
	public void deleteFile(File file){
		if(file != null){
			file.delete();
		}
	}
	
	public boolean isFileExist(String fileName, String path) {
		// The path is appended directly after the root with no separator, so it needs its own
		// leading one; for example root "/sdcard" and path "/x" give "/sdcard/x/name".
		File file=new File(SDCardRoot + path + File.separator + fileName);
		return file.exists();
	}

	public File write2SDFromInput(String path,String fileName,InputStream input){
		File file = null;
		OutputStream output = null;
		try{
			creatSDDir(path);
			file = createFileInSDCard(fileName, path);
			output = new FileOutputStream(file);
			byte buffer [] = new byte[4 * 1024];
			int read;
			while((read = input.read(buffer))!=-1){
				output.write(buffer, 0, read);
			}
			output.flush();
		} catch(Exception e){
			e.printStackTrace();
			// On failure the partial file is deleted and null is returned.
			if(file != null){
				file.delete();
				file = null;
			}
		}
		finally{
			try{
				output.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public File write2SDFromStr(String path,String fileName,String content){
		File file = null;
		OutputStream output = null;
		try{
			creatSDDir(path);
			file = createFileInSDCard(fileName, path);
			output = new FileOutputStream(file);
			// getBytes uses the platform default charset; unlike write2SDFromInput, a failed write
			// still returns the file.
			output.write(content.getBytes());
			output.flush();
		} catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{
				output.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public File write2SDFromObject(String path,String fileName,Object obj){
		File file = null;
		ObjectOutputStream output = null;
		try{
			creatSDDir(path);
			file = createFileInSDCard(fileName, path);
			output = new ObjectOutputStream(new FileOutputStream(file));
			output.writeObject(obj);
			output.flush();
		} catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{
				output.close();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public static ObjectInputStream getObject(String path,String filename){
		ObjectInputStream input = null;
		try{
			// Path and filename are joined with no separator, so the path must end with one. The
			// result is null on failure, and the caller must close the stream.
			input  = new ObjectInputStream(new FileInputStream(path + filename));
		}catch(Exception e){
			e.printStackTrace();
		}
		return input;
	}
}
