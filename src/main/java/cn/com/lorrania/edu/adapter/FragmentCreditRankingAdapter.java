/*
 * Renders the credit leaderboard. Ranks 1 to 3 show a medal image loaded through Glide with the
 * numeric label hidden, and every other rank shows its number as text. Each row also shows the
 * member name, admission batch and credit total.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CreditBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 积分排行榜
 */
public class FragmentCreditRankingAdapter extends BaseQuickAdapter<CreditBean.Data,BaseViewHolder> {

    private Context mContext;
    private List<CreditBean.Data> mData;
    public FragmentCreditRankingAdapter(int layoutResId, List<CreditBean.Data> data,Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, CreditBean.Data data) {
        // Each medal branch sets the image VISIBLE explicitly, because a recycled row from the
        // non-medal branch arrives with it hidden.
        if (data.getSort()==1){
            //前三
            ImageView image = holder.getView(R.id.iv_rank);
            image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.icon_top1).into(image);
            holder.setVisible(R.id.tv_rank,false);
        }else if (data.getSort()==2){
            //前三
            ImageView image = holder.getView(R.id.iv_rank);
            image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.icon_top2).into(image);
            holder.setVisible(R.id.tv_rank,false);
        }else if (data.getSort()==3){
            //前三
            ImageView image = holder.getView(R.id.iv_rank);
            image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.icon_top3).into(image);
            holder.setVisible(R.id.tv_rank,false);
        }else {
            //非前三
            holder.setVisible(R.id.iv_rank,false);
            // Hides the medal and shows the number, undoing the medal branches on recycled rows.
            holder.setVisible(R.id.tv_rank,true);
            // Concatenating with "" passes a string, so the rank is shown as text rather than
            // taken as a string resource id.
            holder.setText(R.id.tv_rank,""+data.getSort());
        }
        //name
        holder.setText(R.id.tv_name,""+data.getMemberName());
        // A missing batch name appears as the text "null" because of the string concatenation.
        holder.setText(R.id.tv_p,""+data.getAdmissionBatchName());
        //points
        holder.setText(R.id.tv_points,data.getGrade()+"积分");
    }
}
