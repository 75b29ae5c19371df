/*
 * Draws a chain of progress steps, each with a dot icon, a name and connecting lines on its left
 * and right. The constructor runs getDatas once, which marks the first and last steps and stores
 * icon, text color and line color on each bean based on its completion and its position relative
 * to the step whose module equals progressModule. convert and initLine then only read those stored
 * values. Because the beans themselves are changed, items added to the list later do not get these
 * values unless they are processed the same way.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ScheduleBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PaperIconAdapter
 * @Description 进度导航
 */
public class PaperIconAdapter extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {

    private List<ScheduleBean> datas = new ArrayList<>();
    private String progressModule;
    private Context context;

    public PaperIconAdapter(int layoutResId, String progressModule, List<ScheduleBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.progressModule = progressModule;
        // getDatas modifies and returns the same list the base adapter was given, so the adapter
        // and this field share those beans.
        this.datas = getDatas(data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ScheduleBean t) {
        ImageView imageView = helper.getView(R.id.iv_icon);
        imageView.setImageResource(t.getIcon());
        helper.setText(R.id.tv_text, t.getProgressName());
        helper.setTextColor(R.id.tv_text, t.getTextColor());

        Button bt = helper.getView(R.id.bt_num);
        // Only the submit step's button gets a red or gray style, according to whether that step
        // is complete.
        if(t.getProgressModule().equals(ScheduleBean.TYPE_SUBMIT)){
            bt.setVisibility(View.VISIBLE);
            if(t.complete()) {
                bt.setBackgroundResource(R.drawable.shape_red_10);
                bt.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                bt.setBackgroundResource(R.drawable.shape_gray_10);
                bt.setTextColor(context.getResources().getColor(R.color.gray_88));
            }
        }else{
            bt.setVisibility(View.INVISIBLE);
        }
        bt.setVisibility(View.GONE);
        initLine(helper, t);
    }

    private void initLine(BaseViewHolder helper, final ScheduleBean t){
        ImageView leftView = helper.getView(R.id.tv_line_left);
        ImageView rightView = helper.getView(R.id.tv_line_right);
        // The first step's left line and the last step's right line are hidden so the chain starts
        // and ends on a dot.
        if(t.isFirst()){
            leftView.setVisibility(View.INVISIBLE);
        }
        if(t.isLast()){
            rightView.setVisibility(View.INVISIBLE);
        }
        // The current step always shows a red line to its left and a gray one to its right; other
        // steps use the single line color chosen in getDatas on both sides.
        if(progressModule.equals(t.getProgressModule())){
            leftView.setBackgroundColor(context.getResources().getColor(R.color.red_ff6));
            rightView.setBackgroundColor(context.getResources().getColor(R.color.gray_dc));
        }else{
            leftView.setBackgroundColor(t.getLine());
            rightView.setBackgroundColor(t.getLine());
        }

    }

    private List<ScheduleBean> getDatas(List<ScheduleBean> data){
        // A null or empty list is returned unchanged.
        if(data!=null && data.size()>0) {
            // itemPosition stays -1 when no step matches progressModule; then no step gets the
            // selected dot and every index is above -1, so all lines come out gray.
            int itemPosition = -1;
            for (int i = 0; i < data.size(); i++) {
                if (progressModule.equals(data.get(i).getProgressModule())) {
                    itemPosition = i;
                    break;
                }
            }

            for (int i = 0; i < data.size(); i++) {
                if(i==0){
                    data.get(i).setFirst(true);
                }
                if(i==(data.size()-1)){
                    data.get(i).setLast(true);
                }
                //已完成的
                if (data.get(i).complete()) {
                    data.get(i).setIcon(R.drawable.shape_dot_red);
                    data.get(i).setTextColor(context.getResources().getColor(R.color.red_ff6));
                } else {
                    data.get(i).setIcon(R.drawable.shape_dot_gray);
                    data.get(i).setTextColor(context.getResources().getColor(R.color.gray_dc));
                }
                //定位
                if (itemPosition == i) {
                    data.get(i).setIcon(R.drawable.shape_dot_selected_red);
                }else if(i<itemPosition){
                    data.get(i).setLine(context.getResources().getColor(R.color.red_ff6));
                }else{
                    data.get(i).setLine(context.getResources().getColor(R.color.gray_dc));
                }
            }
        }
        return data;
    }

}
