/*
 * Shows a book's page thumbnails in a grid, with two text buttons that switch between all pages
 * and bookmarked pages. The intent supplies bookID, a one-based pageNum, TotalPage, bookName (used
 * as the PDF path) and passport (used as the password). Tapping a thumbnail, or the return button,
 * calls toPDFPage. toPDFPage saves the book ID and name to the "data" preferences, finishes this
 * screen and opens ViewerActivity at a zero-based page index.
 */
package com.galvovex.dps.view.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;

import java.io.File;

public class PDFThumbActivity extends Activity {

	private GridView mPicGrid;
	private ImageAdapter mImageAdapter;
	
	private String mBookID;
	private int mCurrentPage;
	private int mTotalPage;
	
	private String mBookName;
	private String mPassport;
	
	TextView btnAll;
	TextView btnMarkd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfthumb);
		
		Intent intent = getIntent();
		mBookID = intent.getStringExtra("bookID");
		mCurrentPage = intent.getIntExtra("pageNum", 1);
		mTotalPage = intent.getIntExtra("TotalPage", 1);
		mBookName = intent.getStringExtra("bookName");
		mPassport = intent.getStringExtra("passport");		
		mPicGrid = (GridView) findViewById(R.id.gridThumb);
		 
		// bookName is passed where the adapter expects the PDF path, and passport where it expects
		// the password.
		mImageAdapter = new ImageAdapter(this,mBookID,mBookName,mCurrentPage,mTotalPage,mPassport);
		mImageAdapter.changeModel(false);
		mPicGrid.setAdapter(mImageAdapter);
		
		// Converts the one-based page from the intent to a zero-based grid position.
		mPicGrid.setSelection(mCurrentPage-1);
		
		mPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Grid positions only equal pages in all-pages mode, so they are mapped through
				// the adapter.
				int selectPage = mImageAdapter.getSelectPage(position);
				Log.i("pdf", "go to page:"+String.valueOf(selectPage));
				
				toPDFPage(selectPage);
			}
		});
		
		((ImageButton) findViewById(R.id.return_pdf))
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// Goes back to the page the viewer came from, converted to zero-based.
				toPDFPage(mCurrentPage-1);
			}
		});
		
		btnAll = (TextView) findViewById(R.id.btnAllPage);
		btnAll.setBackgroundResource(R.drawable.background_login_inputs_a);
		btnAll.setTextColor(R.drawable.all_ipad);
		btnAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read before switching, because the value depends on the current mode. Leaving
				// bookmark mode yields a page index for the full grid; in all-pages mode it yields
				// a bookmark-list position.
				int currentPage =mImageAdapter.getCurrentPage();
				if (mImageAdapter.getMode() ==true )
				{
					mImageAdapter.changeModel(false);
					// Invalidating makes the grid rebuild with the new count.
					mImageAdapter.notifyDataSetInvalidated();
					mPicGrid.setSelection(currentPage);				
				}
				// The button styling is reset even when the mode was already all pages.
				btnAll.setTextColor(R.drawable.all_ipad);
				btnAll.setBackgroundResource(R.drawable.background_login_inputs_a);
			
				btnMarkd.setTextColor(Color.WHITE);
				btnMarkd.setBackgroundResource(R.drawable.background_login_input);
				
			}
		});
		
		btnMarkd = (TextView) findViewById(R.id.btnMarkdPage);
		btnMarkd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering bookmark mode uses the bookmark position computed in all-pages mode, so
				// the selection lands on the first bookmark at or after the last bound page.
				int currentPage =mImageAdapter.getCurrentPage();
				if (mImageAdapter.getMode() ==false)
				{
					mImageAdapter.changeModel(true);
					mImageAdapter.notifyDataSetInvalidated();
					mPicGrid.setSelection(currentPage);
				}
				btnAll.setTextColor(Color.WHITE);
				btnAll.setBackgroundResource(R.drawable.background_login_inputs);
				
				// The styles mirror the all-pages handler, marking the bookmark button as the
				// active one.
				btnMarkd.setTextColor(R.drawable.all_ipad);
				btnMarkd.setBackgroundResource(R.drawable.background_login_input_a);
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pdfthumb, menu);
		return true;
	}

	public void toPDFPage(int pageIndex) {
		// 跳转到阅读页面
		
		mImageAdapter.destroy();
		
		Intent intent = new Intent(PDFThumbActivity.this,
				ViewerActivity.class);
		intent.putExtra("bookID", mBookID);
		intent.putExtra("viewMode", "SINGLE_PAGE");
		intent.putExtra("animationType",
				"NONE");
		// The viewer receives the page index as a string.
		intent.putExtra("pageIndex",
				String.valueOf(pageIndex));
		
		intent.putExtra("pageAlign", "AUTO");

		// 保存bookid和书名
		SharedPreferences pd = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pd.edit();
		editor.putString("bookID", mBookID);
		editor.putString("book_name", mBookName);
		// commit writes synchronously, so the values are stored before the viewer starts.
		editor.commit();

		// The viewer's data URI points at the file path given in bookName.
		intent.setData(Uri.fromFile(new File(mBookName)));
		// This screen closes first, so back navigation from the viewer skips it.
		finish();
		startActivity(intent);
	}
	
}
