/*
 * Papers are looked up and deleted by String id, but have their exam state cleared by int id. save
 * and DeletePaper return numbers from the store.
 */
package com.galvovex.mobile.study.data.db;

import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.QTypeTitle;

import java.util.ArrayList;

/**
 * papers 与 qst_titles 表的访问接口。
 */
public interface PaperDao {
	ArrayList<Paper> getPaperList(int displayscheme);

	void clearPaperExamState(int paperid);

	Paper getPaperById(String paperid);

	long save(Paper paper);

	ArrayList<QTypeTitle> getPaperTitles(String paperid);

	int DeletePaper(String paperid);
}
