package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 三级分类
 */
public class ThirdLevelData implements Serializable {
}
