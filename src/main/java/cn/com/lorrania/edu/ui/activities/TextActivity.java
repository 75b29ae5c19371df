/*
 * Web page that takes its title from the "name" extra; the address and loading come from
 * MyWebviewActivity.
 */
package cn.com.lorrania.edu.ui.activities;

/**
 * 资料查看：标题取 "name"，地址取 "url"（PDF 已由调用方包进在线阅读器）。
 */
public class TextActivity extends MyWebviewActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("name");
    }
}
