package com.tencent.qcloud.tim.uikit.modules.group.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * Shows a group file from its URL in a web view; the title is the given one, else the file name.
 */
public class FileDisplayActivity extends BaseActivity {

    public static void actionStart(Context context, String url, String title) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_file_display_activity);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        TitleBarLayout titleBar = findViewById(R.id.tim_file_title);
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
    }
}
