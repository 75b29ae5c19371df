/*
 * Binds payment items to rows showing level group, specialty with item name, amount in yuan and a
 * pending or paid status.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudentPayListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StudentPayListAdapter extends BaseQuickAdapter<StudentPayListBean, BaseViewHolder> {

    private List<StudentPayListBean> mData;
    private Context mContext;

    public StudentPayListAdapter(int layoutResId, List<StudentPayListBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentPayListBean item) {

        // The junior-college character is checked first, so a value containing both characters
        // shows junior college; with neither, the group view is not set.
        if (item.getSpecialtyLevelGroup().contains("专")) {
            helper.setText(R.id.tv_group, "专科");
        } else if (item.getSpecialtyLevelGroup().contains("本")) {
            helper.setText(R.id.tv_group, "本科");
        }

        helper.setText(R.id.tv_paylist, item.getSpecialty() + "\n" + item.getPayItemName());
        helper.setText(R.id.tv_sum, item.getPayMoney() + "元");

        // Status 0 and 1 both read as awaiting payment; any other value reads as paid.
        if (item.getStatus() == 0 || item.getStatus() == 1) {

            helper.setText(R.id.tv_go, "待缴费");
        } else
            helper.setText(R.id.tv_go, "已缴费");
    }

}
