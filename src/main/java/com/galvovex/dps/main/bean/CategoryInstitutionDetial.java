/*
 * An institution detail reply: int status, message and majors, each with an int id, a name and a
 * code.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机构详情回复
 */
public class CategoryInstitutionDetial implements Serializable {
	public int status;
	public String msg;
	public List<ThirdLevel> data;

	/** 一个专业 */
	public static class ThirdLevel implements Serializable {
		public int id;
		public String coursemajorName;
		public String coursemajorCode;
	}
}
