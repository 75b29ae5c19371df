/*
 * Stores and shows files the same way as FileDisplayNoticeActivity; only the screen that
 * actionStart launches differs.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;

/**
 * 考试通知单查看：与入学通知书同样存放与显示。
 */
public class FileDisplayExamNoticeActivity extends FileDisplayNoticeActivity {

    public static void actionStart(Context context, String url, String title) {
        start(context, FileDisplayExamNoticeActivity.class, url, title);
    }
}
