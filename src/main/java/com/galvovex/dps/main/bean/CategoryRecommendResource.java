package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐资源
 */
public class CategoryRecommendResource implements Serializable {

	public static class RecommendResource implements Serializable {
	}
}
