/*
 * Shows a guide banner whose pages come from GuidePresenter, with a button on the last page that
 * opens MainActivity and closes the guide. initView requests the data, and getSuccess copies the
 * items into list and sets up a non-looping banner with centred indicator dots. A page-change
 * listener shows the button and hides the dots only on the final page. If the data is null or
 * empty, the banner is not set up.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.GuideBean;
import cn.com.lorrania.edu.presenter.GuidePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.GuideImageHolderView;
import cn.com.lorrania.edu.view.GuideView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity<GuidePresenter> implements GuideView {
    /**
     * Shared by the banner pages and the page listener. It is cleared and refilled in place, so
     * both keep seeing the same list.
     */
    private List<GuideBean.GuideList> list = new ArrayList<>();

    @BindView(R.id.banner_guide)
    ConvenientBanner bannerGuide;
    @BindView(R.id.btn)
    TextView btn;

    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        // Builds a new GuidePresenter for this request rather than reusing an existing one.
        createPresenter().getGuideListData();
    }

    @Override
    public void getSuccess(GuideBean bean) {
        // With null or empty data nothing is configured, and the button keeps its layout
        // visibility.
        if (bean != null && EmptyUtils.isNotEmpty(bean.getGuideList())) {
            list.clear();
            list.addAll(bean.getGuideList());
            bannerGuide.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new GuideImageHolderView(itemView, GuideActivity.this);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_guide_image;
                }
            }, list).setPageIndicator(new int[]{R.drawable.bg_guide_banner_off,
                    R.drawable.bg_guide_banner_on}).setPointViewVisible(true).setCanLoop(false).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    try {
                        // With three pages, position 2 shows the button and hides the dots, while
                        // positions 0 and 1 do the reverse.
                        if (position == list.size() - 1){
                            btn.setVisibility(View.VISIBLE);
                            bannerGuide.setPointViewVisible(false);
                        }else {
                            btn.setVisibility(View.GONE);
                            bannerGuide.setPointViewVisible(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });
        }
    }

    @OnClick(R.id.btn)
    void gotoHome() {
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
        // Finishing here keeps the back key from returning to the guide.
        finish();
    }

    @Override
    public void getConfigSuccess(ConfigBean bean) {

    }

    /**
     * Failures are ignored, so the guide stays without pages.
     */
    @Override
    public void getDataFail(String msg) {
    }
}
