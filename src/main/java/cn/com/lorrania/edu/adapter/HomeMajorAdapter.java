/*
 * Lists majors with name and type text, alternating between two icons by list position, and opens
 * the major detail screen when a row is tapped.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.ui.activities.MajorDetailActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeMajorAdapter extends BaseQuickAdapter<MajorBean, BaseViewHolder> {
    private Context mContext;
    private List<MajorBean> mData;

    public HomeMajorAdapter(int layoutResId, List<MajorBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MajorBean data) {
        helper.setText(R.id.tv_title, data.getMajorName());
        helper.setText(R.id.tv_type,data.getMajorTypeStr());
        // The position is found by scanning for the first entry with the same major number, so
        // duplicates take the first match's index; index 0 gets icon_major1 and index 3 gets
        // icon_major2.
        for (int i = 0; i < mData.size(); i++) {
            if (data.getMajorNo().equals( mData.get(i).getMajorNo())){
                if (i%2==0){
                    Glide.with(mContext).load(R.drawable.icon_major1).into((ImageView) helper.getView(R.id.iv_icon));
                }else {
                    Glide.with(mContext).load(R.drawable.icon_major2).into((ImageView) helper.getView(R.id.iv_icon));
                }
                // Stops at the first match, so only one icon is loaded per bind.
                break;
            }
        }


        helper.getView(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, MajorDetailActivity.class);
                // The detail screen receives the major number under "id" and the name under
                // "name".
                intent.putExtra("id",data.getMajorNo());
                intent.putExtra("name",data.getMajorName());
                mContext.startActivity(intent);
            }
        });

    }

}
