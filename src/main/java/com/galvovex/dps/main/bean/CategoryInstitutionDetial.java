package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机构详情
 */
public class CategoryInstitutionDetial implements Serializable {
}
