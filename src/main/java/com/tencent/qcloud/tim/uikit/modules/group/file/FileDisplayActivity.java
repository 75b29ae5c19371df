/*
 * actionStart puts the url, the title and the calling activity's group_id extra into the intent.
 * onCreate shows the page and, when url and group id are both present, asks GroupFilePresenter for
 * the group's file list. getFileListSuccess looks in that list for the entry whose URL equals this
 * screen's URL and has FileDisplayPresenter mark it read; fileReadSuccess does nothing more. Each
 * presenter is created only when its step runs and is detached in onDestroy.
 */
package com.tencent.qcloud.tim.uikit.modules.group.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.module.GroupFileBean;
import com.tencent.qcloud.tim.uikit.app.presenter.FileDisplayPresenter;
import com.tencent.qcloud.tim.uikit.app.presenter.GroupFilePresenter;
import com.tencent.qcloud.tim.uikit.app.view.FileDisplayView;
import com.tencent.qcloud.tim.uikit.app.view.GroupFileView;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * Shows a group file from its URL in a web view; the title is the given one, else the file name. Opened from a
 * group's file list, the file (found there by its URL) is marked read by the member.
 */
public class FileDisplayActivity extends BaseActivity implements FileDisplayView, GroupFileView {
    private GroupFilePresenter files;
    private FileDisplayPresenter reads;

    public static void actionStart(Context context, String url, String title) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Only an Activity context has an intent to copy group_id from; from any other context it
        // is left out, and no read is recorded.
        if (context instanceof Activity) intent.putExtra("group_id", ((Activity) context).getIntent().getStringExtra("group_id"));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_file_display_activity);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        TitleBarLayout titleBar = findViewById(R.id.tim_file_title);
        // With no title the URL's last path segment is used, e.g. .../files/plan.pdf gives
        // plan.pdf. With a null url the title is passed as it is.
        titleBar.setTitle(TextUtils.isEmpty(title) && url != null ? Uri.parse(url).getLastPathSegment() : title, ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (url != null) {
            ((WebView) findViewById(R.id.tim_file_web)).loadUrl(url);
        }
        String groupId = getIntent().getStringExtra("group_id");
        // Both are required: the group id to fetch the list and to mark the read, and the url to
        // find the file in that list.
        if (url != null && groupId != null) {
            files = new GroupFilePresenter(this);
            files.getFileList(groupId);
        }
    }

    @Override
    public void getFileListSuccess(GroupFileBean bean) {
        if (bean == null || bean.getData() == null) return;
        // Stops at the first entry whose URL matches, so at most one read is reported; if nothing
        // matches, none is reported.
        for (GroupFileBean.TIMAttachment file : bean.getData()) {
            if (file.getUrl() != null && file.getUrl().equals(getIntent().getStringExtra("url"))) {
                reads = new FileDisplayPresenter(this);
                reads.fileRead(file.getId(), getIntent().getStringExtra("group_id"));
                return;
            }
        }
    }

    @Override
    public void fileReadSuccess(Object object) {
    }

    @Override
    protected void onDestroy() {
        // Either presenter may be null if its step never ran.
        if (files != null) files.detachView();
        if (reads != null) reads.detachView();
        super.onDestroy();
    }
}
