/*
 * Public references to the widgets of one BookItemView2 row, plus bookType and bookId naming the
 * book bound to it; nothing here fills or reads them, so the owner sets every field.
 */
package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.galvovex.dps.main.adapter.view.BookItemView2;

/**
 * The views of one BookItemView2 item, kept in its tag.
 */
public class BookViewHolder2 {
	public BookItemView2 bookView;
	public ImageView ivTextBookCover;
	public TextView tvTextBookName;
	public TextView tvAuthor;
	public TextView tvAuthorInfo;
	public TextView tvDiscountPrice;
	public TextView tvPublish;
	public TextView tvPublishInfo;
	public TextView tvOrder;
	public TextView tvType;
	public TextView tvPrice;
	public TextView tvPriceInfo;
	public int bookType;
	public String bookId;
}
