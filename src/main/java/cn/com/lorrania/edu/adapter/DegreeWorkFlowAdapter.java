/*
 * Shows the steps of a workflow as a timeline list and colours each row by where it stands against
 * the current status. The constructor turns status 1 into 2. It then calls getDatas, which marks
 * as lit every step whose outputStatus is no higher than that status. convert then picks one of
 * three looks per row: all grey when the status is -99, red when the row matches the status or is
 * lit, and otherwise plain or dark grey. passStatus is shared by all convert calls and nothing
 * here resets it, so the look of unlit rows depends on the order in which rows are bound,
 * rebinding while scrolling included.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.WorkFlowBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DegreeWorkFlowAdapter extends BaseQuickAdapter<WorkFlowBean, BaseViewHolder> {
    private Context mContext;
    private List<WorkFlowBean> mData;
    private String backExplain;//驳回说明
    /**
     * Current status taken from the constructor. -99 greys every row; any other value is compared
     * with each step's outputStatus, both in getDatas and in convert.
     */
    private int myStatus = 0;
    /**
     * Set to true by the first red row that is bound. From then on every unlit row gets the dark
     * grey look with its time hidden, not the plain grey look.
     */
    private boolean passStatus = false;

    public DegreeWorkFlowAdapter(int layoutResId, List<WorkFlowBean> data, String back, Context mContext, int myStatus) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.backExplain = back;
        this.myStatus = myStatus;
        //状态为1时按状态2加亮
        if (myStatus == 1) {
            // With 1 raised to 2, a step whose outputStatus is 2 also matches the equality test in
            // convert and passes the >= test in getDatas.
            this.myStatus = 2;
        }
        // getDatas must run after the status is adjusted, since it compares against it. It flags
        // the beans inside the list given to super, so mData and the base adapter refer to the
        // same list.
        this.mData = getDatas(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkFlowBean item) {
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_content.setText(item.getWfinfoName());
        holder.setText(R.id.tv_back, item.getOpinion());
        // A step with no opinion gets a dp_9 top margin on both the content and the time view.
        if (TextUtils.isEmpty(item.getOpinion())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.dp_9), 0, 0);
            tv_content.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.dp_9), 0, 0);
            tv_time.setLayoutParams(layoutParams2);
        }


        // Hides the connector line only under the last row. For example, with 4 steps, position 3
        // has no line and positions 0 to 2 keep theirs.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }

        // userType 0 marks the user's own request and labels the head "我"; every other value
        // labels it "学院".
        if (item.getUserType() == 0) {//用户申请
            holder.setText(R.id.tv_head, "我");
        } else {//中间环节
            holder.setText(R.id.tv_head, "学院");
        }
        //查看时是否显示时间
        if (!TextUtils.isEmpty(item.getTriggerTime())) {
            //不为空,则显示该时间
            holder.setText(R.id.tv_time, item.getTriggerTime());
            holder.setVisible(R.id.tv_time, true);
        } else {
            holder.setVisible(R.id.tv_time, false);
        }
        // Both branches below set the time visibility again, so the -99 and dark grey cases hide
        // the time even when the trigger-time check above showed it.
        if (myStatus == -99) {
            //所有都置灰
            holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.gray_3c));
            holder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.gray_3c));
            holder.setBackgroundResource(R.id.tv_head, R.drawable.bg_circle);
            holder.setTextColor(R.id.tv_head, mContext.getResources().getColor(R.color.gray_3c));
            holder.setVisible(R.id.tv_time, false);
        } else if (myStatus == item.getOutputStatus() || item.isLight()) {
            //当前或已经过的环节加亮
            holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.red_ff6));
            holder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.red_ff6));
            holder.setBackgroundResource(R.id.tv_head, R.drawable.bg_red_circle);
            holder.setTextColor(R.id.tv_head, mContext.getResources().getColor(R.color.red_ff6));
            holder.setVisible(R.id.tv_time, true);
            holder.setBackgroundColor(R.id.v_line, mContext.getResources().getColor(R.color.red_ff6));
            // Recorded so that unlit rows bound after any red row switch to the dark grey look.
            passStatus = true;
        } else {
            //判断是否经过上面的加亮节点
            if (!passStatus) {
                //未经过，则正常显示就行了。
                holder.setTextColor(R.id.tv_content, Color.GRAY);
                holder.setTextColor(R.id.tv_time, Color.GRAY);
                holder.setBackgroundResource(R.id.tv_head, R.drawable.bg_circle);
                holder.setTextColor(R.id.tv_head, Color.GRAY);
                // This branch shows the time view even when triggerTime was empty and the view was
                // hidden above.
                holder.setVisible(R.id.tv_time, true);
            } else {
                //经过，则所有都置灰
                holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.gray_3c));
                holder.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.gray_3c));
                holder.setBackgroundResource(R.id.tv_head, R.drawable.bg_circle);
                holder.setTextColor(R.id.tv_head, mContext.getResources().getColor(R.color.gray_3c));
                holder.setVisible(R.id.tv_time, false);
            }

        }
    }

    /**
     * Marks lit every step whose outputStatus is at or below myStatus. It only sets flags and
     * never clears one, and it returns a null or empty list unchanged. The list is changed in
     * place and returned as the same object.
     */
    private List<WorkFlowBean> getDatas(List<WorkFlowBean> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (myStatus >= datas.get(i).getOutputStatus()) {
                    datas.get(i).setLight(true);
                }
            }
        }
        return datas;
    }
}
