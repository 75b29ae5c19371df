/*
 * Plain slots for one BookItemView3 row's widgets and the type and id of the book shown there; the
 * class has no logic, so whoever binds the row assigns each field.
 */
package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.galvovex.dps.main.adapter.view.BookItemView3;

/**
 * The views of one BookItemView3 item, kept in its tag.
 */
public class BookViewHolder3 {
	public BookItemView3 bookView;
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
