/*
 * Lists a major's teachers. Each row shows a circle-cropped photo plus the teacher's name and
 * synopsis.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentTeacherAdapter extends BaseQuickAdapter<MajorDetailBean.TeacherList, BaseViewHolder> {

    private Context mContext;
    private List<MajorDetailBean.TeacherList> mData;

    public FragmentTeacherAdapter(int layoutResId, List<MajorDetailBean.TeacherList> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override protected void convert(BaseViewHolder helper, MajorDetailBean.TeacherList item) {
        RoundImageView iv = helper.getView(R.id.riv_pic);
        // The options are rebuilt on every bind. default_bg stands in while the photo loads and
        // stays if loading fails. circleCrop trims the bitmap to a circle before it appears in the
        // RoundImageView.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.default_bg).placeholder(R.drawable.default_bg).circleCrop();
        Glide.with(mContext).load(item.getTeacherPhotoURL()).apply(requestOptions).into(iv);
        helper.setText(R.id.tv_name, item.getTeacherName());
        helper.setText(R.id.tv_des, item.getTeacherSynopsis());
    }
}
