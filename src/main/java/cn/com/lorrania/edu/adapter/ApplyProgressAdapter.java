/*
 * Renders a timeline of progress entries, each with comment text and time. The connecting line is
 * hidden on the last entry, and entries with status 2 get a feedback icon. Tapping the content
 * area, its text, the time or the icon of a status-2 entry pops up a small window above the row
 * with that entry's status comment. For any other status the taps do nothing.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ApplyProgressListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ApplyProgressAdapter extends BaseQuickAdapter<ApplyProgressListBean.ApplyProgress, BaseViewHolder> {
    private Context mContext;
    private List<ApplyProgressListBean.ApplyProgress> mData;

    public ApplyProgressAdapter(int layoutResId, List<ApplyProgressListBean.ApplyProgress> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ApplyProgressListBean.ApplyProgress data) {

        helper.setText(R.id.tv_content, data.getActionComment());
        helper.setText(R.id.tv_time, data.getActionTime());

        // The last row is found from the item's own position field, not the adapter position, so
        // that field must equal the item's index in mData. With 3 items, only the item whose
        // position is 2 hides v_line.
        if (data.getPosition() == mData.size() - 1) {
            helper.setVisible(R.id.v_line, false);
        } else {
            helper.setVisible(R.id.v_line, true);
        }

        if (data.getStatus() == 2) {
            helper.setVisible(R.id.iv_feed_back, true);
        } else {
            helper.setVisible(R.id.iv_feed_back, false);
        }

         // All four listeners anchor the popup to this same layout, whichever child was tapped, so
         // the window always lines up with the row.
         final LinearLayout contentLayout = helper.getView(R.id.ll_content);


        // Listeners are set again on every bind, replacing those left by a previous item in a
        // recycled row.
        helper.getView(R.id.ll_content).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getStatus() == 2) {
                    popTip(contentLayout,data.getStatusComment());
                }
            }
        });

        helper.getView(R.id.tv_content).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getStatus() == 2) {
                    popTip(contentLayout,data.getStatusComment());
                }
            }
        });

        helper.getView(R.id.iv_feed_back).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getStatus() == 2) {
                    popTip(contentLayout,data.getStatusComment());
                }
            }
        });

        helper.getView(R.id.tv_time).setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getStatus() == 2) {
                    popTip(contentLayout,data.getStatusComment());
                }
            }
        });

    }

    /**
     * The layout is inflated with no parent, so the WRAP_CONTENT window sizes itself to the text.
     * The anchor's window coordinates set the offsets. Focusable plus outside-touchable makes a
     * touch outside the popup dismiss it.
     */
    private void popTip(View view,String str){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout, null, false);
        ((TextView) contentView.findViewById(R.id.pop_text)).setText(str);

        int[] location = new int[2];
        view.getLocationInWindow(location);

        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // The y offset is the anchor's top minus 60 raw pixels, not dp. An anchor at (0, 500)
        // gives offsets (0, 440) from the top-centre gravity.
        pop.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, location[0], location[1] - 60);

    }

}
