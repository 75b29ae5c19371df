/*
 * Runs a step-by-step registration form on a pager whose buttons, not swipes or title taps, move
 * between pages. initView reads the status from the shared record in Constants.APPLYINFO and asks
 * the presenter for basic data. Only a non-null result in getDataSuccess builds the pages and the
 * step titles. Status -1 or 0 means editable: a fifth submit page is added, and Next/Previous
 * first save the current page through saveData and presenter.saveRegister. The page then moves in
 * saveRegisterSuccess, in the direction recorded in currentTag. Any other status gives four
 * read-only pages whose buttons move directly, with submit hidden.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyInfoBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.presenter.ApplyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentApplyJob;
import cn.com.lorrania.edu.ui.fragments.FragmentApplyLevel;
import cn.com.lorrania.edu.ui.fragments.FragmentApplyPerson;
import cn.com.lorrania.edu.ui.fragments.FragmentApplySubmit;
import cn.com.lorrania.edu.ui.fragments.FragmentDataUpload;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.view.ApplyView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ApplyActivity extends BaseActivity<ApplyPresenter> implements ApplyView {
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_go)
    TextView tvGo;
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private List<String> titleDataList = new ArrayList<>();
    private MainFragmentAdapter fragmentAdapter;
    /**
     * Holds the id of the button (R.id.tv_next or R.id.tv_pre) that started the pending save, so
     * saveRegisterSuccess knows which way to move; the initial 0 falls into the forward branch.
     */
    private int currentTag;
    /**
     * Stays -1 when there is no shared record; -1 and 0 enable editing, saving and submission, and
     * every other value makes the pages view-only.
     */
    private int status = -1;
    private ApplyBasicsVoBean mApplyBasicsVoBean;
    /**
     * Taken from Constants.APPLYINFO in initView; its result object is what saveData sends to
     * saveRegister.
     */
    private ApplyResgisterInfoBean applyInfo;

    @Override
    protected ApplyPresenter createPresenter() {
        return new ApplyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("报名填报");

        // The status must be read before getData, because initViewPager, reached later through
        // getDataSuccess, uses it to choose the page count.
        applyInfo = Constants.APPLYINFO;
        if (applyInfo != null) {
            status = applyInfo.getStatus();
        }
        // No pages or titles exist until getDataSuccess runs with a non-null bean; a null bean
        // leaves the screen empty.
        basePresenter.getData();
    }

    private void initViewPager() {
        fragments.add(new FragmentApplyPerson());
        fragments.add(new FragmentApplyJob());
        fragments.add(new FragmentApplyLevel());
        fragments.add(new FragmentDataUpload());
        // Example: status 0 gives five pages ending in the submit page, while status 2 gives four
        // pages ending at the upload page.
        if (status == -1 || status == 0) {
            fragments.add(new FragmentApplySubmit());
        }
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        // A limit of 4 on each side keeps all four or five pages alive from any position, so input
        // entered on a page is not torn down when the user moves away.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(fragmentAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // First page shows only Next, last page shows Previous and submit, and middle
                // pages show Previous and Next.
                if (position == 0) {
                    tvPre.setVisibility(View.GONE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvGo.setVisibility(View.GONE);
                } else if (position == fragments.size() - 1) {
                    tvPre.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.GONE);
                    tvGo.setVisibility(View.VISIBLE);
                } else {
                    tvPre.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvGo.setVisibility(View.GONE);
                }
                // For view-only status the submit button is hidden even on the last page,
                // overriding the branch above.
                if(status!=-1&&status!=0){
                    tvGo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first-page button state is set here directly instead of relying on the listener,
        // because the pager already starts at item 0.
        viewpager.setCurrentItem(0);
        tvPre.setVisibility(View.GONE);
        tvNext.setVisibility(View.VISIBLE);
        tvGo.setVisibility(View.GONE);
    }

    private void initMagicIndicator() {
        titleDataList.add("①基本信息 >");
        titleDataList.add("②个人资料 >");
        titleDataList.add("③学历信息 >");
        // The title count must match the page count: four pages end with a title without the
        // trailing arrow, and five pages add the submit title.
        if (fragments.size() == 4) {
            titleDataList.add("④证明材料");
        } else if (fragments.size() == 5) {
            titleDataList.add("④证明材料 >");
            titleDataList.add("⑤信息提交");
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Five titles use non-adjust (scrollable) mode, while four are spread across the indicator
        // width.
        if (fragments.size() == 5) {
            commonNavigator.setAdjustMode(false);
        } else {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleDataList == null ? 0 : titleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = null;
                // The title layout is chosen by page count, matching the adjust mode chosen above.
                if (fragments.size() == 5) {
                    customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_default_layout, null);
                } else {
                    customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                }
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                titleText.setText(titleDataList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected step is shown in red and the others in black_02; this
                        // colour is the only position marker, since getIndicator returns null.
                        titleText.setTextColor(getResources().getColor(R.color.red));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.black_02));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                // No click handler is attached to a title, so tapping a step title does not change
                // the page.
                commonPagerTitleView.setOnClickListener(null);
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the titles follow the pager's page changes, including those made by the
        // buttons.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @OnClick(R.id.tv_next)
    void next() {
        // When editable, pages 0–3 go through saveData, and the move happens after a successful
        // save; page 4, the submit page, only tries to advance.
        if (status == -1 || status == 0) {
            if (viewpager.getCurrentItem() <= 3) {
                currentTag = R.id.tv_next;
                saveData();
            } else {
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
            }
        } else {
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.tv_pre)
    void pre() {
        if (status == -1 || status == 0) {
            // When editable, Previous on pages 0–2 saves first. Example: on page 1,
            // FragmentApplyJob is checked and saved, and saveRegisterSuccess then moves back to
            // page 0.
            if (viewpager.getCurrentItem() <= 2) {
                currentTag = R.id.tv_pre;
                saveData();
            } else {
                int current = viewpager.getCurrentItem();
                // Clamps at the first page, so Previous on page 0 never asks for index -1.
                if (current > 0) {
                    current--;
                }
                viewpager.setCurrentItem(current);
            }
        } else {
            int current = viewpager.getCurrentItem();
            if (current > 0) {
                current--;
            }
            viewpager.setCurrentItem(current);
        }
    }

    @OnClick(R.id.tv_go)
    void go() {
        DialogUtil.getInstance()
                .showCustomService(this, "您确定要提交报名信息吗？", "", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Submits the result of the shared record; with no record, confirming does
                        // nothing and the screen stays open.
                        if (Constants.APPLYINFO != null) {
                            basePresenter.submitRegister(Constants.APPLYINFO.getResult());
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void back() {
        // Editable forms ask for confirmation before leaving, while view-only forms close at once.
        if (status == -1 || status == 0) {
            DialogUtil.getInstance()
                    .showCustomService(this, "确定退出？", "", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Dispatches on the type of the current page. A page whose isCanSubmit is false stays put. If
     * applyInfo or its result is null, the fragment's data is stored but no save is sent, so the
     * page does not move, because that move only happens in saveRegisterSuccess.
     */
    private void saveData() {
        if (fragments.size() > 0) {
            Fragment currentFragment = fragments.get(viewpager.getCurrentItem());
            if (currentFragment instanceof FragmentApplyPerson) {
                FragmentApplyPerson fragmentApplyPerson = (FragmentApplyPerson) currentFragment;
                if (fragmentApplyPerson.isCanSubmit()) {
                    fragmentApplyPerson.saveApplyInfo();
                    if (applyInfo != null && applyInfo.getResult() != null) {
                        basePresenter.saveRegister(applyInfo.getResult());
                    }
                }
            } else if (currentFragment instanceof FragmentApplyJob) {
                FragmentApplyJob fragmentApplyJob = (FragmentApplyJob) currentFragment;
                if (fragmentApplyJob.isCanSubmit()) {
                    fragmentApplyJob.saveApplyInfo();
                    if (applyInfo != null && applyInfo.getResult() != null) {
                        basePresenter.saveRegister(applyInfo.getResult());
                    }
                }
            } else if (currentFragment instanceof FragmentApplyLevel) {
                FragmentApplyLevel fragmentApplyLevel = (FragmentApplyLevel) currentFragment;
                if (fragmentApplyLevel.isCanSubmit()) {
                    fragmentApplyLevel.saveApplyInfo();
                    if (applyInfo != null && applyInfo.getResult() != null) {
                        basePresenter.saveRegister(applyInfo.getResult());
                    }
                }
            } else if (currentFragment instanceof FragmentDataUpload) {
                // The upload page sends no save request; when its check passes, the page advances
                // here directly.
                FragmentDataUpload fragmentDataUpload = (FragmentDataUpload) currentFragment;
                if (fragmentDataUpload.isCanSubmit()) {
                    int current = viewpager.getCurrentItem();
                    current++;
                    viewpager.setCurrentItem(current);
                }
            }
        }
    }

    @Override
    public void getDataSuccess(ApplyBasicsVoBean bean) {
        if (bean == null) {
            return;
        }
        mApplyBasicsVoBean = bean;
        // The bean is published to the shared Constants.BASICSINFO before any page fragment is
        // created.
        Constants.BASICSINFO = mApplyBasicsVoBean;
        // initViewPager must run first, because initMagicIndicator builds its titles from
        // fragments.size().
        initViewPager();
        initMagicIndicator();
    }

    @Override
    public void saveRegisterSuccess(ApplyInfoBean applyInfoBean) {
        // Copies the id returned by the server into the shared record, so later saves and the
        // final submission carry that id.
        if (Constants.APPLYINFO != null && Constants.APPLYINFO.getResult() != null) {
            if (applyInfoBean.getId() != null) {
                Constants.APPLYINFO.getResult().setId(applyInfoBean.getId());
            }
        }
        // Moves back for Previous, clamped at 0; any other tag, including the default 0, moves
        // forward by one.
        if (currentTag == R.id.tv_pre) {
            int current = viewpager.getCurrentItem();
            if (current > 0) {
                current--;
            }
            viewpager.setCurrentItem(current);
        } else {
            int current = viewpager.getCurrentItem();
            current++;
            viewpager.setCurrentItem(current);
        }
    }

    @Override
    public void submitRegisterSuccess(ApplyInfoBean applyInfoBean) {
        // A successful submission closes the form.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through back(), so an editable form gets the same exit
        // confirmation as the back icon.
        back();
    }
}
