/*
 * A plain holder of public view and text fields for one shelf-grid cell, with no behaviour.
 * Nothing is set here, so each field stays null until the code building the cell fills it in.
 */
package com.galvovex.dps.base.shelf.tool;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.view.BookItemView;
import com.galvovex.dps.utils.progress.ArcProgress;

/**
 * The views of one book of the shelf grid, kept in its tag.
 */
public class BookViewHolder {
	public String boodID;
	public BookItemView bookView;
	public ImageView imgTextBookCover;
	public ImageView imgSelected;
	public ImageView imgMultiBooksUpdate;
	public ImageView imgbookType;
	public ImageView imgBookTag;
	public ImageView btnDownloadState;
	public TextView txtDownloadState;
	public TextView txtTextBookName;
	public TextView txtTextAuthor;
	public TextView txtTextFileSize;
	public TextView txtTextFilesCount;
	public TextView txtTextReadProgress;
	public ArcProgress arcProgress;
	public View printing;
	public View bntPrinting;
}
