/*
 * Static entry points that get an epub file onto local storage and start the FBReader activity on
 * it. Each open method checks that the file exists, writes the path, a new Book and the id into
 * the public static fields, then starts FBReader and finishes the calling activity. Those fields
 * therefore describe only the most recently opened book. The asset variants copy a bundled asset
 * into the app files directory once and reuse that copy on later calls. The keyed variant also
 * unzips the copy with a password and re-zips it before opening.
 */
package com.velrevio;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.dps.utils.EnZipUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.velrevio.activity.OpenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.lingala.zip4j.exception.ZipException;

import org.zenvovel.util.PageUtill;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.links.reader.core.FBReaderIntents;

public class LinksRerader {
	
	/**
	 * Process-wide state shared by every caller; each successful open call overwrites bookPath,
	 * book and bookID.
	 */
	public static String bookPath = "";
	public static String bookDirctory = "";
	public static String coverPath = "";
	public static Book book = null;
	public static String bookName = "";
	
	/**
	 * Stays "1" until an open call replaces it with the caller's id.
	 */
	public static String bookID = "1";
	public static String userId = "";
	public static ShareAction shareAction;
	
	public static ExitAction exitAction;
	
	public static int locktime = 0;
	
	public static int probationRate = 0;
	public static Boolean isDirectory = false;
	
	/**
	 * Instance method that writes a static field, so calling it on any instance, or assigning the
	 * field directly as MainActivity does, replaces the single global action.
	 */
	public void setShareAction(ShareAction action) {
		shareAction = action;
	}
	
	
	public static void openBookActivity(Activity a, Book book,
			Bookmark bookmark) {
		Intent intent = FBReader.defaultIntent(a); 
		FBReaderIntents.putBookExtra(intent, book);
		FBReaderIntents.putBookmarkExtra(intent, bookmark);
        a.startActivity(intent);   
	}
	
	/**
	 * For path "f8.epub" the target is <filesDir>/f8.epub. The copy runs only when that file is
	 * missing, so a changed asset is not picked up again. The static bookName is the title, and
	 * the asset path doubles as the book id.
	 */
	public static void openAssertActivity(Activity a, String path) {
		String fileName = a.getApplicationContext().getFilesDir().getPath() + "/" + path;
		File file = new File(fileName);
		if(!file.exists()){
			CopyAssets(a, path, fileName);
		}
		openBookPath(a, fileName, bookName,path);
	}
	
	public static void openAssertActivity(Activity a, String path,
			String key) {
		String fileName = a.getApplicationContext().getFilesDir().getPath() + "/" + path;
		
		// No slash follows "assets2", so "f8.epub" is staged as <filesDir>/assets2f8.epub,
		// directly inside the files directory.
		String tmpFileName =a.getApplicationContext().getFilesDir().getPath() + "/assets2" + path;
		File file = new File(fileName);
		if(!file.exists()){
			CopyAssets(a, path, tmpFileName);
			String tmpPath = a.getApplicationContext().getFilesDir().getPath() + "/asptmp6/";
			// Order matters: the file is decrypted into asptmp6, repacked as a plain zip at
			// fileName, and only then are the temp folder and staged copy deleted. If a
			// ZipException occurs, only the stack trace is printed and the open still runs, which
			// does nothing but reset the page when fileName was never written.
			try {
				EnZipUtil.unZip(tmpFileName, tmpPath, key);
				EnZipUtil.zip(tmpPath, fileName);
				FileHandlerUtil.deleteDirectory(tmpPath);
				new File(tmpFileName).delete();
			} catch (ZipException e) {
				e.printStackTrace();
			}
			
		}
		openBookPath(a, fileName, bookName,path);
	}


    public static void openBookPath(Activity a, String path,String name,String bId,String coverPath){
        OpenActivity.openBookPath(a,path,name,bId,coverPath);
    }
	
	/**
	 * Only an existing file is opened. The Book id is bId.hashCode(), so two different ids with
	 * equal hashes share a numeric id, and the encoding and language are fixed at utf-8 and zh_cn.
	 * PageUtill.resetPageNo runs even when the file is missing.
	 */
	public static void openBookPath(Activity activity, String path,String name,String bId){
		if(new File(path).exists()) {
			bookPath = path;
			book = new Book(bId.hashCode(),bookPath,name,"utf-8","zh_cn");
			bookID = bId;
			Intent i = new Intent();
			i.setClass(activity, FBReader.class);
			activity.startActivity(i);
			activity.finish();
		}
        PageUtill.resetPageNo();
	}

    /**
     * Same steps as openBookPath, but without resetting the page number.
     */
    public static void openBookSerial(Activity activity, String path,String name,String bId){
        if(new File(path).exists()) {
            bookPath = path;
            book = new Book(bId.hashCode(),bookPath,name,"utf-8","zh_cn");
            bookID = bId;
            Intent i = new Intent();
            i.setClass(activity, FBReader.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
	
	/**
	 * The result of list() is discarded. The asset is streamed in 1 KB chunks into dir, which must
	 * lie in an existing folder. Any exception is printed and swallowed, so callers cannot tell
	 * whether the copy succeeded.
	 */
	public static void CopyAssets(Activity a,String assetDir,
			String dir){
			try{
			a.getAssets().list(assetDir);
			InputStream is = a.getAssets().open(assetDir);
			FileOutputStream fos = new FileOutputStream(new File(dir));
			byte[] buffer = new byte[1024];  
            int byteCount= 0;  
            while((byteCount = is.read(buffer))!=-1){//循环从输入流读取 buffer字节  
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流  
            }  
            fos.flush();//刷新缓冲区  
            is.close();  
            fos.close(); 
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	
	/**
	 * Same body as openBookSerial.
	 */
	public static void openDirectory(Activity activity, String path,String name,String bId){
		if(new File(path).exists()) {
			bookPath = path;
			book = new Book(bId.hashCode(),bookPath,name,"utf-8","zh_cn");
			bookID = bId;
			Intent i = new Intent();
			i.setClass(activity, FBReader.class);
			activity.startActivity(i);
			activity.finish();
		}
	}
	/**
	 * Same as openDirectory, but the rate is set on the Book before FBReader starts.
	 */
	public static void openDirectoryRate(Activity activity, String path,String name,String bId , float rate){
		if(new File(path).exists()) {
			bookPath = path;
			book = new Book(bId.hashCode(),bookPath,name,"utf-8","zh_cn");
			book.setRate(rate);
			bookID = bId;
			Intent i = new Intent();
			i.setClass(activity, FBReader.class);
			activity.startActivity(i);
			activity.finish();
		}
	}
	
	
	/**
	 * Casts the application singleton, so FBReaderApp.Instance() must already hold an FBReaderApp
	 * when this is called.
	 */
	public static void registerListener(LinksReaderListener listener){
		FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
		reader.registerListener(listener);
	}
	
	public static void synNote(){
	    FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
	    reader.synNote();
	}

}
