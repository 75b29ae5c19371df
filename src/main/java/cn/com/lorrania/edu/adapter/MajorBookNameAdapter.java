/*
 * Lists a major's documents by name and opens one when its name is tapped. The tap checks storage
 * read and write permission and shows the hosting activity's permission dialog if it is missing,
 * then requests the permissions. On grant it deletes any earlier download of the file and opens
 * the file viewer; on either outcome it hides the dialog. The context must be a
 * MajorDetailActivity, because both callbacks cast it.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.ui.activities.FileDisplayActivity;
import cn.com.lorrania.edu.ui.activities.MajorDetailActivity;
import cn.com.lorrania.edu.utils.FileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.List;

public class MajorBookNameAdapter extends BaseQuickAdapter<MajorDetailBean.document, BaseViewHolder> {
    Context mContext;
    private List<MajorDetailBean.document> mData;

    public MajorBookNameAdapter(int layoutResId, @Nullable List<MajorDetailBean.document> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MajorDetailBean.document item) {
        helper.setText(R.id.itembookname, item.getName());
        TextView textView = ((TextView) helper.getView(R.id.itembookname));
        textView.setOnClickListener(v -> {
            boolean permission = PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!permission) {
                ((MajorDetailActivity)mContext).showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    ((MajorDetailActivity)mContext).hidePermissionDialog();
                    // Clears any file in the download folder named after the document or after the
                    // last path segment of its URL before the viewer is started.
                    FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD + item.getName());// 删除重复
                    FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD + parseName(item.getUrl()));// 删除重复
                    FileDisplayActivity.actionStart(mContext, item.getUrl(),item.getName(), -1,"");
                }


                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    ((MajorDetailActivity)mContext).hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
    }

    /**
     * Returns the text after the last slash; for example, "a/b/c.pdf" gives "c.pdf". With no
     * slash, lastIndexOf is -1, so the whole string is returned. A null input throws inside the
     * try, which is caught, so null is returned.
     */
    final String parseName(String pathandname) {
        String path = null;
        try {
            path = pathandname.substring(pathandname.lastIndexOf("/") + 1);
        } catch (Exception e) {

        }
        return path;
    }

}
