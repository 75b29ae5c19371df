/*
 * Public mutable fields filled by whoever records the exam. categoryList holds Category entries
 * and starts null; rate is a float while the scores are ints.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次考试的成绩（exam_results 表）及交卷时算出的统计。
 */
public class ExamResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long paperId;
	public String paperTitle;
	public int paperScore;
	public int userScore;
	public String examDatetime;
	public String useTime;
	public String resultContent;
	public float rate;
	public int rightCount;
	public int wrongCount;
	public int totalCount;
	public int subjectiveScore;
	public int unSubjectiveScore;
	public ArrayList<Category> categoryList;
}
