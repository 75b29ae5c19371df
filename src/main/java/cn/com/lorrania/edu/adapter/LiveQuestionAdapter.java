/*
 * Binds a live question-and-answer entry to a list row: the question and its time, plus the
 * answering teacher's name, time, photo and answer, and the status of a linked live session. The
 * option code decides which of the teacher block, answer text and status block are shown. The
 * linked session then sets the status label, or hides the block when there is none. Status labels
 * follow the same order as the live class list: a replay URL wins, then availability 1 or 2, then
 * anything else as not started.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.LiveBean;
import cn.com.lorrania.edu.module.LiveQABean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LiveQuestionAdapter extends BaseQuickAdapter<LiveQABean,BaseViewHolder> {

    private Context mContext;
    private List<LiveQABean> mData;
    public LiveQuestionAdapter(int layoutResId, @Nullable List<LiveQABean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveQABean item) {
        helper.setText(R.id.tv_content, item.getQuestion())
                .setText(R.id.tv_time,item.getCreateTime())
                .setText(R.id.tv_teacher_name,item.getTeacherName())
                .setText(R.id.tv_teacher_time,item.getUpdateTime())
                .setText(R.id.tv_content_teacher,item.getAnswer());

        // Loads the teacher photo cropped to a circle, with the default teacher icon shown while
        // loading and when the load fails.
        Glide.with(mContext)
                .load(item.getTeacherPhotoUrl())
                .apply(new RequestOptions().error(R.drawable.icon_teacher).placeholder(R.drawable.icon_teacher).circleCrop())
                .into((ImageView) helper.getView(R.id.iv_img));

        // Option 1 shows the answer without the status block, 2 shows the status block without the
        // answer, and 3 shows both. Any other value hides the whole teacher block and leaves the
        // other two views as they were.
        if(item.getOption() == 1){
            helper.getView(R.id.ll_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_content_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_live_stutas).setVisibility(View.GONE);
        }else if(item.getOption() == 2){
            helper.getView(R.id.ll_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_content_teacher).setVisibility(View.GONE);
            helper.getView(R.id.ll_live_stutas).setVisibility(View.VISIBLE);
        }else if(item.getOption() == 3){
            helper.getView(R.id.ll_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_content_teacher).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_live_stutas).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.ll_teacher).setVisibility(View.GONE);
        }

        // With no linked live session, the live status block is hidden for this
        // row.
        LiveBean live = item.getLive();
        // This runs after the option switch, so for option 2 or 3 the status block still ends up
        // hidden when no session is linked.
        if(live != null){
            helper.setText(R.id.tv_live_time,live.getCreateTime());
            if(!"".equals(live.getCcReplayUrl())){//有回放
                helper.getView(R.id.tv_live_over).setVisibility(View.GONE);
                helper.getView(R.id.tv_liveing).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_liveing,"回放");
            }else {
                if(live.getIsavailable() == 1){//正在直播
                    helper.getView(R.id.tv_live_over).setVisibility(View.GONE);
                    helper.getView(R.id.tv_liveing).setVisibility(View.VISIBLE);

                    helper.setText(R.id.tv_liveing,"进入直播");
                }else if(live.getIsavailable() == 2){ //已结束
                    helper.getView(R.id.tv_live_over).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_liveing).setVisibility(View.GONE);
                    helper.setText(R.id.tv_live_over,"已结束");
                }else{
                    helper.getView(R.id.tv_live_over).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_liveing).setVisibility(View.GONE);
                    helper.setText(R.id.tv_live_over,"未开始");
                }
            }
        }else{
            helper.getView(R.id.ll_live_stutas).setVisibility(View.GONE);
        }

    }
}
