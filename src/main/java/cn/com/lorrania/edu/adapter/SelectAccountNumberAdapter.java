/*
 * Lists login accounts as rows with batch title, enrolment status, user name, student number and
 * major. A tap on a row's select button is reported through the OnClickListener interface declared
 * here. The caller receives only the row's adapter position, not the account object.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.NewLoginBean;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectAccountNumberAdapter extends BaseQuickAdapter<NewLoginBean, BaseViewHolder> {
    private List<NewLoginBean> mData;
    private Context mContext;
    private OnClickListener onClickListener;

    public SelectAccountNumberAdapter(int activitySPECoursesItemBinding, List<NewLoginBean> listEstimates,
                                      Context mContext, OnClickListener onClickListener) {
        super(activitySPECoursesItemBinding, listEstimates);
        this.mContext = mContext;
        this.mData = listEstimates;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewLoginBean data) {
        // EmptyUtils.toString wraps each text field before it is appended after its label.
        baseViewHolder.setText(R.id.tv_title, "批次:" + EmptyUtils.toString(data.getTitle()));
        // Status 0, 1 and 2 map to enrolled, graduated and withdrawn; any other value shows just
        // the label, so the recycled text is still overwritten.
        if (data.getStudyStatus() == 0) {
            baseViewHolder.setText(R.id.tv_study_status, "学籍状态：在籍");
        } else if (data.getStudyStatus() == 1) {
            baseViewHolder.setText(R.id.tv_study_status, "学籍状态：毕业");
        } else if (data.getStudyStatus() == 2) {
            baseViewHolder.setText(R.id.tv_study_status, "学籍状态：退学");
        } else {
            baseViewHolder.setText(R.id.tv_study_status, "学籍状态：");
        }
        baseViewHolder.setText(R.id.tv_name, "用户名：" + EmptyUtils.toString(data.getMemberName()));
        baseViewHolder.setText(R.id.tv_school_no, "学号：" + EmptyUtils.toString(data.getSchoolNumber()));
        baseViewHolder.setText(R.id.tv_majorname, "专业：" + EmptyUtils.toString(data.getMajorName()));

        baseViewHolder.getView(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // follows the row after inserts or removals; it is RecyclerView.NO_POSITION (-1)
                // if the row is no longer in the adapter.
                onClickListener.onClick(baseViewHolder.getAdapterPosition());
            }
        });

    }

    /**
     * Callback supplied by the hosting screen to learn which account row was chosen.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}
