package cn.com.lorrania.edu.ui.activities;

/**
 * 可下载的章节文件页：同 WebViewPaperActivity，页面里的下载交给系统打开。
 */
public class WebViewDownActivity extends WebViewPaperActivity {
}
