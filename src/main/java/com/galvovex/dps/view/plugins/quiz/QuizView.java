/*
 * Hosts a web view that runs a bundled exam page for one quiz plugin and links it to local files
 * and the upload service. initialize builds the web view: it runs AndroidUtils.enDeCryption over
 * the quiz folder's media files, reads the user and book from shared preferences and the quiz text
 * from data.json, then loads the page. After each page load, the user JSON, the Base64 quiz text
 * and a base URL are passed into the page's script. The page reports results through the object
 * exposed as JsonData, whose setJsonData writes a log and, on Wi-Fi, uploads it. initialize must
 * run before onRender, playAnimation or releaseResources.
 */
package com.galvovex.dps.view.plugins.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.quiz.QUIZ;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.base64.Base64;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.eduactionrecord.sync.UploadQuizzHandler;
import com.galvovex.dps.view.html5.HTML5WebView;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizView extends PluginFrameLayout implements PluginView<QUIZ> {

	private FrameLayout mWebViewLayout;
	public HTML5WebView mWebView;
	private QUIZ mEntity;
	private AnimationPair mAnimationPair;
	private String mUri;
	private Context mContext;
	private String mBaseSite;
	private ProgressDialog mProgressIndicator;
	private final static String TAG = "QuizView";

	private static final int HANDLER_LOADING_URL = 0;
	private static final int HANDLER_FINISHED_URL = 1;
	private String userId;
	private String userName;

	/**
	 * User JSON with id, name and a fixed student role; it is injected on every non-summary page
	 * load.
	 */
	private String userObjStr = "";
	/**
	 * Contents of the quiz folder's data.json after Base64 encoding.
	 */
	private String examStr;
	private String bookId;
	private String bookName;

	public QuizView(Context context) {
		super(context);
		mContext = context;
		mProgressIndicator = new ProgressDialog(mContext);
		mProgressIndicator.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	public void initialize(QUIZ entity) {
		mUri = "file:///android_asset/SupportForQuiz/student/exam.html";

		mEntity = entity;
		// Built from the entity's animation list and page size; playAnimation uses it, so it must
		// not be called before initialize.
		mAnimationPair = AnimationUtil.getAnimationPair(
				mEntity.getPluginAnimations(), mEntity.getPageWidth(),
				mEntity.getPageHeight());
		initWebView(entity);
		setLayout(mEntity.getBoundBox());
	}

	private void initWebView(final QUIZ plugin) {
		mWebView = new HTML5WebView(mContext);
		mWebViewLayout = mWebView.getLayout();
		this.addView(mWebViewLayout);
		// Runs over the quiz folder before the page loads, so the media files are processed before
		// the page can request them.
		decryptionFileList(plugin.getIndex_Loc());
		mWebView.addJavascriptInterface(this, "JsonData");
		SharedPreferences sp = mContext.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		userId = sp.getString("user_id", "");
		userName = sp.getString("user_name", "");
		bookId = sp.getString("bookID", "");
		bookName = sp.getString("book_name", "");
		// JSONObject.quote adds the surrounding quotes and escapes characters such as " and \ in
		// the id and name, so the result stays valid JSON whatever the stored values are.
		userObjStr = "{\"id\":" + JSONObject.quote(userId) + ",\"name\":"
				+ JSONObject.quote(userName) + ",\"role\":\"student\"}";
		// Index_Loc is used as the quiz directory here and in decryptionFileList, with data.json
		// directly inside it.
		examStr = readQuizData(plugin.getIndex_Loc()
				+ File.separator + "data.json");
		examStr = Base64.encode(examStr);
		mBaseSite = "file://"
				+ plugin.getIndex_Loc().substring(
						0,
						plugin.getIndex_Loc().lastIndexOf("/") + 1);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// JSBridge requests are answered in place and never navigated to.
				if (utlFilter(view, url)) {
					return true;
				}
				// Entering the summary page first calls readPluginInfo with 20, null and this
				// plugin's id.
				if (url.contains("summary.html"))
					readPluginInfo(20, null, mEntity.getId());
				// Every other URL is loaded into this same web view and true is returned, so
				// navigation never leaves it.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The summary page is asked for its record data, and any other page gets the user,
				// quiz and base-site arguments plus a literal '1'. This runs after every load, so
				// returning to the exam page initialises it again.
				if (url.contains("summary.html")) {
					mWebView.loadUrl("javascript:$.QuizQuestion.getRecordDataFromSummary()");
				} else {
					// the user JSON is escaped for the single-quoted JavaScript literal
					mWebView.loadUrl("javascript:$.QuizQuestion.initUserAndQuizData('"
							+ userObjStr.replace("\\", "\\\\").replace("'", "\\'")
							+ "','"
							+ examStr
							+ "','"
							+ mBaseSite + "','1')");
				}

				super.onPageFinished(view, url);

			}

		});
		// The WebViewClient must already be set here, so that the first onPageFinished injects the
		// data.
		mWebView.loadUrl(mUri);

	}

	/**
	 * Returns the file's lines joined without line breaks. If the file is missing or unreadable,
	 * the exception is printed and whatever was read so far is returned.
	 */
	private String readQuizData(String fileQiuzPath) {
		String quizDataStr = "";
		File f = new File(fileQiuzPath);
		BufferedReader br = null;
		String line = "";
		try {
			br = new BufferedReader(new FileReader(f));
			while ((line = br.readLine()) != null) {
				quizDataStr += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return quizDataStr;
	}

	@Override
	public void onRender() {
		// Registers this view as the current quiz view with the QuizManager singleton each time it
		// is rendered.
		QuizManager.getQuizManagerInstance().setCurrentQuizView(this);
	}

	@Override
	public void destroy() {
		getView().clearAnimation();
	}

	@Override
	public void releaseResources() {
		// Tears down the web view and nulls the field, and the null check makes a second call do
		// nothing. The web view's layout stays attached to this view.
		if (mWebView != null) {
			mWebView.clearHistory();
			mWebView.removeAllViews();
			mWebView.clearFocus();
			mWebView.freeMemory();
			mWebView.clearAnimation();
			mWebView.clearCache(true);
			mWebView.clearFormData();
			mWebView.clearHistory();
			mWebView.clearView();
			mWebView.clearMatches();
			mWebView.clearDisappearingChildren();
			mWebView.destroy();
			mWebView.destroyDrawingCache();
			mWebView = null;

		}
	}

	/**
	 * Sizes this view to the bound box and offsets it by the box's left and top margins, anchored
	 * at the left.
	 */
	private void setLayout(Box box) {
		LayoutParams layoutParams = new LayoutParams(box.getWidth(),
				box.getHeight(), Gravity.LEFT);
		layoutParams.leftMargin = box.getLeftMargin();
		layoutParams.topMargin = box.getTopMargin();
		setLayoutParams(layoutParams);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}

	/**
	 * Shows the spinner for HANDLER_LOADING_URL and hides it for HANDLER_FINISHED_URL; other codes
	 * only reach the base handler.
	 */
	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOADING_URL:
				mProgressIndicator.show();
				break;
			case HANDLER_FINISHED_URL:
				mProgressIndicator.hide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called with the page's result JSON. Each of quiz_id, quiz_attempt and question_attempt must
	 * be an object holding a value. Those values and the user id are written as one JSON object to
	 * UploadQuiz.quizPath. A JSONException skips the write, but the upload steps below still run.
	 */
	public void setJsonData(String jsonstr) {
		Map<String, Object> mapForUpload = new HashMap<String, Object>();
		try {
			final JSONObject obj = new JSONObject(jsonstr);
			final JSONObject quiz_id = (JSONObject) obj.get("quiz_id");
			final JSONObject quiz_attempt = (JSONObject) obj
					.get("quiz_attempt");
			final JSONObject question_attempt = (JSONObject) obj
					.get("question_attempt");
			// For {"quiz_id":{"value":7},...} the map gets quiz_id 7, so the logged object is
			// flat: quiz_id, quiz_attempt, question_attempt and userid.
			mapForUpload.put("quiz_id", quiz_id.get("value"));
			mapForUpload.put("quiz_attempt", quiz_attempt.get("value"));
			mapForUpload.put("question_attempt", question_attempt.get("value"));
			mapForUpload.put("userid", userId);
			JSONObject jotextLog = new JSONObject(mapForUpload);
			FileHelper.writeSDJSONFile(UploadQuiz.quizPath, jotextLog.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without an active Wi-Fi connection nothing is sent, and the written log stays on
		// storage.
		if(!HttpUtils.checkWiFiActive(mContext)){
			return;
		}
		// UploadQuiz posts the result log on its own thread, while doUpload is called on the
		// current thread with the quiz folder, its name and the page index.
		UploadQuiz uploadQuiz = new UploadQuiz(mContext);
		Thread thread = new Thread(uploadQuiz);
		thread.start();
		UploadQuizzHandler uh = new UploadQuizzHandler(userId, bookId, bookName);
		File f = new File(mEntity.getIndex_Loc());
		uh.doUpload(mEntity.getIndex_Loc(), "" + f.getName(),
				mEntity.getPageIndex());
	}

	private boolean utlFilter(WebView view, String url) {
		if (url.contains("JSBridge://")) {
			int lastEqualMark = url.lastIndexOf("=");
			String objectId = Uri.decode(url.substring(lastEqualMark + 1));
			view.loadUrl("javascript:JSBridge_getJsonStringForObjectWithIdForAndroid("
					+ JSONObject.quote(objectId).replace("%", "\\u0025") + ")");
			return true;
		}
		return false;

	}

	/**
	 * Walks rootdir recursively and passes each matching file to AndroidUtils.enDeCryption. A
	 * missing or unreadable directory makes listFiles return null, and that branch of the walk
	 * stops.
	 */
	public static void decryptionFileList(final String rootdir) {
		File file = new File(rootdir);
		File[] fileList = file.listFiles();
		if (fileList == null)
			return;
		int len = fileList.length;
		for (int i = 0; i < len; i++) {
			if (fileList[i].isDirectory()) {
				decryptionFileList(fileList[i].getAbsolutePath());
			} else {
				String absoluteFilePath = fileList[i].getAbsolutePath();
				// contains is checked on the whole absolute path, not just its ending, and only
				// the listed all-lower and all-upper spellings match, so .Jpg does not.
				if (absoluteFilePath.contains(".mp4")
						|| absoluteFilePath.contains(".MP4")
						|| absoluteFilePath.contains(".mp3")
						|| absoluteFilePath.contains(".MP3")
						|| absoluteFilePath.contains(".jpg")
						|| absoluteFilePath.contains(".JPG")) {
					AndroidUtils.enDeCryption(absoluteFilePath);
				}
			}
		}

	}
}
