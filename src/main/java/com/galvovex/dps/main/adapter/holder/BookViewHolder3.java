package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one BookItemView3 item, kept in its tag.
 */
public class BookViewHolder3 {
	public ImageView ivTextBookCover;
	public TextView tvTextBookName;
	public TextView tvAuthor;
	public TextView tvAuthorInfo;
	public TextView tvPrice;
	public TextView tvDiscountPrice;
	public TextView tvPublish;
	public TextView tvPublishInfo;
	public TextView tvOrder;
	public TextView tvType;
	public int bookType;
	public String bookId;
}
