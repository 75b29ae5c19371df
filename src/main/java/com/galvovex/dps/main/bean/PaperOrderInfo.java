package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 纸书订单
 */
public class PaperOrderInfo implements Serializable {
}
