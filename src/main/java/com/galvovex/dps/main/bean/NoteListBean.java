/*
 * A note list reply: status, message and notes carrying an add flag, resource type, merchandise
 * ids, name, author and icon.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 笔记列表回复
 */
public class NoteListBean implements Serializable {
	public String status;
	public String msg;
	public List<NoteBean> data;

	/** 一条笔记 */
	public static class NoteBean implements Serializable {
		public boolean add;
		public int resourceType;
		/**
		 * merchandiseId is an int here while merchandiseUuid is text.
		 */
		public int merchandiseId;
		public String merchandiseUuid;
		public String merchandiseName;
		public String author;
		public String iconUrl;
		public String id;
		public String name;
	}
}
