/*
 * Shows one guide page in a banner. initView looks up the image view and the two title views once,
 * then updateUI fills them from a GuideBean.GuideList and loads the image with Glide.
 */
package cn.com.lorrania.edu.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.GuideBean;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

public class GuideImageHolderView extends Holder<GuideBean.GuideList> {

    private ImageView imageView;

    //标题
    private TextView title1;

    private TextView title2;

    /**
     * It is stored only after super(itemView) returns. initView does not use it; only updateUI
     * does.
     */
    private Context context;

    public GuideImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        title1 = (TextView) itemView.findViewById(R.id.tv_title1);
        title2 = (TextView) itemView.findViewById(R.id.tv_title2);
    }

    @Override
    public void updateUI(GuideBean.GuideList data) {
        // Glide ties this load to the stored context, so the request's lifetime follows that
        // context rather than the image view.
        Glide.with(context).load(data.getImgUrl()).into(imageView);
        // Both titles pass through EmptyUtils.toString before setText.
        title1.setText(EmptyUtils.toString(data.getGuideTitle()));
        title2.setText(EmptyUtils.toString(data.getGuideTitle2()));
    }
}
