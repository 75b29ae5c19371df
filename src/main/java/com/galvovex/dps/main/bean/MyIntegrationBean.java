/*
 * Point total, this month's sign-ins and the consecutive run; only getters exist, so the ints stay
 * 0 unless set outside these methods.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 我的积分：积分数、本月累计签到、连续签到
 */
public class MyIntegrationBean implements Serializable {
	private int intergrationNum;
	private int signConut;
	private int signContinuousConut;

	public int getIntergrationNum() { return intergrationNum; }
	public int getSignConut() { return signConut; }
	public int getSignContinuousConut() { return signContinuousConut; }
}
