package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息
 */
public class MsgBean implements Serializable {
}
