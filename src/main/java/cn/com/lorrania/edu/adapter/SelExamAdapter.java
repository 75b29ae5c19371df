/*
 * Binds exam entries to rows showing each name, shading the row grey when the entry's select flag
 * is set and white otherwise.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelExamAdapter extends BaseQuickAdapter<StudyBean.ExercisesExams,BaseViewHolder> {

    private List<StudyBean.ExercisesExams> mData;
    private Context mContext;


    public SelExamAdapter(int layoutResId, List<StudyBean.ExercisesExams> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, StudyBean.ExercisesExams item) {

        helper.setText(R.id.tv_examname,item.getName());

        // Both branches set a background, so a recycled row drops the previous entry's shading; a
        // changed flag shows only once the row is rebound.
        if (item.isSelect()){
            ((TextView)helper.getView(R.id.tv_examname)).setBackgroundResource(R.color.gray_f5);
        }else{
            ((TextView)helper.getView(R.id.tv_examname)).setBackgroundResource(R.color.white);
        }
    }
}
