/*
 * Builds study entry buttons from label strings, showing an icon for each known label and opening
 * the matching screen on tap. The course number, course name and cltNo given at construction are
 * shared by every button and passed along as intent extras. Labels outside the four handled cases
 * get only their text set and start nothing when tapped.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.ui.activities.DiscussActivity;
import cn.com.lorrania.edu.ui.activities.ExerciseListActivity;
import cn.com.lorrania.edu.ui.activities.MyExam2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StudyBtnAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> mData;
    private Context mContext;
    private String courseNo;
    private String courseName;
    private String cltNo;

    public StudyBtnAdapter(int layoutResId, List<String> data, Context context, String courseNo, String courseName, String cltNo) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.courseNo = courseNo;
        this.courseName = courseName;
        this.cltNo = cltNo;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_name, item);

        ImageView iv_icon = helper.getView(R.id.iv_icon);

        switch (item) {
            case "练习":
                iv_icon.setImageResource(R.drawable.icon_study_btn_lx);
                break;
            case "形考":
                iv_icon.setImageResource(R.drawable.icon_study_btn_xk);
                break;
            case "终考":
                iv_icon.setImageResource(R.drawable.icon_study_btn_zk);

                break;
            case "讨论区":
                iv_icon.setImageResource(R.drawable.icon_study_btn_tl);
                break;
        }

        // The listener is reattached on every bind and switches on this row's label, so a recycled
        // view always acts for the label it now shows.
        helper.itemView.setOnClickListener(v -> {
            switch (item) {
                case "练习":
                    Intent intent = new Intent(mContext, ExerciseListActivity.class);
                    intent.putExtra("courseNo", courseNo);
                    intent.putExtra("courseName", courseName);
                    mContext.startActivity(intent);
                    break;
                // Both 形考 and 终考 open MyExam2Activity with the course number; only 终考 adds
                // pageindex 2, which is the sole difference between the two intents.
                case "形考":
                    Intent intent1 = new Intent(mContext, MyExam2Activity.class);
                    intent1.putExtra("courseNo", courseNo);
                    mContext.startActivity(intent1);
                    break;
                case "终考":
                    Intent intent2 = new Intent(mContext, MyExam2Activity.class);
                    intent2.putExtra("courseNo", courseNo);
                    intent2.putExtra("pageindex", 2);
                    mContext.startActivity(intent2);
                    break;
                // The discussion screen is the only target that also receives cltNo.
                case "讨论区":
                    Intent intent3 = new Intent(mContext, DiscussActivity.class);
                    intent3.putExtra("courseNo", courseNo);
                    intent3.putExtra("courseName", courseName);
                    intent3.putExtra("cltNo", cltNo);
                    mContext.startActivity(intent3);
                    break;
            }
        });
    }
}
