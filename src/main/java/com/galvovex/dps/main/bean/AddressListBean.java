package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListBean implements Serializable {
}
