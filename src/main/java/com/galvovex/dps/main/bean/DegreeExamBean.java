package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学位考试
 */
public class DegreeExamBean implements Serializable {
}
