/*
 * Holds one test question as a serializable record: its paper and title placement, category,
 * knowledge point and difficulty, the question text and answer, and the user's own answer, error
 * and right counts, test sign and favourite flag. The six answer choices live in separate optionA
 * to optionF strings. getOptions rebuilds the options list from them on every call, skipping any
 * that are null or empty. Nested questions are kept in subQuestions, and the type field is
 * compared against the code constants declared at the top.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable{
	/**
	 * The fixed value keeps serialized instances readable across builds as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 7755656758036330025L;
	// 试题类型
	public static final int DEFAULT = 0;
	/**
	 * These are codes for the type field; getSingle, getMultlcheck and getTrueorfalse return three
	 * of them.
	 */
	public static final int SINGLE = 1;
    public static final int MULTLCHECK = 2;
    public static final int TRUEORFALSE = 3;
    public static final int OTHER = 4;

	private int qstId;//试题Id
	private int type;//类型
	private String categoryNmae;//属于的类别
	private String typeName;//类别名
	private int score;//题的分数
	private String content="";//题内容
	private String answer="";//正确答案
    private String analysis="";//试题的解析

    private int categoryId;//所属类别ID


	
	/**
	 * This list works as a scratch list: getOptions clears and refills it from optionA to optionF,
	 * so whatever was stored in it before is discarded on the next read.
	 */
	private ArrayList<Option> options =new ArrayList<Option>();

    /**
     * These six strings are the only source for getOptions; a null or empty value means that
     * letter is left out.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String optionF;
	private ArrayList<Question> subQuestions=new  ArrayList<Question>();

	private long paperId;//试题所属试卷ID
	/**
	 * These Integer fields start at 0 rather than null, so their getters return null only after a
	 * setter has stored null.
	 */
	private Integer orderid = 0;//次序

	// 用户做过的题，产生的记录
	private String userAnswer = "";
	private Integer userErrorCount = 0;
	private Integer userRightCount = 0;
	private Integer userTestSign = 0;

	private Integer favoriteFlag = 0;  // 是否收藏
	
	private Integer hasSub = 0;
	private String difficultName;

	private long titleId = 0;
	private String titleName = "";
	private Integer qstNo = 0;
	
	private int knowledgeId;
	private String knowledgeNmae;
	private int difficultId;

	/**
	 * This is held as a string and defaults to "0", not to an empty string.
	 */
	private String tqId = "0";
	private String answerPubDate;
	private String parentId;

    /**
     * 试题题目
     */
    public Question(){}
	public int getQstId() {
		return qstId;
	}
	public void setQstId(int qstId) {
		this.qstId=qstId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}


    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * Choices are added in A to F order, each labelled with its letter. For example, A="x", B=""
     * and C="y" give two entries, labelled A and C. The same list instance is returned every time,
     * so a caller that keeps it will see it cleared and refilled on the next call.
     */
    public ArrayList<Option> getOptions() {
        options.clear();
		if(!isNull(optionA)){
			options.add(new Option(optionA, "A"));
		}
		if(!isNull(optionB)){
			options.add(new Option(optionB, "B"));
		}
		if(!isNull(optionC)){
			options.add(new Option(optionC, "C"));
		}
		if(!isNull(optionD)){
			options.add(new Option(optionD, "D"));
		}
		if(!isNull(optionE)){
			options.add(new Option(optionE, "E"));
		}
		if(!isNull(optionF)){
			options.add(new Option(optionF, "F"));
		}
		return options;
	}
	
	private boolean isNull(String item)
	{
		// Only null and the empty string count as missing; a string of spaces counts as a real
		// option.
		return (item==null || item.equals("")) ? true : false;
	}

    /**
     * A list passed in here does not survive a later getOptions call, which clears it and fills it
     * from the option strings. After this call, that list is the one getOptions will change.
     */
    public void setOptions(ArrayList<Option> options) {
		this.options = options;
	}
	public ArrayList<Question> getSubQuestions() {
		return subQuestions;
	}
	public void setSubQuestions(ArrayList<Question> subQuestions) {
		this.subQuestions = subQuestions;
	}
	public long getPaperId() {
		return paperId;
	}
	public void setPaperId(long paperId) {
		this.paperId = paperId;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public Integer getOrderid() {
		return orderid;
	}
	public void setOrderid(Integer orderid) {
		this.orderid = orderid;
	}
	public String getCategoryNmae() {
		return categoryNmae;
	}
	public void setCategoryNmae(String categoryNmae) {
		this.categoryNmae = categoryNmae;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getOptionA() {
		return optionA;
	}
	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}
	public String getOptionB() {
		return optionB;
	}
	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}
	public String getOptionC() {
		return optionC;
	}
	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}
	public String getOptionD() {
		return optionD;
	}
	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}
	public String getOptionE() {
		return optionE;
	}
	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}
	public String getOptionF() {
		return optionF;
	}
	public void setOptionF(String optionF) {
		this.optionF = optionF;
	}
	public String getUserAnswer() {
		return userAnswer;
	}
	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
	public Integer getUserErrorCount() {
		return userErrorCount;
	}
	public void setUserErrorCount(Integer userErrorCount) {
		this.userErrorCount = userErrorCount;
	}
	public Integer getUserRightCount() {
		return userRightCount;
	}
	public void setUserRightCount(Integer userRightCount) {
		this.userRightCount = userRightCount;
	}

	public Integer getUserTestSign() {
		return userTestSign;
	}
	public void setUserTestSign(Integer userTestSign) {
		this.userTestSign = userTestSign;
	}

	public Integer getFavoriteFlag() {
		return favoriteFlag;
	}
	public void setFavoriteFlag(Integer favoriteFlag) {
		this.favoriteFlag = favoriteFlag;
	}
	public Integer getHasSub() {
		return hasSub;
	}
	public void setHasSub(Integer hasSub) {
		this.hasSub = hasSub;
	}
	public String getDifficultName() {
		return difficultName;
	}
	public void setDifficultName(String difficultName) {
		this.difficultName = difficultName;
	}
	public long getTitleId() {
		return titleId;
	}
	public void setTitleId(long titleId) {
		this.titleId = titleId;
	}

	public Integer getQstNo() {
		return qstNo;
	}
	public void setQstNo(Integer qstNo) {
		this.qstNo = qstNo;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	/**
	 * These static getters return the type constants unchanged.
	 */
	public static int getSingle() {
		return SINGLE;
	}
    public static int getMultlcheck() {
    	return MULTLCHECK;
    }
    public static int getTrueorfalse() {
    	return TRUEORFALSE;
    }

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getDifficultId() {
		return difficultId;
	}

	public void setDifficultId(int difficultId) {
		this.difficultId = difficultId;
	}

	public int getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(int knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getKnowledgeNmae() {
		return knowledgeNmae;
	}

	public void setKnowledgeNmae(String knowledgeNmae) {
		this.knowledgeNmae = knowledgeNmae;
	}

	public String getTqId() {
		return tqId;
	}

	public void setTqId(String tqId) {
		this.tqId = tqId;
	}

	public String getAnswerPubDate() {
		return answerPubDate;
	}

	public void setAnswerPubDate(String answerPubDate) {
		this.answerPubDate = answerPubDate;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
