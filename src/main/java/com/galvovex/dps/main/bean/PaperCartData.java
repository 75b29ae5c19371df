package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 纸书购物车
 */
public class PaperCartData implements Serializable {
}
