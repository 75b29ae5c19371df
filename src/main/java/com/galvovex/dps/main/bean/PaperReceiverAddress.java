package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class PaperReceiverAddress implements Serializable {
}
