/*
 * Shows an unpacked HTML exam folder in a WebView and deletes that folder when the screen is
 * destroyed. onCreate reads the folder path from the intent, configures the WebView and installs a
 * QzWebViewWebViewClient whose listener either closes the screen or loads the clicked link itself.
 * filterIndexPath then lists candidate pages, and every one whose path contains "index.html" is
 * loaded. onDestroy blanks and detaches the WebView before deleteDirectory removes the folder
 * depth-first.
 */
package com.syteria.examhtml;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvovex.dps.founderreader.R;
import com.syteria.util.PublicFunc;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class QzExamActivity extends Activity{
	public final static String EXAM_PATH = "exampath";
	public final static String EXAM_PASSWORD = "exampw";
	
	private WebView webview;
	private String unZip;
	private String pw;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qz_exam_webview);
		
		unZip = getIntent().getStringExtra(EXAM_PATH);
		pw = getIntent().getStringExtra(EXAM_PASSWORD);
		
		// Without a path there is nothing to show or delete, so the activity closes before webview
		// is assigned, which leaves it null for the check in onDestroy.
		if (TextUtils.isEmpty(unZip)) {
			finish();
			return;
		}
		
		webview = (WebView) findViewById(R.id.WV_webview);
		
		// Settings are applied before the first loadUrl below, so JavaScript and file access
		// already hold for the opening page.
		init();
		final QzWebViewWebViewClient qzWebViewWebViewClient = new QzWebViewWebViewClient(this);

		// The client returns true for every navigation, so a link only opens because this listener
		// loads it; any URL containing "backToBookShelf" ends the activity instead.
		qzWebViewWebViewClient.setShouldOverrideUrlListener(new QzWebViewWebViewClient.shouldOverrideUrlLoadingListener() {
			public void cutOutUrl(String s) {
				if (s.contains("backToBookShelf")) {
					finish();
				} else {
					webview.loadUrl(s);
				}
			}
		});
		webview.setWebViewClient(qzWebViewWebViewClient);
		
		ArrayList<File> filFileList = filterIndexPath(new File(unZip));
		// Each match calls loadUrl again, so with exam/index.html and exam/sub/index.html both
		// found, the one later in listFiles order is the page that stays.
		for (File file : filFileList) {
			if (file.getAbsolutePath().contains("index.html")) {
				String url = "file://" + file.getAbsolutePath();
				Log.i("xmf", "url:"+url);
				webview.loadUrl(url);
			}
		}


	}
	
	protected void initJavaScript() {
		WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		//设置WebView访问文件权限
		webSettings.setAllowFileAccess(true);
		//不使用本地缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(true);
	}
	
	public void init() {
		/* Web View 相关设置 */
		initJavaScript();
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's own page history; only when there is none left
		// does the default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			// 返回键退回
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		if (webview != null) {
			// The page is blanked and the history cleared before the view is detached from its
			// parent and destroyed, so nothing is left to run in it.
			webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webview.clearHistory();
			
			((ViewGroup) webview.getParent()).removeView(webview);
			webview.destroy();
			webview = null;
			
			// Deletion sits inside the webview check, so it only runs when onCreate got past the
			// empty-path check.
			if (unZip != null && !unZip.isEmpty()) {
				deleteDirectory(unZip);
			}
		}
		super.onDestroy();
	}
	
    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param   sPath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // A trailing separator is added so that "exam" and "exam/" are treated alike.
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory; the first failed
        // deletion stops the loop, and the remaining entries and the folder itself are left in
        // place.
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
        	Log.i("--Method--", "Copy_Delete.deleteDirectory: 删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 删除单个文件
     * @param   sPath    被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    private static boolean deleteSingleFile(String sPath) {
        // A missing path or a directory also returns false, so the caller stops as if the deletion
        // had failed.
        File file = new File(sPath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
            	Log.i("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + sPath + "成功！");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 获得网页目录下的index.html及其子目录中的html文件
     * @param fDir 网页目录
     * @return 找到的文件列表
     */
	public ArrayList<File> filterIndexPath(File fDir) {
		// Only index.html in the top folder and .html files exactly one level down are collected;
		// deeper folders are not searched, and a missing or unreadable folder gives an empty list.
		final ArrayList<File> indexFilePath = new ArrayList<File>();
		File[] files = fDir.listFiles();
		if (files == null)
			return indexFilePath;
		for (File file2 : files) {
			if (file2.isDirectory()) {
				File[] tempFiles = file2.listFiles(new FileFilter() {
					public boolean accept(File file) {
						// The extension comparison ignores case, so "a.HTML" is accepted; names
						// with no extension are rejected.
						String sxt = PublicFunc.getFileExt(file.getName());
						if (TextUtils.isEmpty(sxt)) {
							return false;
						} else {
							return sxt.equalsIgnoreCase("html");
						}
					}
				});
				if (tempFiles.length > 0) {
					for (File file3 : tempFiles) {
						indexFilePath.add(file3);
					}
				}
			} else {
				if (file2.getName().equals("index.html")) {
					indexFilePath.add(file2);
				}
			}
		}
		return indexFilePath;
	}
}
