/*
 * Web page that renders the "content" extra as inline HTML instead of loading a url.
 */
package cn.com.lorrania.edu.ui.activities;

/**
 * 常见问题答案：标题取 "title"，正文（HTML 或纯文本）取 "content"。
 */
public class TextDataActivity extends MyWebviewActivity {

    @Override
    protected void loadPage() {
        String content = getIntent().getStringExtra("content");
        // A missing content renders an empty page.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }
}
