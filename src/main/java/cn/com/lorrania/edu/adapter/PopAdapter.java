/*
 * Fills each row of a string list with its text, and marks one chosen row by colouring it red
 * instead of gray. The chosen row is found by comparing each item to the entry at index selected.
 * The divider line is hidden after the last entry. Matching is by string value, so a duplicate of
 * the chosen string is also red, and a duplicate of the last string also loses its divider.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.lorrania.edu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> mData;
    private Context mContext;
    /**
     * Must be a valid index into the list: every bind calls mData.get(selected), so an empty list
     * or an out-of-range index throws.
     */
    private int selected;

    public PopAdapter(int layoutResId, List<String> data, Context context, int selected) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);

        if (mData.get(selected).equals(item)) {
            helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.red_ff6));
        } else {
            helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.gray_66));
        }


        TextView tv_line = helper.getView(R.id.tv_line);
        // The divider view is optional in the layout, so rows inflated without tv_line skip this
        // step.
        if (tv_line != null) {
            // the last item has no divider line
            if (!(mData.get(mData.size() - 1).equals(item))) {
                tv_line.setVisibility(View.VISIBLE);
            } else {
                tv_line.setVisibility(View.GONE);
            }
        }


    }

}
