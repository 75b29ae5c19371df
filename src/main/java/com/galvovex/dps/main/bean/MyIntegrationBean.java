package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的积分
 */
public class MyIntegrationBean implements Serializable {
}
