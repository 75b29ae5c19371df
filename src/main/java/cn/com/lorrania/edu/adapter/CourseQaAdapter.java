/*
 * Binds each course question and its teacher answer into a row. convert fills the question, times
 * and answer text, and labels the asker by comparing against the member object stored under
 * "member" through SPUtil. It then shows or hides the teacher and live sections by the item's
 * option code, and fills the linked live session with a status chosen from its isavailable code.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.LiveBean;
import cn.com.lorrania.edu.module.LiveQABean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.SPUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseQaAdapter extends BaseQuickAdapter<LiveQABean, BaseViewHolder> {


    private List<LiveQABean> mData;
    private Context mContext;

    public CourseQaAdapter(int layoutResId, List<LiveQABean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveQABean msg) {
        //设置对应的标题
        helper.setText(R.id.tv_content, msg.getQuestion())
                .setText(R.id.tv_time, msg.format(LiveQABean.convertTimeToLong(msg.getCreateTime()),msg.getCreateTime()))
                .setText(R.id.tv_teacher_name,msg.getTeacherName())
                .setText(R.id.tv_teacher_time, msg.format(LiveQABean.convertTimeToLong(msg.getUpdateTime()),msg.getUpdateTime()))
                .setText(R.id.tv_teacher_content, msg.getAnswer());
        // The stored member is read at every bind. With no stored member the name label is not
        // set, so a reused row keeps its earlier text; otherwise a matching member number gives
        // 我的问题 and anything else gives the asker's name followed by 的问题.
        MemberBean bean = SPUtil.getObject("member", MemberBean.class);
        if (bean!=null){
            if (!TextUtils.isEmpty(bean.getMemberNo())&&bean.getMemberNo().equals(msg.getMemberNo())){
                helper.setText(R.id.tv_name,"我的问题");
            }else {
                helper.setText(R.id.tv_name,msg.getMemberName()+"的问题");
            }
        }

        // Option 1 shows teacher and answer and hides the live block, 2 shows teacher and live but
        // hides the answer, 3 shows all three; any other value hides only ll_teacher and leaves
        // the other two blocks as a reused row had them.
        if (msg.getOption()==1){
            helper.getView(R.id.ll_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_teacher_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_live_status).setVisibility(View.GONE);
        }else if (msg.getOption()==2){
            helper.getView(R.id.ll_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_teacher_content).setVisibility(View.GONE);
            helper.getView(R.id.ll_live_status).setVisibility(View.VISIBLE);
        }else if (msg.getOption()==3){
            helper.getView(R.id.ll_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_teacher_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_live_status).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ll_teacher).setVisibility(View.GONE);
        }

        LiveBean liveBean = msg.getLive();
        // Without a live session the live texts are not rewritten. isavailable 1 is labelled 进行中
        // in red, 2 is 已结束, and every other value, 0 included, falls to 未开始; each branch also sets
        // the tv_live_go colour and the status background.
        if (liveBean!=null){
            helper.setText(R.id.tv_live_time,msg.format(LiveQABean.convertTimeToLong(liveBean.getCreateTime()),liveBean.getCreateTime()));
            helper.setText(R.id.tv_live_time_range,"时间安排："+liveBean.getStartTime()+" - "+liveBean.getEndTime());
            helper.setText(R.id.tv_live_name,liveBean.getLiveName());
            if (liveBean.getIsavailable()==1){
                helper.setText(R.id.tv_live_status,"进行中");
                helper.setTextColor(R.id.tv_live_status,mContext.getResources().getColor(R.color.red_ff6));
                helper.setTextColor(R.id.tv_live_go,mContext.getResources().getColor(R.color.white));
                helper.setBackgroundResource(R.id.tv_live_status,R.drawable.shape_white_10);
            }else if (liveBean.getIsavailable()==2){
                helper.setText(R.id.tv_live_status,"已结束");
                helper.setTextColor(R.id.tv_live_status,mContext.getResources().getColor(R.color.white_fc));
                helper.setTextColor(R.id.tv_live_go,mContext.getResources().getColor(R.color.white_fc));
                helper.setBackgroundResource(R.id.tv_live_status,R.drawable.shape_transparent);
            }else {
                helper.setText(R.id.tv_live_status,"未开始");
                helper.setTextColor(R.id.tv_live_status,mContext.getResources().getColor(R.color.white));
                helper.setTextColor(R.id.tv_live_go,mContext.getResources().getColor(R.color.white_fc));
                helper.setBackgroundResource(R.id.tv_live_status,R.drawable.shape_btn_white_stroke);
            }
        }




    }

}
