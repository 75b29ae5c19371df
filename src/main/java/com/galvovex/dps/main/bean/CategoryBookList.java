package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类图书列表回复
 */
public class CategoryBookList implements Serializable {
	public String status;
	public String msg;
	public List<ItemData> result;

	/** 一项 */
	public static class ItemData implements Serializable {
		public String id;
		public String name;
	}
}
