/*
 * Holds one resource-type filter option: the type alias, whether the user has selected it, and
 * three separate lists of books belonging to that type.
 */
package com.galvovex.dps.main.bean;

import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cloudplatforms.entity.ResAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资源类型筛选项：类型、是否选中及该类型下的书
 */
public class ResTypeBean implements Serializable {
	public ResAlias resType;
	public boolean isSelect;
	public ArrayList<CategoryBookListBean.ItemData> categoryBooks;
	/**
	 * Recommended resources for this type, kept apart from categoryBooks.
	 */
	public ArrayList<CategoryRecommendResource.RecommendResource> categoryRecommentBooks;
	public ArrayList<SaleBook> books;
}
