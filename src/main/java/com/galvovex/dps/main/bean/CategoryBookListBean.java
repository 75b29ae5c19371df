package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类图书列表数据
 */
public class CategoryBookListBean implements Serializable {

	public static class ItemData implements Serializable {
	}
}
