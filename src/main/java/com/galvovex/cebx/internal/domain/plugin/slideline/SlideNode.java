/*
 * Holds one slider stop: a name, a float value, an audio path and a set of images. The full image
 * paths are built lazily from a directory and the names split in the parser.
 */
package com.galvovex.cebx.internal.domain.plugin.slideline;

import java.io.File;

public class SlideNode {
	private String nodeName; // 节点名称
	private float nodeValue; // 节点值
	private String nodeAudioPath;
	private String[] imageNames;
	private String nodeImageDirectroy;
	private String[] paths = null;
	
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	
	public float getNodeValue() {
		return nodeValue;
	}
	public void setNodeValue(float nodeValue) {
		this.nodeValue = nodeValue;
	}
	
	public String getNodeAudioPath() {
		return nodeAudioPath;
	}
	public void setNodeAudioPath(String nodeAudioPath) {
		this.nodeAudioPath = nodeAudioPath;
	}
	
	/**
	 * Puts baseDir in front, so directory "img" under "/d" becomes "/d/img". Call this before the
	 * first getNodeImagePath, or the paths will start with "null".
	 */
	protected void setNodeImageDirectroy(String directory, String baseDir) {
		nodeImageDirectroy = baseDir + File.separator + directory;
	}
	
	protected void setImageNames(String[] names) {
		imageNames = names;
	}
	
	/**
	 * Builds the paths once and caches them in paths, so later calls to either image setter do not
	 * change the result. Returns null when no names are set or the array is empty. Example:
	 * directory "/d/img" with names {"a.png","b.png"} gives {"/d/img/a.png","/d/img/b.png"}.
	 */
	public String[] getNodeImagePath() {
		if (paths == null && imageNames != null && imageNames.length > 0) {
			paths = new String[imageNames.length];
			for (int i = 0; i < imageNames.length; i ++) {
				paths[i] = nodeImageDirectroy + File.separator
						+ imageNames[i];
			}
		}
		return paths;
	}
}
