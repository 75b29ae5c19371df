/*
 * Shows the signed-in user's exams, either as a flat exam list split across two tabs or grouped by
 * course, with a filter panel for status, list layout, terms, course and score range plus a
 * free-text search box. Filter choices are stored in label views and position lists, and refresh()
 * turns them into a getData or getDataByCourse presenter call. The presenter answers through the
 * FragmentMyExamView callbacks, which rebuild the adapters, counters and label sets. The term list
 * must load first: getTermListSuccess selects the default terms, asks for their courses and then
 * triggers the first refresh. Login state, read from the "member" object in SPUtil, decides which
 * no-login hint is shown, and a LoginEvent subscription on RxBus resets the filters and reloads
 * after a login.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MyExamCourseListAdapter;
import cn.com.lorrania.edu.adapter.MyExamListAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.LoginEvent;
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
import cn.com.lorrania.edu.ui.activities.ExamNoticeListActivity;
import cn.com.lorrania.edu.ui.activities.ExamPaperListActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.view.FragmentMyExamView;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.ExamTipDialog;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.LogUtils;
import com.donkingliang.labels.LabelsView;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentMyExam extends BaseFragment<FragmentMyExamPresenter> implements FragmentMyExamView {

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv_my_exam)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.tv_allcount)
    TextView tvAllCount;
    @BindView(R.id.tv_joincount)
    TextView tvJoinCount;
    @BindView(R.id.ev_search)
    EditText evSearch;
    @BindView(R.id.loadingView)
    DYLoadingView loadingView;
    @BindView(R.id.loadingView1)
    DYLoadingView loadingView1;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.ll_nologin)
    LinearLayout llNoLogin;
    @BindView(R.id.tv_nologin_hint1)
    TextView tvNoLoginHint1;
    @BindView(R.id.tv_nologin_hint2)
    TextView tvNoLoginHint2;
    @BindView(R.id.tv_nologin_btn)
    TextView tvNoLoginBtn;
    @BindView(R.id.tv_course_allcount)
    TextView tvCourseAllCount;
    @BindView(R.id.tv_course_joincount)
    TextView tvCourseJoinCount;
    @BindView(R.id.tv_course_final_allcount)
    TextView tvCourseFinalAllCount;
    @BindView(R.id.tv_course_final_joincount)
    TextView tvCourseFinalJoinCount;
    @BindView(R.id.ll_course_type)
    LinearLayout llCourseType;
    @BindView(R.id.ll_exam_type)
    LinearLayout llExamType;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.ll_tab_3)
    LinearLayout llTab3;
    @BindView(R.id.iv_show_type)
    ImageView ivShowType;
    /**
     * A TextView used as the unread-message dot; getNoticeListSuccess shows it while the unread
     * count is above zero.
     */
    @BindView(R.id.iv_dot)
    TextView iv_dot;

    /**
     * Filter panel toggled by the filter button; clickOk and a tap on its own background hide it
     * again.
     */
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.label_status)
    LabelsView labelStatus;
    @BindView(R.id.label_type)
    LabelsView labelType;
    @BindView(R.id.label_term)
    LabelsView labelTerm;
    @BindView(R.id.label_course)
    LabelsView labelCourse;
    /**
     * The score bounds are read from these inputs only when the filter is confirmed in clickOk;
     * until then the minscore and maxscore fields keep their old values.
     */
    @BindView(R.id.et_minscore)
    EditText etMinscore;
    @BindView(R.id.et_maxscore)
    EditText etMaxscore;


    @BindView(R.id.ll_fragment_title)
    LinearLayout llFragmentTitle;

    private Unbinder unbinder;

    /**
     * Last flat-list response; the list itself is copied into dataList.
     */
    private MyExamBean data;
    private MyExamByCourseBean courseData;

    /**
     * Backing list handed to MyExamListAdapter; it is cleared and refilled on every successful
     * flat-list response instead of being replaced.
     */
    private final List<StudyBean.ExercisesExams> dataList = new ArrayList<>();
    private MyExamListAdapter adapter;

    private final List<ExamCourseBean> courseList = new ArrayList<>();
    private MyExamCourseListAdapter courseAdapter;

    /**
     * Chooses the request in refresh(): true calls getDataByCourse, false calls getData. A
     * type-label click sets it, and reset or a login sets it back to false.
     */
    private boolean showByCourse = false;
    /**
     * Current tab, 1 or 2, set by showExamListType. It is sent with flat-list requests, selects
     * which pair of counters getDataSuccess shows, and becomes the "stageExam" extra (true only
     * for tab 1).
     */
    private int pageindex = 1;
    /**
     * LoginEvent subscription created in initView and released in onDestroyView.
     */
    private Subscription subscribe;
    /**
     * When true, the next onStart skips its reload and flips the flag back.
     */
    private boolean searching = false;

    /**
     * Each label list pairs with a positions list that holds indexes into it. refresh() uses only
     * the first selected status and the first selected course, but joins every selected term.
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
     * Makes the first onStart skip its reload, because the initial load already runs through
     * initView and getTermListSuccess.
     */
    private boolean isFirst = true;

    private EasyPopup morePop;

    /**
     * Holds the search text only while refresh() builds its request; it is reset to "" right
     * after.
     */
    private String courseName;
    /**
     * Sent with every list request. clickOk sets it to 1 before refreshing, and every data or
     * failure callback sets it back to 0, so only the request from a confirmed filter carries 1.
     */
    private int screen = 0;

    /**
     * When false, initView hides the title bar. Only the boolean constructor sets it.
     */
    private boolean fragmentTitle = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container. The Unbinder is kept so the views can be unbound in onDestroyView.
        View rootView = inflater.inflate(R.layout.fragment_my_exam, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound before the subscription is dropped. A LoginEvent delivered after this
        // point would touch released views, so the subscription must not outlive the view.
        unbinder.unbind();

        if (null != subscribe && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected FragmentMyExamPresenter createPresenter() {
        return new FragmentMyExamPresenter(this);
    }

    @Override
    protected void initView() {
        // The labels are built first so that statusPositions already holds index 0 before any
        // refresh reads it.
        initLabel();
        refreshView();
        if (!fragmentTitle) llFragmentTitle.setVisibility(View.INVISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // An empty decoration adds no spacing or drawing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        // Every text change starts a new request, including a clear from the icon. Typing "abc"
        // one character at a time therefore sends three requests, each showing the loading
        // overlay.
        evSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // setCompoundDrawables draws with each drawable's own bounds, so both are given
                // their minimum size first. The right-hand clear icon is set only while there is
                // text, and the touch handler and clear() use its presence to decide whether a tap
                // clears.
                Drawable clear = getResources().getDrawable(R.drawable.clear);
                Drawable search = getResources().getDrawable(R.drawable.search);

                search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
                clear.setBounds(0, 0, clear.getMinimumWidth(), clear.getMinimumHeight());
                if (TextUtils.isEmpty(s.toString())) {
                    // 设置输入框左边和右边显示的图片
                    evSearch.setCompoundDrawables(search, null, null, null);
                } else {
                    evSearch.setCompoundDrawables(search, null, clear, null);
                }

                llLoading.setVisibility(View.VISIBLE);
                loadingView.start();

                refresh();
            }
        });
        evSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable. A release counts as a tap
                // on the clear icon when its X lies within the icon's width of the view's right
                // edge. The handler then empties the field, which runs afterTextChanged and
                // refresh, hides the keyboard, and consumes the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = evSearch.getCompoundDrawables()[2];
                    if (drawable == null)
                        return false;
                    if (event.getRawX() >= (v.getRight() - drawable.getBounds().width())) {
                        evSearch.setText("");
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(evSearch.getWindowToken(), 0);
                        return true;
                    }
                }

                return false;
            }
        });

        // Any login change updates the login panels. Only a login also resets the list layout to
        // exam style, the status to "全部" and both score bounds, then reloads. Term and course
        // selections are kept.
        subscribe = RxBus.getInstance().toObserverable(LoginEvent.class).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                refreshView();
                if (event.isLogin()) {
                    labelType.setSelects(new int[]{0});
                    showByCourse = false;
                    typePositions.clear();
                    typePositions.addAll(labelType.getSelectLabels());

                    labelStatus.setSelects(new int[]{0});
                    statusPositions.clear();
                    statusPositions.addAll(labelStatus.getSelectLabels());

                    minscore = "";
                    maxscore = "";

                    refresh();
                }
            }
        });
        // Load-more is disabled, so only pull-to-refresh reaches this listener, and it reruns
        // refresh() with the current filters.
        trl.setHeaderView(new MyRefreshView(getActivity()));
        trl.setBottomView(new LoadingView(getActivity()));
        trl.setEnableLoadmore(false);
        trl.setEnableOverScroll(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }
        });

        // When the exam tab is hidden, tab 1 is removed and tab 2 is selected; showExamListType
        // also starts the first load.
        if ("exam".equals(MyApplication.hideTab)) {
            tvTab1.setVisibility(View.GONE);
            showExamListType(2);
        }
    }

    public FragmentMyExam() {
    }

    /**
     * Lets the host hide the title bar. The value is applied in initView.
     */
    public FragmentMyExam(boolean fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    /**
     * Builds through the no-argument constructor and stores the flag in the arguments under
     * "exam".
     */
    public static FragmentMyExam newInstance(boolean fragmentTitle) {
        FragmentMyExam fragment = new FragmentMyExam();
        Bundle args = new Bundle();
        args.putBoolean("exam", fragmentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private String minscore;
    private String maxscore;

    /**
     * Builds one query from the stored filter state and does nothing while detached from an
     * activity. The status code comes from the first selected status label and defaults to 0.
     * courseNo comes from the first selected course and defaults to "". Selected terms are joined
     * with commas: positions [0, 2] with term numbers "T1" and "T3" give "T1,T3", and no selection
     * gives "". The by-course request omits pageindex.
     */
    void refresh() {
        if (getActivity() != null) {
            int status = 0;
            if (statusPositions.size() > 0) status = statusList.get(statusPositions.get(0)).getCode();
            String courseNo = "";
            if (courseByTermPositions.size() > 0)
                courseNo = courseByTermList.get(courseByTermPositions.get(0)).getCourseNo();
            String termStr = "";
            if (termPositions.size() > 0) {
                for (int i = 0; i < termPositions.size(); i++) {
                    if (i == termPositions.size() - 1) {
                        termStr += termList.get(termPositions.get(i)).getTermNo();
                    } else {
                        termStr += termList.get(termPositions.get(i)).getTermNo() + ",";
                    }
                }
            }
            courseName = evSearch.getText().toString();
            if (showByCourse) {
                basePresenter.getDataByCourse(status,
                        courseName,
                        courseNo,
                        minscore,
                        maxscore,
                        termStr, screen
                );
            } else {
                basePresenter.getData(
                        pageindex,
                        status,
                        courseName,
                        courseNo,
                        minscore,
                        maxscore,
                        termStr, screen
                );
            }
            // Cleared so the field carries the search text only during a request.
            courseName="";
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // isVisible comes from BaseFragment, so the "MAIN2" TimeEvent is posted only when the
        // fragment is resumed while visible.
        if (isVisible) {
            RxBus.getInstance().post(new TimeEvent(true, "MAIN2", StringUtils.getSerialNo()));
        }
    }


    private MemberBean memberBean;

    /**
     * For login type "0", the exam tip dialog is shown once: the "exam_tip" flag is saved as soon
     * as the dialog opens, not when it is closed. Every visit then refreshes the login panels and
     * reloads the terms, whose callback also reloads the list.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (null != memberBean && "0".equals(memberBean.getLoginType()) && !SPUtil.getBoolean("exam_tip", false)) {
            ExamTipDialog dialog = new ExamTipDialog(getContext(), R.layout.dialog_exam_tip, new int[]{R.id.iv_close});
            dialog.bottmShow();
            dialog.setOnBottomItemClickListener(new ExamTipDialog.OnBottomItemClickListener() {
                @Override
                public void onBottomItemClick(ExamTipDialog tipDialog, View v) {
                    if (v.getId() == R.id.iv_close) {
                        dialog.cancel();
                    }
                }
            });
            SPUtil.put("exam_tip", true);
        }
        refreshView();
        getTermList();
    }

    /**
     * Terms are requested only for login type "0". Any other type, or no stored member, leaves the
     * term and course labels as they are. Exceptions from the presenter call are logged and
     * swallowed.
     */
    void getTermList() {
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (null != memberBean && "0".equals(memberBean.getLoginType())) {
            try {
                basePresenter.getTermList();
            } catch (Exception ex) {
                LogUtils.e(ex.getMessage());
            }
        }
    }

    /**
     * When hideTab holds anything, the layout choice is hidden and showByCourse stays false.
     * Otherwise the two layout labels are built, and a click on one only sets showByCourse; the
     * new layout takes effect on the next refresh.
     */
    private void initLabel() {
        if (!EmptyUtils.isEmpty(MyApplication.hideTab)) {
            tvType.setVisibility(View.GONE);
            labelType.setVisibility(View.GONE);
        } else {
            typeList.clear();
            typeList.add(new LabelsBean(0, "考试样式"));
            typeList.add(new LabelsBean(1, "课程样式"));
            labelType.setLabels(typeList, new LabelsView.LabelTextProvider<LabelsBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelsBean data) {
                    return data.getName();
                }
            });
            labelType.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    if (position == 1) showByCourse = true;
                    else showByCourse = false;
                }
            });
            // Selecting index 0 and copying it into typePositions keeps the stored state in line
            // with what the label view shows.
            labelType.setSelects(new int[]{0});
            typePositions.clear();
            typePositions.addAll(labelType.getSelectLabels());
        }

        // Status codes 0 to 4 are passed to the presenter as the status filter through getCode,
        // read at the first selected position.
        statusList.clear();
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

        getTermList();
    }


    /**
     * Restores the panel's defaults but sends no list request; the reset filter takes effect when
     * the user confirms with clickOk. Terms flagged isDefault == 1 are selected again, the course
     * labels are emptied, and courses are requested again for those default terms. With no default
     * term, no course request is made.
     */
    @OnClick(R.id.tv_reset)
    void clickReset() {
        labelStatus.clearAllSelect();
        labelStatus.setSelects(0);

        labelType.clearAllSelect();
        labelType.setSelects(0);
        showByCourse = false;
        typePositions.clear();
        typePositions.addAll(labelType.getSelectLabels());

        labelType.clearAllSelect();
        labelType.setSelects(0);

        statusPositions.clear();
        statusPositions.addAll(labelStatus.getSelectLabels());

        minscore = "";
        etMinscore.setText("");
        maxscore = "";
        etMaxscore.setText("");

        labelTerm.clearAllSelect();
        // A new list is assigned here rather than cleared, so the list handed to
        // labelTerm.setSelects is separate from earlier ones.
        termPositions=new ArrayList<>();
        for(int i=0;i<termList.size();i++){
            if(1==termList.get(i).getIsDefault()){
                termPositions.add(i);
            }
        }

        labelTerm.setSelects(termPositions);

        labelCourse.clearAllSelect();
        courseByTermPositions=new ArrayList<>();
        courseByTermList.clear();
        labelCourse.setLabels(courseByTermList, new LabelsView.LabelTextProvider<CourseByTermBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, CourseByTermBean data) {
                return data.getCourseName();
            }
        });

        String termStr="";
        if(termPositions.size()>0){
            for(int i=0;i<termPositions.size();i++){
                if(i==termPositions.size()-1){
                    termStr+= termList.get(termPositions.get(i)).getTermNo();
                }else{
                    termStr+= termList.get(termPositions.get(i)).getTermNo()+",";
                }
            }
            basePresenter.getCourseList(termStr);
        }
    }

    /**
     * Copies the current label selections and score texts into the fields that refresh() reads,
     * marks the request with screen = 1, hides the panel and reloads. Score texts are used as
     * typed, so empty inputs send "".
     */
    @OnClick(R.id.tv_refresh)
    void clickOk() {
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();

        typePositions.clear();
        typePositions.addAll(labelType.getSelectLabels());
        statusPositions.clear();
        statusPositions.addAll(labelStatus.getSelectLabels());

        if (null != etMinscore.getText()) {
            minscore = etMinscore.getText().toString();
        }
        if (null != etMaxscore.getText()) {
            maxscore = etMaxscore.getText().toString();
        }

        // 刷新term和course查询参数
        termPositions.clear();
        termPositions.addAll(labelTerm.getSelectLabels());
        // Term and course positions are taken from the label views only here, so term or course
        // clicks without confirming never reach a list request.
        LogUtils.e(termPositions);

        courseByTermPositions.clear();
        courseByTermPositions.addAll(labelCourse.getSelectLabels());
        screen = 1;
        llStatus.setVisibility(View.GONE);
        refresh();
    }

    /**
     * A stored member counts as logged in and opens the message screen; otherwise the login screen
     * opens.
     */
    @OnClick(R.id.iv_message)
    void goMessage() {
        if (SPUtil.getObject("member", MemberBean.class) != null) {
            startActivity(new Intent(getContext(), MessageActivity.class));
            RxBus.getInstance().post(new TimeEvent(false, null, null));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Any click on the search field clears it while the clear icon is shown, not only a click on
     * the icon itself.
     */
    @OnClick(R.id.ev_search)
    void clear() {
        if (evSearch.getCompoundDrawables()[2] != null) {
            evSearch.setText("");
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(evSearch.getWindowToken(), 0);
        }
    }


    /**
     * The loading overlay starts on every start. The first start relies on the load that initView
     * and onVisible already begin. Later starts fetch terms if none have loaded yet, since their
     * callback reloads the list, and otherwise reload directly.
     */
    @Override
    public void onStart() {
        super.onStart();
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();
        if (!searching) {
            if (isFirst) {
                isFirst = false;
            } else {
                if (termList.size() == 0)
                    getTermList();
                else
                    refresh();
            }
        } else {
            searching = !searching;
        }
    }


    /**
     * Login type "0" hides the no-login panel, "1" shows the first hint, and "2" shows the second
     * hint. Any other type leaves the panel as it was. A logged-in member also sets the
     * exam-notice tab from examNoticeShow and requests the notice list for the unread dot. With no
     * stored member, the list switches to its error state and shows the login button. Exceptions
     * are printed, not rethrown.
     */
    private void refreshView() {

        try {
            memberBean = SPUtil.getObject("member", MemberBean.class);
            if (memberBean != null) {
                if ("0".equals(memberBean.getLoginType()))
                    llNoLogin.setVisibility(View.GONE);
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

                if ("1".equals(memberBean.getExamNoticeShow())) {
                    llTab3.setVisibility(View.VISIBLE);
                } else {
                    llTab3.setVisibility(View.GONE);
                }
                basePresenter.getNoticeList();
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                llNoLogin.setVisibility(View.VISIBLE);
                tvNoLoginHint1.setVisibility(View.GONE);
                tvNoLoginHint2.setVisibility(View.GONE);
                tvNoLoginBtn.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the overlay, shows the exam-layout header, clears the screen marker and stops any
     * refresh animation. Tab 1 shows joinCount and allCount, and tab 2 shows the final-exam counts
     * joinFinalCount and allFinalCount.
     */
    @Override
    public void getDataSuccess(MyExamBean data) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();

        llExamType.setVisibility(View.VISIBLE);
        llCourseType.setVisibility(View.GONE);
        screen = 0;
        if (null != trl) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (data != null && data.getExamList() != null) {
            if (1 == pageindex) {
                tvJoinCount.setText("" + data.getJoinCount());
                tvAllCount.setText("" + data.getAllCount());
            } else {
                tvJoinCount.setText("" + data.getJoinFinalCount());
                tvAllCount.setText("" + data.getAllFinalCount());
            }

            this.data = data;
            dataList.clear();
            // Each item is given the response's serverTime before it reaches the adapter.
            for (int i = 0; i < this.data.getExamList().size(); i++) {
                this.data.getExamList().get(i).setServerTime(data.getServerTime());
            }
            dataList.addAll(this.data.getExamList());
            if (dataList.size() > 0)
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            else
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            // A new adapter is created on every response, with a flag telling it whether tab 1 is
            // active. Item clicks request a record, which is answered by getSuccess. Continue
            // clicks store the item in continueExam before launching, because continueExam(String)
            // reads its extras from that field. Next-exam clicks show the second loader until
            // getNextExamSuccess or getNextExamFail hides it.
            adapter = new MyExamListAdapter(R.layout.item_my_exam_list, dataList, pageindex == 1, false, getActivity(), new MyExamListAdapter.OnItemDialogListener() {
                @Override
                public void onItemClick(String msg, View view) {
                    view1 = view;
                    basePresenter.getItemData(msg);
                }

                @Override
                public void onExamInfoItemClick(String examNo) {
                    DialogUtil.showExamInfoDialog(getActivity(), examNo);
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
            recyclerView.setAdapter(adapter);

            for (StudyBean.ExercisesExams exercisesExams : data.getExamList()) {
                Log.e("exam", exercisesExams.getName());
            }
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }


    /**
     * Same flow as getDataSuccess for the course layout, except that the normal and final counts
     * are both always shown, whatever tab is active.
     */
    @Override
    public void getDataByCourseSuccess(MyExamByCourseBean data) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();

        llExamType.setVisibility(View.GONE);
        llCourseType.setVisibility(View.VISIBLE);
        screen = 0;
        if (null != trl) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (data != null && data.getExamList() != null) {
            tvCourseJoinCount.setText("" + data.getJoinCount());
            tvCourseAllCount.setText("" + data.getAllCount());

            tvCourseFinalJoinCount.setText("" + data.getJoinFinalCount());
            tvCourseFinalAllCount.setText("" + data.getAllFinalCount());
            this.courseData = data;
            courseList.clear();
            courseList.addAll(this.courseData.getExamList());
            if (courseList.size() > 0)
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            else
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            courseAdapter = new MyExamCourseListAdapter(R.layout.item_my_exam_course_list, courseList, getActivity(), new MyExamCourseListAdapter.OnItemDialogListener() {
                @Override
                public void onItemClick(String msg, View view) {
                    view1 = view;
                    basePresenter.getItemData(msg);
                }

                @Override
                public void onExamInfoItemClick(String examNo) {
                    DialogUtil.showExamInfoDialog(getActivity(), examNo);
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
     * On failure the overlay and refresh animation stop and the screen marker is cleared, while
     * the current list and view state stay as they were.
     */
    @Override
    public void getDataFail(String errmsg) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        screen = 0;
        if (null != trl) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    /**
     * Replaces the term labels. The intercept returns false, so every selection change is allowed
     * and only logged.
     */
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
        labelTerm.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean select, boolean lastValue, int position) {
                LogUtils.e(position);
                LogUtils.e(lastValue);
                return false;
            }
        });
        // Terms flagged isDefault == 1 become the selection. For example, flags [0, 1, 1] select
        // positions [1, 2], and courses are then requested for those two terms joined by a comma.
        termPositions.clear();
        for(int i=0;i<data.size();i++){
            if(1==data.get(i).getIsDefault()){
                termPositions.add(i);
            }
        }

        labelTerm.setSelects(termPositions);

        String termStr="";
        if(termPositions.size()>0){
            for(int i=0;i<termPositions.size();i++){
                if(i==termPositions.size()-1){
                    termStr+= termList.get(termPositions.get(i)).getTermNo();
                }else{
                    termStr+= termList.get(termPositions.get(i)).getTermNo()+",";
                }
            }
            basePresenter.getCourseList(termStr);
        }

        // Each term click re-queries the courses for the terms now selected. When no term is
        // selected, the course labels are emptied without a request. termPositions changes here as
        // well, so the next refresh sees the new terms even before the filter is confirmed.
        labelTerm.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                termPositions.clear();
                termPositions.addAll(labelTerm.getSelectLabels());
                if (termPositions.size() > 0) {

                    String termStr="";
                    for(int i=0;i<termPositions.size();i++){
                        if(i==termPositions.size()-1){
                            termStr+= termList.get(termPositions.get(i)).getTermNo();
                        }else{
                            termStr+= termList.get(termPositions.get(i)).getTermNo()+",";
                        }
                    }

                    basePresenter.getCourseList(termStr);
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
        // The first list load happens here, after the default terms are chosen, so it already
        // carries their term numbers.
        refresh();
    }

    @Override
    public void getCourseListSuccess(List<CourseByTermBean> data) {
        courseByTermList.clear();
        // Course labels are always replaced. A null or empty response clears both the list and
        // the shown labels.
        if (!EmptyUtils.isEmpty(data)) {
            courseByTermList.addAll(data);
        }
        labelCourse.setLabels(courseByTermList, new LabelsView.LabelTextProvider<CourseByTermBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, CourseByTermBean data) {
                return data.getCourseName();
            }
        });
    }

    /**
     * Item picked for continuing; continueExam(String) and modifyRecordStatusSuccess read their
     * extras from it.
     */
    private StudyBean.ExercisesExams continueExam;

    /**
     * The parameter is the item's record number and travels as the "continueExam" extra. All other
     * extras come from the stored field.
     */
    private void continueExam(String continueExam) {
        Intent intent = new Intent(getActivity(), ExamPaperListActivity.class);
        intent.putExtra("examNo", this.continueExam.getExamNo());
        intent.putExtra("examName", this.continueExam.getName());
        intent.putExtra("surplusNum", String.valueOf(this.continueExam.getSurplusNum()));
        intent.putExtra("prompting", this.continueExam.getPrompting());
        intent.putExtra("isHaveSave", this.continueExam.isHaveSave());
        intent.putExtra("stageExam", pageindex == 1);
        intent.putExtra("commitNum", this.continueExam.getCommitNum());
        intent.putExtra("lastSubmitTime", this.continueExam.getLastSubmitTime());
        intent.putExtra("continueExam", continueExam);
        startActivity(intent);
    }

    /**
     * Opens the paper list for the stored item with the same extras as continueExam(String),
     * except the record number. Nothing happens if no item was stored.
     */
    @Override
    public void modifyRecordStatusSuccess(Object data) {
        if (continueExam == null) return;
        Intent intent = new Intent(getActivity(), ExamPaperListActivity.class);
        intent.putExtra("examNo", continueExam.getExamNo());
        intent.putExtra("examName", continueExam.getName());
        intent.putExtra("surplusNum", String.valueOf(continueExam.getSurplusNum()));
        intent.putExtra("prompting", continueExam.getPrompting());
        intent.putExtra("isHaveSave", continueExam.isHaveSave());
        intent.putExtra("stageExam", pageindex == 1);
        intent.putExtra("commitNum", continueExam.getCommitNum());
        intent.putExtra("lastSubmitTime", continueExam.getLastSubmitTime());
        startActivity(intent);
    }

    /**
     * The dot follows the unread count. Sound and vibration play only while MyApplication.isPlay
     * is true and the matching in-app preference is on. Either one clears isPlay, so later
     * responses stay silent while it remains false.
     */
    @Override
    public void getNoticeListSuccess(MessageCenterDataBean data) {
        if (data != null) {
            if (data.getNotRead() > 0)
                iv_dot.setVisibility(View.VISIBLE);
            else
                iv_dot.setVisibility(View.INVISIBLE);

            if (data.getNotRead() > 0 && MyApplication.isPlay) {
                //如果在app内，选择键铃设置
                if (SPUtil.getBoolean("isMessageInApp_Sound", false)) {
                    BaseActivity.playRingTone(getContext());
                    MyApplication.isPlay = false;
                }
                //如果在app内，选择震动设置
                if (SPUtil.getBoolean("isMessageInApp_Vibrate", false)) {
                    BaseActivity.playVibrate(getContext());
                    MyApplication.isPlay = false;
                }
            }
        }
    }

    /**
     * Hides the next-exam loader and asks for confirmation. Confirming opens the type-4 dialog in
     * showExamMoneyDialog, which starts the exam only on option 1.
     */
    @Override
    public void getNextExamSuccess(StudyBean.ExercisesExams msg) {
        loadingView1.setVisibility(View.GONE);
        loadingView1.stop();
        DialogUtil.showExamGoDialog(getActivity(), new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showExamMoneyDialog(msg);
            }
        });
    }

    @Override
    public void getNextExamFail() {
        loadingView1.setVisibility(View.GONE);
        loadingView1.stop();
    }


    @Override
    public void verificationAnnouncementSuccess(VerificationAnnouncementBean data) {
    }


    @OnClick(R.id.tv_tab_1)
    public void coursetype_1() {
        showExamListType(1);
    }

    @OnClick(R.id.tv_tab_2)
    public void coursetype_2() {
        showExamListType(2);
    }


    /**
     * Fast repeated taps are ignored. Option 1 of the type-3 dialog opens the exam notice list
     * with type "1".
     */
    @OnClick(R.id.iv_tab_3)
    public void coursetype_3(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) return;
        DialogUtil.showExamMoneyDialog(getActivity(), 3, new DialogUtil.OnItemConfirmListener() {
            @Override
            public void onConfirm(int position) {
                if (1 == position) {
                    Intent intent = new Intent(getContext(), ExamNoticeListActivity.class);
                    intent.putExtra("type", "1");
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Toggles the filter panel without changing any filter.
     */
    void clickStatus() {
        if (llStatus.getVisibility() == View.GONE) llStatus.setVisibility(View.VISIBLE);
        else llStatus.setVisibility(View.GONE);
    }

    /**
     * Hides the panel without applying its choices; they are applied only by clickOk.
     */
    @OnClick(R.id.ll_status)
    void clickStatusBg() {
        llStatus.setVisibility(View.GONE);
    }

    /**
     * Opens NonDegreeActivity with MyApplication.kfUrl and posts a "MAIN4" TimeEvent.
     */
    @OnClick(R.id.iv_exam_kf)
    void goKf() {
        LogUtils.e(MyApplication.kfUrl);
        Intent intent = new Intent(getContext(), NonDegreeActivity.class);
        intent.putExtra("url", MyApplication.kfUrl);
        startActivity(intent);
        RxBus.getInstance().post(new TimeEvent(true, "MAIN4", StringUtils.getSerialNo()));
    }

    @OnClick(R.id.tv_shaixuan)
    void shaixuan() {
        clickStatus();
    }

    /**
     * Sets pageindex, highlights the chosen tab and dims the other, then reloads. A position other
     * than 1 or 2 still sets pageindex and reloads but leaves both tabs styled as before.
     */
    private void showExamListType(int position) {
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();

        pageindex = position;
        if (position == 1) {
            tvTab1.setBackgroundResource(R.drawable.shape_white_15);
            tvTab1.setTextColor(getActivity().getResources().getColor(R.color.red_ff6));

            tvTab2.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            tvTab2.setTextColor(getActivity().getResources().getColor(R.color.gray_5a));
        } else if (position == 2) {
            tvTab1.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            tvTab1.setTextColor(getActivity().getResources().getColor(R.color.gray_5a));

            tvTab2.setBackgroundResource(R.drawable.shape_white_15);
            tvTab2.setTextColor(getActivity().getResources().getColor(R.color.red_ff6));
        }
        tvTab1.setClickable(true);
        tvTab2.setClickable(true);
        refresh();
    }

    /**
     * Item view from the last item click that asked for record data.
     */
    private View view1;

    /**
     * Option 1 of the type-4 dialog opens the paper list for the given exam. The "stageExam" extra
     * is true only on tab 1.
     */
    private void showExamMoneyDialog(StudyBean.ExercisesExams msg) {
        DialogUtil.showExamMoneyDialog(getActivity(), 4, new DialogUtil.OnItemConfirmListener() {
            @Override
            public void onConfirm(int position) {
                if (1 == position) {
                    Intent intent = new Intent(getContext(), ExamPaperListActivity.class);
                    intent.putExtra("examNo", msg.getExamNo());
                    intent.putExtra("examName", msg.getName());
                    intent.putExtra("surplusNum", String.valueOf(msg.getSurplusNum()));
                    intent.putExtra("prompting", msg.getPrompting());
                    intent.putExtra("isHaveSave", msg.isHaveSave());
                    intent.putExtra("stageExam", pageindex == 1);
                    intent.putExtra("commitNum", msg.getCommitNum());
                    intent.putExtra("lastSubmitTime", msg.getLastSubmitTime());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Answers an item click: a non-empty grade list opens the record dialog, and a null or empty
     * list opens the no-record dialog.
     */
    @Override
    public void getSuccess(List<gradeBean> list) {
        if (list != null && list.size() > 0) {
            DialogUtil.showExamRecoreDialog(getActivity(), list);
        } else DialogUtil.showExamNoRecoreDialog(getActivity());
    }

    @OnClick(R.id.tv_nologin_btn)
    void clickNoLoginBtn() {
        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
    }
}
