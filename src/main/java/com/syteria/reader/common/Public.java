/*
 * Bitmap creation and decoding with one retry after a garbage-collection request, plus heap
 * figures in bytes that decodeStream compares to decide whether to retry.
 */
package com.syteria.reader.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.InputStream;

public final class Public
{
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config)
	{
		Bitmap bmp;
		
		try{
			bmp = Bitmap.createBitmap(width, height, config);
		}catch(OutOfMemoryError ex){
			cleanMemory();
			
			try{
				Thread.sleep(200);
			}catch (InterruptedException e){}

			bmp = Bitmap.createBitmap(width, height, config);
		}
		
		return bmp;
	}

	public static Bitmap decodeStream(Context context, InputStream is)
	{
		Bitmap bmp;
		
		bmp = BitmapFactory.decodeStream(is);
		// Retries only when decoding failed and heap use exceeds 80% of the limit; for example 200
		// MB of 256 MB is 0.78, so no retry.
		if(bmp==null && ((float)getHeapUsage(context)/(float)getMaxHeapSize(context))>0.8f){
			
			cleanMemory();
			
			try{
				Thread.sleep(200);
			}catch (InterruptedException e){}
			bmp = BitmapFactory.decodeStream(is);
			
		}
		
		return bmp;		
	}

	public static long getHeapUsage(Context context){
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		android.os.Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
		// dalvikPss is in kilobytes; multiplying by 1024 gives bytes.
		return memInfos[0].dalvikPss * 1024L;
	}
	
	@SuppressLint("NewApi")
	public static long getMaxHeapSize(Context context)
	{
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		int maxMemMB;
		long maxMemBytes;

		// From API 11 the large memory class is used; 1024L keeps the product in long, so 512 MB
		// gives 536870912 bytes.
		if(Build.VERSION.SDK_INT>=11)
			maxMemMB = am.getLargeMemoryClass();
		else
			maxMemMB = am.getMemoryClass();
		
		maxMemBytes = maxMemMB * (1024L*1024L);
		
		return maxMemBytes;
	}
	
	public static void cleanMemory()
	{
		System.gc();
	}	
}
