/*
 * Holds a batch of textbook usage records, one DataEntity per record, through plain getters and
 * setters with no checks.
 */
package com.galvovex.dps.sdk;

import java.util.List;

/**
 * 上传电子教材使用时的数据
 *
 */
public class UploadData {
	/**
	 * Null until setRecords is called; the list passed in is stored as the same reference.
	 */
	private List<DataEntity> records;

	public List<DataEntity> getRecords() {
		return records;
	}

	public void setRecords(List<DataEntity> records) {
		this.records = records;
	}

	/**
	 * One usage record; unset fields keep Java defaults, null for the strings and 0 for the ints.
	 */
	public static class DataEntity {

		/* 行为产生的时间*/
    	private String createTime;
    	/*上网计时*/
    	private int duration;
    	/*当前访问的页码*/
    	private int pageNum;
    	/*学习进度*/
    	private String process;
    	/* 内容模式*/
    	private String resourceFormat;
    	/* 内容ID*/
    	private int resourceId;
		/*观看视频最大进度（观看到的最大位置）*/
    	private int videoTime;

	    public String getCreateTime() {
	        return createTime;
	    }

	    public void setCreateTime(String createTime) {
	        this.createTime = createTime;
	    }

	    public int getDuration() {
	        return duration;
	    }

	    public void setDuration(int duration) {
	        this.duration = duration;
	    }

	    public int getPageNum() {
	        return pageNum;
	    }

	    public void setPageNum(int pageNum) {
	        this.pageNum = pageNum;
	    }

	    public String getProcess() {
	        return process;
	    }

	    public void setProcess(String process) {
	        this.process = process;
	    }

	    public String getResourceFormat() {
	        return resourceFormat;
	    }

	    public void setResourceFormat(String resourceFormat) {
	        this.resourceFormat = resourceFormat;
	    }

	    public int getResourceId() {
	        return resourceId;
	    }

	    public void setResourceId(int resourceId) {
	        this.resourceId = resourceId;
	    }

	    public int getVideoTime() {
	        return videoTime;
	    }

	    public void setVideoTime(int videoTime) {
	        this.videoTime = videoTime;
	    }
	}
}
