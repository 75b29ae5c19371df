/*
 * Binds one course row for each ExamCourseBean: it shows the course name, a joined/total count
 * and, when there is one, a term score. It fills a nested vertical list with the course's exams
 * through a new MyExamListAdapter. Each of that adapter's four callbacks is passed on to the
 * OnItemDialogListener given at construction, so the host gets exam events from every course
 * through one listener. Tapping the arrow icon or the course-name block shows or hides the nested
 * list and swaps the arrow image with Glide.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ExamCourseBean;
import cn.com.lorrania.edu.module.StudyBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyExamCourseListAdapter extends BaseQuickAdapter<ExamCourseBean, BaseViewHolder> {
    private Context mContext;
    private List<ExamCourseBean> mData;
    private MyExamListAdapter adapter;
    private boolean stageExam;
    private OnItemDialogListener itemDialogListener;
    private View clickedView;

    /**
     * data goes to the base adapter and is also kept in mData. itemDialogListener is called
     * without a null check in the nested callbacks, so it must not be null.
     */
    public MyExamCourseListAdapter(int layoutResId, List<ExamCourseBean> data, Context mContext, OnItemDialogListener itemDialogListener ) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.itemDialogListener = itemDialogListener;
    }


    @Override
    protected void convert(BaseViewHolder holder, ExamCourseBean msg) {
        // The count is joinNum and allNum joined by a slash; for example, joinNum 3 and allNum 5
        // give "3/5".
        holder.setText(R.id.tv_course_name, msg.getCourseName())
                .setText(R.id.tv_course_count, msg.getJoinNum() + "/" + msg.getAllNum());
        // TextUtils.isEmpty is true for both null and "", so either one hides the score block. A
        // score of "85" is shown as "(85分)".
        if (!TextUtils.isEmpty(msg.getGtermScore())) {
            holder.setVisible(R.id.ll_course_score, true);
            holder.setText(R.id.tv_course_score, "(" + msg.getGtermScore() + "分)");
        }else{
            // Both branches set the visibility because a recycled row keeps the state from its
            // last bind.
            holder.setGone(R.id.ll_course_score, true);
        }


        RecyclerView recyclerView = holder.getView(R.id.rv_my_exam_course);
        // A new nested adapter is built on every bind, with stageExam and course both true. Its
        // constructor runs update on msg.getExams(), which sets the canGo flag on each exam in
        // that list before any exam row is drawn.
        adapter = new MyExamListAdapter(R.layout.item_my_exam_list, msg.getExams(), true, true, mContext, new MyExamListAdapter.OnItemDialogListener() {
            @Override
            public void onItemClick(String s, View view) {
                // The tapped view is kept in clickedView before the host is told.
                clickedView = view;
                itemDialogListener.onItemClick(s, view);
            }

            @Override
            public void onExamInfoItemClick(String description) {
                itemDialogListener.onExamInfoItemClick(description);
            }

            @Override
            public void onContinueItemClick(StudyBean.ExercisesExams exercisesExams) {
                itemDialogListener.onContinueItemClick(exercisesExams);
            }

            @Override
            public void onNextExamClick(StudyBean.ExercisesExams exercisesExams) {
                itemDialogListener.onNextExamClick(exercisesExams);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});

        recyclerView.setAdapter(adapter);

        ImageView showView = holder.getView(R.id.iv_course_show);
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the nested list's current visibility instead of a stored flag.
                // GONE shows the list with arrow_down1; any other state hides it with
                // arrow_right1.
                if (recyclerView.getVisibility() == View.GONE) {
                    Glide.with(mContext).load(R.drawable.arrow_down1).into(showView);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(mContext).load(R.drawable.arrow_right1).into(showView);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout llCourseName = holder.getView(R.id.ll_course_name);
        // This is the same toggle as the arrow's, so tapping the course name or the arrow does the
        // same thing.
        llCourseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView.getVisibility() == View.GONE) {
                    Glide.with(mContext).load(R.drawable.arrow_down1).into(showView);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(mContext).load(R.drawable.arrow_right1).into(showView);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each method matches the MyExamListAdapter.OnItemDialogListener method of the same name and
     * gets the same arguments.
     */
    public interface OnItemDialogListener {
        void onItemClick(String s, View view);

        void onExamInfoItemClick(String description);
        void onContinueItemClick(StudyBean.ExercisesExams exercisesExams);

        void onNextExamClick(StudyBean.ExercisesExams exercisesExams);
    }

}
