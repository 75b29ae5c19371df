/*
 * Holds one cart row's widgets, among them the select mark, off-sale label and the two right-hand
 * layouts, together with the cart entry the row is bound to.
 */
package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.main.adapter.view.CartItemView;

/**
 * The views of one CartItemView item, kept in its tag.
 */
public class CartHolder {
	public CartItemView cartItemView;
	public ImageView ivSelect;
	public TextView tvOffSale;
	public ImageView ivCover;
	public TextView tvName;
	public TextView tvType;
	public TextView tvPrice;
	public TextView tvNumber;
	public TextView tvInfo;
	public RelativeLayout infoLayout;
	public RelativeLayout rlRight;
	/**
	 * The entry this row was last bound to, kept so a click on the row can reach its data.
	 */
	public CartItem cartItem;
}
