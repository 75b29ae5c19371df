/*
 * Serializable leaf of the course tree under Chepter: an id, a name, a video url and a total time
 * kept as a String. All four are null until set.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;

/**
 * 一节视频课程。
 */
public class Section implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String videoUrl;
	private String totalTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getVideoUrl() { return videoUrl; }
	public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
	public String getTotalTime() { return totalTime; }
	public void setTotalTime(String totalTime) { this.totalTime = totalTime; }
}
