package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 笔记列表
 */
public class NoteListBean implements Serializable {

	public static class NoteBean implements Serializable {
	}
}
