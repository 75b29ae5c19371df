package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分明细
 */
public class MyIntegrationDetailBean implements Serializable {

	public static class DetailData implements Serializable {
	}
}
