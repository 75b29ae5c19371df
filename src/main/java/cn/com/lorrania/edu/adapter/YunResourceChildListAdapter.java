/*
 * Binds resource entries to list rows with an icon, a type badge and a title, and chooses each
 * row's size and download indicators from local storage. Types 3 and 4 hide every indicator. Other
 * types look up a stored ResourceChildDetailBean by resource UUID through the application's
 * greenDAO session, so each bind runs a database query. A stored row means the resource was
 * downloaded and shows its size unless it is "0"; when no row is stored, the fl_bg download
 * background shows instead.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.ResourceChild;
import cn.com.lorrania.edu.module.ResourceChildDetailBean;
import cn.com.lorrania.edu.utils.YunResourceUtils;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class YunResourceChildListAdapter extends BaseQuickAdapter<ResourceChild, BaseViewHolder> {

    private Context mContext;
    private List<ResourceChild> mData;

    public YunResourceChildListAdapter(int layoutResId, List<ResourceChild> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceChild item) {
        //图片
        RoundImageView rivPic = helper.getView(R.id.riv_pic);
        String iconUrl = item.getIconUrl();
        // Only an error drawable is set, so book_bg appears when loading fails but not while
        // loading.
        Glide.with(mContext).load(iconUrl).apply(new RequestOptions().error(R.drawable.book_bg)).into(rivPic);
        //类型
        helper.setBackgroundResource(R.id.iv_type, YunResourceUtils.getResourceTypeIcon(item.getResourceType()));
        //标题
        helper.setText(R.id.tv_title, item.getResourceName());
        //大小
        if (3 == item.getResourceType() || 4==item.getResourceType()) {  //类型3和4不显示图标和大小
            helper.setVisible(R.id.iv_type,false);
            helper.setVisible(R.id.fl_bg,false);
            helper.setVisible(R.id.tv_download,false);
            helper.setVisible(R.id.circleprogressbar,false);
            helper.setVisible(R.id.tv_size,false);
        } else {
            helper.setVisible(R.id.iv_type,true);
            // The application context must be MyApplication for this cast. If several rows share
            // the UUID, only the first one is read.
            List<ResourceChildDetailBean> list = ((MyApplication) (mContext.getApplicationContext())).getDaoSession().queryRaw(ResourceChildDetailBean.class, " where RESOURCE_UUID = ?", item.getResourceUuid());
            if (list != null && list.size() > 0) {  //表示下载过
                // The size is compared as the string "0", and its text is still set before the
                // view is hidden.
                if ("0".equals(list.get(0).getSize())) {   //大小为0，不显示大小
                    helper.setText(R.id.tv_size, list.get(0).getSize());
                    helper.setVisible(R.id.tv_size, false);
                } else {
                    helper.setText(R.id.tv_size, list.get(0).getSize());
                    helper.setVisible(R.id.tv_size, true);
                }
                // tv_download and circleprogressbar stay hidden in every branch of this method.
                helper.setVisible(R.id.fl_bg,false);
                helper.setVisible(R.id.tv_download,false);
                helper.setVisible(R.id.circleprogressbar,false);
            } else {  //表示没有下载过
                helper.setVisible(R.id.tv_size, false);
                helper.setVisible(R.id.fl_bg,true);
                helper.setVisible(R.id.tv_download,false);
                helper.setVisible(R.id.circleprogressbar,false);
            }
        }
    }
}
