/*
 * Shows one hotspot ad in a banner. initView finds the round image view, and updateUI loads the ad
 * image, falls back to default_pendant if the load fails, and sets a click handler that can open
 * the ad's jump URL in WebViewPaperActivity.
 */
package cn.com.lorrania.edu.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.ui.activities.WebViewPaperActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;

public class HotsImageHolderView extends Holder<HotspotAdDataBean.HotspotAdList> {

    private RoundImageView imageView;

    private Context context;

    public HotsImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (RoundImageView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(HotspotAdDataBean.HotspotAdList data) {
        //加载网络图片
        Glide.with(context)
                .load(data.getImgUrl())
                .error(R.drawable.default_pendant)
                .into(imageView);

        // Setting a listener on every bind replaces the earlier one, so a reused holder always
        // acts on the data it was last bound with.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(data.getJumpUrl());
                // It navigates only when the jump URL is non-empty and the jump type equals 1. For
                // example, type 2 with a URL, or type 1 with an empty URL, only logs.
                if (!EmptyUtils.isEmpty(data.getJumpUrl()) && 1 == data.getJumpType()) {
                    Intent intent = new Intent(context, WebViewPaperActivity.class);
                    // The "title" and "path" keys are plain strings and must match exactly
                    // wherever the activity reads them.
                    intent.putExtra("title", data.getHotspotAdTitle());
                    intent.putExtra("path", data.getJumpUrl());
                    context.startActivity(intent);
                }

            }
        });
    }
}
