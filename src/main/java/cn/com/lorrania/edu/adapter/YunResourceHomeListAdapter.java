/*
 * Binds home-page resource entries to rows with a rounded cover image, a title and a type icon
 * that YunResourceUtils picks from the resource type.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.YunResourceHomeBean;
import cn.com.lorrania.edu.utils.YunResourceUtils;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class YunResourceHomeListAdapter extends BaseQuickAdapter<YunResourceHomeBean.RecourseHome, BaseViewHolder> {

    private Context mContext;
    private List<YunResourceHomeBean.RecourseHome> mData;

    public YunResourceHomeListAdapter(int layoutResId, List<YunResourceHomeBean.RecourseHome> mData, Context context) {
        super(layoutResId, mData);
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    protected void convert(BaseViewHolder helper, YunResourceHomeBean.RecourseHome item) {
        //图片
        RoundImageView rivPic = helper.getView(R.id.riv_pic);
        String iconUrl = item.getIconUrl();
        // book_bg serves as both placeholder and error image, so the cover slot shows it while
        // loading and when the URL cannot be loaded.
        Glide.with(mContext).load(iconUrl).apply(new RequestOptions().error(R.drawable.book_bg).placeholder(R.drawable.book_bg)).into(rivPic);

        //标题
        helper.setText(R.id.tv_title, item.getResourceName());
        //类型
        ImageView iv = helper.getView(R.id.iv_type);
        // The type icon is applied only when the holder returns a view for iv_type. The drawable
        // is set as the ImageView background, not as its image source.
        if (iv!=null){
            iv.setBackground(mContext.getResources().getDrawable(YunResourceUtils.getResourceTypeIcon(item.getResourceType())));
        }

    }
}
