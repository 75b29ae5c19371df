/*
 * Holds one printed-book cart row: its view, the bound PaperCartItem, the select mark, name,
 * postage and full-subtraction texts, and the layouts for info and goods.
 */
package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galvovex.dps.main.adapter.view.PaperCartItemView;
import com.galvovex.dps.main.bean.PaperCartItem;

/**
 * The views of one PaperCartItemView item, kept in its tag.
 */
public class PaperCartHolder {
	public PaperCartItemView cartItemView;
	public PaperCartItem cartItem;
	public ImageView ivSelect;
	public TextView tvName;
	public TextView tvPostMoney;
	public TextView tvInfo;
	public RelativeLayout infoLayout;
	/**
	 * A LinearLayout named for the row's goods; rows are added to it by whoever binds the holder.
	 */
	public LinearLayout llGoods;
	public TextView tvFullSubtraction;
}
