/*
 * Keeps notices in the notice folder under their title rather than a name from the url, so a file
 * with that title already there is shown without a new download.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;

import cn.com.lorrania.edu.app.Constants;

import java.io.File;

/**
 * 入学通知书查看：存在通知书目录下，以标题为文件名（调用方打开前先删掉旧的）。
 */
public class FileDisplayNoticeActivity extends FileDisplayActivity {

    public static void actionStart(Context context, String url, String title) {
        start(context, FileDisplayNoticeActivity.class, url, title);
    }

    @Override
    protected File localFile() {
        // Only the title decides the path, so two notices with the same title map to the same
        // file.
        return new File(Constants.FILE_PATH_DOWNLOAD_NOTICE + fileName);
    }
}
