/*
 * Shows the signed-in member's exams, either as a flat list for the stage-exam or final-exam tab
 * or grouped by course, with a filter panel for layout style, status, score range, term and
 * course. Tab switches, search edits, pull-to-refresh, the filter OK button and later onStart
 * calls all go through refresh(), which turns the saved label positions into request parameters
 * for the presenter. The presenter answers through the FragmentMyExamView callbacks here, which
 * hide the loading overlay, reset screen and rebuild the list adapter. For login type "0", the
 * term list is loaded first: default terms are selected, their courses are requested, and a reload
 * follows. The position lists hold the label selections as of the last OK, reset or term load, not
 * the live label state.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MyExamCourseListAdapter;
import cn.com.lorrania.edu.adapter.MyExamListAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.module.CourseByTermBean;
import cn.com.lorrania.edu.module.ExamCourseBean;
import cn.com.lorrania.edu.module.LabelsBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.MyExamBean;
import cn.com.lorrania.edu.module.MyExamByCourseBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.VerificationAnnouncementBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.presenter.FragmentMyExamPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.view.FragmentMyExamView;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.LogUtils;
import com.donkingliang.labels.LabelsView;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The presenter calls made through basePresenter report back through the FragmentMyExamView
 * methods implemented below. So every request started here ends in one of those callbacks, and
 * each callback must undo whatever loading state its request set up.
 */
public class MyExam2Activity extends BaseActivity<FragmentMyExamPresenter> implements FragmentMyExamView {

    @BindView(R.id.loadingView)
    DYLoadingView loadingView;
    @BindView(R.id.ll_tab_3)
    LinearLayout llTab3;
    @BindView(R.id.rv_my_exam)
    RecyclerView recyclerView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.ev_search)
    EditText evSearch;
    @BindView(R.id.iv_show_type)
    ImageView ivShowType;
    @BindView(R.id.tv_allcount)
    TextView tvAllCount;
    @BindView(R.id.tv_joincount)
    TextView tvJoinCount;
    /**
     * Despite the name, this is a TextView, used as the unread-message dot. getNoticeListSuccess
     * shows it whenever the unread count is above zero.
     */
    @BindView(R.id.iv_dot)
    TextView iv_dot;

    /**
     * The score range text is copied into minscore and maxscore only when OK is pressed, so typing
     * here alone does not change the query.
     */
    @BindView(R.id.et_minscore)
    EditText etMinscore;
    @BindView(R.id.et_maxscore)
    EditText etMaxscore;

    /**
     * 筛选
     */
    @BindView(R.id.label_type)
    LabelsView labelType;
    /**
     * Only the first selected position is read by refresh(), so just one status code is ever sent.
     */
    @BindView(R.id.label_status)
    LabelsView labelStatus;
    /**
     * Its labels are filled by getCourseListSuccess for the chosen terms. The first selected
     * course replaces courseNo as the course filter.
     */
    @BindView(R.id.label_course)
    LabelsView labelCourse;
    /**
     * Its labels are filled in getTermListSuccess. Every selected term is sent, joined with
     * commas.
     */
    @BindView(R.id.label_term)
    LabelsView labelTerm;

    @BindView(R.id.ll_exam_type)
    LinearLayout llExamType;
    @BindView(R.id.ll_course_type)
    LinearLayout llCourseType;
    @BindView(R.id.ll_nologin)
    LinearLayout llNoLogin;
    @BindView(R.id.tv_nologin_hint1)
    TextView tvNoLoginHint1;
    @BindView(R.id.tv_nologin_hint2)
    TextView tvNoLoginHint2;
    @BindView(R.id.tv_nologin_btn)
    TextView tvNoLoginBtn;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.loadingView1)
    DYLoadingView loadingView1;
    /**
     * Switches between content, empty and error views. The error view is used only when no member
     * is stored.
     */
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @BindView(R.id.tv_course_joincount)
    TextView tvCourseJoinCount;
    @BindView(R.id.tv_course_allcount)
    TextView tvCourseAllCount;

    @BindView(R.id.tv_course_final_joincount)
    TextView tvCourseFinalJoinCount;
    @BindView(R.id.tv_course_final_allcount)
    TextView tvCourseFinalAllCount;

    /**
     * Overlay shown before each data request and hidden again by getDataSuccess,
     * getDataByCourseSuccess and getDataFail.
     */
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    /**
     * The filter panel. It is toggled by the filter button, closed by OK and by a tap on its
     * background.
     */
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    private Subscription subscribe;

    /**
     * The list row most recently tapped, recorded just before getItemData is requested for it.
     */
    private View clickedView;

    private MyExamBean data;
    /**
     * The adapter built in getDataSuccess holds this same list, so the list is cleared and
     * refilled in place.
     */
    private final List<StudyBean.ExercisesExams> dataList = new ArrayList<>();

    private final List<ExamCourseBean> courseList = new ArrayList<>();
    private MyExamByCourseBean courseData;
    /**
     * Chooses between getDataByCourse and getData in refresh(). The type label sets it right away
     * on click, without waiting for OK.
     */
    private boolean showByCourse = false;
    private MyExamListAdapter adapter;
    private MyExamCourseListAdapter courseAdapter;

    /**
     * 1-阶段考试,2-终考
     */
    private int pageindex = 1;

    /**
     * Holds the search text only while refresh() builds a request, and is cleared again
     * afterwards.
     */
    private String courseName;
    /**
     * Course passed in by the starting Intent. It is used as the course filter unless a course
     * label is chosen.
     */
    private String courseNo;

    /**
     * When true, the next onStart skips its reload and sets the flag back to false.
     */
    private boolean searching = false;

    private MemberBean memberBean;

    /**
     * Each positions list holds indexes into the list above it, as saved from the matching
     * LabelsView.
     */
    private List<LabelsBean> statusList = new ArrayList<>();
    private List<Integer> statusPositions = new ArrayList<>();

    private List<LabelsBean> typeList = new ArrayList<>();
    private List<Integer> typePositions = new ArrayList<>();

    private List<TermBean.Term> termList = new ArrayList<>();
    private List<Integer> termPositions = new ArrayList<>();

    private List<CourseByTermBean> courseByTermList = new ArrayList<>();
    private List<Integer> courseByTermPositions = new ArrayList<>();

    /**
     * The first onStart sends no request, because initView has already started one through
     * showExamListType.
     */
    private boolean isFirst = true;
    /**
     * Set to 1 by clickOk and sent with the request. Each data callback sets it back to 0, so
     * plain reloads send 0.
     */
    private int screen = 0;
    /**
     * Null until the first OK, and empty strings after a reset. Either way it is sent to the
     * presenter as it is.
     */
    private String minscore;
    private String maxscore;

    /**
     * The row whose continue button was tapped. continueExam() and modifyRecordStatusSuccess read
     * its fields.
     */
    private StudyBean.ExercisesExams continueExam;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_exam;
    }

    @Override
    protected FragmentMyExamPresenter createPresenter() {
        // The presenter is given this activity as its view, and its results come back through the
        // callbacks below.
        return new FragmentMyExamPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // Any pageindex other than 2, including a missing extra, opens the stage-exam tab.
        // showExamListType then sends the first request before the labels exist, so it goes out
        // with status 0 and no terms.
        courseNo = getIntent().getStringExtra("courseNo");
        pageindex = getIntent().getIntExtra("pageindex", 1);
        if (2 == pageindex) {
            showExamListType(2);
        } else {
            showExamListType(1);
        }

        // Sets the default labels and asks for the term list. Its success callback reloads again
        // with the default terms.
        initLabel();

        refreshView();

        //监听输入内容,输入文字后，为当前界面刷新数据
        evSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both icons are loaded again and sized to their minimum bounds on every edit, so
                // the clear icon has a width that the touch listener can measure.
                Drawable clearSearch = getResources().getDrawable(R.drawable.clear);
                Drawable Search = getResources().getDrawable(R.drawable.search); //左边搜索图标

                Search.setBounds(0, 0, Search.getMinimumWidth(), Search.getMinimumHeight());
                clearSearch.setBounds(0, 0, clearSearch.getMinimumWidth(), clearSearch.getMinimumHeight());

                if (TextUtils.isEmpty(s.toString())) {
                    //editText的输入内容为空  右侧的图标全部隐藏
                    evSearch.setCompoundDrawables(Search, null, null, null);
                } else {
                    //显示右侧删除图标
                    evSearch.setCompoundDrawables(Search, null, clearSearch, null);
                }

                // Every edit, even a single character or the clear action, shows the overlay,
                // reloads with the new text and hides the keyboard.
                llLoading.setVisibility(View.VISIBLE);
                loadingView.start();

                refresh();
                //隐藏键盘
                InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(evSearch.getWindowToken(), 0);
            }
        });

        evSearch.setOnTouchListener(new View.OnTouchListener() {
            // A release counts as a tap on the clear icon when its x is at or beyond the view's
            // right edge minus the icon width. For example, with a right edge of 1000 and an icon
            // 48 wide, any x of 952 or more clears.
            public boolean onTouch(View v, MotionEvent event) {
                //当手指松开时
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //当前控件的右侧有一张删除的图片
                    Drawable drawable = evSearch.getCompoundDrawables()[2];

                    //如果右边没有图片，不再处理
                    if (drawable == null) {
                        return false;
                    }

                    //如果不是按在图标上，则不做任何处理
                    if (event.getRawX() < (v.getRight() - drawable.getBounds().width())) {
                        return false;
                    }
                    //如果是按在图标上，
                    else {
                        // Clearing the text fires afterTextChanged above, which runs the reload
                        // with an empty search.
                        evSearch.setText("");
                        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                        manager.hideSoftInputFromWindow(evSearch.getWindowToken(), 0);
                        // Returning true consumes the release, so the tap does not also move the
                        // cursor.
                        return true;
                    }
                }
                //否则不做处理
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });

        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Only pull-down refresh is active. onLoadMore below only defers to the base adapter.
        trl.setEnableLoadmore(false);
        trl.setEnableOverScroll(false);
        //刷新事件的监听
        trl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // A pull-down reload uses the saved filters, not any unconfirmed label edits in
                // the panel.
                refresh();
            }
        });

    }

    /**
     * Builds the query from saved state. The status is the code of the first saved status
     * position, or 0 if there is none. Terms are joined with commas and no trailing one: positions
     * [0, 2] with term numbers A and C give "A,C". The search box supplies the course-name text.
     */
    void refresh() {
        int status = 0;
        if (statusPositions.size() > 0) {
            status = statusList.get(statusPositions.get(0)).getCode();
        }
        String termNos = "";
        if (termPositions.size() > 0) {
            for (int i = 0; i < termPositions.size(); i++) {
                if (i == termPositions.size() - 1) {
                    termNos += termList.get(termPositions.get(i)).getTermNo();
                } else {
                    termNos += termList.get(termPositions.get(i)).getTermNo() + ",";
                }
            }
        }

        courseName = evSearch.getText().toString();

        // The answer comes back in getDataSuccess, getDataByCourseSuccess or getDataFail. Each of
        // these hides the loading overlay that the caller showed and sets screen back to 0.
        // The first course picked in the filter takes the place of the course this screen was
        // opened for.
        String filterCourseNo = courseNo;
        // The index is checked against the current course list because getCourseListSuccess may
        // have replaced that list with a shorter one since OK was pressed.
        if (courseByTermPositions.size() > 0 && courseByTermPositions.get(0) < courseByTermList.size()) {
            filterCourseNo = courseByTermList.get(courseByTermPositions.get(0)).getCourseNo();
        }
        if (showByCourse) {
            basePresenter.getDataByCourse(status, courseName, filterCourseNo, minscore, maxscore, termNos, screen);
        } else {
            basePresenter.getData(pageindex, status, courseName, filterCourseNo, minscore, maxscore, termNos, screen);
        }
        courseName = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshView also requests the notice list. getTermList then reloads the terms, and its
        // success handler reloads the list again.
        refreshView();

        /**
         * 获取学期列表
         */
        getTermList();
    }

    void getTermList() {
        // The term list is fetched only for a stored member whose login type is "0". For other
        // members, or with no member, no terms are ever selected.
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            if ("0".equals(memberBean.getLoginType())) {
                // A failure while starting the request is only logged, and the list keeps its
                // current terms.
                try {
                    basePresenter.getTermList();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
    }

    private void initLabel() {

        typeList.clear();
        typeList.add(new LabelsBean(0, "考试样式"));
        typeList.add(new LabelsBean(1, "课程样式"));
        labelType.setLabels(typeList, new LabelsView.LabelTextProvider<LabelsBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsBean data) {
                return data.getName();
            }

        });
        // Position 1 turns on the by-course view and any other position turns it off. The change
        // takes effect with the next reload.
        labelType.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                if (position == 1) {
                    showByCourse = true;
                } else {
                    showByCourse = false;
                }
            }
        });
        // Position 0 is the default style, and the saved type positions are copied from the label
        // so that they match it.
        labelType.setSelects(new int[]{0});
        typePositions.clear();
        typePositions.addAll(labelType.getSelectLabels());

        statusList.clear();
        // The status codes equal their label positions, 0 to 4. Position 0 is the default and the
        // code that refresh() sends when nothing is saved.
        statusList.add(new LabelsBean(0, "全部"));
        statusList.add(new LabelsBean(1, "仅未考"));
        statusList.add(new LabelsBean(2, "低分"));
        statusList.add(new LabelsBean(3, "可继续"));
        statusList.add(new LabelsBean(4, "无终考"));
        labelStatus.setLabels(statusList, new LabelsView.LabelTextProvider<LabelsBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsBean data) {
                return data.getName();
            }

        });
        labelStatus.setSelects(new int[]{0});
        statusPositions.clear();
        statusPositions.addAll(labelStatus.getSelectLabels());

        /**
         * 获取学期列表
         */
        getTermList();
    }

    @OnClick({R.id.ll_back})
    void back() {
        finish();
    }

    /**
     * 重置
     */
    @OnClick({R.id.tv_reset})
    void clickReset() {

        // Reset puts every label and the score range back to their defaults, both in the views and
        // in the saved positions. It does not reload the list; that waits for OK.
        labelType.clearAllSelect();
        labelType.setSelects(new int[]{0});
        showByCourse = false;

        typePositions.clear();
        typePositions.addAll(labelType.getSelectLabels());

        labelStatus.clearAllSelect();
        labelStatus.setSelects(new int[]{0});

        statusPositions.clear();
        statusPositions.addAll(labelStatus.getSelectLabels());

        minscore = "";
        etMinscore.setText("");
        maxscore = "";
        etMaxscore.setText("");

        labelTerm.clearAllSelect();
        // Default terms are those with isDefault equal to 1, the same rule that getTermListSuccess
        // uses.
        termPositions = new ArrayList<>();
        for (int i = 0; i < termList.size(); i++) {
            if (1 == termList.get(i).getIsDefault()) {
                termPositions.add(i);
            }
        }
        labelTerm.setSelects(termPositions);

        labelCourse.clearAllSelect();
        // Course choices are dropped. New course labels arrive through getCourseListSuccess, and
        // only if some default term exists.
        courseByTermPositions = new ArrayList<>();
        courseByTermList.clear();

        if (termPositions.size() > 0) {
            String termNos = "";
            for (int i = 0; i < termPositions.size(); i++) {
                if (i == termPositions.size() - 1) {
                    termNos += termList.get(termPositions.get(i)).getTermNo();
                } else {
                    termNos += termList.get(termPositions.get(i)).getTermNo() + ",";
                }
            }
            basePresenter.getCourseList(termNos);
        }
    }

    /**
     * 确定
     */
    @OnClick({R.id.tv_ok})
    void clickOk() {

        // Copies every live label selection and both score fields into the saved state, then
        // reloads once with screen set to 1.
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();

        typePositions.clear();
        typePositions.addAll(labelType.getSelectLabels());

        statusPositions.clear();
        statusPositions.addAll(labelStatus.getSelectLabels());


        // The text is copied as typed, without any parsing; an empty field gives an empty string.
        if (etMinscore.getText() != null) {
            minscore = etMinscore.getText().toString();
        }

        if (etMaxscore.getText() != null) {
            maxscore = etMaxscore.getText().toString();
        }

        termPositions.clear();
        termPositions.addAll(labelTerm.getSelectLabels());

        LogUtils.e(termPositions);

        // Course positions index the course list as it stands now. refresh() checks them against
        // its size.
        courseByTermPositions.clear();
        courseByTermPositions.addAll(labelCourse.getSelectLabels());

        screen = 1;

        llStatus.setVisibility(View.GONE);

        refresh();

    }

    @OnClick({R.id.ll_go_message})
    void goMessage() {
        // A stored member opens the message screen and posts a TimeEvent with false on RxBus.
        // Without a member, the login screen opens instead.
        MemberBean memberBeanTemp = SPUtil.getObject("member", MemberBean.class);
        if (memberBeanTemp != null) {
            startActivity(new Intent(this, MessageActivity.class));
            RxBus.getInstance().post(new TimeEvent(false, null, null));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick({R.id.tv_clear})
    void clear() {
        // The clear button acts only while the clear icon is showing, that is, while the search
        // text is not empty.
        Drawable drawable = evSearch.getCompoundDrawables()[2];
        //如果右边没有图片，不再处理
        if (drawable != null) {
            evSearch.setText("");
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(evSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The overlay is shown on every start. On a later start with no terms loaded, the terms
        // are fetched first, and their success handler does the reload; otherwise refresh() runs
        // directly.
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();

        if (!searching) {
            if (!isFirst) {
                if (termList.size() == 0) {
                    getTermList();
                } else {
                    refresh();
                }
            } else {
                isFirst = false;
            }
        } else {
            searching = !searching;
        }
    }

    /**
     * Login type "0" hides the prompt. Types "1" and "2" each show their own hint, and no stored
     * member shows the error state with a login button. Any exception is only printed.
     */
    private void refreshView() {
        try {
            memberBean = SPUtil.getObject("member", MemberBean.class);
            if (memberBean != null) {
                if ("0".equals(memberBean.getLoginType())) {
                    llNoLogin.setVisibility(View.GONE);
                }
                if ("1".equals(memberBean.getLoginType())) {
                    llNoLogin.setVisibility(View.VISIBLE);
                    tvNoLoginHint1.setVisibility(View.VISIBLE);
                    tvNoLoginHint2.setVisibility(View.GONE);
                    tvNoLoginBtn.setVisibility(View.GONE);
                }
                if ("2".equals(memberBean.getLoginType())) {
                    llNoLogin.setVisibility(View.VISIBLE);
                    tvNoLoginHint1.setVisibility(View.GONE);
                    tvNoLoginHint2.setVisibility(View.VISIBLE);
                    tvNoLoginBtn.setVisibility(View.GONE);
                }
                // The third tab is shown only when the member's exam notice flag is "1".
                if ("1".equals(memberBean.getExamNoticeShow())) {
                    llTab3.setVisibility(View.VISIBLE);
                } else {
                    llTab3.setVisibility(View.GONE);
                }
                // Asks for the notice list, which drives the unread dot in getNoticeListSuccess.
                basePresenter.getNoticeList();
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                llNoLogin.setVisibility(View.VISIBLE);
                tvNoLoginHint1.setVisibility(View.GONE);
                tvNoLoginHint2.setVisibility(View.GONE);
                tvNoLoginBtn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDataSuccess(MyExamBean data) {

        llLoading.setVisibility(View.GONE);
        loadingView.stop();

        llExamType.setVisibility(View.VISIBLE);
        llCourseType.setVisibility(View.GONE);

        screen = 0;

        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (data != null && data.getExamList() != null) {
            // The stage tab shows the stage join and total counts, and the final tab shows the
            // final-exam counts.
            if (1 == pageindex) {
                tvJoinCount.setText("" + data.getJoinCount());
                tvAllCount.setText("" + data.getAllCount());
            } else {
                tvJoinCount.setText("" + data.getJoinFinalCount());
                tvAllCount.setText("" + data.getAllFinalCount());
            }

            this.data = data;
            dataList.clear();
            dataList.addAll(this.data.getExamList());
            if (dataList.size() > 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
            // A new adapter is built on every response. The pageindex == 1 flag tells it whether
            // the rows are stage exams.
            adapter = new MyExamListAdapter(R.layout.item_my_exam_list, dataList, pageindex == 1, false, this, new MyExamListAdapter.OnItemDialogListener() {
                @Override
                public void onItemClick(String examNo, View view) {
                    clickedView = view;
                    // Sends a request for the tapped exam by its number, keeping the tapped view
                    // in clickedView.
                    basePresenter.getItemData(examNo);
                }

                @Override
                public void onExamInfoItemClick(String examNo) {
                    DialogUtil.showExamInfoDialog(MyExam2Activity.this, examNo);
                }

                @Override
                public void onContinueItemClick(StudyBean.ExercisesExams msg) {
                    continueExam = msg;
                    // The row is saved first, because continueExam() reads every field except the
                    // record number from that field.
                    continueExam(msg.getRecordNo());
                }

                @Override
                public void onNextExamClick(StudyBean.ExercisesExams msg) {
                    // A separate overlay stays up until getNextExamSuccess or getNextExamFail
                    // hides it.
                    loadingView1.setVisibility(View.VISIBLE);
                    loadingView1.start();

                    basePresenter.getNextExam(msg.getExamNo());
                }
            });
            recyclerView.setAdapter(adapter);

            for (StudyBean.ExercisesExams exercisesExams : data.getExamList()) {
                Log.e("exam", exercisesExams.getName());
            }

        } else {
            // A null response or a null exam list shows the empty view and leaves the old adapter
            // in place.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public void getDataByCourseSuccess(MyExamByCourseBean courseBean) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();

        llExamType.setVisibility(View.GONE);
        llCourseType.setVisibility(View.VISIBLE);

        screen = 0;

        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (courseBean != null && courseBean.getExamList() != null) {
            tvCourseJoinCount.setText("" + courseBean.getJoinCount());
            tvCourseAllCount.setText("" + courseBean.getAllCount());

            tvCourseFinalJoinCount.setText("" + courseBean.getJoinFinalCount());
            tvCourseFinalAllCount.setText("" + courseBean.getAllFinalCount());

            this.courseData = courseBean;
            courseList.clear();
            courseList.addAll(this.courseData.getExamList());
            if (courseList.size() > 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
            // This adapter replaces the exam-style one in the same RecyclerView. Its callbacks
            // behave the same as those in getDataSuccess.
            courseAdapter = new MyExamCourseListAdapter(R.layout.item_my_exam_course_list, courseList, this, new MyExamCourseListAdapter.OnItemDialogListener() {
                @Override
                public void onItemClick(String examNo, View view) {
                    clickedView = view;
                    basePresenter.getItemData(examNo);
                }

                @Override
                public void onExamInfoItemClick(String examNo) {
                    DialogUtil.showExamInfoDialog(MyExam2Activity.this, examNo);
                }

                @Override
                public void onContinueItemClick(StudyBean.ExercisesExams msg) {
                    continueExam = msg;
                    continueExam(msg.getRecordNo());
                }

                @Override
                public void onNextExamClick(StudyBean.ExercisesExams msg) {

                    loadingView1.setVisibility(View.VISIBLE);
                    loadingView1.start();

                    basePresenter.getNextExam(msg.getExamNo());
                }
            });
            recyclerView.setAdapter(courseAdapter);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    /**
     * A failed load leaves the current list and view state as they were, and only ends the loading
     * and refresh indicators.
     */
    @Override
    public void getDataFail(String msg) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();

        screen = 0;

        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    public void getTermListSuccess(List<TermBean.Term> data) {

        termList.clear();
        termList.addAll(data);

        labelTerm.setLabels(termList, new LabelsView.LabelTextProvider<TermBean.Term>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, TermBean.Term data) {
                return data.getTermName();
            }

        });
        // Returning false lets every selection change go through; the positions are only logged.
        labelTerm.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean select,
                                       boolean isUpdate, int position) {
                LogUtils.e(position);
                LogUtils.e(isUpdate);
                return false;
            }
        });
        termPositions.clear();
        for (int i = 0; i < data.size(); i++) {
            if (1 == data.get(i).getIsDefault()) {
                termPositions.add(i);
            }
        }
        labelTerm.setSelects(termPositions);

        if (termPositions.size() > 0) {
            String termNos = "";
            for (int i = 0; i < termPositions.size(); i++) {
                if (i == termPositions.size() - 1) {
                    termNos += termList.get(termPositions.get(i)).getTermNo();
                } else {
                    termNos += termList.get(termPositions.get(i)).getTermNo() + ",";
                }
            }
            basePresenter.getCourseList(termNos);
        }

        // Unlike the other labels, a term click updates the saved term positions at once and
        // fetches the courses for the new selection. When no term is left, the course labels are
        // emptied locally.
        labelTerm.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {

                termPositions.clear();
                termPositions.addAll(labelTerm.getSelectLabels());

                if (termPositions.size() > 0) {
                    String termNos = "";
                    for (int i = 0; i < termPositions.size(); i++) {
                        if (i == termPositions.size() - 1) {
                            termNos += termList.get(termPositions.get(i)).getTermNo();
                        } else {
                            termNos += termList.get(termPositions.get(i)).getTermNo() + ",";
                        }
                    }
                    basePresenter.getCourseList(termNos);
                } else {
                    courseByTermList.clear();
                    labelCourse.setLabels(courseByTermList, new LabelsView.LabelTextProvider<CourseByTermBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, CourseByTermBean data) {
                            return data.getCourseName();
                        }

                    });
                }

            }
        });

        // The list reloads with the default terms even before their course list has arrived.
        refresh();
    }

    @Override
    public void getCourseListSuccess(List<CourseByTermBean> data) {
        courseByTermList.clear();
        courseByTermList.addAll(data);
        labelCourse.setLabels(courseByTermList, new LabelsView.LabelTextProvider<CourseByTermBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, CourseByTermBean data) {
                return data.getCourseName();
            }

        });
    }

    /**
     * Only recordNo comes from the argument; every other extra is read from the continueExam
     * field, which both callers set first.
     */
    private void continueExam(String recordNo) {
        Intent intent = new Intent(MyExam2Activity.this, ExamPaperListActivity.class);
        intent.putExtra("examNo", continueExam.getExamNo());
        intent.putExtra("examName", continueExam.getName());
        // The remaining attempt count is sent as a String, and stageExam follows the current tab.
        intent.putExtra("surplusNum", String.valueOf(continueExam.getSurplusNum()));
        intent.putExtra("prompting", continueExam.getPrompting());
        intent.putExtra("isHaveSave", continueExam.isHaveSave());
        intent.putExtra("stageExam", pageindex == 1);
        intent.putExtra("commitNum", continueExam.getCommitNum());
        intent.putExtra("lastSubmitTime", continueExam.getLastSubmitTime());

        intent.putExtra("continueExam", recordNo);

        startActivity(intent);
    }

    @Override
    public void modifyRecordStatusSuccess(Object data) {
        if (continueExam == null) {
            return;
        }
        Intent intent = new Intent(MyExam2Activity.this, ExamPaperListActivity.class);
        intent.putExtra("examNo", continueExam.getExamNo());
        intent.putExtra("examName", continueExam.getName());
        intent.putExtra("surplusNum", String.valueOf(continueExam.getSurplusNum()));
        intent.putExtra("prompting", continueExam.getPrompting());
        intent.putExtra("isHaveSave", continueExam.isHaveSave());
        intent.putExtra("stageExam", pageindex == 1);
        intent.putExtra("commitNum", continueExam.getCommitNum());

        startActivity(intent);
    }

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean data) {
        if (data != null) {
            if (data.getNotRead() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.INVISIBLE);
            }
            if (data.getNotRead() > 0 && MyApplication.isPlay) {
                if (SPUtil.getBoolean("isMessageInApp_Sound", false)) {
                    playRingTone(this);
                    MyApplication.isPlay = false;
                }
                if (SPUtil.getBoolean("isMessageInApp_Vibrate", false)) {
                    playVibrate(this);
                    MyApplication.isPlay = false;
                }
            }
        }
    }

    @Override
    public void verificationAnnouncementSuccess(VerificationAnnouncementBean data) {
    }

    @Override
    public void getNextExamSuccess(StudyBean.ExercisesExams data) {
        loadingView1.setVisibility(View.GONE);
        loadingView1.stop();

        DialogUtil.showExamGoDialog(this, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showExamMoneyDialog(data);
            }
        });
    }

    @Override
    public void getNextExamFail() {
        loadingView1.setVisibility(View.GONE);
        loadingView1.stop();
    }

    /**
     * Switching tabs changes only pageindex and the tab styles, then reloads with the saved
     * filters.
     */
    @OnClick({R.id.tv_tab_1})
    public void coursetype_1() {
        showExamListType(1);
    }

    @OnClick({R.id.tv_tab_2})
    public void coursetype_2() {
        showExamListType(2);
    }

    @OnClick(R.id.tv_crcrd_hint)
    public void coursetype_3() {
        // Dialog type 3; a confirm value of 1 opens the notice list with type "1". Any other value
        // does nothing.
        DialogUtil.showExamMoneyDialog(this, 3, new DialogUtil.OnItemConfirmListener() {
            @Override
            public void onConfirm(int isConfirm) {
                if (1 == isConfirm) {
                    Intent intent = new Intent(MyExam2Activity.this, ExamNoticeListActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Toggles the filter panel. Label edits made while it is open take effect only through OK.
     */
    void clickStatus() {
        if (llStatus.getVisibility() == View.GONE) {
            llStatus.setVisibility(View.VISIBLE);
        } else {
            llStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 空白处-处理不执行refresh()
     */
    @OnClick({R.id.ll_status_bg})
    void clickStatusBg() {
        // Closing through the background keeps any unconfirmed label edits in the views, and a
        // later OK will pick them up.
        llStatus.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_go_kf)
    void goKf() {
        // Opens the web screen on the support URL held in MyApplication, then posts a TimeEvent
        // with "MAIN4" and a new serial number.
        Intent intent = new Intent(this, NonDegreeActivity.class);
        intent.putExtra("url", MyApplication.kfUrl);
        startActivity(intent);
        RxBus.getInstance().post(new TimeEvent(true, "MAIN4", StringUtils.getSerialNo()));
    }

    @OnClick(R.id.tv_shaixuan)
    void shaixuan() {
        clickStatus();
    }

    /**
     * Shows the overlay, stores the tab, styles the chosen tab and disables it so that tapping it
     * again does nothing, then reloads. Values other than 1 or 2 change no styles but still
     * reload.
     */
    private void showExamListType(int pageindex) {
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();

        this.pageindex = pageindex;

        if (pageindex == 1) {
            tvTab1.setBackgroundResource(R.drawable.shape_white_15);
            tvTab1.setTextColor(getResources().getColor(R.color.red_ff6));
            tvTab2.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvTab2.setTextColor(getResources().getColor(R.color.gray_5a));
            tvTab1.setEnabled(false);
            tvTab2.setEnabled(true);
        } else if (pageindex == 2) {
            tvTab1.setBackgroundColor(getResources().getColor(R.color.transparent));
            tvTab1.setTextColor(getResources().getColor(R.color.gray_5a));
            tvTab2.setBackgroundResource(R.drawable.shape_white_15);
            tvTab2.setTextColor(getResources().getColor(R.color.red_ff6));
            tvTab1.setEnabled(true);
            tvTab2.setEnabled(false);
        }
        tvTab1.setClickable(true);
        tvTab2.setClickable(true);

        refresh();
    }

    /**
     * Cost dialog of type 4. Only a confirm value of 1 opens the paper list, with the same extras
     * as continueExam() apart from the record number.
     */
    private void showExamMoneyDialog(StudyBean.ExercisesExams msg) {
        DialogUtil.showExamMoneyDialog(this, 4, new DialogUtil.OnItemConfirmListener() {
            @Override
            public void onConfirm(int isConfirm) {
                if (1 == isConfirm) {
                    Intent intent = new Intent(MyExam2Activity.this, ExamPaperListActivity.class);
                    intent.putExtra("examNo", msg.getExamNo());
                    intent.putExtra("examName", msg.getName());
                    intent.putExtra("surplusNum", String.valueOf(msg.getSurplusNum()));
                    intent.putExtra("prompting", msg.getPrompting());
                    intent.putExtra("isHaveSave", msg.isHaveSave());
                    intent.putExtra("stageExam", pageindex == 1);
                    intent.putExtra("commitNum", msg.getCommitNum());
                    intent.putExtra("lastSubmitTime", msg.getLastSubmitTime());

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void getSuccess(List<gradeBean> data) {
        if (data != null && data.size() > 0) {
            DialogUtil.showExamRecoreDialog(MyExam2Activity.this, data);
        } else {
            DialogUtil.showExamNoRecoreDialog(MyExam2Activity.this);
        }
    }

    @OnClick({R.id.tv_nologin_btn})
    void clickNoLoginBtn() {
        startActivity(new Intent(MyExam2Activity.this, LoginActivity.class));
    }

}
