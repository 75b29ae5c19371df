/*
 * Shows each major as a picture, name and learner count, with a default background when the
 * picture fails to load.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HomePageBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeLessonListAdapter extends BaseQuickAdapter<HomePageBean.Majors, BaseViewHolder> {
    private Context mContext;
    private List<HomePageBean.Majors> mData;

    public HomeLessonListAdapter(int layoutResId, List<HomePageBean.Majors> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageBean.Majors majors) {
        ImageView imageView = helper.getView(R.id.iv_pic);

        // The error drawable replaces the image only when loading fails; no placeholder is set
        // while it loads.
        Glide.with(mContext).load(majors.getImgUrl()).apply(new RequestOptions().error(R.drawable.default_bg1)).into(imageView);
        helper.setText(R.id.tv_title, majors.getMajorName());
        // The count arrives as text. A parse failure, such as "abc" or a null value, leaves it at
        // 0, while "12" shows as 12 learners.
        int a = 0;
        try {
            a = Integer.parseInt(majors.getStudentCount());
        } catch (Exception e) {

        }
        helper.setText(R.id.tv_learn, a + "人学过");

    }

}
