package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.galvovex.dps.main.adapter.view.BookItemView4;

/**
 * The views of one BookItemView4 item, kept in its tag.
 */
public class BookViewHolder4 {
	public BookItemView4 bookView;
	public ImageView ivTextBookCover;
	public TextView tvPrice;
	public ImageView ivTypeTag;
	public TextView tvName;
	public TextView tvAuthor;
	public int bookType;
	public String bookId;
}
