/*
 * A points-detail reply: public status and message, plus records giving year, date, description
 * and points change.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分明细回复
 */
public class MyIntegrationDetailBean implements Serializable {
	public String status;
	public String msg;
	/**
	 * Private with only a getter, unlike the public status and msg.
	 */
	private List<DetailData> data;

	public List<DetailData> getData() { return data; }

	/** 一条积分记录 */
	public static class DetailData implements Serializable {
		private String year;
		private String date;
		private String intergrationDesc;
		/**
		 * The change is text; parse it before adding.
		 */
		private String intergrationNum;

		public String getYear() { return year; }
		public String getDate() { return date; }
		public String getIntergrationDesc() { return intergrationDesc; }
		public String getIntergrationNum() { return intergrationNum; }
	}
}
