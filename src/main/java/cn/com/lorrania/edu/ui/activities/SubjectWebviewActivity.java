/*
 * Web page that takes its title from the "name" extra and otherwise behaves like
 * MyWebviewActivity.
 */
package cn.com.lorrania.edu.ui.activities;

/**
 * 专题练习页：标题取 "name"；调用方只给 "id"，没有页面地址时页面留空。
 */
public class SubjectWebviewActivity extends MyWebviewActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("name");
    }
}
