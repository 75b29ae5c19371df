/*
 * Holds one quiz row and exposes it through IDownloadRes, pairing each downloadable value with its
 * column in the quiz table: quiz_id for the id, file_path for the url, and finished and meta for
 * progress. Rate is not tracked, so its getter returns a fixed value, its setter does nothing and
 * its column name is null.
 */
package com.galvovex.dps.db.cf.entity;

import com.galvovex.dps.db.learningcenter.entity.IDownloadRes;
import com.galvovex.dps.utils.Constant;

public class Quiz implements IDownloadRes {
	
	private String quizId;
	private String quizName;
	private String isReleased;
	private String timeCreated;
	private String filePath;
	private String courseItemId;
	private int finish;
	private String meta;
	

	public String getQuizId() {
		return quizId;
	}

	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}

	public String getQuizName() {
		return quizName;
	}

	public void setQuizName(String quizName) {
		this.quizName = quizName;
	}

	public String getIsReleased() {
		return isReleased;
	}

	public void setIsReleased(String isReleased) {
		this.isReleased = isReleased;
	}

	public String getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(String timeCreated) {
		this.timeCreated = timeCreated;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCourseItemId() {
		return courseItemId;
	}

	public void setCourseItemId(String courseItemId) {
		this.courseItemId = courseItemId;
	}



	/**
	 * The quiz id doubles as the resource id, so it must be set before calling this or
	 * getFileLocal.
	 */
	@Override
	public String getId() {
		return quizId;
	}

	@Override
	public int getRate() {
		return 0;
	}

	@Override
	public void setRate(int rate) {

	}

	@Override
	public int getFinish() {
		return finish;
	}

	@Override
	public void setFinish(int finish) {
		this.finish = finish;
	}

	/**
	 * Builds the local zip path from the quiz id: for quizId "q7" the result is
	 * Constant.TMPZIPPATH followed by "q7.zip", and a null id yields "null.zip".
	 */
	@Override
	public String getFileLocal() {
		return Constant.TMPZIPPATH + quizId + ".zip";
	}

	@Override
	public String getUrl() {
		return filePath;
	}

	@Override
	public String getTableName() {
		return "quiz";
	}

	@Override
	public String getIdName() {
		return "quiz_id";
	}

	@Override
	public String getUrlName() {
		return "file_path";
	}

	@Override
	public String getFinishName() {
		return "finished";
	}

	@Override
	public String getRateName() {
		return null;
	}

	@Override
	public String getMeta() {
		return meta;
	}

	@Override
	public void setMeta(String meta) {
		this.meta = meta;
	}

	@Override
	public String getMetaName() {
		return "meta";
	}

	// download resource type of a quiz
	@Override
	public int getType() {
		return 11;
	}
}
