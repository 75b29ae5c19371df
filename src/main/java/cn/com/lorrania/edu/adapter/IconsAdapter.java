/*
 * Lists terms by name, and tapping a row opens the score list for that term. The term number is
 * passed under the extra key "termNo", which ScoreListActivity has to read to know which term to
 * show.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.ui.activities.ScoreListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class IconsAdapter extends BaseQuickAdapter<TermBean.Term, BaseViewHolder> {

    private Context mContext;
    private List<TermBean.Term> mData;

    public IconsAdapter(int layoutResId, List<TermBean.Term> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, TermBean.Term item) {


        holder.setText(R.id.tv_title, item.getTermName());
        // The lambda captures this bind's item, so when a recycled row is rebound its new listener
        // reports the term now shown.
        holder.getView(R.id.rl_layout).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ScoreListActivity.class);
            intent.putExtra("termNo", item.getTermNo());
            mContext.startActivity(intent);
        });
    }
}
