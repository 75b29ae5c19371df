package cn.com.lorrania.edu.ui.activities;

/**
 * 网页（"title"、"url"；type 为 thirdDownload 时页面里的下载交给系统打开，见 MyWebviewActivity）。
 */
public class WebViewActivity extends MyWebviewActivity {
}
