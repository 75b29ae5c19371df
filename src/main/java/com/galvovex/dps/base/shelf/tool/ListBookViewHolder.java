package com.galvovex.dps.base.shelf.tool;

import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.view.BookItemViewListMode;

/**
 * The views of one book of the shelf list, kept in its tag.
 */
public class ListBookViewHolder {
	public String boodID;
	public BookItemViewListMode bookView;
	public ImageView imgTextBookCover;
	public ImageView imgTextBookCover1;
	public ImageView imgSelected;
	public ImageView imgbookType;
	public ImageView imgBookTag;
	public TextView txtTextBookName;
	public TextView txtTextAuthor;
	public TextView txtTextFileSize;
	public TextView txtTextFilesCount;
	public TextView txtTextReadProgress;
}
