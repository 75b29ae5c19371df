/*
 * Renders ranking rows with a name and a score. The top three ranks get a medal image, and every
 * other rank shows its number as text instead.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RankBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentRankAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {

    private Context mContext;
    private List<RankBean> mData;

    public FragmentRankAdapter(int layoutResId, List<RankBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override protected void convert(BaseViewHolder helper, RankBean item) {
        ImageView iv = helper.getView(R.id.iv_rank);
        TextView tv = helper.getView(R.id.tv_rank);
        // Both views start hidden on each bind, so a recycled row never shows a medal and a number
        // at the same time. The switch then reveals exactly one of them.
        iv.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        switch (item.getRank()) {
            case 1:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.rank1);
                break;
            case 2:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.rank2);
                break;
            case 3:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.rank3);
                break;
            default:
                tv.setVisibility(View.VISIBLE);
                break;
        }

        // The text is set even for ranks 1 to 3, where tv_rank stays hidden. For example, rank 7
        // shows "7" in tv_rank and no image.
        tv.setText(String.valueOf(item.getRank()));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_score, item.getScore());
    }
}
