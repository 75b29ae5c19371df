/*
 * Shows a grid of page thumbnails for the current journal and takes the reader back to the tapped
 * page. onCreate reads the current page index from the intent and gets the cover image paths and
 * the page count from the journal service. It then builds a GridView whose adapter makes one cell
 * per page and highlights the current one. A tap starts ReaderActivity with the tapped position
 * and closes this screen.
 */
package com.galvovex.dps.view.menu.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.cebx.api.Configuration;
import com.galvovex.cebx.api.JournalService;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * Thumbnail grid of a flow book's pages (the cover thumbnails of the journal). The page given by
 * "indexPage" (0-based) is marked; a tap brings the reader back at the tapped page.
 */
public class BrowseActivity extends Activity {
	private static final int THUMB_WIDTH = 180;
	private ArrayList<String> mImagePaths = new ArrayList<String>();
	private int mPageCount;
	private int mIndexPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIndexPage = getIntent().getIntExtra("indexPage", 0);
		JournalService journalService = Configuration.getCebxEngine().getJournalService();
		int direction = journalService.getPageDirection();
		// With direction 2 the device's current orientation picks the cover; with any other
		// direction the flag is true only for 0.
		Cover cover = journalService.getCover(direction == 2 ? AndroidUtils.isOrientationPortrait(this) : direction == 0);
		// Without a cover or paths the list stays empty, so the cells show only their numbers on
		// grey.
		if (cover != null && cover.getImagepaths() != null) {
			mImagePaths = cover.getImagepaths();
		}
		mPageCount = journalService.getPageCount();

		GridView grid = new GridView(this);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(THUMB_WIDTH);
		grid.setBackgroundColor(Color.DKGRAY);
		grid.setAdapter(new ThumbAdapter());
		// Scrolls the grid so that the current page's cell is in view on opening.
		grid.setSelection(mIndexPage);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BrowseActivity.this, ReaderActivity.class);
				// With CLEAR_TOP and SINGLE_TOP, a ReaderActivity already in the task is brought
				// back instead of a new one being stacked; it receives the position as pagerIndex.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("pagerIndex", position);
				startActivity(intent);
				finish();
			}
		});
		setContentView(grid);
	}

	private class ThumbAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Takes the larger count so that every page gets a cell even when there are fewer
			// thumbnails; cells past the path list get a null item and no image.
			return Math.max(mPageCount, mImagePaths.size());
		}

		@Override
		public Object getItem(int position) {
			return position < mImagePaths.size() ? mImagePaths.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are built once and then recycled; their children are read back by index, the
			// image at 0 and the number at 1, so the order in which they are added must not
			// change.
			LinearLayout item = (LinearLayout) convertView;
			if (item == null) {
				item = new LinearLayout(BrowseActivity.this);
				item.setOrientation(LinearLayout.VERTICAL);
				item.setPadding(6, 6, 6, 6);
				ImageView image = new ImageView(BrowseActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The image frame is 3:4, e.g. 180 wide gives 240 high, which is also the size the
				// bitmap is sampled for.
				item.addView(image, new LinearLayout.LayoutParams(THUMB_WIDTH, THUMB_WIDTH * 4 / 3));
				TextView number = new TextView(BrowseActivity.this);
				number.setGravity(Gravity.CENTER);
				number.setTextColor(Color.WHITE);
				item.addView(number);
			}
			ImageView image = (ImageView) item.getChildAt(0);
			String path = (String) getItem(position);
			image.setImageBitmap(path == null ? null : BitmapUtils.decodeSampledBitmapFromFile(path, THUMB_WIDTH, THUMB_WIDTH * 4 / 3));
			image.setBackgroundColor(Color.LTGRAY);
			((TextView) item.getChildAt(1)).setText(String.valueOf(position + 1));
			// Set on every bind, because a recycled cell may still carry the orange of the current
			// page.
			item.setBackgroundColor(position == mIndexPage ? Color.rgb(255, 140, 0) : Color.TRANSPARENT);
			return item;
		}
	}
}
