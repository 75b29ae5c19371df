/*
 * Shows feedback categories as selectable chips, with exactly one highlighted by its dictionary
 * item code. The constructor preselects the first category and reports it to the listener at once.
 * Each tap updates the selection, redraws all chips and reports the new code, so the host always
 * knows the current type.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.FeedbackTypeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FeedbackTypeAdapter extends BaseQuickAdapter<FeedbackTypeBean,BaseViewHolder> {
    /**
     * 1、定义全局
     */
    private List<FeedbackTypeBean> mData;
    private Context mContext;
    /**
     * Holds the code of the highlighted chip. convert compares every row against it.
     */
    private String selectId = "";
    private OnItemListener onItemListener;
    /**
     * 1、定义构造方法
     */
    public FeedbackTypeAdapter(int layoutResId, List<FeedbackTypeBean> data, Context context,OnItemListener itemListener) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
        this.onItemListener = itemListener;
        // The list must hold at least one item; an empty list throws here. The listener is called
        // during construction, so the caller must be ready to receive a code before the adapter is
        // attached.
        selectId = data.get(0).getDataDictItemCode();
        onItemListener.onItemClick(selectId);
    }

    /**
     * Each bind restyles the chip fully, because recycled views may carry the other state: white
     * text on the selected background, otherwise a translucent dark grey on the off background.
     */
    @Override
    protected void convert(BaseViewHolder holder, FeedbackTypeBean data) {
        //拿到view控件
        TextView text = holder.getView(R.id.tv_type);
        //设置数据
        text.setText(data.getItemValue());
        //判断selectId和data选中的id一样的时候，选中状态
        if (selectId.equals(data.getDataDictItemCode())){
            text.setTextColor(mContext.getResources().getColor(R.color.white));
            text.setBackgroundResource(R.drawable.bg_feedback_type);
        }else {
            text.setTextColor(Color.parseColor("#993c3c3c"));
            text.setBackgroundResource(R.drawable.bg_type_off);
        }

        // The click sets the selection first, then redraws so the old chip loses its highlight,
        // then notifies the listener.
        holder.getView(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换选项
                //选中数据赋值
                selectId = data.getDataDictItemCode();
                //刷新一下页面，重新加载 控件
                notifyDataSetChanged();
                //返回给反馈页面
                onItemListener.onItemClick(data.getDataDictItemCode());
            }
        });
    }
    /**
     * 监听器的使用
     * 1、自定义监听器
     * 2、签名接口方法
     * 3、初始化
     * 4、定义全局变量
     */
    /**
     * 2、签名接口方法
     */
    public interface OnItemListener{
        /**
         *
         * @param id  传递 id
         */
        void onItemClick(String id);
    }
}
