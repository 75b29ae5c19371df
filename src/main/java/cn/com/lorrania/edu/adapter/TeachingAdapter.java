/*
 * Binds each teaching entry to a row of the caller-supplied layout, setting title and creation
 * time as text and loading the image with Glide, cropped and rounded. It also declares
 * OnItemListener, a callback that takes a lesson code.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.TeachingDataBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TeachingAdapter extends BaseQuickAdapter<TeachingDataBean.TeachingList, BaseViewHolder> {
    private List<TeachingDataBean.TeachingList> mData;
    private Context mContext;

    public interface OnItemListener {
        void onItemClick(String lessonCode);
    }

    public TeachingAdapter(int layoutResId, List<TeachingDataBean.TeachingList> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeachingDataBean.TeachingList item) {
        // Appending an empty string makes a null title or time show as the text "null" instead of
        // being passed as null.
        helper.setText(R.id.tv_title, item.getTeachingTitle() + "");
        helper.setText(R.id.tv_time, item.getCreateTime() + "");
        ImageView imageView = (ImageView) helper.getView(R.id.iv_head);
        // CenterCrop runs before RoundedCorners, so the image is first cropped to the view's shape
        // and then has its corners rounded with a 15-pixel radius.
        Glide.with(mContext).load(item.getImgUrl())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15)))
                .into(imageView);

    }
}
