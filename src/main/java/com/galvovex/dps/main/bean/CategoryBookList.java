package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类图书列表
 */
public class CategoryBookList implements Serializable {
}
