/*
 * Shows a term's courses with name, chapter count, a twoCt marker and a checkbox whose state lives
 * in each course object's checked flag. checkAll sets that flag on every course and rebinds;
 * convert restores the box from the flag and writes user taps back into it. Clicks on the box are
 * also passed to the listener given at construction.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectCourseAdapter extends BaseQuickAdapter<MemberBean.TermCourses.Courses, BaseViewHolder> {
    private List<MemberBean.TermCourses.Courses> mData;
    private Context mContext;
    private View.OnClickListener listener;

    public SelectCourseAdapter(int layoutResId, List<MemberBean.TermCourses.Courses> data,
                               Context context, View.OnClickListener listener) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.listener = listener;
    }

    /**
     * Iterates the list passed to the constructor, so it changes the caller's course objects;
     * notifyDataSetChanged then rebinds every row to show the new state.
     */
    public void checkAll(boolean all) {
        for (MemberBean.TermCourses.Courses data : mData) {
            data.setChecked(all);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MemberBean.TermCourses.Courses data) {
        viewHolder.setText(R.id.tv_name, data.getCourseName());
        viewHolder.setText(R.id.tv_num, "共" + data.getChatperNumber() + "节");
        if (data.getTwoCt() == 1) {
            viewHolder.setVisible(R.id.tv_ct, true);
        } else {
            viewHolder.setVisible(R.id.tv_ct, false);
        }
        CheckBox checkBox = viewHolder.getView(R.id.checkbox);
        // Cleared before setChecked because a recycled checkbox still holds the previous course's
        // listener, which would otherwise write this course's state into that course.
        checkBox.setOnCheckedChangeListener(null);
        if (data.isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    data.setChecked(true);
                } else {
                    data.setChecked(false);
                }
            }
        });
        // CompoundButton toggles before dispatching the click, so this listener runs after the
        // checked-change listener has updated the course and sees the new flag.
        checkBox.setOnClickListener(listener);
    }
}
