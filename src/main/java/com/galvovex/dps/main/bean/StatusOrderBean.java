package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单状态回复
 */
public class StatusOrderBean implements Serializable {
}
