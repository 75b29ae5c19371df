/*
 * Renders a chapter list in which the selected chapter stands out. Each row shows the chapter
 * name, and its colour comes from the selected flag stored on the ChapterBean itself. Code that
 * changes selection must also notify the adapter before the colours refresh.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ChapterBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentLessondetailAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    private Context mContext;
    private List<ChapterBean> mData;

    public FragmentLessondetailAdapter(int layoutResId, List<ChapterBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterBean item) {
        helper.setText(R.id.tv_name, item.getChapterName());
        // Both branches set a colour because rows are recycled. Without the else, a reused row
        // would stay red after it is bound to an unselected item.
        if(item.isSelected()){
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.red_be));
        }else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_88));
        }
    }
}
