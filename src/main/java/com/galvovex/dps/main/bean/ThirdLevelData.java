/*
 * One third-level category entry: numeric id, name and course major code.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 三级分类（列表项）
 */
public class ThirdLevelData implements Serializable {
	public int id;
	public String name;
	public String coursemajorCode;
}
