/*
 * Web page whose address comes from the "path" extra and which always finishes with RESULT_OK.
 */
package cn.com.lorrania.edu.ui.activities;

/**
 * 章节网页 / 热点广告页：标题取 "title"，地址取 "path"。返回时回 RESULT_OK，学习树据此标记已学。
 */
public class WebViewPaperActivity extends MyWebviewActivity {

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("path");
    }

    @Override
    public void finish() {
        // Set inside finish so every way of closing the page, back included, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }
}
