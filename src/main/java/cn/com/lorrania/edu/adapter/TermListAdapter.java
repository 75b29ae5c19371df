/*
 * Single-choice list of terms. The public id holds the chosen term number and name holds its name;
 * callers read both directly. Every bind compares a row's term number with id to set its checkbox
 * and text color. Tapping either the checkbox or the whole row updates both fields and rebinds
 * every row, so the check mark moves to the tapped term.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.TermBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TermListAdapter extends BaseQuickAdapter<TermBean.Term, BaseViewHolder> {
    private List<TermBean.Term> mData;
    private Context mContext;
    /**
     * Chosen term number, compared with equals on every bind, so it must be non-null from the
     * constructor onward.
     */
    public String id;
    /**
     * Stays null until the first tap, because the constructor sets only id.
     */
    public String name;

    public TermListAdapter(int layoutResId, List<TermBean.Term> data, Context context, String id) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TermBean.Term item) {
        TextView tv_termsName = (TextView) helper.getView(R.id.tv_termsName);
        // An IsNowTerm value of exactly "1" adds the current-term suffix to the name; any other
        // value, including null, shows the bare name.
        if ("1".equals(item.getIsNowTerm())) {
            tv_termsName.setText(item.getTermName() + "（当前）");
        } else {
            tv_termsName.setText(item.getTermName() + "");
        }

        CheckBox check_term = (CheckBox) helper.getView(R.id.check_term);
        // Checked state is set on every bind, which overrides the toggle a tap makes on the
        // CheckBox itself. If id is "T2" and the row for "T3" is tapped, id becomes "T3" and the
        // rebind checks "T3" and unchecks "T2".
        if (id.equals(item.getTermNo())) {
            check_term.setChecked(true);
            tv_termsName.setTextColor(Color.parseColor("#fff26961"));
        } else {
            check_term.setChecked(false);
            tv_termsName.setTextColor(Color.parseColor("#ff3c3c3c"));
        }

        // The checkbox and the row container run the same update, so a tap anywhere on the row
        // selects the term.
        check_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = item.getTermNo();
                name = item.getTermName();
                notifyDataSetChanged();
            }
        });

        helper.getView(R.id.rl_term).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = item.getTermNo();
                name = item.getTermName();
                notifyDataSetChanged();
            }
        });
    }
}
