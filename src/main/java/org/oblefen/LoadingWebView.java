/*
 * Renders EPUB chapters in a WebView and measures how many pages each chapter takes at the current
 * font level, line-height type and orientation. Resource requests from the page are answered
 * either from a fixed list of bundled asset files or from the book, and the page scripts call back
 * into this object, which is registered as JsonData. A counting pass runs as a chain of callbacks.
 * Loading a chapter ends in onPageLoaded, which styles the page and asks the script for its scroll
 * width; setScrollWidth then sends the page's notes and bookmarks to the script, or skips straight
 * to updatePageCountAndLoadNext, which records the count and calls loadNextPage. loadNextPage
 * advances mPageIndex through the spine until finishCountingPage publishes the totals. Bookmarks
 * are also kept per chapter URI in mBookMarkMaps, and getAllBookMarks returns them sorted by
 * chapter, then index.
 */
package org.oblefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.oblefen.db.NoteRecord;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.oblefen.epub.Book;
import org.oblefen.epub.ContentsState;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingWebView extends WebView implements IResourceSource {

	private static final String TAG = "LoadingWebView";
	/**
	 * True lays a chapter out as horizontal pages measured by content width; false switches page
	 * counting, content width and current-URI tracking to vertical scrolling by height.
	 */
	private boolean mPagination = true; // 是否是分页模式
	private Book mBook; // 当前加载的书籍


	private Uri mCurrentResourceUri; // 当前加载的数据源URI
	private String mCurrentResourceAnchor; // 锚点
	/**
	 * Content width in CSS pixels as reported by the page script; while it is still 0,
	 * getPageContentWidth falls back to computeHorizontalScrollRange.
	 */
	private int mScrollWidth = 0; // 页面内容宽度
	protected float mCurrentScale = 1.0f;
	private WebViewClient mWebViewClient;
	private WebChromeClient mWebChromeClient;
	/**
	 * Spine index of the chapter being measured in the current counting pass; loadNextPage
	 * increments it and finishCountingPage resets it to 0.
	 */
	private int mPageIndex = 0; // 当前加载目录的页面下标
	/**
	 * Used together with mFontSize as part of the key for stored page counts, while mLineHeight is
	 * the value actually sent to the page script.
	 */
	private int mLineHeightType = 2;
	private double mLineHeight = 1.8;
	private int mFontSize = -1;



	/**
	 * Asset names in the form url2ResourceName produces; fetch serves a request from the APK
	 * assets when its mapped name is in this list, and from the book otherwise.
	 */
	private List<String> mAssetFiles = new ArrayList<String>();

	/**
	 * Argument passed to the script's getBookmark call when the counting pass reaches
	 * mActiveChapterIndex; mNewBookmarkIndex holds the resulting page number until
	 * finishCountingPage applies it, with -1 meaning none pending.
	 */
	private int mBookmarkIndex = -1;
	private int mActiveChapterIndex = -1;
	private int mNewBookmarkIndex = -1;
	private Context mContext;
	
	public ArrayList<BookMarkEntity> mBookMarks = new ArrayList<BookMarkEntity>();
	// key: mCurrentResourceUri
	public HashMap<String, ArrayList<BookMarkEntity>> mBookMarkMaps = new HashMap<String, ArrayList<BookMarkEntity>>();

	// message 0 steps the font size up by one
	Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// setFontSize clamps to 1..5, so a message at level 5 raises the level to 6 and is
				// clamped straight back to 5.
				mFontSize++;
				setFontSize(mFontSize);
			}
		}
	};

	/**
	 * setup runs before mContext is assigned, so nothing reached from setup may read mContext; the
	 * one-argument constructor also ends up here.
	 */
	public LoadingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
		mContext = context;
	}
	/**
	 * Called by page script on a WebView background thread; w must be an integer string or
	 * parseInt throws, and only the "update" action continues the chain, posted onto the UI
	 * thread.
	 */
	@JavascriptInterface
	public void setScrollWidth(String action, String w) {
		mScrollWidth = Integer.parseInt(w);
		Log.i(TAG, "javascriptinterface: setScrollWidth = " + w + ", url = " + getCurrentResourceUri().toString());
		if(action.equals("update")){

			post(new Runnable() {
	
				public void run() {
					updatePageNotes();
				}
			});
		}
	}
	
	@JavascriptInterface
	public void setNewBookmarkIndex(final String str) {

		Log.i(TAG, "[setNewBookmarkIndex] string:" + str);

		post(new Runnable() {

			@Override
			public void run() {
				// Expects at least two comma-separated parts, the second of the form key:offset,
				// where offset is a horizontal position in CSS pixels.
				String[] seperate = str.split(",");
				int newPageNum = 0;
				if (seperate.length > 0) {
					String[] values = seperate[1].split(":");
					int index = Integer.parseInt(values[1]);
					int width = convertToJsWidth(LoadingWebView.this.getWidth());
					// Converts the offset into a page number within the chapter; for example
					// "a,pos:2500" with a page width of 800 CSS pixels gives ceil(3.125) = 4, and
					// an offset of 0 gives 0.
					newPageNum = (int) Math.ceil((double) (index) / (double) (width));
				}

				// Clearing mActiveChapterIndex before calling loadNextPage makes that call advance
				// to the next chapter instead of asking the script for the bookmark again, which
				// would repeat forever.
				Log.i(TAG, "[setNewBookmarkIndex] offset:" + newPageNum);

				// save the current bookmark offset
				mNewBookmarkIndex = newPageNum;
				// set the current bookmark state to null
				mBookmarkIndex = -1;
				// reset the active chapterID
				mActiveChapterIndex = -1;
				// load next page count
				loadNextPage();
			}
		});

	}

	@JavascriptInterface
	public void setUpdatedNoteData(String str) {
        Log.i(TAG, "[setUpdatedNoteData] data=" + str);
        SharedPreferences pref = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String userID = pref.getString("user_id", null);
        String bookID = pref.getString("bookID", null);
        String uriStr = getCurrentResourceUri().toString();

        // Both this cast and the ones elsewhere require the view's context to be an EpubActivity;
        // any other context throws ClassCastException.
        NoteRecordSQLiteDatabase noteDB = ((EpubActivity) mContext).getNoteRecordDb();
        List<NoteRecord> noteList = noteDB.getNotesFromPage(userID, bookID, uriStr);

        try {
            JSONObject json = new JSONObject(str);
            // The loop runs length - 1 times because one key is the bookmarks entry; for example
            // {"ele0":…,"ele1":…,"bookmarks":…} has length 3 and updates ele0 and ele1, while an
            // object holding only bookmarks updates no notes.
            if (json.length() > 1) {
                for (int i = 0; i < json.length() - 1; i++) {
                    JSONObject josnChild;
                    josnChild = new JSONObject(json.getString("ele" + i));
                    String ind = josnChild.getString("index");
                    String left = josnChild.getString("left");
                    String top = josnChild.getString("top");

                    if (noteList != null && noteList.size() > 0) {
                        updateNotePosition(noteList, ind, left, top);
                    }
                }

                // Every note of the page is written back, including notes that no element in the
                // JSON matched.
                if (noteList != null && noteList.size() > 0) {
                    for (int i = 0; i < noteList.size(); i++) {
                        if (noteList.get(i) != null) {
                            Log.i(TAG, "[setUpdatedNoteData]noteList: " + i);
                            noteDB.insertNoteOrUpdate(noteList.get(i));
                        }
                    }
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // parse book marks
        try {
            JSONObject bookmarksALL = new JSONObject(str);
            String bookmarks = bookmarksALL.getString("bookmarks");

            // An empty bookmarks string leaves the map untouched, whereas a string that parses to
            // an empty list removes this page's entry.
            if (!StringUtils.isEmpty(bookmarks)) {

                ArrayList<BookMarkEntity> bookmarkList = (ArrayList<BookMarkEntity>) CloudPlatformsUtils
                        .getJSONArray(BookMarkEntity.class, bookmarks);

                if (bookmarkList != null && bookmarkList.size() > 0) {
                    for (int i = 0; i < bookmarkList.size(); i++) {
                        Log.i(TAG, "bookmark i: " + i + "--index " + bookmarkList.get(i).getIndex());
                        Log.i(TAG, "bookmark i: " + i + "--left " + bookmarkList.get(i).getLeft());
                    }

                    mBookMarkMaps.put(uriStr, bookmarkList);
                } else {
                    mBookMarkMaps.remove(uriStr);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when either JSON parse above failed, so a bad payload does not stall the
        // counting pass.
        post(new Runnable() {
            @Override
            public void run() {
                updatePageCountAndLoadNext();
            }
        });
    }

	/**
	 * Updates every note whose index string equals ind, writing into the portrait or the landscape
	 * slots according to the current configuration, so each orientation keeps its own positions.
	 */
	private void updateNotePosition(List<NoteRecord> noteList, String ind, String left, String top) {
		Log.i(TAG, "[updateNotePosition] index=" + ind + ", left=" + left + ", top=" + top);
		int orentation =this.getResources().getConfiguration().orientation;
		for (int i = 0; i < noteList.size(); i++) {
			NoteRecord note = noteList.get(i);
			if (note.getIndex().equals(ind)) {
				if(orentation==Configuration.ORIENTATION_PORTRAIT){
					noteList.get(i).setPortLeft(left);
				    noteList.get(i).setPortTop(top);
				}else
				{
					noteList.get(i).setLandLeft(left);
				    noteList.get(i).setLandTop(top);
				}
				
			}
		}
	}

	public LoadingWebView(Context context) {
		this(context, null);
		mContext = context;
	}

	/**
	 * Only stores the values, without clamping; they reach the page at the next onPageLoaded
	 * through initCustomStyle.
	 */
	public void setWebStyle(int fontSize, int lineHeightType, double lineHeight) {
		mFontSize = fontSize;
		mLineHeightType = lineHeightType;
		mLineHeight = lineHeight;
	}

	/**
	 * Routes each intercepted resource request through onRequest, starts the measuring chain only
	 * when a chapter document finishes loading, and tracks the zoom factor in mCurrentScale.
	 */
	protected WebViewClient createWebViewClient() {
		return new WebViewClient() {

			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return onRequest(url);
			}

			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "[onPageFinished] url = " + url);
				super.onPageFinished(view, url);
				// 只有加载主界面时再才进行初始化
				if (isMainPage(url))
					onPageLoaded();
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {

				super.onScaleChanged(view, oldScale, newScale);
				mCurrentScale = newScale;
			}
		};
	}

	/**
	 * Any URL ending in .xhtml or containing .htm anywhere counts as a chapter document, so image
	 * and script loads do not restart initialisation.
	 */
	private boolean isMainPage(String url) {
		return url.endsWith(".xhtml") || url.contains(".html") || url.contains(".htm");
	}

	/**
	 * Always returns a response object; when fetch finds nothing, the error is reported through
	 * the client and the response keeps null data and an empty MIME type.
	 */
	private WebResourceResponse onRequest(String url) {
		Uri data = Uri.parse(url);
		String encodingAndMime = "";
		String dataEncoding2 = "UTF-8";
		WebResourceResponse response = new WebResourceResponse(encodingAndMime, dataEncoding2, null);
		ResourceResponse res = fetch(data);

		if (null == res) {
			mWebViewClient.onReceivedError(this, WebViewClient.ERROR_FILE_NOT_FOUND, "Unable to find resource in epub", url);
		} else {
			response.setData(res.getData());
			response.setMimeType(res.getMimeType());
		}
		return response;
	}

	/**
	 * Forwards page-script console output to logcat with its source line, which is the only view
	 * into errors in the injected scripts.
	 */
	protected WebChromeClient createWebChromeClient() {
		return new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				Log.i(TAG, message + " ---From line " + lineNumber + " of " + sourceID);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
	}

	/**
	 * Builds the per-chapter page counts as a comma list followed by the total; for example,
	 * chapters with 3 and 5 pages give "3,5,8". The URIs are URL-encoded, each followed by a
	 * comma, and both strings are handed to the activity along with the settings-updated flag.
	 */
	private void updatePageInfo() {
		String pageCountInfo = "";
		String pageUriInfo = "";
		int totalPageCount = 0;
		boolean orientation = ((EpubActivity) mContext).judgeTheORIENTATION();
		for (int i = 0; i < getBook().getContentsState().size(); i++) {
			totalPageCount += getBook().getContentsState().getPageCount(orientation, getBook().getChapterUri(i), mFontSize, mLineHeightType);
			pageCountInfo += getBook().getContentsState().getPageCount(orientation, getBook().getChapterUri(i), mFontSize, mLineHeightType)
					+ ",";

			try {
				pageUriInfo += URLEncoder.encode(getBook().getContentsState().getResourceUri((i)).toString(), "utf-8") + ",";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		pageCountInfo += totalPageCount;

		((EpubActivity) mContext).updatePageCount(orientation, mFontSize, mLineHeightType, pageCountInfo);
		((EpubActivity) mContext).updatePageUri(pageUriInfo);
		
		((EpubActivity) mContext).updateBookSettings();
		
		((EpubActivity) mContext).setSettingUpdated(true);

		Log.i(TAG, "updatePageInfo orientation: " + orientation);
		Log.i(TAG, "updatePageInfo url: " + pageCountInfo);
		Log.i(TAG, "updatePageInfo  page uri: " + pageUriInfo);

	}

	/**
	 * Chooses the next step of the counting pass. When the active chapter is reached, it first
	 * asks the script for the bookmark position. Otherwise it advances: an index inside the spine
	 * loads that chapter, an index equal to the spine size ends the pass, and any larger index
	 * does nothing.
	 */
	private void loadNextPage() {
		boolean orientation = ((EpubActivity) mContext).judgeTheORIENTATION();
		Log.i(TAG, "[loadNextPage]loaded Page url: " + getCurrentResourceUri().toString());
		Log.i(TAG, "[loadNextPage]loaded Page count: "
				+ getBook().getContentsState().getPageCount(orientation, getCurrentResourceUri(), mFontSize, mLineHeightType));
		Log.i(TAG, "[loadNextPage]getSpine size: " + getBook().getSpine().size());
		Log.i(TAG, "[loadNextPage] index: " + mPageIndex);

		((EpubActivity) mContext).updateMaxPageNumProgress(mFontSize, mLineHeightType,
				getBookPageCount(mFontSize, mLineHeightType));
		if (mActiveChapterIndex == mPageIndex) {
			updatePageNumberAndLoadNext();
		} else {
			mPageIndex++;

			if (mPageIndex > 0 && mPageIndex < getBook().getSpine().size()) {
				Log.i(TAG, "[loadNextPage]next url: " + getBook().getChapterUri(mPageIndex).toString());
				changeChapter(getBook().getChapterUri(mPageIndex));
			} else if (mPageIndex == getBook().getSpine().size()) {
				finishCountingPage();
			}
		}
	}

	/**
	 * The script's getBookmark result comes back through setNewBookmarkIndex, which is where the
	 * pass continues.
	 */
	private void updatePageNumberAndLoadNext() {
		
		String js = "javascript:window.JsonData.setNewBookmarkIndex(getBookmark(" + mBookmarkIndex + "));";

		loadUrl(js);
	}

	/**
	 * Publishes the totals, returns mPageIndex to the first chapter, and moves the current web
	 * view to the page computed for a bookmark, if one is pending, before clearing it.
	 */
	private void finishCountingPage() {
		Log.i(TAG, "[finishCountingPage]: enter!!");
		updatePageInfo();
		mPageIndex = 0; // change to the first chapter of book

		if (mNewBookmarkIndex != -1) {
			((MainActivity) mContext).getEpubPageView().getCurrentWebView().setPageNumProgress(mNewBookmarkIndex);
			mNewBookmarkIndex = -1;
		}
        ((EpubActivity) mContext).updateCatalog();

	}

	/**
	 * The script reports document.documentElement.scrollWidth back through setScrollWidth with
	 * action "update", which continues the chain.
	 */
	private void requestJsPageContentWidth() {
		Log.i(TAG, "[requestJsPageContentWidth] uri = " + mCurrentResourceUri.toString());
		loadUrl("javascript:window.JsonData.setScrollWidth(\"update\",document.documentElement.scrollWidth);");
	}

	/**
	 * Both style calls are queued before the width request in onPageLoaded, so the measured width
	 * reflects the new font and line height.
	 */
	private void initCustomStyle() {
		float js_fontSize = getJsFontSizeByCustomFontSize(mFontSize);
		Log.i(TAG, "[initCustomStyle] jsFontSize=" + js_fontSize + ",mFontSize=" + mFontSize);
		setJsFontSize(js_fontSize);
		setJsLineHeight(mLineHeight);
	}

	/**
	 * Stores the page count under this orientation, font level, line-height type and URI, together
	 * with the content width converted back to view pixels and the view height. It then reports
	 * progress as the 1-based chapter number and moves on.
	 */
	private void updatePageCountAndLoadNext() {
		
		requestLayout();
		
		boolean orentation = ((EpubActivity)mContext).judgeTheORIENTATION();
		
		int cnt = getTotalPageCount();
		Log.i(TAG, "[updatePageCountAndLoadNext] setPageCount" + ", mFontSize=" + mFontSize + ",uri=" + getCurrentResourceUri().toString()
				+ ",cnt=" + cnt);
		
		getBook().getContentsState().setPageCount(orentation, getCurrentResourceUri(), mFontSize, mLineHeightType, cnt);
		
		getBook().getContentsState().setWidth(getCurrentResourceUri(), (int)(mScrollWidth*getScale()));
		getBook().getContentsState().setHeight(getCurrentResourceUri(), getHeight());
		((EpubActivity) mContext).updateMaxPageNumProgress(mFontSize, mLineHeightType, getBookPageCount(mFontSize, mLineHeightType));
		((EpubActivity) mContext).setLoadingProgress(mPageIndex + 1);
		loadNextPage();
	}

	/**
	 * In paged mode this is a ceiling division. For example, a content width of 2500 and a page
	 * width of 800 give 3 plus 1 for the remainder of 100, so 4 pages. In scroll mode, 2500 by a
	 * height of 800 gives (2500 + 799) / 800 = 4.12, which truncates to 4.
	 */
	private int getTotalPageCount() {
		float pageContentW = getPageContentWidth();

		int pageWidth = convertToJsWidth(getWidth());
		int pageHeight = convertToJsWidth(getHeight());

		float total = mPagination ? (pageContentW / pageWidth) : ((pageContentW + pageHeight - 1) / pageHeight);
		int totalPage = 0;

		if (mPagination) {
			totalPage = (int) total;
			if ((int) (pageContentW % pageWidth) > 0) {
				totalPage += 1;
			}

			Log.i(TAG, "[getTotalPageCount]scrollWidth: " + pageContentW + ",width:" + pageWidth + ",totalPage: " + totalPage);
		} else {
			totalPage = (int) total;
		}

		return totalPage;
	}

	/**
	 * Converts view pixels to CSS pixels, rounding up; at scale 2.0, 1080 becomes 540 and 1081
	 * becomes 541.
	 */
	private int convertToJsWidth(int wh) {
		return (int) Math.ceil(wh / getScale());
	}

	/**
	 * Sums the stored counts of every spine chapter for the given font level and line-height type,
	 * so it reflects only the chapters counted so far.
	 */
	private int getBookPageCount(int fontSize, int lineHeight) {
		int totalPage = 0;
		boolean orientation = ((EpubActivity) mContext).judgeTheORIENTATION();
		for (int i = 0; i < (getBook().getSpine().size()); i++) {
			totalPage += getBook().getContentsState().getPageCount(orientation, getBook().getChapterUri(i), fontSize, lineHeight);
		}

		Log.i(TAG, "[getBookPageCount]totalPage: " + totalPage);

		return totalPage;
	}

	private boolean mGotoWebLink = false;

	protected void setGotoWebLink(boolean isWeb) {
		mGotoWebLink = isWeb;
	}

	protected boolean isGotoWebLink() {
		return mGotoWebLink;
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
	}

	protected void onPageLoaded() {
		Log.i(TAG, "[onPageLoaded]: enter!!");

		initCustomStyle();
		requestJsPageContentWidth();
	}

	/**
	 * JavaScript must be on because every step of the chain runs through javascript: URLs and the
	 * JsonData bridge; that name must match the window.JsonData calls built in this class.
	 * Disabling the cache keeps each load going through onRequest.
	 */
	protected void setup(Context context) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDisplayZoomControls(false);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		setScrollbarFadingEnabled(false);

		mWebViewClient = createWebViewClient();
		mWebChromeClient = createWebChromeClient();
		setWebViewClient(mWebViewClient);
		setWebChromeClient(mWebChromeClient);

		addJavascriptInterface(this, "JsonData");
		setAssetFiles();
	}

	/**
	 * fetch reads this field, while every other method gets the book from the activity through
	 * getBook, so both must refer to the same book.
	 */
	public void setBook(Book book) {
		mBook = book;
	}

	public Book getBook() {
		return ((EpubActivity) mContext).getBook();
	}

	protected Uri getCurrentResourceUri() {
		return mCurrentResourceUri;
	}

	protected void setCurrentResourceUri(Uri uri) {
		mCurrentResourceUri = uri;
	}

	protected String getCurrentResourceAnchor() {
		return mCurrentResourceAnchor;
	}

	protected void setCurrentResourceAnchor(String anchor) {
		mCurrentResourceAnchor = anchor;
	}

	/**
	 * In scroll mode, the scroll offset is converted to CSS pixels and chapter heights are
	 * subtracted until the offset falls inside one chapter. For example, heights 1000 and 2000
	 * with scrollY 1500 select the second chapter and return 500. Past the last chapter, the
	 * leftover offset is returned and the URI is left unchanged. In paged mode, the scroll x
	 * offset is returned in CSS pixels.
	 */
	protected int updateCurrentResourceUri() {
		int scrollX = 0;
		Book book = getBook();
		if (null != book) {
			if (!mPagination) {
				int scrollY = (int) (getScrollY() / getScale());
				ContentsState contentsState = getBook().getContentsState();
				int size = contentsState.size();
				for (int i = 0; i < size; i++) {
					Uri uri = contentsState.getResourceUri(i);
					int h = contentsState.getHeight(uri);
					if (scrollY <= h) {
						setCurrentResourceUri(uri);
						setCurrentResourceAnchor(null);
						return scrollY;
					}
					scrollY -= h;
				}
				scrollX = scrollY;
			} else {
				scrollX = (int) (getScrollX() / getScale());
			}
		}

		return scrollX;
	}

	protected int getPageContentWidth() {
		if (mPagination) {
			int w = 0;
			if (mScrollWidth > 0) {
				w = mScrollWidth;
				Log.i(TAG, "[getPageContentWidth] from js:" + w + ", js w:" + mScrollWidth);
			} else {
				w = computeHorizontalScrollRange();
				Log.i(TAG, "[getPageContentWidth] from android:" + w);
			}
			return w;
		} else {
			return computeVerticalScrollRange();
		}
	}

	/**
	 * A null URI means the first chapter. The current URI must be set before
	 * SetBookRenderParameters, which compares it with the first chapter to choose the column
	 * count. clearCache(false) drops only the in-memory cache before the load.
	 */
	public void loadChapter(Uri uri, String anchor) {
		if (null != getBook()) {

			if (null == uri) {
				uri = getBook().firstChapter();
			}
			setCurrentResourceUri(uri);
			SetBookRenderParameters();
			if (!mPagination) {
				getBook().reserveContentBuffer(uri);
			}
			getBook().getContentsState().addState(uri);
			setCurrentResourceAnchor(anchor);
			clearCache(false);
			if (null != uri) {
				Log.i(TAG, "loadChapter: " + uri.toString());
				LoadUri(uri);
			}
		}
	}

	protected void LoadUri(Uri uri) {
		loadUrl(uri.toString());
	}

	public void loadChapter(Uri uri) {
		loadChapter(uri, null);
	}

	/**
	 * Returns false and loads nothing for a null URI.
	 */
	private boolean changeChapter(Uri nextChapterID) {
		if (nextChapterID != null) {
			Log.i(TAG, "[changeChapter]: " + nextChapterID.toString());
			loadChapter(nextChapterID);
			return true;
		}
		return false;
	}

	/**
	 * Filled only once per instance. Entries must carry the epubjs/ prefix that url2ResourceName
	 * adds, and highlight images the epubjs/epubimg/ prefix.
	 */
	private void setAssetFiles() {
		if (mAssetFiles.isEmpty()) {
			Log.i(TAG, "setAssetFiles!!");

			mAssetFiles.add("epubjs/founderEpub.css");
			mAssetFiles.add("epubjs/jquery-2.1.1.js");
			mAssetFiles.add("epubjs/other.js");
			mAssetFiles.add("epubjs/rangy-core.js");
			mAssetFiles.add("epubjs/rangy-classapplier.js");
			mAssetFiles.add("epubjs/rangy-textrange.js");
			mAssetFiles.add("epubjs/rangy-serializer.js");
			mAssetFiles.add("epubjs/rangy-highlighter.js");
			mAssetFiles.add("epubjs/epub-JSBridge.js");
			mAssetFiles.add("epubjs/founderEpub.js");
			mAssetFiles.add("epubjs/other1.js");

			mAssetFiles.add("epubjs/epubimg/yellow1.png");
			mAssetFiles.add("epubjs/epubimg/yellow2.png");
			mAssetFiles.add("epubjs/epubimg/yellow3.png");
			mAssetFiles.add("epubjs/epubimg/yellow4.png");
			mAssetFiles.add("epubjs/epubimg/yellow5.png");
			mAssetFiles.add("epubjs/epubimg/yellow6.png");
			mAssetFiles.add("epubjs/epubimg/yellow7.png");
			mAssetFiles.add("epubjs/epubimg/yellow8.png");
			mAssetFiles.add("epubjs/epubimg/yellow9.png");
			mAssetFiles.add("epubjs/epubimg/yellow10.png");
			mAssetFiles.add("epubjs/epubimg/yellow11.png");
			mAssetFiles.add("epubjs/epubimg/yellow12.png");
			mAssetFiles.add("epubjs/epubimg/yellow13.png");
			mAssetFiles.add("epubjs/epubimg/yellow14.png");
			mAssetFiles.add("epubjs/epubimg/yellow15.png");
			mAssetFiles.add("epubjs/epubimg/yellow16.png");
			mAssetFiles.add("epubjs/epubimg/yellow17.png");
			mAssetFiles.add("epubjs/epubimg/yellow18.png");
			mAssetFiles.add("epubjs/epubimg/yellow19.png");
			mAssetFiles.add("epubjs/epubimg/yellow20.png");

		}
	}

	/**
	 * Delegates to WebView.findAll, which returns the number of matches.
	 */
	public int searchText(String query) {
		return findAll(query);
	}

	/**
	 * Only clamps to 1..5 and stores the level; the page is restyled at the next load.
	 */
	public void setFontSize(int fontSize) {
		if (fontSize < 1)
			fontSize = 1;
		else if (fontSize > 5)
			fontSize = 5;
		mFontSize = fontSize;

		Log.i(TAG, "setFontSize---" + mFontSize);
	}

	/**
	 * Chapter index at which the counting pass stops to resolve mBookmarkIndex into a page number.
	 */
	public void setActiveChapter(int index) {
		mActiveChapterIndex = index;
	}

	public void setBookmarkIndex(int index) {
		mBookmarkIndex = index;
	}

	/**
	 * Calls the page script's setFontSize with the scale factor, for example 1.2 for level 3.
	 */
	private void setJsFontSize(float js_fontSize) {
		String js = "javascript:setFontSize(" + js_fontSize + ");";
		loadUrl(js);
	}

	public void setLineHeight(int lineHeightType, double lineHeight) {
		mLineHeightType = lineHeightType;
		mLineHeight = lineHeight;

		Log.i(TAG, "setLineHeight---" + mLineHeight);

	}

	private void setJsLineHeight(double lineHeight) {
		String js = "javascript:setLineHeight(" + lineHeight + ");";
		loadUrl(js);
	}

	/**
	 * Keeps only the file name under epubjs/, or the part from epubimg on. For example,
	 * /OEBPS/style.css becomes epubjs/style.css and /x/epubimg/yellow3.png becomes
	 * epubjs/epubimg/yellow3.png, so a book file whose name matches a bundled file is served from
	 * assets.
	 */
	private String url2ResourceName(Uri uri) {
		String resourceName = uri.getPath();
		if (resourceName.indexOf("/") == -1) {
			resourceName = "epubjs/" + resourceName;
		} else {
			if (resourceName.indexOf("epubimg") != -1) {
				resourceName = resourceName.substring(resourceName.indexOf("epubimg"));
				resourceName = "epubjs/" + resourceName;
			} else {
				resourceName = resourceName.substring(resourceName.lastIndexOf("/") + 1);
				resourceName = "epubjs/" + resourceName;
			}

		}
		return resourceName;
	}

	/**
	 * Takes the suffix from the last dot and matches it case-insensitively, so /a/b.PNG gives
	 * image/png; any unlisted suffix, or a path without a dot, gives null.
	 */
	private String parseMimeType(Uri uri) {
		String path = uri.getPath();
		String mimeType = null;
		int ext = path.lastIndexOf(".");
		if (ext > 0) {
			path = path.substring(ext);
		}

		if (path.equalsIgnoreCase(".css")) {
			mimeType = "text/css";
		} else if (path.equalsIgnoreCase(".js")) {
			mimeType = "text/javascript";
		} else if (path.equalsIgnoreCase(".jpg")) {
			mimeType = "image/jpeg";
		} else if (path.equalsIgnoreCase(".png")) {
			mimeType = "image/png";
		} else if (path.equalsIgnoreCase(".mp4")) {
			Log.i("loadingwebview", "video mp4");
			mimeType = "video/mp4";
		} else if (path.equalsIgnoreCase(".ogg")) {
			mimeType = "video/ogg";
		}
		return mimeType;
	}

	/**
	 * For book resources, the MIME type derived from the extension replaces the book's own only
	 * when it is known and the book returned something.
	 */
	public ResourceResponse fetch(Uri uri) {
		ResourceResponse resource = null;
		String resourceName = "";
		resourceName = url2ResourceName(uri);

		if (mAssetFiles.contains(resourceName)) {
			resource = getResponseFromAsset(uri);
		} else {
			resource = mBook.fetch(uri);
			String mimeType = parseMimeType(uri);
			if (null != mimeType && null != resource) {
				resource.setMimeType(mimeType);
			}

		}
		return resource;
	}

	/**
	 * Sizes pages in CSS pixels; for example, a view 1080 wide at scale 2 gives a page width of
	 * 540 and a margin of round(5.4) = 5. Tablets in landscape get two columns on every resource
	 * except the first.
	 */
	private void SetBookRenderParameters() {
		Book book = getBook();

		float scale = getScale();
		Log.i(TAG, "[SetBookRenderParameters] scale :" + scale);
		int orientation = getResources().getConfiguration().orientation;
		int[] size = GetBookViewSize();
		book.mPageMargin = Math.round(0.010f * size[0] / scale);
		book.mPageWidth = Math.round(size[0] / scale);
		book.mPageHeight = Math.round(size[1] / scale);
		book.mColumnCount = 1;

		ContentsState content = book.getContentsState();
		if (DPSApplication.isPad) {
			if (!(content.getResourceUri(0).toString()).equals(getCurrentResourceUri().toString())) {
				if (orientation != Configuration.ORIENTATION_PORTRAIT) {
					book.mColumnCount = 2;
				}
			}
		}
	}

	/**
	 * Before layout gives the view a size, it estimates one from the screen: a margin of 5% of the
	 * screen width is removed from both sides of the width and once from the height, along with a
	 * further transformed amount.
	 */
	private int[] GetBookViewSize() {
		int[] size = new int[2];
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			int[] wh = AndroidUtils.getScreenWidthAndHeight(mContext);
			int margin = (int) (wh[0] * 0.05f);
			h = wh[1] - margin - AndroidUtils.transform(30);
			w = wh[0] - margin * 2;
			Log.i(TAG, "[GetBookViewSize] w:" + w + ", h:" + h);
		}
		size[0] = w;
		size[1] = h;
		return size;
	}

	/**
	 * An IOException yields null, which onRequest reports as file not found.
	 */
	private ResourceResponse getResponseFromAsset(Uri resUri) {
		ResourceResponse result = null;
		String path = url2ResourceName(resUri);
		String mimeType = parseMimeType(resUri);
		try {
			InputStream stream = getContext().getResources().getAssets().open(path);
			if (null != stream) {
				result = new ResourceResponse(mimeType, stream);
				result.setSize(stream.available());
			}
		} catch (IOException e) {
			Log.e(TAG, "Error reading assets file " + path, e);
		}
		return result;
	}

	/**
	 * Loads the page's notes for the stored user and book, creating a database helper if the
	 * activity has none. Because && binds tighter than ||, the script round trip runs when there
	 * are notes or bookmarks; with neither, counting continues directly.
	 */
	private void updatePageNotes() {
		Log.i(TAG, "[updatePageNotes] enter!!");
		int orentation = this.getResources().getConfiguration().orientation;
		SharedPreferences pref = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		String userID = pref.getString("user_id", null);
		String bookID = pref.getString("bookID", null);
		String uriStr = getCurrentResourceUri().toString();

		NoteRecordSQLiteDatabase noteDB = ((EpubActivity) mContext).getNoteRecordDb();
		if(noteDB==null){
			noteDB = new NoteRecordSQLiteDatabase(mContext);
		}
		List<NoteRecord> noteList = noteDB.getNotesFromPage(userID, bookID, uriStr);
		
		String bookmarks = getBookMarks();
		
		
		if (noteList != null && !noteList.isEmpty()||!StringUtils.isEmpty(bookmarks)) {
			loadAndUpdatePageNotes(noteList,bookmarks);
		} else {
			Log.i(TAG, "[updatePageNotes] no note");
			updatePageCountAndLoadNext();
		}
	}

	/**
	 * Joins the note indexes with commas, for example "3,7,12"; an empty list gives "".
	 */
	private String getBookmarkIndexString(List<NoteRecord> noteList) {
		StringBuilder preffix = new StringBuilder();
		for (int i = 0; i < noteList.size(); i++) {
			preffix.append(noteList.get(i).getIndex());
			if (i < (noteList.size() - 1))
				preffix.append(",");
		}

		String result = preffix.toString();
		Log.i(TAG, "[getBookmarkIndexString] return :" + result);
		return result;
	}

	/**
	 * Sends notes and bookmarks to the script's updateHLNoteAndBookMark, whose result returns
	 * through setUpdatedNoteData. With no notes, data stays "", and null bookmarks become "".
	 */
	private void loadAndUpdatePageNotes(List<NoteRecord> noteList,String bookmarks) {
		Log.i(TAG, "[loadAndUpdatePageNotes] enter!!");
		String data="";
		int orentation =this.getResources().getConfiguration().orientation;
		SharedPreferences pref = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		String userID = pref.getString("user_id", null);
		String bookID = pref.getString("bookID", null);
		String uriStr = getCurrentResourceUri().toString();
		
		if(noteList == null||noteList.isEmpty())
		{
			
		}else
		{
			// The highlight colour and serialized highlights are taken from the first note only.
			String htColor = noteList.get(0).getHtColor();
		    String serializedHighlights = noteList.get(0).getSerializedHighlights();
		    JSONObject josnParent = new JSONObject();
		    for (int i = 0; i < noteList.size(); i++) {
		    	
		    	if (noteList.get(i) != null) {
                        JSONObject josnChild = new JSONObject();
                        try {
                            josnChild.put("index", noteList.get(i).getIndex());
                            josnChild.put("cls", noteList.get(i).getCls());
                            // A mark of "" is left out of the entry.
                            if(!noteList.get(i).getMark().equals("")){
                            	josnChild.put("mark", noteList.get(i).getMark());
                            }
                            josnChild.put("createtime", noteList.get(i).getCreatetime());
                            if(orentation==Configuration.ORIENTATION_PORTRAIT){
                            	josnChild.put("left", noteList.get(i).getPortLeft());
                                josnChild.put("top", noteList.get(i).getPortTop());
                            	
                            }else{
                            	josnChild.put("left", noteList.get(i).getLandLeft());
                                josnChild.put("top", noteList.get(i).getLandTop());
                            	
                            }
                            
                            // Entries are keyed by "ele" followed by the note's own index, not its
                            // position in the list.
                            josnParent.put("ele" + noteList.get(i).getIndex(), josnChild);
		    		    } catch (JSONException e) {
		    		    	e.printStackTrace();
		    		    }
		    	}
		    }
		    Log.i(TAG, "[loadAndUpdatePageNotes]founderNotes: " + josnParent.toString());
		    String encodedHl = "";
			try {
		    	// The notes object is URL-encoded with + turned into %20, then the wrapper object
		    	// is URL-encoded again without that replacement, so notes arrive encoded twice.
		    	encodedHl = java.net.URLEncoder.encode(josnParent.toString(), "utf-8");
				encodedHl = encodedHl.replace("+", "%20");
		    } catch (UnsupportedEncodingException e) {
		    	e.printStackTrace();
		    }
		    JSONObject json = new JSONObject();
		    try {
		    	json.put("htColor", htColor);
		    	json.put("serializedHighlights", serializedHighlights);
		    	json.put("founderNotes", encodedHl);
		    } catch (JSONException e) {
		    	e.printStackTrace();
		    }
		    String jsonString = null;
		    try {
		    	jsonString = java.net.URLEncoder.encode(json.toString(), "utf-8");
		    } catch (UnsupportedEncodingException e) {
		    	e.printStackTrace();
		    }
		    data = jsonString;
			
			
		}
		
		
		if (StringUtil.isEmpty(bookmarks))
			bookmarks = "";
		String js = "javascript:window.JsonData.setUpdatedNoteData(updateHLNoteAndBookMark(\"" + data +"\",\""+bookmarks+"\"));";

		loadUrl(js);
		
	}

	/**
	 * Reads the page's bookmarks from the activity rather than from mBookMarkMaps. It returns null
	 * when there are none, and otherwise a wrapper whose bookmarks value and whole text are each
	 * URL-encoded with + replaced by %20.
	 */
	public String getBookMarks() {
		String jsonString = "";
		String uriStr = getCurrentResourceUri().toString();

		List<BookMarkEntity> bookmarkList = ((EpubActivity) mContext).getBookMarksFromPage(uriStr);

		if (bookmarkList == null || bookmarkList.size() <= 0)
			return null;

		JSONObject jsonBookmarks = new JSONObject();
		JSONObject josnbList = new JSONObject();

		for (int i = 0; i < bookmarkList.size(); i++) {
			JSONObject josn_item = new JSONObject();

			try {
				josn_item.put("index", bookmarkList.get(i).getIndex());
				josnbList.put("" + i, josn_item);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		try {
			jsonBookmarks.put("bookmarks", java.net.URLEncoder.encode(josnbList.toString(), "utf-8").replace("+", "%20"));
			jsonString = java.net.URLEncoder.encode(jsonBookmarks.toString(), "utf-8");
			jsonString = jsonString.replace("+", "%20");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return jsonString;
	}

	/**
	 * Set book marks for one page.
	 * 
	 * @param uriStr
	 *            : the page resource uri.
	 * @param bookmarks
	 *            : one page book marks array.
	 */
	public void setBookMarks(String uriStr, ArrayList<BookMarkEntity> bookmarks) {

		// Removing the key for null or empty input keeps every stored list non-empty.
		if (bookmarks == null || bookmarks.size() == 0)
			mBookMarkMaps.remove(uriStr);
		else
			mBookMarkMaps.put(uriStr, bookmarks);
	}

	/**
	 * Rebuilds the one shared mBookMarks list on each call, so a list returned earlier is cleared
	 * and refilled. Each entry is stamped with its map key as resource URI so the comparator can
	 * find its chapter.
	 */
	public ArrayList<BookMarkEntity> getAllBookMarks() {

		mBookMarks.clear();

		Set<Map.Entry<String, ArrayList<BookMarkEntity>>> entrys = mBookMarkMaps.entrySet();

		for (Map.Entry<String, ArrayList<BookMarkEntity>> item : entrys) {
			for (BookMarkEntity bmItem : item.getValue()) {
				bmItem.setResourceUri(item.getKey());
			}
            
			mBookMarks.addAll(item.getValue());
		}

		if(mBookMarks!=null && mBookMarks.size()>0){
			// sort it
			Collections.sort(mBookMarks, comparator);
		}
		

		return mBookMarks;
	}

	/**
	 * Initial all book marks for this book.
	 * 
	 * @param bookmarks
	 *            : all book marks of this book.
	 */
	public void initAllBookMarks(ArrayList<BookMarkEntity> bookmarks) {

		// For each spine chapter, collects the bookmarks whose URI equals that chapter's,
		// numbering them 0, 1, 2 in input order as chapter index. It replaces the chapter's map
		// entry only when at least one bookmark matched, and drops bookmarks that match no
		// chapter.
		if (bookmarks == null || bookmarks.size() == 0) {
			return;
		}
		for (int i = 0; i < (getBook().getSpine().size()); i++) {

			String uriStr = getBook().getChapterUri(i).toString();
			if (StringUtil.isEmpty(uriStr))
				continue;

			ArrayList<BookMarkEntity> marks = new ArrayList<BookMarkEntity>();
			for (int j = 0; j < bookmarks.size(); j++) {

				if (!StringUtil.isEmpty(bookmarks.get(j).getResourceUri()) && bookmarks.get(j).getResourceUri().equals(uriStr)) {
					bookmarks.get(j).setChapterIndex(marks.size());
					marks.add(bookmarks.get(j));
				}
			}

			if (marks.size() > 0)
				mBookMarkMaps.put(uriStr, marks);
		}
	}

	/**
	 * Get all pages's book marks.
	 * 
	 * @return Map<uri,bookmarks>.
	 */
	public HashMap<String, ArrayList<BookMarkEntity>> getBookMarksMap() {
		return mBookMarkMaps;
	}

	/**
	 * Maps levels 1 to 5 onto scale factors 1.0 to 1.4 in steps of 0.1 after clamping, so the
	 * initial -1 becomes level 1 and gives 1.0.
	 */
	private float getJsFontSizeByCustomFontSize(int fontSize) {
		if (fontSize < 1)
			fontSize = 1;
		else if (fontSize > 5)
			fontSize = 5;
		float js_FontSize = 0;
		switch (fontSize) {
		case 1:
			js_FontSize = 1f;
			break;
		case 2:
			js_FontSize = 1.1f;
			break;
		case 3:
			js_FontSize = 1.2f;
			break;
		case 4:
			js_FontSize = 1.3f;
			break;
		case 5:
			js_FontSize = 1.4f;
			break;
		default:
			break;
		}
		return js_FontSize;
	}
    
    //sort book mark
	/**
	 *  Compare two book marks by chapter, then by index.
	 */
	public static Comparator<BookMarkEntity> comparator = new Comparator<BookMarkEntity>() {
		public int compare(BookMarkEntity bm1, BookMarkEntity bm2) {
			// Needs each bookmark's resource URI set, as getAllBookMarks does, and an index that
			// parses as an int, or parseInt throws and the sort fails.
			ContentsState contentState = MainActivity.getBookContentsState();
			int chapterIndex1 = contentState.find(Uri.parse(bm1.getResourceUri()));
			int chapterIndex2 = contentState.find(Uri.parse(bm2.getResourceUri()));
			int pageIndex1 = Integer.parseInt(bm1.getIndex());
			int pageIndex2 = Integer.parseInt(bm2.getIndex());
			if (chapterIndex1 > chapterIndex2) {
				return 1;
			} else if (chapterIndex1 == chapterIndex2) {
				if (pageIndex1 > pageIndex2) {
					return 1;
				} else if (pageIndex1 == pageIndex2) {
					return 0;
				} else {
					return -1;
				}

			} else {
				return -1;
			}
		}
	};
}
