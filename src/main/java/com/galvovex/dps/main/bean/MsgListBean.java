/*
 * Response wrapper for the message list; each message sorts by dateline, greatest first.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 此类描述的是：消息列表
 */
public class MsgListBean implements Serializable{
	public String status;
	public String msg;
	public List<MessageBean> data;
	public static class MessageBean implements Serializable,Comparable<MessageBean>{
		
		/**
		 * Unlike the other list beans, this field has no default, so compareTo needs every message
		 * to carry a dateline.
		 */
		public String dateline;
		public String title;
		public String msg;
		public String pid;
		public boolean isnew;
		public String source;

		@Override
		public int compareTo(MessageBean another) {
			return -dateline.compareTo(another.dateline);
		}
	}
}
