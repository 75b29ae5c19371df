/*
 * Lists the accounts found by a lookup, numbering rows from 1 and showing phone, student number
 * and major for each. Tapping a row's select button opens OrcIdActivity with that account's member
 * number and finishes the current screen, so the context passed in must be an Activity.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.SelectMemberNoBean;
import cn.com.lorrania.edu.ui.activities.OrcIdActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectMemberNOAdapter extends BaseQuickAdapter<SelectMemberNoBean, BaseViewHolder> {
    private List<SelectMemberNoBean> mData;
    private Context mContext;

    public SelectMemberNOAdapter(int activitySPECoursesItemBinding, List<SelectMemberNoBean> listEstimates, Context mContext) {
        super(activitySPECoursesItemBinding, listEstimates);
        this.mContext = mContext;
        this.mData = listEstimates;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectMemberNoBean data) {
        // Position plus one gives the label, e.g. the first row reads account 1; the number is
        // taken at bind time.
        baseViewHolder.setText(R.id.tv_title, "账号" + (baseViewHolder.getAdapterPosition() + 1));
        baseViewHolder.setText(R.id.tv_phone, "手机号：" + EmptyUtils.toString(data.getMobilePhone()));
        baseViewHolder.setText(R.id.tv_school_no, "学号：" + EmptyUtils.toString(data.getSchoolNumber()));
        baseViewHolder.setText(R.id.tv_majorname, "专业：" + EmptyUtils.toString(data.getMajorName()));
        baseViewHolder.getView(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrcIdActivity.class);
                intent.putExtra("memberNo", data.getMemberNo());
                // The next activity is started before finish, so the list screen closes only after
                // the next one has been launched.
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });

    }
}
