/*
 * Declares the static native bridge to the map engine library, which the static block loads once
 * when the class is first used. A failed load is only logged, so any later call to these methods
 * throws UnsatisfiedLinkError. VecMapView registers the callback and bitmap first, then
 * initialises the engine. After that it drives drawing, panning, scale, rotation and coordinate
 * conversion through these methods. Several of them return results by filling arrays the caller
 * supplies.
 */
package com.fenvalio.maps;

import android.graphics.Bitmap;
import android.util.Log;

public class AndroidJni {
	public static int mapEngineFlag = 0;
	public static int mapEngineState = 0;

	static {
		try {
			System.loadLibrary("MapEngine");
		} catch (UnsatisfiedLinkError e) {
			Log.v("mapdev", e.getMessage());
		}
	}

	public static native int initcallback(Object callbackObject, Bitmap mapobjct);

	public static native int InitMapEngine(String appDirString,
			String EngineDatPath, String OfflineDatPath, //初始化地图引擎，传入数据文件目录，离线地图目录
			int width, int height);
	
	public static native void UnInitMapEngine(); //释放地图引擎

	public static native void SetScreenScale(float scale); //设置屏幕密度

	public static native int DrawMap();//绘图

	public static native int MoveMap(int x, int y); //平移地图

	public static native int SetMapScale(int level);

	public static native int GetMapScale();

	public static native int SetMapCenter(float x, float y);

	/**
	 * Writes the centre into mapCenter[0] and mapCenter[1], so the caller must pass an array of at
	 * least two elements.
	 */
	public static native void GetMapCenter(float[] mapCenter);

	public static native int SetMapRotate(float angle);

	public static native int GetMapRotate();

	/**
	 * Both arrays hold one point as two elements, x then y.
	 */
	public static native void MapToScreen(float[] mapPoint,
			int[] screenPoint);

	public static native void ScreenToMap(int[] screenPoint,
			float[] mapPoint);

	public static native void SetOfflineMap(String[] offlineMaps);

	public static native void OnSizeChange(int width, int height,
			Bitmap bitmap);

	public static native int CombineDownloadData(int r, byte[] data);

	public static native void SetShowLable(boolean isShow);

	public static native boolean GetShowLable();

	public static native int SetPoiIconSize(int size);

	public static native void TestMapHeader();
}
