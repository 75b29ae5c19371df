package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类轮播图
 */
public class CategoryBanner implements Serializable {

	public static class BannerItem implements Serializable {
	}
}
