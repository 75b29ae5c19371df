/*
 * One message row: public fields with setters but no getters, and an ordering on msgtime read as a
 * number.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 消息（推送、系统消息；表 app_msg）
 */
public class MsgBean implements Serializable, Comparable<MsgBean> {
	public int id;
	public String msgtitle;
	public String msgcontent;
	public String msgtime;
	public String msgtype;
	public String read;
	public String msgpid;

	public void setId(int id) { this.id = id; }
	public void setMsgtitle(String msgtitle) { this.msgtitle = msgtitle; }
	public void setMsgcontent(String msgcontent) { this.msgcontent = msgcontent; }
	public void setMsgtime(String msgtime) { this.msgtime = msgtime; }
	public void setMsgtype(String msgtype) { this.msgtype = msgtype; }
	public void setRead(String read) { this.read = read; }
	public void setMsgpid(String msgpid) { this.msgpid = msgpid; }

	/** Newest first by msgtime (milliseconds); a message without a time sorts last. */
	@Override
	public int compareTo(MsgBean another) {
		// Arguments are swapped to give newest first: this msgtime "2000" against another's "1000"
		// gives Long.compare(1000, 2000) = -1, so this sorts ahead.
		return Long.compare(time(another.msgtime), time(msgtime));
	}

	/**
	 * Parses after trimming; null, blank or non-numeric text all land in the catch.
	 */
	private static long time(String t) {
		try {
			return Long.parseLong(t.trim());
		} catch (Exception e) {
			// MIN_VALUE puts untimed messages behind every timed one, and two untimed messages
			// compare equal.
			return Long.MIN_VALUE;
		}
	}
}
