package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快递方式
 */
public class PaperExpress implements Serializable {
}
