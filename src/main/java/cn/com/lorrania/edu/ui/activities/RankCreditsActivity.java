/*
 * Shows a points leaderboard as three FragmentRank pages in a ViewPager, kept in step with a
 * three-button RadioGroup. Checking a button turns to its page and slides an indicator TextView to
 * that button's third of the screen. Swiping a page checks the matching button, which runs the
 * same listener, so both paths end in one animation from pre_position to current_position.
 */
package cn.com.lorrania.edu.ui.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentRank;
import cn.com.lorrania.edu.view.base.BaseView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class RankCreditsActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.rg_rank)
    RadioGroup radioGroup;
    @BindView(R.id.vp_rank)
    ViewPager viewPager;
    @BindView(R.id.tv_srcolltext)
    TextView tv_srcolltext;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Both positions are x coordinates in pixels, 0, offest or 2 × offest; pre_position is where
     * the next animation starts.
     */
    private float pre_position = 0.0f;      //上一次的位置
    private float current_position = 0.0f;  //当前位置
    /**
     * Width of one tab, a third of the screen: with a 1080 px screen it is 360, so the day tab
     * sits at 360 and the month tab at 720.
     */
    private int offest;


    /**
     * The tags go to FragmentRank.creat in page order 0, 1, 2, matching rb_rank_all, rb_rank_day
     * and rb_rank_month.
     */
    private final int pagetag_rank_all = 257;   //  总排行
    private final int pagetag_rank_day = 258;    //日排行
    private final int pagetag_rank_month = 259;     //月排行

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("积分榜");
        offest = ScreenUtils.getScreenWidth() / 3;

        ViewGroup.LayoutParams params = tv_srcolltext.getLayoutParams();
        // The indicator starts 20 dp narrower than a tab; animator_moveX widens it to the full
        // offest on the first move.
        params.width = offest - SizeUtils.dp2px(20);
        tv_srcolltext.setLayoutParams(params);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_rank_all:
                        // If the page changes here, onPageSelected re-checks this already-checked
                        // button, which fires no new change, so there is no loop.
                        viewPager.setCurrentItem(0);
                        current_position = 0.0f;
                        break;
                    case R.id.rb_rank_day:
                        viewPager.setCurrentItem(1);
                        current_position = offest;
                        break;
                    case R.id.rb_rank_month:
                        viewPager.setCurrentItem(2);
                        current_position = offest * 2;
                        break;
                }

                animator_moveX(tv_srcolltext, pre_position, current_position);
                // Stored so the next animation starts from where this one ends.
                pre_position = current_position;
            }
        });
        initViewPager();
    }

    //设置viewpager
    private void initViewPager() {
        fragments.add(FragmentRank.creat(pagetag_rank_all));
        fragments.add(FragmentRank.creat(pagetag_rank_day));
        fragments.add(FragmentRank.creat(pagetag_rank_month));
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        // A limit of 2 keeps both neighbours of any page alive, so all three fragments stay
        // created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the group's children are RadioButtons in page order. Checking one runs
                // onCheckedChanged, which animates the indicator.
                RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
                rb.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void animator_moveX(View view, float startX, float moveX) {//平移动画
        ViewGroup.LayoutParams params = tv_srcolltext.getLayoutParams();
        params.width = offest;
        tv_srcolltext.setLayoutParams(params);
        // Animates the view's absolute "x" position within its parent from startX to moveX over
        // 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", startX, moveX);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rankcredits;
    }
}
