package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资源类型
 */
public class ResTypeBean implements Serializable {
}
