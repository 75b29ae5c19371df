/*
 * Lists admission batches by name. Every row gets the same red enrol icon, 我要报名 label, red text
 * colour and red arrow, so only the name differs between rows.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.AbListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentEnrollmentAdapter extends BaseQuickAdapter<AbListBean, BaseViewHolder> {
    private Context mContext;
    private List<AbListBean> mData;

    public FragmentEnrollmentAdapter(int layoutResId, List<AbListBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, AbListBean abListBean) {
        //拿到view
        ImageView imageView = holder.getView(R.id.iv_head);

        //文本内容
        TextView tv_sign_up = holder.getView(R.id.tv_sign_up);

        ImageView imageView1 = holder.getView(R.id.iv_arrow);

        //设置内容
        holder.setText(R.id.tv_name, abListBean.getAbName());

        // Icon, label, colour and arrow are set on every bind rather than left to the layout, so
        // all rows look alike after recycling.
        imageView.setImageResource(R.drawable.icon_enroll_red);
        tv_sign_up.setText("我要报名");
        tv_sign_up.setTextColor(Color.parseColor("#be002f"));
        imageView1.setImageResource(R.drawable.icon_right_arrow_red);

        holder.getView(R.id.ll_enroll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
