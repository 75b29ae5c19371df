/*
 * Lists notices by title and opens one when its row is tapped. A URL whose text after the last dot
 * is "pdf", in any case, goes through a storage permission request and then a file display screen.
 * Any other URL opens a text screen with the title and URL as extras. The adapter's context is
 * cast to BaseActivity to show and hide a permission dialog, so it must be one.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ApplyNoticeBean;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.activities.FileDisplayActivity;
import cn.com.lorrania.edu.ui.activities.TextActivity;
import cn.com.lorrania.edu.utils.FileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.List;

public class ApplyNoticeListAdapter extends BaseQuickAdapter<ApplyNoticeBean, BaseViewHolder> {
    private Context mContext;
    private List<ApplyNoticeBean> mData;

    public ApplyNoticeListAdapter(int layoutResId, List<ApplyNoticeBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ApplyNoticeBean msg) {
        helper.setText(R.id.tv_title, msg.getTitle());
        ((LinearLayout) helper.getView(R.id.layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = msg.getUrl();
                // If there is no dot, lastIndexOf gives -1, so the start is 0 and type is the
                // whole URL, which opens the text screen. For "a/b.PDF", type is "PDF", which
                // matches.
                int lastDot = msg.getUrl().lastIndexOf(".") + 1;
                String type = url.substring(lastDot);

                if ("pdf".equalsIgnoreCase(type)) {
                    // mContext is the list's screen (ApplyNoticeListActivity), a BaseActivity.
                    if (!PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ((BaseActivity) mContext).showPermissionDialog(2);
                    }
                    // The request is made whether or not permission is already held; the dialog
                    // only appears when it is missing. Both callbacks hide the dialog.
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            ((BaseActivity) mContext).hidePermissionDialog();
                            // Removes any file already stored under this URL's name in the
                            // download folder before the display screen is started.
                            FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD + parseName(msg.getUrl()));
                            FileDisplayActivity.actionStart(mContext, msg.getUrl(), msg.getTitle(), -1, "");
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            ((BaseActivity) mContext).hidePermissionDialog();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // Non-pdf notices pass the title as "name" and the URL as "url" to the text
                    // screen.
                    Intent intent = new Intent(mContext, TextActivity.class);
                    intent.putExtra("name", msg.getTitle());
                    intent.putExtra("url", msg.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Returns the text after the last '/', or the whole URL if there is none. For "x/y/" the
     * result is empty, so the current time in milliseconds is used instead. If url is null, the
     * finally block still runs, but the exception propagates and nothing is returned.
     */
    private String parseName(String url) {
        String name = null;
        try {
            name = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(System.currentTimeMillis());
            }
        }
        return name;
    }

}
