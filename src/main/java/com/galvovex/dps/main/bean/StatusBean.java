/*
 * Carries a general status reply from the server as public string fields plus an isnew flag, all
 * filled by the caller.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通用状态回复
 */
public class StatusBean implements Serializable {
	public String status;
	public String msg;
	public String code;
	public String data;
	public String showMsg;
	public String dateline;
	public boolean isnew;
	public String pid;
	public String source;
	public String title;
}
