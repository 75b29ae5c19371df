/*
 * Bare references to one BookItemView5 row's cover and its text views for name, author, price,
 * publisher, type, comment and sale lines, with bookType and bookId marking the bound book.
 */
package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.galvovex.dps.main.adapter.view.BookItemView5;

/**
 * The views of one BookItemView5 item, kept in its tag.
 */
public class BookViewHolder5 {
	public BookItemView5 bookView;
	public ImageView ivTextBookCover;
	public TextView tvDiscountPrice;
	public TextView tvPriceInfo1;
	public TextView tvPrice1;
	public TextView tvName;
	public TextView tvAuthor;
	public TextView tvAuthorInfo;
	public TextView tvPublish;
	public TextView tvPublishInfo;
	public TextView tvType;
	public TextView tvCommentInfo;
	public TextView tvSaleInfo;
	public int bookType;
	public String bookId;
}
