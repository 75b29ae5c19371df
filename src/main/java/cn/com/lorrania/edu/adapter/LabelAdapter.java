/*
 * Renders a list of labels with exactly one highlighted at a time. The highlighted index lives in
 * position and starts at 0, so the first label is selected before any input. select(p) moves the
 * highlight and rebinds every row. A tap records the tapped index and passes it to the listener
 * given to the constructor.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.BenLabelsBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 标签Adapter
 */

public class LabelAdapter extends BaseQuickAdapter<BenLabelsBean, BaseViewHolder> {

    private Context mContext;
    private List<BenLabelsBean> mData;
    private OnClickListener onClickListener;
    /**
     * Adapter position of the highlighted label. A value outside the list highlights no label.
     */
    private int position = 0;

    public LabelAdapter(int layoutResId, List<BenLabelsBean> data, Context context, OnClickListener listener) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        onClickListener = listener;
    }

    public void select(int p) {
        position = p;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BenLabelsBean item) {

        TextView textView = baseViewHolder.getView(R.id.tv_termsName);
        textView.setText(item.getName());

        // Both branches set the background, colour and typeface, so a recycled row never keeps the
        // selected styling from an earlier item.
        if (baseViewHolder.getAdapterPosition() == position) {
            textView.setBackgroundResource(R.drawable.bg_ben_score_reselect_label);
            textView.setTextColor(Color.parseColor("#FFE64545"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setBackground(null);
            textView.setTextColor(Color.parseColor("#B33C3C3C"));
            textView.setTypeface(Typeface.DEFAULT);
        }

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tap only records the index and calls the listener, which must be non-null.
                // Rows change style when they are next rebound, for example through select.
                position = baseViewHolder.getAdapterPosition();
                onClickListener.onClick(baseViewHolder.getAdapterPosition());
            }
        });
    }

    public interface OnClickListener {
        void onClick(int position);
    }

}
