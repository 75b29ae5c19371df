/*
 * Lists terms by name and, when a row is tapped, opens the score list screen for that term using
 * the adapter's context.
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

public class HistoryResultListAdapter extends BaseQuickAdapter<TermBean.Term, BaseViewHolder> {
    private Context mContext;
    private List<TermBean.Term> mData;

    public HistoryResultListAdapter(int layoutResId, List<TermBean.Term> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, TermBean.Term term) {
        helper.setText(R.id.tv_title,term.getTermName());
        // The listener is set again on each bind, so a recycled row always opens the term
        // currently bound to it.
        helper.getView(R.id.rl_layout).setOnClickListener(v->{
            Intent intent = new Intent(mContext, ScoreListActivity.class);
            // The extra "type" is fixed at 1 here and is sent together with the tapped term's
            // number, so the score screen receives both for every term row.
            intent.putExtra("type",1);
            intent.putExtra("termNo",term.getTermNo());
            mContext.startActivity(intent);
        });
    }

}
