package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 纸书购物车商品
 */
public class PaperCartGoodsBean implements Serializable {
}
