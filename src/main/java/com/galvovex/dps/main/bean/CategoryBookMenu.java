package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图书分类菜单
 */
public class CategoryBookMenu implements Serializable {

	public static class FirstLevel implements Serializable {
	}
}
