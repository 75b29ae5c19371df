package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通用状态回复
 */
public class StatusBean implements Serializable {
}
