/*
 * Renders the user's own credit records. The source-type code becomes a Chinese label (签到, 课程学习,
 * etc.), the credit path code becomes 无, pc端 or 移动端, and the amount, remark and time are shown as
 * given. Every row gets the same fixed background colours, and the four row views are hidden.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PointsMyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentCreditMyAdapter extends BaseQuickAdapter<PointsMyBean.PointsInfo, BaseViewHolder> {
    private Context mContext;
    private List<PointsMyBean.PointsInfo> mData;
    public FragmentCreditMyAdapter(int layoutResId, List<PointsMyBean.PointsInfo> data,Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
    }

    /**
     * tv_type is first set to the raw code and later overwritten with its label. For tv_phone,
     * null, "", and the literal "null" map to 无, "1" maps to pc端, and "0" or "2" map to 移动端. Any
     * other path value sets nothing, leaving whatever text the view already held.
     */
    @Override
    protected void convert(BaseViewHolder holder, PointsMyBean.PointsInfo data) {
        //typeRes
        holder.setText(R.id.tv_type,data.getSourseType());
        //points
        holder.setText(R.id.tv_points,""+data.getCredit());
        //source
        holder.setText(R.id.tv_source,data.getRemark());
        //phone
        if ("null".equals(data.getCreditPath())||data.getCreditPath()==null||"".equals(data.getCreditPath())){
            //其他，无
            holder.setText(R.id.tv_phone,"无");
        }else if ("1".equals(data.getCreditPath())){
            //积分来源PC端
            holder.setText(R.id.tv_phone,"pc端");
        }else if ("2".equals(data.getCreditPath())||"0".equals(data.getCreditPath())){
            //积分来源移动端
            holder.setText(R.id.tv_phone,"移动端");
        }
        //time
        holder.setText(R.id.tv_time,data.getCreateTime());

        //type
        if ("1".equals(data.getSourseType())){
            //签到
            holder.setText(R.id.tv_type,"签到");
        }else if ("2".equals(data.getSourseType())){
            //课程学习
            holder.setText(R.id.tv_type,"课程学习");
        }else if ("3".equals(data.getSourseType())){
            //形考
            holder.setText(R.id.tv_type,"形考");
        }else if ("4".equals(data.getSourseType())){
            //音频学习
            holder.setText(R.id.tv_type,"音频学习");
        }else if ("5".equals(data.getSourseType())){
            //观看直播
            holder.setText(R.id.tv_type,"观看直播");
        }else if ("6".equals(data.getSourseType())){
            // Code "6" is the last known type; anything else, including null, shows 类型未知.
            holder.setText(R.id.tv_type,"数字教材");
        }else {
            //类型未知
            holder.setText(R.id.tv_type,"类型未知");
        }
        // These colours and the hidden row1–row4 views are applied on every bind regardless of
        // data, so all records look alike apart from their text.
        holder.setBackgroundColor(R.id.layout,mContext.getResources().getColor(R.color.gray_f2));
        holder.setBackgroundColor(R.id.tv_type,mContext.getResources().getColor(R.color.white));
        holder.setBackgroundColor(R.id.tv_source,mContext.getResources().getColor(R.color.white));
        holder.setBackgroundColor(R.id.tv_time,mContext.getResources().getColor(R.color.white));
        holder.setVisible(R.id.row1,false);
        holder.setVisible(R.id.row2,false);
        holder.setVisible(R.id.row3,false);
        holder.setVisible(R.id.row4,false);
    }
}
