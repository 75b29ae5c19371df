/*
 * Runs an in-app browser screen that switches between a grid of saved shortcut items and an
 * HTML5WebView page, with toolbar buttons for back, forward, home, refresh, bookmarks and exit.
 * Both bookmark lists are read from one XML file at start-up, changed through the popup, grid and
 * dialog listeners, and written back by saveMark after each change and when the activity is
 * destroyed. Whether the grid is visible decides which mode is active, and updateUI works out the
 * title, address bar and button states from that mode, the loading flag and the web view's
 * history.
 */
package com.galvovex.dps.view.browser;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.view.browser.popwindow.BookmarkPopwindow;
import com.galvovex.dps.view.browser.xml.PullHtmlMarkService;
import com.galvovex.dps.view.html5.HTML5WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 浏览器
 */
public class Html5Activity extends Activity {
	public static final String URL = "url";
	public static String TAG = Html5Activity.class.getSimpleName();

	private FrameLayout mainLayout;
	private GridView mainGridView;
	private Button goBtn, exitBtn, addFavBtn, reflashBtn;
	private EditText addressEdit;
	private Button backBtn, bookmarkBtn, forwardBtn, mainpageBtn;
	private TextView titleTextView;

	private BookmarkPopwindow mPopupWindow;
	/**
	 * Bookmarks for the popup list, kept in the same file as mItemMarks.
	 */
	private ArrayList<BookMark> mBookMarks;
	/**
	 * Shortcut items shown in the home grid.
	 */
	private ArrayList<BookMark> mItemMarks;

	private ItemMarkAdapter mItemMarkAdapter;
	private HTML5WebView currentHtml5WebView;
	private IWebviewLinstener mIWebviewLinstener;

	private ViewGroup.LayoutParams params;

	/**
	 * Address of the page last started, set in onPageStarted; shown in the address bar and saved
	 * by the add-bookmark button.
	 */
	private String mUrl = "";
	/**
	 * True between onPageStarted and onPageFinished; it blocks adding a bookmark and switches the
	 * title to a loading text.
	 */
	private boolean isLoading = false;
	private String url;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape gets 4 grid columns and portrait 3, the same rule initScreenOrientation
		// applies at start-up.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainGridView.setNumColumns(4);
		} else {
			mainGridView.setNumColumns(3);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html5_layout);
		// Order matters: initData must fill mBookMarks before initView passes it to the popup, and
		// initView creates currentHtml5WebView and mIWebviewLinstener, which initWebView and
		// loadUrl use.
		initData();
		initView();
		initWebView();
		if (getIntent().hasExtra(URL)) {
			url = getIntent().getStringExtra(URL);
			loadUrl(url);
		} else {
			// With no URL extra, the field gets a default address, but nothing is loaded and the
			// grid stays visible.
			url = "http://www.baidu.com";
			Toast.makeText(this, "网络地址错误！", Toast.LENGTH_SHORT).show();
		}
	}

	private void initData() {
		mBookMarks = new ArrayList<BookMark>();
		mItemMarks = new ArrayList<BookMark>();

		mBookMarks.clear();
		File bookMarkFile = new File(Constant.BOOKMARKPATH + File.separator + "bookmark.xml");
		if (bookMarkFile.exists()) {
			try {
				// The parser's list replaces the empty one; if parsing throws, the empty list
				// stays and the unreadable file is kept aside, so a later saveMark can't erase it.
				mBookMarks = PullHtmlMarkService.getBookMarks(new FileInputStream(bookMarkFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
				bookMarkFile.renameTo(new File(bookMarkFile.getPath() + ".bak"));
			}
		}

		mItemMarks.clear();
		// If the first parse failed, the file was renamed to .bak, so this check fails and
		// mItemMarks stays empty.
		if (bookMarkFile.exists()) {
			try {
				// The file is opened a second time because the first stream has already been read
				// to the end.
				mItemMarks = PullHtmlMarkService.getItemMarks(new FileInputStream(bookMarkFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public void loadUrl(String url) {
		if (url != null) {
			// Hides the grid first so the page, not the home grid, is visible while it loads.
			showMainLayout(false);
			mIWebviewLinstener.load(url);
			this.updateUI();
		} else {
			show("网址错误！");
		}
	}

	private void initWebView() {
		WebViewClient webClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Follows links inside this web view and returns true, so the link is not handed
				// to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mUrl = url;
				isLoading = true;
				// updateUI runs here and in onPageFinished so the title and address bar follow
				// each page load.
				updateUI();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isLoading = false;
				updateUI();
			}
		};

		WebChromeClient Client = new WebChromeClient() {

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (currentHtml5WebView != null && currentHtml5WebView.progressbar != null) {
					// At 100 the bar is hidden; any lower value shows it again if hidden and sets
					// its progress.
					if (progress == 100) {
						currentHtml5WebView.progressbar.setVisibility(View.GONE);
					} else {
						if (currentHtml5WebView.progressbar.getVisibility() == View.GONE) {
							currentHtml5WebView.progressbar.setVisibility(View.VISIBLE);
						}
						currentHtml5WebView.progressbar.setProgress(progress);
					}
				}
				super.onProgressChanged(view, progress);
			}
		};
		currentHtml5WebView.setWebViewClient(webClient);
		currentHtml5WebView.setWebChromeClient(Client);

	}

	private void initView() {

		mainLayout = (FrameLayout) findViewById(R.id.html5layout_webview);
		mainGridView = (GridView) findViewById(R.id.html5layout_gridView);
		goBtn = (Button) findViewById(R.id.html5layout_gobtn);
		exitBtn = (Button) findViewById(R.id.html5layout_exitbtn);
		addFavBtn = (Button) findViewById(R.id.html5layout_addfav);
		reflashBtn = (Button) findViewById(R.id.html5_toolbar_refrash);

		addressEdit = (EditText) findViewById(R.id.html5layout_addresseditview);

		backBtn = (Button) findViewById(R.id.html5_toolbar_backbtn);
		bookmarkBtn = (Button) findViewById(R.id.html5_toolbar_bookmarkbtn);
		forwardBtn = (Button) findViewById(R.id.html5_toolbar_forwardbtn);
		mainpageBtn = (Button) findViewById(R.id.html5_toolbar_mainpage);

		titleTextView = (TextView) findViewById(R.id.html5layout_title_textview);

		// The popup is built with the list initData loaded; its listener persists removals through
		// saveMark.
		mPopupWindow = new BookmarkPopwindow(this, mBookMarks);
		mPopupWindow.setBookMarkListener(bookMarkListener);

		initEvent();
		this.initScreenOrientation();
		// Both web view and grid fill the frame; only their visibility decides which one is seen.
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		initMainLayout();

	}

	private void initScreenOrientation() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mainGridView.setNumColumns(4);
		} else {
			mainGridView.setNumColumns(3);
		}
	}

	public void initializeOptions() {

	}

	private void initEvent() {
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "退出");
				Html5Activity.this.finish();
			}
		});
		goBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty address gets a toast instead of a load.
				if (addressEdit.getText() != null && !addressEdit.getText().toString().equals("")) {
					loadUrl(addressEdit.getText().toString());
				} else {
					Toast.makeText(Html5Activity.this, "请输入网址！", Toast.LENGTH_LONG).show();
				}
			}
		});
		addFavBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "添加书签");
				// Refused while loading, on the home grid, or when the web view has no URL; only a
				// finished page can be bookmarked.
				if (isLoading) {
					show("请加载完成再添加书签");
					return;
				} else if (isShowMainGridView()) {
					show("主页不用添加");
					return;
				} else if (currentHtml5WebView.getUrl() == null || currentHtml5WebView.getUrl().equals("")) {
					return;
				} else {
					BookMark mark = new BookMark();
					mark.setBookMarkPic("");
					// Uses the page title, or a fixed placeholder when the title is null or empty.
					mark.setBookMarkTitle(isHasTitle() ? currentHtml5WebView.getTitle() : "未知页");
					mark.setBookMarkUrl(mUrl);
					// Adds to the list held by the popup; saveMark then writes mBookMarks and
					// mItemMarks to the file.
					mPopupWindow.getBookMark().add(mark);
					saveMark();
					show("添加成功");
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "后退");
				// With history and the grid showing, back just returns to the page behind the
				// grid; with no history it switches to the grid instead.
				if (mIWebviewLinstener.canGoBack()) {
					if (isShowMainGridView()) {
						showMainLayout(false);
					} else {
						mIWebviewLinstener.back(); // 返回WebView的上一页面
					}
				} else {
					if (!isShowMainGridView()) {
						showMainLayout(true);
					}
				}
				updateUI();
			}
		});

		bookmarkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i(TAG, "书签");
				int[] location = new int[2];
				bookmarkBtn.getLocationOnScreen(location);
				// Centres the popup under the button: for a button at x=100 that is 40 wide and a
				// popup 200 wide, x = 100 - 100 + 20 = 20, and y is the button's bottom edge.
				mPopupWindow.showAtLocation(bookmarkBtn, Gravity.TOP | Gravity.LEFT, (location[0]
						- mPopupWindow.getWidth() / 2 + bookmarkBtn.getWidth() / 2), location[1]
						+ bookmarkBtn.getHeight());
			}
		});

		forwardBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "前进");
				if (mIWebviewLinstener.canGoForward()) {
					if (isShowMainGridView()) {
						showMainLayout(false);
					} else {
						mIWebviewLinstener.forward();
					}
				} else {
					// With no forward history, forward can still leave the grid and return to the
					// page already loaded behind it.
					if (mIWebviewLinstener.isHasPage() && isShowMainGridView()) {
						showMainLayout(false);
					}
				}
				updateUI();
			}
		});

		mainpageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "主页");
				showMainLayout(true);
				updateUI();
				// Set after updateUI, which on the grid would have written the same home title.
				titleTextView.setText("主页");
			}
		});

		reflashBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh does nothing while the grid is showing.
				if (!isShowMainGridView()) {
					mIWebviewLinstener.reflash();
				}
			}
		});
	}

	private void initMainLayout() {
		currentHtml5WebView = new HTML5WebView(this);
		// The web view is used both directly and through the IWebviewLinstener interface for
		// loading and history.
		mIWebviewLinstener = currentHtml5WebView;
		mainLayout.addView(currentHtml5WebView.getLayout(), params);

		mItemMarkAdapter = new ItemMarkAdapter(this, mItemMarks);
		mItemMarkAdapter.setItemMarkAddListener(itemMarkAddListener);
		mainGridView.setAdapter(mItemMarkAdapter);

		mainGridView.setVisibility(View.VISIBLE);

		mainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A null result means the tapped cell holds no item, so the add dialog opens
				// instead of a page.
				BookMark bookMark = mItemMarkAdapter.getItemMark(position);
				if (bookMark != null) {
					// A null URL is treated as empty and rejected with a toast.
					String url = bookMark.getBookMarkUrl() != null ? bookMark.getBookMarkUrl() : "";
					if (!url.equals("")) {
						loadUrl(url);
					} else {
						show("地址错误！");
					}
				} else {
					show("添加网址");
					showAddItemDialog();
				}

			}

			private void showAddItemDialog() {
				BookMarkAddDialog addDialog = new BookMarkAddDialog(Html5Activity.this, itemMarkAddListener);
				addDialog.show();
			}
		});

		mainGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				show("长点击");
				// Turns on delete mode for the whole grid; the back key turns it off again in
				// onKeyDown.
				mItemMarkAdapter.setShowDel(true);
				return true;
			}
		});
	}

	public void showMainLayout(boolean isVisible) {
		if (isVisible) {
			// Each branch switches only when the current state differs, so repeated calls change
			// nothing.
			if (mainGridView.getVisibility() != View.VISIBLE) {
				mainGridView.setVisibility(View.VISIBLE);
				currentHtml5WebView.setVisibility(View.INVISIBLE);
			}
		} else {
			if (isShowMainGridView()) {
				mainGridView.setVisibility(View.INVISIBLE);
				currentHtml5WebView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void updateUI() {
		if (isShowMainGridView()) {
			titleTextView.setText("主页");
			addressEdit.setText("");
			reflashBtn.setEnabled(false);
		} else {
			titleTextView.setText(isLoading ? "加载中..." : (isHasTitle() ? currentHtml5WebView.getTitle() : "主页"));
			addressEdit.setText(mUrl);
			reflashBtn.setEnabled(true);
		}
		// Back is disabled only when there is no history and the grid is already showing, since
		// then neither back action applies.
		if (!mIWebviewLinstener.canGoBack() && isShowMainGridView()) {
			backBtn.setEnabled(false);
		} else {
			backBtn.setEnabled(true);
		}
		if (mIWebviewLinstener.canGoForward()) {
			forwardBtn.setEnabled(true);
		} else {
			// Forward is also enabled when a page exists behind the grid, matching the forward
			// button's fallback.
			if (mIWebviewLinstener.isHasPage() && isShowMainGridView()) {
				forwardBtn.setEnabled(true);
			} else {
				forwardBtn.setEnabled(false);
			}
		}
	}

	public int transform(int px) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Scales by screen density and truncates: 11 at density 1.5 gives 16.5, returned as 16.
		return (int) (px * dm.density);
	}

	private IItemMarkListener itemMarkAddListener = new IItemMarkListener() {

		@Override
		public void addBookItem(BookMark mark) {
			// The item is appended, written to the file, and then the grid adapter is told to
			// refresh.
			mItemMarks.add(mark);
			saveMark();
			mItemMarkAdapter.updateBookMarks();
		}

		@Override
		public void removeBookItem() {
			// Saves only; this listener does not change mItemMarks itself.
			saveMark();
		}
	};

	private IBookMarkListener bookMarkListener = new IBookMarkListener() {
		@Override
		public void removeBookMark() {
			saveMark();
		}
	};

	private boolean isShowMainGridView() {
		return mainGridView.getVisibility() == View.VISIBLE;
	}

	private boolean isHasTitle() {
		String title = currentHtml5WebView.getTitle();
		return title != null && !title.equals("");
	}

	private void show(String msg) {
		Toast.makeText(Html5Activity.this, msg, Toast.LENGTH_SHORT).show();
	}

	public void saveMark() {
		File bookMarkFile = new File(Constant.BOOKMARKPATH + File.separator + "bookmark.xml");
		// Creates missing parent directories and the file before writing; failures are only
		// printed.
		if (!bookMarkFile.exists()) {
			if (!bookMarkFile.getParentFile().exists()) {
				bookMarkFile.getParentFile().mkdirs();
			}
			try {
				bookMarkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// FileWriter replaces the file's contents, so each save writes both full lists from
			// scratch.
			FileWriter mFileWriter = new FileWriter(bookMarkFile);
			PullHtmlMarkService.saveXML(mBookMarks, mItemMarks, mFileWriter);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press while delete mode is on only leaves delete mode and consumes the key,
		// so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mItemMarkAdapter.isShowDel()) {
			mItemMarkAdapter.setShowDel(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Saves both lists once more before the activity goes away.
		this.saveMark();
		super.onDestroy();
	}

}
