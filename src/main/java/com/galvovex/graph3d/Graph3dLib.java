package com.galvovex.graph3d;

/**
 * JNI facade of the native 3D library: one scene ("plugin") per name, driven from the GL thread
 * by GLESRender.
 */
public class Graph3dLib {
	static {
		System.loadLibrary("Graph3dLib");
	}

	public native void addplugin(String name);

	public native void removeplugin(String name);

	public native void loadmodel(String name, String path, float angleX, float angleY, float angleZ,
			float scaleX, float scaleY, float scaleZ);

	public native void createshapes(String name, String json);

	public native void frame(String name);

	public native void onsize(String name, int width, int height);

	public native void rotation(String name, float dx, float dy);

	public native void translate(String name, float dx, float dy);

	public native void zoom(String name, float scale);

	public native void click(String name, float x, float y);

	public native void clickup(String name, float x, float y);

	public native void playanimation(String name, String para);
}
