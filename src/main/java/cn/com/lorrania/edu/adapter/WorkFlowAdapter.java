/*
 * Renders approval-flow steps as a vertical timeline of step name, opinion, optional time and
 * approver label, with a connector line below every row except the last. Each row's colour comes
 * from its red-highlight flag and the applicant status passed to the constructor. Red rows stand
 * out, and status -99 greys all other rows without times. Otherwise, the step whose output status
 * equals that status is the current one, later steps hide their time, and earlier ones turn plain
 * gray.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.WorkFlowBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

//流程进度列表适配器
public class WorkFlowAdapter extends BaseQuickAdapter<WorkFlowBean, BaseViewHolder> {

    private Context mContext;
    private String backExplain;
    private List<WorkFlowBean> mData;
    /**
     * Applicant status from the constructor. -99 marks an unsubmitted request; any other value is
     * matched against each step's output status.
     */
    private int myStatus = 0;
    /**
     * Recomputed for each bound row: true when an earlier row without red highlight has output
     * status equal to myStatus. Such rows without red highlight take the "after current step" style.
     */
    private boolean passStatus = false;    //已经通过的状态
    private boolean isGraduation = false;

    public WorkFlowAdapter(int layoutResId, List<WorkFlowBean> data, String backExplain, Context context, int status,boolean isGraduation) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.backExplain = backExplain;
        this.myStatus = status;
        this.isGraduation = isGraduation;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkFlowBean item) {
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tv_time = helper.getView(R.id.tv_time);
        tvContent.setText(item.getWfinfoName());
        helper.setText(R.id.tv_back, item.getOpinion());

        // Rows with no opinion get a top margin from the dp_9 dimension on both the step name and
        // the time. getDimension returns pixels, which are truncated to int here.
        if (TextUtils.isEmpty(item.getOpinion())){
            //审批进度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) (mContext.getResources().getDimension(R.dimen.dp_9)), 0, 0);
            tvContent.setLayoutParams(layoutParams);

            //时间
            LinearLayout.LayoutParams layoutParamsTime = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsTime.setMargins(0, (int) (mContext.getResources().getDimension(R.dimen.dp_9)), 0, 0);
            tv_time.setLayoutParams(layoutParamsTime);
        }

        // Only the final row drops its connector line. For example, with 4 steps, position 3 hides
        // it and positions 0 to 2 show it.
        if (helper.getAdapterPosition() == mData.size()-1) {
            helper.setVisible(R.id.v_line,false);
        }else {
            helper.setVisible(R.id.v_line,true);
        }

        //头像审批人头像显示
        if (0 == item.getUserType()) {
            helper.setText(R.id.tv_head, "我");
        } else if (2 == item.getUserType()) {
            helper.setText(R.id.tv_head, "教学点");
        } else if (3 == item.getUserType()) {
            helper.setText(R.id.tv_head, "总部");
        } else {
            helper.setText(R.id.tv_head, "学院");
        }

        //非空-显示时间
        if (!TextUtils.isEmpty(item.getTriggerTime())) {
            helper.setText(R.id.tv_time, item.getTriggerTime());
            helper.setVisible(R.id.tv_time, true);
        } else {
            helper.setVisible(R.id.tv_time, false);
        }

        // Branch order sets priority: the red flag wins over any status match, then -99, then an
        // exact status match, then the after-current check.
        if (1 == item.getIsLightRed()) {     //红色高亮显示
            helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.red_ff6));
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.red_ff6)); //TIME
            helper.setBackgroundResource(R.id.tv_head, R.drawable.bg_red_circle);
            helper.setTextColor(R.id.tv_head, mContext.getResources().getColor(R.color.red_ff6));
            helper.setVisible(R.id.tv_time, true);        //显示TIME
        } else {
            // This is recomputed from the list at every bind because rows can bind in any order
            // while scrolling. Example: output statuses 10, 20, 30 with myStatus 20 and no red
            // rows give position 0 the before style, position 1 the current style and position 2
            // the after style, since index 1 matches.
            passStatus = isAfterCurrentStep(helper.getAdapterPosition());
            if (myStatus == -99) {   //未提交的申请
                helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.gray_3c));
                helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.gray_3c));
                helper.setBackgroundResource(R.id.tv_head, R.drawable.bg_circle);
                helper.setTextColor(R.id.tv_head, mContext.getResources().getColor(R.color.gray_3c));
                helper.setVisible(R.id.tv_time, false);
            }else if (myStatus== item.getOutputStatus()){  //当前状态
                helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.gray_3c));
                helper.setTextColor(R.id.tv_time,  mContext.getResources().getColor(R.color.gray_3c)); //TIME
                helper.setBackgroundResource(R.id.tv_head, R.drawable.bg_circle);
                helper.setTextColor(R.id.tv_head,  mContext.getResources().getColor(R.color.gray_3c));
                helper.setVisible(R.id.tv_time, true);//显示TIME
                passStatus = true;
            }else if (passStatus){   //当前状态之后的步骤，不显示时间
                helper.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.gray_3c));
                helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.gray_3c));
                helper.setBackgroundResource(R.id.tv_head, R.drawable.bg_circle);
                helper.setTextColor(R.id.tv_head, mContext.getResources().getColor(R.color.gray_3c));
                helper.setVisible(R.id.tv_time, false);
            }else { //当前状态之前的步骤设置为灰色，时间显示
                helper.setTextColor(R.id.tv_content, Color.GRAY);
                helper.setTextColor(R.id.tv_time, Color.GRAY); //TIME
                helper.setBackgroundResource(R.id.tv_head, R.drawable.bg_circle);
                helper.setTextColor(R.id.tv_head, Color.GRAY);
                helper.setVisible(R.id.tv_time, true);//显示TIME
            }
        }

    }

    /**
     * Scans only the rows before position, bounded by the list size, and returns true on the first
     * non-red row whose output status equals myStatus. Position 0 or a negative position skips the
     * loop and returns false. A red step with a matching status is ignored.
     */
    private boolean isAfterCurrentStep(int position) {
        for (int i = 0; i < position && i < mData.size(); i++) {
            WorkFlowBean bean = mData.get(i);
            if (1 != bean.getIsLightRed() && myStatus == bean.getOutputStatus()) {
                return true;
            }
        }
        return false;
    }
}
