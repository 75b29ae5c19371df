package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one BookItemView4 item, kept in its tag.
 */
public class BookViewHolder4 {
	public ImageView ivTextBookCover;
	public TextView tvPrice;
	public ImageView ivTypeTag;
	public TextView tvName;
	public TextView tvAuthor;
	public int bookType;
	public String bookId;
}
