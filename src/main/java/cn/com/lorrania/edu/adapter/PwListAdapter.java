/*
 * Shows one payment entry per row: the student name, the specialty with its level marker plus a
 * fee label, and the amount followed by "元". The level marker is taken from the specialty level
 * group and added only when the specialty text does not already carry it.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PwListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PwListAdapter extends BaseQuickAdapter<PwListBean, BaseViewHolder> {
    private List<PwListBean> mData;
    private Context mContext;
    private String itemName;

    public PwListAdapter(int layoutResId, List<PwListBean> data, Context context, String itemName) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        this.itemName = itemName;
    }

    @Override
    protected void convert(BaseViewHolder helper, PwListBean item) {
        // Prefixing "" turns a null name into the text "null" instead of throwing.
        helper.setText(R.id.tv_name, "" + item.getStudentName());
        // The default is written back into the field, so it is computed once and then reused for
        // every later row.
        if (TextUtils.isEmpty(itemName)) {
            itemName = "第一学年学费";
        }

        // The group is matched by containing the character, not by equality. If it contains
        // neither "专" nor "本", tv_content is not set on this bind.
        if (item.getSpecialtyLevelGroup().contains("专")) {
            // Both full-width and ASCII parentheses count as already marked, so "X（专）" stays as is
            // while "X" becomes "X(专)" followed by a newline and the fee label.
            if (item.getSpecialty().contains("（专）") || (item.getSpecialty().contains("(专)"))) {
                helper.setText(R.id.tv_content, item.getSpecialty() + "\n" + itemName);
            } else {
                helper.setText(R.id.tv_content, item.getSpecialty() + "(专)" + "\n" + itemName);
            }
        } else if (item.getSpecialtyLevelGroup().contains("本")) {
            if (item.getSpecialty().contains("（本）") || (item.getSpecialty().contains("(本)"))) {
                helper.setText(R.id.tv_content, item.getSpecialty() + "\n" + itemName);
            } else {
                helper.setText(R.id.tv_content, item.getSpecialty() + "(本)" + "\n" + itemName);
            }
        }

        helper.setText(R.id.tv_num, item.getPayMoney() + "元");

    }
}
