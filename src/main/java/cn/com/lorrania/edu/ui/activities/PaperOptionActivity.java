/*
 * Lets the user settle on a topic, either by picking from a teacher-provided list or by typing
 * their own, on two pages of a view pager under a tab strip, and returns that choice to the
 * calling activity. initView reads the intent, builds the tab strip and then the pager. Each
 * fragment reports back through a listener that updates the selection fields and re-checks the
 * confirm button. The button's label and enabled state depend on the current page, and pressing it
 * returns that page's result and finishes.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentPaperCustomEdit;
import cn.com.lorrania.edu.ui.fragments.FragmentPaperOptionList;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 论题选择控制中心
 */
public class PaperOptionActivity extends BaseActivity<BasePresenter> implements BaseView {

  @BindView(R.id.magic_indicator)
  MagicIndicator magicIndicator;

  @BindView(R.id.vp_paper)
  MyViewPager viewPager;

  @BindView(R.id.tv_ok)
  TextView tvOk;

  /**
   * Index 0 is the topic list fragment and index 1 the custom-entry fragment. The order matches
   * titles and the page numbers tested in setBtnOkStatus and OnOkClick.
   */
  private List<Fragment> fragments = new ArrayList<>();

  private List<String> titles = new ArrayList<>();

  /**
   * Filled by the list fragment's listener. On page 0 the confirm button is enabled only when
   * paperSelectedId is non-empty.
   */
  private String paperSelectedId;
  private String paperSelectedTitle;
  /**
   * Text from the custom-entry fragment; on page 1 the button is enabled only when this is
   * non-empty.
   */
  private String paperCustomStr;
  private PaperTopicListBean.PaperTopic selectOption;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_paper_option;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new BasePresenter(this);
  }

  @Override
  protected void initView() {
    super.initView();
    // courseName sets the page title. The paperSelectedId extra seeds the list page, and the type
    // extra picks the starting page, defaulting to 0 when absent.
    setPageTitle(getIntent().getStringExtra("courseName"));
    // 标题
    initMagicIndicator();
    initViewPager(getIntent().getStringExtra("paperSelectedId"),
        getIntent().getIntExtra("type", 0));
  }

  /**
   * 初始化顶部滑动页
   */
  private void initMagicIndicator() {
    // Clearing first keeps the tab titles from doubling if this runs again.
    titles.clear();
    titles.add("教师提供论题");
    titles.add("自拟论题");
    CommonNavigator commonNavigator = new CommonNavigator(this);
    // Adjust mode spreads the two titles evenly across the strip's width instead of sizing each to
    // its text.
    commonNavigator.setAdjustMode(true);
    CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return titles == null ? 0 : titles.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        // Returning null draws no indicator line, so the current tab is shown only by its title
        // colour.
        return null;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        // Each title is inflated from its own layout. The change listener switches its text
        // between the red_ff6 colour when selected and gray_88 when not.
        View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_paper_title_layout, null);
        final TextView titleText = customLayout.findViewById(R.id.title_text);
        titleText.setText(titles.get(index));
        commonPagerTitleView.setContentView(customLayout);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
          @Override
          public void onSelected(int index, int totalCount) {
            titleText.setTextColor(
                getResources().getColor(R.color.red_ff6));
          }

          @Override
          public void onDeselected(int index, int totalCount) {
            titleText.setTextColor(
                getResources().getColor(R.color.gray_88));
          }

          @Override
          public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
          }

          @Override
          public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
          }
        });
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping a title moves the pager, and the ViewPagerHelper binding then updates the
            // strip's selection.
            viewPager.setCurrentItem(index);
          }
        });
        return commonPagerTitleView;
      }
    };
    commonNavigator.setAdapter(adapter);
    magicIndicator.setNavigator(commonNavigator);
    // The strip is bound before the pager has an adapter; later page changes reach the strip
    // through this binding.
    ViewPagerHelper.bind(magicIndicator, viewPager);

  }

  /**
   * The paperSelectedTitle parameter receives the paperSelectedId extra and passes it on under the
   * paperSelectedId key. Both fragments get this same Bundle.
   */
  private void initViewPager(String paperSelectedTitle, int index) {
    fragments.clear();
    Bundle bundle = new Bundle();
    bundle.putString("courseNo", getIntent().getStringExtra("courseNo"));
    bundle.putString("paperSelectedId", paperSelectedTitle);
    bundle.putString("paperCustomStr", paperCustomStr);
    FragmentPaperOptionList fragment1 = new FragmentPaperOptionList();
    fragment1.setArguments(bundle);
    fragment1.setOnTextChangedListener(new FragmentPaperOptionList.OnTextChangedListener() {
      @Override
      public void onTextChanged(PaperTopicListBean.PaperTopic selectedOption) {
        // The topic number drives the button state, the title becomes the result's title on page
        // 0, and the whole topic object is returned as selectOption.
        PaperOptionActivity.this.paperSelectedId = selectedOption.getTopicNo();
        PaperOptionActivity.this.paperSelectedTitle = selectedOption.getTopicTitle();
        PaperOptionActivity.this.selectOption = selectedOption;
        setBtnOkStatus();
      }
    });
    fragments.add(fragment1);

    FragmentPaperCustomEdit fragment2 = new FragmentPaperCustomEdit();
    fragment2.setArguments(bundle);
    fragment2.setTextChangedListener(new FragmentPaperCustomEdit.TextChangedListener() {
      @Override
      public void afterTextChanged(String str) {
        PaperOptionActivity.this.paperCustomStr = str;
        setBtnOkStatus();
      }
    });
    fragments.add(fragment2);

    // With only two pages, this keeps both fragments alive while the user switches between them,
    // so a list choice and typed text both survive.
    viewPager.setOffscreenPageLimit(2);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Each page has its own label and enable rule, so the button is re-checked whenever the
        // page changes.
        setBtnOkStatus();
      }
    });
    MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
    viewPager.setAdapter(adapter);
    // ViewPager clamps an out-of-range index to the nearest page. For example, a type of 5 opens
    // page 1.
    viewPager.setCurrentItem(index);
  }

  private void setBtnOkStatus() {
    // Example: on page 1 with paperCustomStr set to "abc", the label reads 确定 and the button is
    // enabled; with empty text it is disabled. On page 0 the label is 选定 and the button depends on
    // paperSelectedId. Any other index leaves the button unchanged.
    switch (viewPager.getCurrentItem()) {
      case 0:
        tvOk.setText("选定");
        if (!EmptyUtils.isEmpty(paperSelectedId)) {
          tvOk.setEnabled(true);
        } else {
          tvOk.setEnabled(false);
        }
        break;
      case 1:
        tvOk.setText("确定");
        if (!EmptyUtils.isEmpty(paperCustomStr)) {
          tvOk.setEnabled(true);
        } else {
          tvOk.setEnabled(false);
        }
        break;
    }
  }

  @OnClick(R.id.tv_ok)
  void OnOkClick() {
    // title becomes the selected topic's title on page 0 and the typed text on page 1.
    String title = "";
    switch (viewPager.getCurrentItem()) {
      case 0:
        title = paperSelectedTitle;
        break;
      case 1:
        title = paperCustomStr;
        break;
    }
    //向上传递数据
    Intent intent = new Intent();
    // selectOption is sent whichever page is current. On page 1 it carries any earlier list
    // choice, or nothing if none was made.
    intent.putExtra("selectOption", selectOption);
    intent.putExtra("type", viewPager.getCurrentItem());
    intent.putExtra("title", title);
    // Result code 1 carries three extras: selectOption, type as the current page index, and title.
    // finish then returns them to the caller.
    setResult(1, intent);
    finish();
  }
}
