/*
 * Shows one thesis course's progress screen and runs its per-stage actions: picking a topic,
 * uploading, reviewing and drafting. initView reads the course extras and asks PaperInfoPresenter
 * for data. The presenter answers through the PaperInfoView callbacks, and getDataSuccess lays out
 * every section from the returned PaperInfoBean and the current stage. Click handlers then open
 * follow-up screens, most of them with request code 2, or submit a topic choice. A result code of
 * 2 from those screens, or a pull-to-refresh, runs the same load again, so each section is rebuilt
 * from scratch on every reload.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.adapter.PaperFileAdapter;
import cn.com.lorrania.edu.adapter.PaperIconAdapter;
import cn.com.lorrania.edu.adapter.PaperRecordAdapter;
import cn.com.lorrania.edu.adapter.PaperTimesRecordAdapter;
import cn.com.lorrania.edu.module.LessonInformationBean;
import cn.com.lorrania.edu.module.PaperInfoBean;
import cn.com.lorrania.edu.module.PaperLogBean;
import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.module.ScheduleBean;
import cn.com.lorrania.edu.presenter.PaperInfoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentPaperCustom;
import cn.com.lorrania.edu.ui.fragments.FragmentPaperOption;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.HtmlTextUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.view.PaperInfoView;
import cn.com.lorrania.edu.widget.DragView;
import cn.com.lorrania.edu.widget.ExpandRichTextView;
import cn.com.lorrania.edu.widget.MyRefreshView;
import cn.com.lorrania.edu.widget.MyViewPager;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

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
 * Bound to PaperInfoPresenter through BaseActivity; basePresenter, used throughout, is the
 * instance returned by createPresenter.
 */
public class PaperInfoActivity extends BaseActivity<PaperInfoPresenter> implements PaperInfoView {
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv_schedules)
    RecyclerView rvSchedules;
    @BindView(R.id.ll_schedule)
    LinearLayout llSchedules;
    @BindView(R.id.tv_flowMemo)
    TextView tvFlowMemo;
    @BindView(R.id.ll_flowMemo)
    LinearLayout llFlowMemo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.riv_icon)
    RoundImageView rivIcon;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_credit)
    TextView tvCredit;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_defence)
    TextView tvDefence;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_paper)
    MyViewPager viewPager;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.rv_paper_record)
    RecyclerView rvPaperRecord;
    @BindView(R.id.expand_paper_record)
    ExpandableListView expandPaperRecord;
    @BindView(R.id.ll_paper_times_record)
    LinearLayout llPaperTimesRecord;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.ll_paper_record)
    LinearLayout llPaperRecord;
    @BindView(R.id.rv_paper_file)
    RecyclerView rvPaperFile;
    @BindView(R.id.ll_file_expand)
    LinearLayout llFileExpand;
    @BindView(R.id.ll_file_close)
    LinearLayout llFileClose;
    @BindView(R.id.ll_discuss)
    LinearLayout llDiscuss;
    @BindView(R.id.ll_tree)
    LinearLayout llTree;
    @BindView(R.id.ll_file_label_close)
    LinearLayout llFileLabelClose;
    /**
     * Toggle shown once the file area is open; tapping it hides the file, discussion and tree rows
     * again.
     */
    @BindView(R.id.ll_file_label_expand)
    LinearLayout llFileLabeleExpand;
    @BindView(R.id.etv_content)
    ExpandRichTextView expandview;
    @BindView(R.id.ll_paper_status)
    LinearLayout llPaperStatus;
    @BindView(R.id.iv_paper_status)
    ImageView ivPaperStatus;
    @BindView(R.id.tv_paper_status)
    TextView tvPaperStatus;
    @BindView(R.id.tv_paper_status_des)
    TextView tvPaperStatusDes;
    @BindView(R.id.tv_paper_reset)
    TextView tvPaperReset;
    @BindView(R.id.ll_paper_option)
    LinearLayout llPaperOption;
    @BindView(R.id.ll_defence)
    LinearLayout llDefence;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.ll_paper_content)
    LinearLayout llPaperContent;
    @BindView(R.id.tv_paper_content)
    TextView tvPaperContent;
    /**
     * Set on each successful load and reused by OnDefenceClick to show the same notice again on
     * demand.
     */
    private String thesisImportantMsg;
    private List<String> titles = new ArrayList<>();
    /**
     * Picks the screen OnUpClick opens: "1" for the report stage, "100" and "101" for the review
     * stage, and anything else (reset to "0" on each load) for the default upload screen.
     */
    private String upType;
    /**
     * Assigned only when initPaperFile receives a non-empty list; fileClose checks it before
     * collapsing the file list.
     */
    private List<LessonInformationBean> paperFileLists;
    private PaperRecordAdapter adapterRecord;
    private PaperTimesRecordAdapter adapterTimesRecord;
    private PaperFileAdapter adapter;
    /**
     * Class number from the last load; a non-empty value makes the discussion row available and is
     * passed to DiscussActivity as "cltNo".
     */
    private String classNo;
    /**
     * Course type from the intent, defaulting to 5; only type 5 gets the full stage-by-stage
     * layout in getDataSuccess.
     */
    private int courseType;

    private FragmentPaperCustom fragmentPaperCustom;
    private FragmentPaperOption fragmentPaperOption;
    /**
     * Holds the two topic pages, in order: index 0 FragmentPaperOption, index 1
     * FragmentPaperCustom, which is the order viewPager.getCurrentItem() is compared against.
     */
    private List<Fragment> fragments = new ArrayList();
    /**
     * The three selection fields are filled by the fragment listeners and onActivityResult, and
     * read by OnOkClick and setBtnOkStatus; initViewPager resets all three to "".
     */
    private String paperCustomStr;
    private String paperSelectedId;
    private String paperSelectedTitle;
    /**
     * Textbook list from the last load, checked with classNo to decide whether the
     * file/discussion/tree area can be opened.
     */
    private List<LessonInformationBean> paperFiles;
    /**
     * Last loaded bean, kept so onMediumTitleClick can read the teacher's contact fields; null
     * until the first success.
     */
    private PaperInfoBean model;
    /**
     * Created lazily by initDragView and then kept for the activity's lifetime.
     */
    private DragView dragView;
    private LinearLayout llPaperMustRead;
    /**
     * Deny type from a review-stage load; forwarded to PaperDraftPreviewActivity by OnUpClick and
     * goDraft.
     */
    private String denyType;
    /**
     * Set in the review stage; with an empty denyType it makes OnUpClick add "isFirst" true for
     * the draft screen.
     */
    private boolean isHaveDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first; the bind call then wires the @BindView fields and
        // @OnClick methods to this activity's views.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutId() {
        // Layout resource handed to BaseActivity, which holds every view id bound above.
        return R.layout.activity_paper_info;
    }

    @Override
    protected PaperInfoPresenter createPresenter() {
        // Passes this activity as the PaperInfoView, so the presenter reports back through
        // getDataSuccess, getDataFail and the topic callbacks below.
        return new PaperInfoPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing "courseType" extra counts as 5, the full thesis flow.
        courseType = getIntent().getIntExtra("courseType", 5);
        setPageTitle("");
        tvName.setText(getIntent().getStringExtra("courseName"));
        // Refresh and list setup come before getData so the first response finds the refresh
        // layout and record list ready.
        initRefresh();
        initItemDecoration();
        getData();
    }

    private void initRefresh() {
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Only pull-down refresh is used; the load-more footer is set but disabled, so onLoadMore
        // has nothing to do.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads the whole page; getDataSuccess or getDataFail calls
                // finishRefreshing to stop the header.
                getData();
            }
        });
    }

    private void getData() {
        // Every load is keyed by the "courseNo" extra of the launching intent.
        basePresenter.getData(getIntent().getStringExtra("courseNo"));
    }

    /**
     * Builds the tab strip over viewPager; isChoiced true makes the tabs display-only, so the page
     * can change only from code.
     */
    private void initMagicIndicator(boolean isChoiced) {
        // Clearing first keeps exactly two titles when this is called again on reload or reset.
        titles.clear();
        titles.add("教师提供论题");
        titles.add("自拟论题");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_paper_title_layout, null);
                TextView titleText = customLayout.findViewById(R.id.title_text);
                // The index matches the fragment order set up in initViewPager, so title 0 sits
                // over the option page and title 1 over the custom page.
                titleText.setText(titles.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // With no indicator bar, the text color is the only sign of which tab is
                        // selected.
                        titleText.setTextColor(getResources().getColor(R.color.red_ff6));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(getResources().getColor(R.color.gray_88));
                    }

                    @Override
                    public void onLeave(int index, int totalCount,
                                        float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount,
                                        float enterPercent, boolean leftToRight) {

                    }
                });
                // Tab clicks are wired only when the choice is still open; with isChoiced true a
                // tap on a title does nothing.
                if (!isChoiced)
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no underline or bar under the tabs.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab highlight in step with the pager in both directions: swiping moves the
        // tab, and a tab click moves the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Sets the record list to vertical with zero item offsets, so rows sit flush; the adapter is
     * attached later by initPaperRecord.
     */
    private void initItemDecoration() {
        rvPaperRecord.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPaperRecord.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    @OnClick(R.id.tv_defence)
    void OnDefenceClick() {
        // Re-shows the important notice loaded earlier; the null listener means no read
        // confirmation is sent this time.
        DialogUtil.showPaperNoticeDialog(this, thesisImportantMsg, null);
    }

    @OnClick(R.id.tv_ok)
    void OnOkClick() {
        // The dialog text depends on the visible page: page 0 shows the chosen teacher topic
        // title, page 1 the typed custom title.
        String content = "";
        switch (viewPager.getCurrentItem()) {
            case 0:
                content = paperSelectedTitle;
                break;
            case 1:
                content = paperCustomStr;
                break;
        }
        DialogUtil.showPaperSubmitDialog(this, content, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The request carries either a topic id or custom text, never both: page 0 sends
                // (id, ""), page 1 sends ("", text); chooseTopicSuccess then reloads.
                if (viewPager.getCurrentItem() == 0)
                    basePresenter.studentChooseTopic(getIntent().getStringExtra("courseNo"), paperSelectedId, "");
                else
                    basePresenter.studentChooseTopic(getIntent().getStringExtra("courseNo"), "", paperCustomStr);
            }
        });
    }

    @OnClick(R.id.tv_up)
    void OnUpClick() {
        // Chooses the target from upType as set by the last load, e.g. a review stage with a
        // non-empty denyType gives "101" and opens the draft preview.
        Intent intent;
        if ("100".equals(upType)) {
            intent = new Intent(this, PaperUpReviewActivity.class);
        } else if ("101".equals(upType)) {
            intent = new Intent(this, PaperDraftPreviewActivity.class);
            intent.putExtra("denyType", denyType);
            // "isFirst" is added only when a draft exists and there is no denial, i.e. the draft
            // is being continued rather than redone.
            if (isHaveDraft && TextUtils.isEmpty(denyType)) {
                intent.putExtra("isFirst", true);
            }
        } else if ("1".equals(upType))
            intent = new Intent(this, PaperUpReportActivity.class);
        else
            intent = new Intent(this, PaperUpActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
        // Request code 2: when the upload or review screen returns result code 2, onActivityResult
        // reloads this page.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.tv_all)
    void all() {
        // Opens the full record list; started without a result, so returning does not reload this
        // page.
        Intent intent = new Intent(this, PaperRecordListActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
        startActivity(intent);
    }

    /**
     * Opens the resource area, but only when there are textbooks or a class number; otherwise the
     * tap is ignored.
     */
    @OnClick(R.id.ll_file_label_close)
    void fileLabelClose() {
        if ((paperFiles != null && paperFiles.size() > 0) || !TextUtils.isEmpty(classNo)) {
            llFileLabelClose.setVisibility(View.GONE);
            llFileLabeleExpand.setVisibility(View.VISIBLE);
            // With files, the open list container is shown; without files, only the collapsed file
            // row shows, so the discussion and tree rows stay reachable.
            if (paperFiles != null && paperFiles.size() > 0) {
                llFileClose.setVisibility(View.VISIBLE);
                llFileExpand.setVisibility(View.GONE);
            } else {
                llFileClose.setVisibility(View.GONE);
                llFileExpand.setVisibility(View.VISIBLE);
            }
            // The discussion row needs a class number, because discuss() passes classNo to the
            // next screen.
            if (TextUtils.isEmpty(classNo)) {
                llDiscuss.setVisibility(View.GONE);
            } else {
                llDiscuss.setVisibility(View.VISIBLE);
            }
            llTree.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_file_label_expand)
    void fileLabelExpand() {
        // Hides every resource row and shows the opening label again, undoing fileLabelClose.
        llFileLabelClose.setVisibility(View.VISIBLE);
        llFileLabeleExpand.setVisibility(View.GONE);
        llDiscuss.setVisibility(View.GONE);
        llFileClose.setVisibility(View.GONE);
        llFileExpand.setVisibility(View.GONE);
        llTree.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_file_expand, R.id.tv_file_expand, R.id.iv_file_expand})
    void fileExpand() {
        // Swaps the collapsed file row for the open file list.
        llFileExpand.setVisibility(View.GONE);
        llFileClose.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ll_file_close, R.id.tv_file_close, R.id.iv_file_close})
    void fileClose() {
        // Collapses the list again, but only if files were loaded; otherwise both rows keep their
        // current state.
        if (paperFileLists != null && paperFileLists.size() > 0) {
            llFileExpand.setVisibility(View.VISIBLE);
            llFileClose.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_discuss, R.id.tv_discuss, R.id.iv_discuss})
    void discuss() {
        Intent intent = new Intent(this, DiscussActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
        // classNo comes from the last load; this row is shown only when classNo is non-empty.
        intent.putExtra("cltNo", classNo);
        startActivity(intent);
    }

    @OnClick({R.id.ll_tree, R.id.tv_tree, R.id.iv_tree})
    void tree() {
        Intent intent = new Intent(this, StudyTreeActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
        intent.putExtra("courseType", courseType);
        // "isPaper" and the course type tell StudyTreeActivity that it was opened from this thesis
        // screen.
        intent.putExtra("isPaper", true);
        startActivity(intent);
    }

    /**
     * Reached from the status panel's reset button, shown only when waitOpenType is 0: it hides
     * the panel and reopens topic selection with clickable tabs.
     */
    @OnClick(R.id.tv_paper_reset)
    void paperReset() {
        llPaperOption.setVisibility(View.VISIBLE);
        llPaperStatus.setVisibility(View.GONE);
        tvOk.setVisibility(View.VISIBLE);
        llPaperOption.setEnabled(true);
        // The tabs are rebuilt clickable, but the pager and its fragments from the last load are
        // kept, along with any selection already made.
        initMagicIndicator(false);
        // Scrolls the reopened options into view; scrolledToY posts this so the pager's top is
        // measured after the visibility changes.
        scrolledToY();
    }

    @Override
    protected void onMediumTitleClick(View v) {
        if (model != null) {
            // Shows the contact dialog only when at least one contact field is non-empty, the same
            // rule getDataSuccess uses to show the title label.
            if (!TextUtils.isEmpty(model.getTeacherWxUrl()) || !TextUtils.isEmpty(model.getTeacherMobile()) || !TextUtils.isEmpty(model.getTeacherEmail())) {
                DialogUtil.showPaperTeachehrDialog(this, model.getTeacherWxUrl(), model.getTeacherImg(), model.getTeacherMobile(), model.getTeacherEmail(), model.getThesisTeacher());
            }
        }
    }

    @Override
    public void getDataSuccess(PaperInfoBean model) {
        // Stored before the null check, so a null result also clears the model and disables the
        // contact dialog.
        this.model = model;
        if (model != null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // The title label is cleared when all three contact fields are empty, so the tappable
            // title is blank exactly when onMediumTitleClick would do nothing.
            if (TextUtils.isEmpty(model.getTeacherWxUrl()) && TextUtils.isEmpty(model.getTeacherMobile()) && TextUtils.isEmpty(model.getTeacherEmail())) {
                setMediumPageTitle("");
            } else {
                setMediumPageTitle("联系教师");
            }
            Glide.with(this).load(model.getImgUrl()).apply(new RequestOptions().error(R.drawable.default_icon2).placeholder(R.drawable.default_icon2)).into(rivIcon);
            // Reset each load so a stage from an earlier load cannot leave the wrong target for
            // OnUpClick; the review and report branches below overwrite it.
            upType = "0";
            thesisImportantMsg = model.getThesisImportantMsg();
            // Hidden by default; only the submit stage (record list) and the final status branch
            // (the all-records link) show these again.
            tvAll.setVisibility(View.GONE);
            llPaperTimesRecord.setVisibility(View.GONE);

            // Each flagged notice gets its own dialog, and confirming it reports read status with
            // index 0 for the must-read notice and 1 for the submit notice; both can appear
            // together.
            if (model.isPop()) {
                DialogUtil.showPaperNoticeDialog(this, model.getThesisMustRead(), new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        basePresenter.confirmRead(getIntent().getStringExtra("courseNo"), 0);
                    }
                });
            }
            if (model.isPopUpNext()) {
                DialogUtil.showPaperNoticeDialog(this, model.getThesisSubmitRead(), new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        basePresenter.confirmRead(getIntent().getStringExtra("courseNo"), 1);
                    }
                });
            }
            // Teacher, time and content rows are written only when their values are non-empty;
            // otherwise a value from an earlier load stays on screen.
            if (!TextUtils.isEmpty(model.getThesisTeacher())) {
                tvTeacher.setText("辅导教师:" + model.getThesisTeacher());
            }
            tvCredit.setText(model.getCredit() + "学分");
            if (!TextUtils.isEmpty(model.getThesisLatestTime())) {
                tvTime.setText("最后提交时间:" + model.getThesisLatestTime());
            }
            // For course type 5, the beginning and choose stages show the topic tips; every later
            // stage, and every other course type, shows the thesis requirements under a custom or
            // default heading.
            if (5 == courseType) {
                if (ScheduleBean.TYPE_BEGINING.equals(model.getProgressModule()) || ScheduleBean.TYPE_CHOOSE.equals(model.getProgressModule())) {
                    if (!TextUtils.isEmpty(model.getThesisTopicTips())) {
                        llPaperContent.setVisibility(View.VISIBLE);
                        if (model.isShowTopicTips())
                            tvPaperContent.setText(model.getTopicTipsName());
                        else tvPaperContent.setText("毕业论文选题说明");
                        expandview.setText(model.getThesisTopicTips(), 3);
                    } else {
                        llPaperContent.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(model.getThesisRequest())) {
                        llPaperContent.setVisibility(View.VISIBLE);
                        if (model.isShowRequest())
                            tvPaperContent.setText(model.getRequestName());
                        else tvPaperContent.setText("论文要求");
                        expandview.setText(model.getThesisRequest(), 3);
                    } else {
                        llPaperContent.setVisibility(View.GONE);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(model.getThesisRequest())) {
                    llPaperContent.setVisibility(View.VISIBLE);
                    if (model.isShowRequest())
                        tvPaperContent.setText(model.getRequestName());
                    else tvPaperContent.setText("论文要求");
                    expandview.setText(model.getThesisRequest(), 3);
                } else {
                    llPaperContent.setVisibility(View.GONE);
                }
            }
            if (model.getProgressList() != null && model.getProgressList().size() > 0) {
                llSchedules.setVisibility(View.VISIBLE);
                // The span count equals the stage count, so all stages fit in one row; e.g. five
                // progress entries give a five-column grid.
                PaperIconAdapter adapterType = new PaperIconAdapter(R.layout.item_studypaper, model.getProgressModule(), model.getProgressList(), this);
                int size = model.getProgressList().size();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, size);
                rvSchedules.setLayoutManager(gridLayoutManager);
                rvSchedules.setAdapter(adapterType);
                adapterType.notifyDataSetChanged();
            } else {
                llSchedules.setVisibility(View.GONE);
            }
            llFlowMemo.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(model.getFlowMemo())) {
                llFlowMemo.setVisibility(View.VISIBLE);
                tvFlowMemo.setText(model.getFlowMemo());
            }

            // The important notice pops up on every successful load, pull-to-refresh included, and
            // its banner stays in the page with HTML rendered.
            llDefence.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(thesisImportantMsg)) {
                DialogUtil.showPaperNoticeDialog(this, thesisImportantMsg, null);
                llDefence.setVisibility(View.VISIBLE);
                tvDefence.setText(HtmlTextUtils.getHtmlText(this, thesisImportantMsg, tvDefence));
            } else {
                llDefence.setVisibility(View.GONE);
            }
            // Course type 5 drives the controls from the stage: topic choice, locked choice,
            // opening, submit, report and review each set their own mix of options, OK and upload
            // buttons.
            if (5 == courseType) {
                if (ScheduleBean.TYPE_BEGINING.equals(model.getProgressModule())) {
                    llPaperOption.setVisibility(View.VISIBLE);
                    tvOk.setVisibility(View.VISIBLE);
                    tvUp.setVisibility(View.GONE);
                    // With "justBack" set, the tabs and fragments open in read-only mode even at
                    // the beginning stage.
                    if (getIntent().getBooleanExtra("justBack", false)) {
                        initMagicIndicator(true);
                        initViewPager(null, true);
                    } else {
                        initMagicIndicator(false);
                        initViewPager(null, false);
                    }
                    viewPager.setCurrentItem(0);
                } else if (ScheduleBean.TYPE_CHOOSE.equals(model.getProgressModule())) {
                    // After a topic has been chosen, the tabs are read-only and the pager opens on
                    // model.getTopicSource(), so 0 or 1 matches the source page of the submitted
                    // topic.
                    initMagicIndicator(true);
                    initViewPager(model.getTopicTitle(), true);
                    llPaperOption.setVisibility(View.VISIBLE);
                    tvOk.setVisibility(View.GONE);
                    tvUp.setVisibility(View.GONE);
                    viewPager.setCurrentItem(model.getTopicSource());
                    // Returning true takes every touch, so swipes cannot change the locked page.
                    viewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    llPaperOption.setEnabled(false);
                } else if (ScheduleBean.TYPE_OPENING.equals(model.getProgressModule())) {
                    llPaperOption.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                    tvUp.setVisibility(View.VISIBLE);
                    // The opening and submit stages add the floating notice button, which shows
                    // that stage's must-read text.
                    initDragView(model.getProgressModule(), model.getThesisMustRead());
                } else if (ScheduleBean.TYPE_SUBMIT.equals(model.getProgressModule())) {
                    llPaperOption.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                    tvUp.setVisibility(View.VISIBLE);
                    initPaperTimesRecord(model.getProgressTimesList());
                    initDragView(model.getProgressModule(), model.getThesisSubmitRead());
                } else if (ScheduleBean.TYPE_REPORT.equals(model.getProgressModule())) {
                    llPaperOption.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                    upType = "1";
                    // In the report stage, upload depends only on the server's isCanUpload flag.
                    if (model.isCanUpload()) {
                        tvUp.setVisibility(View.VISIBLE);
                    } else tvUp.setVisibility(View.GONE);
                } else if (ScheduleBean.TYPE_REVIEW.equals(model.getProgressModule())) {
                    llPaperOption.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                    denyType = model.getDenyType();
                    // Example: no denyType and no notice logs gives "100" with the fill-in label;
                    // any denyType gives "101" with the refill label.
                    if (TextUtils.isEmpty(denyType)) {
                        upType = "100";
                        if (model.getThesisProgressNoticeLogList() != null && model.getThesisProgressNoticeLogList().size() > 0) {
                            tvUp.setVisibility(View.GONE);
                        } else {
                            tvUp.setVisibility(View.VISIBLE);
                            tvUp.setText("填写");
                        }
                    } else {
                        upType = "101";
                        tvUp.setVisibility(View.VISIBLE);
                        tvUp.setText("重新填写");
                    }
                    isHaveDraft = model.isHaveDraft();
                    // An existing draft overrides both cases above: upType becomes "101" and the
                    // button always shows with the draft label.
                    if (isHaveDraft) {
                        upType = "101";
                        tvUp.setVisibility(View.VISIBLE);
                        tvUp.setText("草稿");
                    }
                } else {
                    llPaperOption.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                    tvUp.setVisibility(View.GONE);
                }
                // Applied after the stage branches so "justBack" hides both buttons whatever the
                // stage.
                if (getIntent().getBooleanExtra("justBack", false)) {
                    tvOk.setVisibility(View.GONE);
                    tvUp.setVisibility(View.GONE);
                }
            } else {
                // For other course types both branches hide the options and OK; only isCanUpload
                // and "justBack" decide the upload button.
                if (ScheduleBean.TYPE_BEGINING.equals(model.getProgressModule()) ||
                        ScheduleBean.TYPE_OPENING.equals(model.getProgressModule()) ||
                        ScheduleBean.TYPE_SUBMIT.equals(model.getProgressModule())) {
                    llPaperOption.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                } else {
                    llPaperOption.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                }
                if (model.isCanUpload()) {
                    tvUp.setVisibility(View.VISIBLE);
                } else tvUp.setVisibility(View.GONE);
                if (getIntent().getBooleanExtra("justBack", false)) {
                    tvOk.setVisibility(View.GONE);
                    tvUp.setVisibility(View.GONE);
                }
            }
            // Set before the file section is built, because the label visibility below and
            // fileLabelClose both test it.
            classNo = model.getClassNo();
            initPaperRecord(model.getThesisProgressNoticeLogList());
            // The assignment inside the call also stores the list in paperFiles for the later
            // checks.
            initPaperFile(paperFiles = model.getTextBookList());
            // The resource label shows only when there is something to open; the expanded-state
            // label always starts hidden, so the area opens collapsed.
            if ((paperFiles != null && paperFiles.size() > 0) || !TextUtils.isEmpty(classNo)) {
                llFileLabelClose.setVisibility(View.VISIBLE);
                llFileLabeleExpand.setVisibility(View.GONE);
            } else {
                llFileLabelClose.setVisibility(View.GONE);
                llFileLabeleExpand.setVisibility(View.GONE);
            }
            // Type 0 shows the failure panel with a reset button and hides topic selection; type 2
            // shows a waiting panel without reset; any other value hides the panel.
            if (model.getWaitOpenType() == 0) {
                llPaperStatus.setVisibility(View.VISIBLE);
                ivPaperStatus.setImageResource(R.drawable.paper_fail);
                tvPaperStatus.setText(model.getWaitOpenTitle());
                tvPaperStatusDes.setText(model.getWaitOpenContent());
                tvPaperReset.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.GONE);
                llPaperOption.setVisibility(View.GONE);
                // Both status cases scroll to the panel at the bottom; the last case scrolls to
                // the top instead.
                scrolledToBottom();
            } else if (2 == model.getWaitOpenType()) {
                llPaperStatus.setVisibility(View.VISIBLE);
                ivPaperStatus.setImageResource(R.drawable.paper_wait);
                tvPaperStatus.setText(model.getWaitOpenTitle());
                tvPaperStatusDes.setText(model.getWaitOpenContent());
                tvPaperReset.setVisibility(View.GONE);
                scrolledToBottom();
            } else {
                llPaperStatus.setVisibility(View.GONE);
                // The all-records link shows only for course type 5 past the beginning stage, and
                // only when no status panel is shown.
                if (5 == courseType && !ScheduleBean.TYPE_BEGINING.equals(model.getProgressModule())) {
                    tvAll.setVisibility(View.VISIBLE);
                }
                scrolledToTop();
            }
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Refresh indicators are stopped whether or not the bean was null.
        if (trl != null) {
            trl.finishRefreshing();
            trl.finishLoadmore();
        }
    }

    @Override
    public void getDataFail(String msg) {
        // A failed load shows the empty state, like a null bean; the message is not displayed.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        if (trl != null) {
            trl.finishRefreshing();
            trl.finishLoadmore();
        }
    }

    @Override
    public void chooseTopicSuccess(String msg) {
        MyToastUtil.showShort("选题已提交，请等待教师审核");
        // Hidden at once so the choice cannot be sent twice before the reload redraws the page.
        tvOk.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void chooseTopicFail(String msg) {

    }

    private void scrolledToBottom() {
        // Posted so the scroll runs after pending layout, when the newly shown status panel
        // already counts toward the content height.
        nsv.post(new Runnable() {
            @Override
            public void run() {
                nsv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void scrolledToTop() {
        // Not posted, unlike the other two scroll helpers; it scrolls to the top right away.
        nsv.smoothScrollTo(0, 0);
    }

    private void scrolledToY() {
        if (viewPager != null) {
            // Posted so viewPager.getTop() is read after the reset's visibility changes have been
            // laid out.
            nsv.post(new Runnable() {
                @Override
                public void run() {
                    nsv.smoothScrollTo(0, viewPager.getTop());
                }
            });
        }
    }

    /**
     * Rebuilds both topic pages with a shared argument bundle; topicTitle is null at the beginning
     * stage and the chosen title in the choose stage.
     */
    private void initViewPager(String topicTitle, boolean isChoiced) {
        // Clears the old pages and selections so a reload starts with nothing chosen and nothing
        // stale to submit.
        fragments.clear();
        paperCustomStr = "";
        paperSelectedId = "";
        paperSelectedTitle = "";
        Bundle bundle = new Bundle();
        bundle.putString("courseNo", getIntent().getStringExtra("courseNo"));
        bundle.putString("courseName", getIntent().getStringExtra("courseName"));
        bundle.putString("topicTitle", topicTitle);
        bundle.putBoolean("isChoiced", isChoiced);
        fragmentPaperOption = new FragmentPaperOption();
        fragmentPaperOption.setArguments(bundle);
        fragmentPaperOption.setOnTextChangedListener(new FragmentPaperOption.OnTextChangedListener() {
            @Override
            public void onTextChanged(PaperTopicListBean.PaperTopic selectOption) {
                // Topic number and title are stored together; OnOkClick sends the number and shows
                // the title.
                paperSelectedId = selectOption.getTopicNo();
                paperSelectedTitle = selectOption.getTopicTitle();
                setBtnOkStatus();
            }
        });
        fragments.add(fragmentPaperOption);

        fragmentPaperCustom = new FragmentPaperCustom();
        fragmentPaperCustom.setArguments(bundle);
        fragmentPaperCustom.setTextChangedListener(new FragmentPaperCustom.TextChangedListener() {
            @Override
            public void afterTextChanged(String content) {
                paperCustomStr = content;
                setBtnOkStatus();
            }
        });

        fragments.add(fragmentPaperCustom);

        // A limit of 2 keeps both pages alive, so typed custom text survives switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The OK state follows the visible page, so switching tabs re-checks the selection
                // that page needs.
                setBtnOkStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(mainFragmentAdapter);
    }

    /**
     * Enables OK only when the visible page has input: page 0 needs a topic id, page 1 needs
     * custom text; e.g. after a topic is chosen on page 0, switching to an empty page 1 disables
     * OK.
     */
    private void setBtnOkStatus() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                if (!EmptyUtils.isEmpty(paperSelectedId))
                    tvOk.setEnabled(true);
                else tvOk.setEnabled(false);
                break;
            case 1:
                if (!EmptyUtils.isEmpty(paperCustomStr))
                    tvOk.setEnabled(true);
                else tvOk.setEnabled(false);
                break;
        }
    }

    private void initPaperFile(List<LessonInformationBean> lists) {
        // The three rows start hidden; the label handlers above decide which one to show.
        llFileExpand.setVisibility(View.GONE);
        llFileClose.setVisibility(View.GONE);
        llDiscuss.setVisibility(View.GONE);
        if (lists != null && lists.size() > 0) {
            paperFileLists = lists;
            adapter = new PaperFileAdapter(R.layout.item_paper_file, lists, this, new PaperFileAdapter.OnClickListener() {
                @Override
                public void onClick(String fileId) {
                    // Tapping a file only records the download through the presenter with the file
                    // id.
                    basePresenter.addDownloadLog(fileId);
                }
            });
            rvPaperFile.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rvPaperFile.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            rvPaperFile.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void initPaperRecord(List<PaperLogBean> list) {
        // The record section shows only when the stage-notice log has entries.
        if (list != null && list.size() > 0) {
            llPaperRecord.setVisibility(View.VISIBLE);
            adapterRecord = new PaperRecordAdapter(R.layout.item_paper_record, list, this);
            rvPaperRecord.setAdapter(adapterRecord);
            adapterRecord.notifyDataSetChanged();
        } else {
            llPaperRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Used only in the submit stage; shows the per-attempt history as an expandable list with each
     * group open.
     */
    private void initPaperTimesRecord(List<PaperInfoBean.PaperProgress> list) {
        if (list != null && list.size() > 0) {
            llPaperTimesRecord.setVisibility(View.VISIBLE);
            adapterTimesRecord = new PaperTimesRecordAdapter(list, this);
            expandPaperRecord.setGroupIndicator(null); // 去掉默认带的箭头
            expandPaperRecord.setChildDivider(null);
            expandPaperRecord.setDivider(null);
            // 设置适配器
            expandPaperRecord.setAdapter(adapterTimesRecord);
            // 默认展开所有
            for (int i = 0; i < adapterTimesRecord.getGroupCount(); i++) {
                expandPaperRecord.expandGroup(i);
            }
            adapterTimesRecord.notifyDataSetChanged();
        } else {
            llPaperTimesRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the floating must-read button; the review stage uses a draft button layout that opens
     * the draft screen, while other stages show popStr when it is non-empty.
     */
    private void initDragView(String progressModule, String popStr) {
        if (ScheduleBean.TYPE_REVIEW.equals(progressModule)) {
            llPaperMustRead = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.btn_paper_draft, null);
        } else {
            llPaperMustRead = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.textview_open, null);
        }
        llPaperMustRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScheduleBean.TYPE_REVIEW.equals(progressModule)) {
                    //选择跳转草稿界面
                    goDraft();
                } else {
                    if (!TextUtils.isEmpty(popStr))
                        DialogUtil.showPaperNoticeDialog(PaperInfoActivity.this, popStr, null);
                }
            }
        });
        // The drag view is built only once; later loads keep the first view and only update its
        // label below.
        if (dragView == null) {
            dragView = new DragView.Builder()
                    .setActivity(this)
                    .setDefaultLeft(30)//初始左边距
                    .setDefaultTop(30)//初始顶边距
                    .setNeedNearEdge(false)
                    .setSize(260)        //设置控件的大小
                    .setView(llPaperMustRead)
                    .build();
        }
        // Reads the label from the view the drag view actually holds, so the text matches the
        // current stage even when the view was built earlier.
        TextView view = dragView.getDragView().findViewById(R.id.tv_text);
        if (ScheduleBean.TYPE_OPENING.equals(progressModule)) {
            view.setText(R.string.paper_open);
        } else if (ScheduleBean.TYPE_SUBMIT.equals(progressModule)) {
            view.setText(R.string.paper_paper);
        } else if (ScheduleBean.TYPE_REVIEW.equals(progressModule)) {
            view.setText(R.string.paper_draft);
        }
    }

    /**
     * Same request code as the upload screens, so a result code 2 from the draft screen reloads
     * this page.
     */
    private void goDraft() {
        Intent intent = new Intent(this, PaperDraftPreviewActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("denyType", denyType);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a topic pick: "type" 0 carries a PaperTopic for the option page, any
        // other value a custom title; request 2 reloads on result code 2.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        if (bundle.getInt("type", 0) == 0) {
                            //选题
                            PaperTopicListBean.PaperTopic paperTopicList = (PaperTopicListBean.PaperTopic) bundle.getSerializable("selectOption");
                            if (paperTopicList != null)
                                fragmentPaperOption.setContent(paperTopicList);
                        } else {
                            // The custom title is stored in paperCustomStr and also shown in the
                            // custom fragment.
                            String content = paperCustomStr = bundle.getString("title");
                            fragmentPaperCustom.setContent(content);
                        }
                        // Switches to the page that matches the returned type, so OnOkClick
                        // submits the value that was just filled.
                        viewPager.setCurrentItem(bundle.getInt("type", 0));
                    }
                }
                break;
            case 2:
                if (resultCode == 2) {
                    getData();
                }
                break;
        }

    }
}
