/*
 * Lists open courses with cover and title and, on tap, routes the user by login state and learning
 * state. No stored member goes to login, a course not yet being learned opens its study info
 * screen, and one being learned opens its study tree screen. Both course screens get the same
 * course number and name extras.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.StudyOpenCourseBean;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyTreeActivity;
import cn.com.lorrania.edu.utils.SPUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeOpenCourseListAdapter extends BaseQuickAdapter<StudyOpenCourseBean.CourseBean, BaseViewHolder> {
    private Context mContext;
    private List<StudyOpenCourseBean.CourseBean> mData;


    public HomeOpenCourseListAdapter(int layoutResId, List<StudyOpenCourseBean.CourseBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyOpenCourseBean.CourseBean bean) {
        ImageView imageView = helper.getView(R.id.riv_pic);
        // The same default icon serves as the placeholder while loading and as the fallback on
        // failure.
        Glide.with(mContext).load(bean.getImgUrl())
                .apply(new RequestOptions().error(R.drawable.default_icon).placeholder(R.drawable.default_icon))
                .into(imageView);
        helper.setText(R.id.tv_title, bean.getCourseName());

        helper.getView(R.id.rl_layout).setOnClickListener(v -> {

            // The member is read from stored preferences at tap time, so a login or logout after
            // binding is still picked up.
            MemberBean bean1 = SPUtil.getObject("member", MemberBean.class);
            if (bean1 == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            } else if (!bean.isLearning()) {
                Intent intent = new Intent(mContext, StudyInfoActivity.class);
                intent.putExtra("courseNo", bean.getCourseNo());
                intent.putExtra("courseName", bean.getCourseName());
                mContext.startActivity(intent);
            }else {
                Intent intent = new Intent(mContext, StudyTreeActivity.class);
                intent.putExtra("courseNo", bean.getCourseNo());
                intent.putExtra("courseName", bean.getCourseName());
                mContext.startActivity(intent);
            }
        });

    }

}
