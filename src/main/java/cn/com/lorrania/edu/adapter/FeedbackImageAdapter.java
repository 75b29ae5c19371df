/*
 * Binds a list of image URLs to rounded thumbnails loaded with Glide; tapping a thumbnail opens
 * the same URL in a large-image dialog through DialogUtil. The context given to the constructor is
 * used both for loading and for the dialog.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FeedbackImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> mData;
    private Context mContext;

    public FeedbackImageAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, String data) {
        RoundImageView image = helper.getView(R.id.iv_img);
        Glide.with(mContext)
                .load(data)
                .apply(new RequestOptions())
                .into(image);
        // The listener captures this row's URL, so each thumbnail opens its own image. The context
        // must be an Activity, because the click handler casts it.
        image.setOnClickListener(v -> {
            //展示大图
            DialogUtil dialogUtil = new DialogUtil();
            dialogUtil.showBigImg((Activity) mContext, data);
        });


    }
}
