/*
 * Hosts a local HTML glossary page in a WebView for adding a new word or editing an existing one,
 * and stores each definition as its own HTML file. When the page finishes loading, it is seeded
 * either empty or with the word and its Base64-encoded definition body. The page reports save or
 * cancel by calling setJsonData through the "JsonData" bridge. overrideUrl parses that JSON,
 * writes the definition file, inserts new words into the glossary database, then notifies the
 * listener and cancels the dialog.
 */
package com.galvovex.dps.view.glossary;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galvovex.dps.db.cf.business.GlossarySQLiteDatabase;
import com.galvovex.dps.db.cf.entity.word.Word;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.base64.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGlossaryWordDialog extends Dialog {
	private Context mContext;
	private WebView mWebView = null;
	private GlossarySQLiteDatabase sqLiteDatabase = null;// 生词本数据库操作类对象
	private Word mWord;// 要编辑的生词
	// 生词本文件夹路径，与html文件转换成功后，生词保存数据.html文件在同一文件
	private String mGlossaryPath;
	private String textBookId;// 书本ID
	private String mUserID;// 用户id

	// 创建WebViewClient对象，webview.setWebViewClient(webViewClient)
	private WebViewClient webViewClient = new WebViewClient() {
		// 加载url处理方法
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 该处拦截JSBridage协议
			if (url.contains("JSBridge://ReadNotificationWithId=")) {
				// The text after the last '=' is passed unchanged as the argument of the page's
				// callback, and returning true stops the WebView from navigating to the JSBridge
				// URL.
				String jsonString = url.substring(url.lastIndexOf("=") + 1);
				// 将获取到的数据直接在webview中回调操作
				view.loadUrl("javascript:JSBridge_getJsonStringForObjectWithIdForAndroid("
						+ jsonString + ")");
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mWord == null) {
				mWebView.loadUrl("javascript:$.Glossary.init()");
			} else {
				String description = getWordDefinition(mWord
						.getDefinitionURL());
				// The definition body is sent as Base64 so that its quotes and markup cannot end
				// the JS string literal.
				description = Base64.encode(description);
				// 转义单词中的反斜杠和单引号，避免破坏JS字符串
				String value = mWord.getValue();
				if (value != null) {
					// Backslashes are escaped first so that the backslashes added for quotes are
					// not doubled; for example it's becomes it\'s.
					value = value.replace("\\", "\\\\").replace("'", "\\'");
				}
				String javsScript = "javascript:$.Glossary.init('" + value + "'," + "'" + description + "')";
				mWebView.loadUrl(javsScript);
			}
		}
	};

	// 接收传过来JSONObject字符串值
	private String mJsonValue = null;

	@JavascriptInterface
	public void setJsonData(String jsonValue) {
		// Last JSON payload received from the page; overrideUrl reads it straight away.
		mJsonValue = jsonValue;
		overrideUrl();
		LogTag.i("获取的json数据是:", mJsonValue);
	}
	/*
	 *保存和取消时把弹出框设置消失
	 * */
	private IJavaScriptAction javaScriptAction = null;

	// 将获取数据的JSONObject与本地变量绑定
	private void overrideUrl() {
		try {
			JSONObject object = new JSONObject(mJsonValue);
			// 获取同一节点下属性
			String action = getValue(object, "action");
			// Both saving and cancelling call javaScriptAction without a null check, so
			// setOnJavaScriptAction must be called before the page can report an action.
			if ("save".equals(action)) {
				String gloss_head = Base64.decode((getValue(object,
						"glossary_head")));
				String gloss_content = Base64.decode((getValue(object,
						"glossary_content")));
				// Double quotes are removed after Base64 decoding, so neither the file name nor
				// the stored body contains them.
				gloss_head = gloss_head.replace("\"", "");
				gloss_content = gloss_content.replace("\"", "");
				if (mWord != null) {
					saveWordDefinitionToHtml(mWord.getDefinitionURL(),
							gloss_content, mWord.getValue());
					// Flag 0 tells the listener a save succeeded; flag 1 below means the user
					// cancelled.
					javaScriptAction.doAction(0);
					cancel();
				} else {// 新添加生词
					if (sqLiteDatabase.judgeWordExist(gloss_head, textBookId)) {
						// A duplicate word for this book only shows a toast and leaves the dialog
						// open.
						Toast.makeText(mContext, "不能重复添加已经存在的单词！",
								Toast.LENGTH_SHORT).show();
					} else {
						String wordDefinitionURL = mGlossaryPath + "/"
								+ gloss_head + ".html";
						// The length check runs first, so charAt(0) below cannot fail. The
						// short-circuit means nothing is written when the path leaves the glossary
						// folder.
						if (gloss_head.length() > 0
								&& isInsideGlossaryFolder(wordDefinitionURL)
								&& saveWordDefinitionToHtml(wordDefinitionURL,
								gloss_content, gloss_head)) {
							mWord = new Word();
							mWord.setValue(gloss_head);
							mWord.setAllowDelete(true);
							mWord.setBookID(textBookId);
							mWord.setUserID(mUserID);
							mWord.setCategory(gloss_head.charAt(0));
							mWord.setCustom(true);
							mWord.setDefinitionURL(wordDefinitionURL);
							sqLiteDatabase.insertWord(mWord);
							javaScriptAction.doAction(0);
							cancel();
						}
					}
				}
			} else if ("cancel".equals(action)) {
				javaScriptAction.doAction(1);
				cancel();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//点击保存、取消接口
    public void setOnJavaScriptAction(IJavaScriptAction javaAction){
    	this.javaScriptAction = javaAction;
    }
	public AddGlossaryWordDialog(Context context, Word word) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setCanceledOnTouchOutside(false); // 设置点击外面不可消失
		mContext = context;
		// 得到屏幕大小信息
		int[] widthAndHeightArray = AndroidUtils.getScreenWidthAndHeight(mContext);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));// 设置背景,没有背景
		window.setLayout(widthAndHeightArray[0], widthAndHeightArray[1]);// 设置对话框大小，整个屏幕
		window.setGravity(Gravity.CENTER);
		// 得到数据库本地生词对象
		mWord = word;
		// 加载网页
		mWebView = new WebView(context);
		// The page takes two thirds of each screen dimension, for example 720x1280 on a 1080x1920
		// screen, inside a transparent full-screen window.
		ViewGroup.LayoutParams lp= new ViewGroup.LayoutParams(widthAndHeightArray[0]*2/3,widthAndHeightArray[1]*2/3);
			
		setContentView(mWebView, lp);
		// 实例化数据库操作类对象
		sqLiteDatabase = new GlossarySQLiteDatabase(mContext);
		SharedPreferences sp = mContext
				.getSharedPreferences("data", Context.MODE_PRIVATE);// 得到各种持久化数据
		// When nothing is stored, these defaults become part of mGlossaryPath and of each inserted
		// Word.
		textBookId = sp.getString("bookID", "UnknowBookId");// 得到当前书本ID
		mUserID = sp.getString("user_id", "UnKnowUserId");// 得到当前用户ID

		mGlossaryPath = Constant.DOWNLOADSPATH + "/" + textBookId
				+ "/JournalData/VocInfo";

		mWebView.clearCache(true);// 清除缓存
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持JS脚本
		mWebView.setBackgroundColor(0);// 背景透明
		// The page calls this object as JsonData; only methods annotated with
		// @JavascriptInterface, here setJsonData, are reachable from it.
		mWebView.addJavascriptInterface(this, "JsonData");// 加载JS接口
		mWebView.setWebViewClient(webViewClient);
		mWebView.requestFocus();
		mWebView.loadUrl("file:///android_asset/glossary/glossary.html");
	}

//添加一个接口，供弹出框监听事件
	public interface IJavaScriptAction{
		void doAction(int doFlag);
	}
	/*
	 * 以下为自定义方法
	 */
	/*
	 * 获取该单词详情数据
	 */
	public String getWordDefinition(String definitionURL) {
		FileInputStream fis = null;
		String definition = "";
		try {
			fis = new FileInputStream(definitionURL);
			// For a file stream, available() gives the remaining file size, so the whole file is
			// read into one buffer; if any step fails, definition stays empty.
			int length = fis.available();
			byte[] buffer = new byte[length];
			fis.read(buffer);
			definition = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		int start = definition.indexOf("<body>");
		int end = definition.lastIndexOf("</body>");
		// The offset 6 is the length of "<body>". For "<body>a\nb</body>" the result is "ab"; a
		// missing or misplaced closing tag returns "".
		if (start < 0 || end < start + 6) {
			return "";
		}
		String result = definition.substring(start + 6, end)
				.replace("\r", "").replace("\n", "");
		return result;
	}

	/**
	 * 添加单词定义成功到HTML文件 filePath，单词定义文件路径 definition，单词定义 glossary_head 新单词
	 * 
	 * @return 成功返回true，否则返回false
	 */
	private boolean saveWordDefinitionToHtml(String filePath,
			String definition, String glossary_head) {
		boolean result = true;
		// The lowercase <body> tag written here is the marker getWordDefinition searches for when
		// the word is edited later.
		String html = "<HTML><head><meta charset=\"utf-8\" />"
				+ "<title>"
				+ glossary_head
				+ "</title></head>"
				+ "<body>"
				+ definition + "</body></HTML>";
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();// 删除已存在的文件
		}
		FileOutputStream fOut = null;
		OutputStreamWriter out = null;
		try {
			fOut = new FileOutputStream(filePath);
			out = new OutputStreamWriter(fOut, "utf-8");
			out.write(html);
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure to open or write gives false; errors while closing are printed and
			// leave the result unchanged.
			result = false;
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 判断文件路径是否位于生词本文件夹内
	 */
	private boolean isInsideGlossaryFolder(String filePath) {
		try {
			String base = new File(mGlossaryPath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			// The separator is appended so that a sibling folder such as VocInfo2 does not match.
			// A head like ../x resolves outside the folder and gives false.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据传递进来的JSONObject与key 得到对应的值
	 * 
	 * @param obj
	 *            JSONObject
	 * @param key
	 *            关键字
	 * @return 有则返回对应的值，否则返回null
	 * 
	 * */
	private String getValue(JSONObject obj, String key) {
		String value = null;
		try {
			// getString returns a nested object as JSON text, so each key may hold an object or a
			// string of JSON; either way its "value" field is returned, or null on any
			// JSONException.
			String entryJson = obj.getString(key);
			JSONObject entry = new JSONObject(entryJson);
			value = entry.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/*
	 * 摧毁
	 */
	public void destory() {
		// The owner calls this once the dialog is finished with; the WebView cannot be used
		// afterwards.
		mWebView.destroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super skips Dialog's own touch handling, so a touch
		// outside the content never cancels the dialog.
		return false;
	}
}
