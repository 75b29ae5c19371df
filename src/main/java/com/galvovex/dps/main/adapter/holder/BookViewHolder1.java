package com.galvovex.dps.main.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;
import com.galvovex.dps.main.adapter.view.BookItemView1;

/**
 * The views of one BookItemView1 item, kept in its tag.
 */
public class BookViewHolder1 {
	public BookItemView1 bookView;
	public ImageView ivTextBookCover;
	public TextView tvTextBookName;
	public TextView tvAuthor;
	public TextView tvPrice;
	public int bookType;
	public String bookId;
}
