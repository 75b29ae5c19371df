package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图书子分类
 */
public class CategoryBookSubMenu implements Serializable {
}
