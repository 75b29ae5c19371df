package com.galvovex.dps.db.learningcenter.entity;

/**
 * Something that is downloaded and kept in a table: its id, file, progress rate, finished flag and
 * the column names that hold them.
 */
public interface IDownloadRes {
	String getId();

	int getRate();

	void setRate(int rate);

	int getFinish();

	void setFinish(int finish);

	String getFileLocal();

	String getUrl();

	String getTableName();

	String getIdName();

	String getUrlName();

	String getFinishName();

	String getRateName();

	String getMeta();

	void setMeta(String meta);

	String getMetaName();

	int getType();
}
