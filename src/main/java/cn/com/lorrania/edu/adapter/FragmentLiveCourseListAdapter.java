/*
 * Binds live course cards. Each card has a cover image, a title, a study count, an animated live
 * flag and an optional description line. It also has a live-on badge that is visible only when the
 * course's availability value is 1.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentLiveCourseListAdapter extends BaseQuickAdapter<CourseListBean.Course, BaseViewHolder> {

    private Context mContext;
    private List<CourseListBean.Course> mData;

    public FragmentLiveCourseListAdapter(int layoutResId, List<CourseListBean.Course> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override protected void convert(BaseViewHolder helper, CourseListBean.Course item) {
        ImageView iv = helper.getView(R.id.riv_pic);
        // skipMemoryCache(true) makes Glide skip its in-memory cache for covers, so each bind
        // reads from the disk cache or the network. default_icon_w fills the view while the cover
        // loads or if loading fails.
        Glide.with(mContext).load(item.getImgUrl()).fitCenter()
                .skipMemoryCache(true)
                .apply(new RequestOptions().error(R.drawable.default_icon_w).placeholder(R.drawable.default_icon_w)).into(iv);
        helper.setText(R.id.tv_title, item.getCourseName());
        helper.setText(R.id.tv_num, item.getStudyNumber());
        ImageView ivFlag = helper.getView(R.id.iv_flag);
        // The flag is a GIF resource, and Glide plays it as an animation in the ImageView.
        Glide.with(mContext).load(R.drawable.gif_live_flag2).into(ivFlag);
        // An empty description hides the line completely instead of leaving a blank gap. The other
        // branch sets visibility back to true, because a recycled row may have been hidden for an
        // earlier item.
        if (EmptyUtils.isEmpty(item.getStudyDescribe())) {
            helper.setVisible(R.id.tv_last_location, false);
        } else {
            helper.setText(R.id.tv_last_location, item.getStudyDescribe());
            helper.setVisible(R.id.tv_last_location, true);
        }

        // Only the exact value 1 shows the badge. A value of 0, 2 or any other number hides it.
        if (1 == item.getIsavailable()) {
            helper.setVisible(R.id.ll_flag_live_on, true);
        } else {
            helper.setVisible(R.id.ll_flag_live_on, false);
        }
    }
}
