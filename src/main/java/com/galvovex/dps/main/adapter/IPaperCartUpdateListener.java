package com.galvovex.dps.main.adapter;

import com.galvovex.dps.main.bean.PaperCartGoodsBean;

/** The printed-book cart's selection or a line's quantity changed. */
public interface IPaperCartUpdateListener {
	void change();

	void changeQuantity(PaperCartGoodsBean goodsBean);
}
