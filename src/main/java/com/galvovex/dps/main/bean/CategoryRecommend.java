package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐出版社
 */
public class CategoryRecommend implements Serializable {

	public static class SecondLevel implements Serializable {
	}
}
