/*
 * Binds each help entry's question text into a list row and reports taps on that text to a
 * listener supplied at construction, so the host screen decides what to show for the chosen entry.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HelpBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HelpItemAdapter extends BaseQuickAdapter<HelpBean.Childes, BaseViewHolder> {
    private Context mContext;
    private List<HelpBean.Childes> mData;
    private OnItemDialogListener itemDialogListener;

    public HelpItemAdapter(int layoutResId, List<HelpBean.Childes> data, Context context, OnItemDialogListener itemDialogListener) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.itemDialogListener = itemDialogListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpBean.Childes msg) {
        helper.setText(R.id.tv_name, msg.getQuestion());
        helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; then taps on the question text do nothing.
                if (itemDialogListener != null) {
                    itemDialogListener.onContinueItemClick(msg);
                }
            }
        });

    }

    /**
     * Callback that receives the exact entry whose question text was tapped.
     */
    public interface OnItemDialogListener {
        void onContinueItemClick(HelpBean.Childes childes);
    }
}
