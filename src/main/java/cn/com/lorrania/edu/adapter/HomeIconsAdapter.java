/*
 * Fills a grid of home shortcut icons from server-provided entries, loading each icon and an
 * optional corner badge with Glide, and routes taps to HomeIconsUtil with the entry's module name,
 * URLs and name. Binding also has a side effect: the entry whose module name is MAIN4 updates a
 * shared URL held on the application object.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.SPUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeIconsAdapter extends BaseQuickAdapter<IconsListBean.IconList, BaseViewHolder> {
    private Context mContext;
    private List<IconsListBean.IconList> mData = new ArrayList<>();
    private OnClickListener onClickListener;


    public HomeIconsAdapter(int layoutResId, List<IconsListBean.IconList> data, Context context, OnClickListener onClickListener) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.onClickListener = onClickListener;

    }

    @Override
    protected void convert(BaseViewHolder helper, IconsListBean.IconList bean) {

        // The shared URL is rebuilt from this entry's link and the stored member each time this
        // row is bound, so it follows the member data present at bind time.
        if (bean.getIconModuleName().equals("MAIN4")){
            MyApplication.kfUrl = HomeIconsUtil.getRealUrl(bean.getIconHrefUrl(), SPUtil.getObject("member", MemberBean.class));
        }

        helper.setText(R.id.tv_text, bean.getIconName() + "");

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        if (bean.getIconImg() != null) {
            Glide.with(mContext).load(bean.getIconImg()).into(ivIcon);
        }

        ImageView ivHot = helper.getView(R.id.iv_hot);
        // The badge shows only when the sign is exactly "1" and a badge URL is present; every
        // other case hides it with GONE, so a recycled row does not keep an earlier badge.
        if (!EmptyUtils.isEmpty(bean.getAngleSign()) && "1".equals(bean.getAngleSign())
                && !EmptyUtils.isEmpty(bean.getAngleSignUrl())) {
            ivHot.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getAngleSignUrl()).into(ivHot);
        } else {
            ivHot.setVisibility(View.GONE);
        }

        helper.getView(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so this adapter must be built with an Activity
                // context.
                HomeIconsUtil.clickHomeIcons(((Activity) mContext), bean.getIconModuleName(), bean.getIconHrefUrl(), bean.getIconLinkUrl(), bean.getIconName());
            }
        });
    }


    public interface OnClickListener {
        void onClick(String string);
    }
}
