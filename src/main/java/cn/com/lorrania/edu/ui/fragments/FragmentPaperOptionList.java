/*
 * Lists the paper topics of one course as a radio group, with a search box, pull-to-refresh and
 * automatic load-more paging. Every load goes through getData, which asks PaperOptionPresenter for
 * the page held in page together with the current search text. getDataSuccess and getDataFail are
 * the replies. Refresh and search reset page to 1, and each non-empty reply appends to dataList
 * and moves page on. After each non-empty reply the whole radio group is rebuilt from dataList,
 * and checking a button reports its topic to the OnTextChangedListener.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.presenter.PaperOptionPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.PaperOptionView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论文/案例中题目Listwith 试卷中题目的list
 */
public class FragmentPaperOptionList extends BaseFragment<PaperOptionPresenter> implements PaperOptionView {
    private Unbinder unbinder;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rg)
    RadioGroup radioGroup;

    private String courseNo;
    /**
     * The next page to request, starting at 1. The callbacks also test it to tell whether a reply
     * belongs to the first page.
     */
    private int page = 1;

    /**
     * Every topic loaded so far, in page order. It is cleared when a first-page reply arrives.
     */
    private List<PaperTopicListBean.PaperTopic> dataList = new ArrayList<>();
    private OnTextChangedListener onTextChangedListener;

    @Override
    protected PaperOptionPresenter createPresenter() {
        return new PaperOptionPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Only courseNo is read here, and a missing arguments Bundle throws.
        courseNo = bundle.getString("courseNo");
        View view = inflater.inflate(R.layout.fragment_paper_option_list, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon sits at the right end only while the box holds text.
                // setCompoundDrawables needs explicit bounds, so each drawable is bounded to its
                // minimum size.
                Drawable clear = getResources().getDrawable(R.drawable.clear);
                Drawable search = getResources().getDrawable(R.drawable.search);
                search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
                clear.setBounds(0, 0, clear.getMinimumWidth(), clear.getMinimumHeight());
                if (TextUtils.isEmpty(editable.toString())) {
                    etSearch.setCompoundDrawables(search, null, null, null);
                } else {
                    etSearch.setCompoundDrawables(search, null, clear, null);
                }
            }
        });
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable, the clear icon. When it is absent, the
                    // touch is left to the EditText.
                    Drawable drawable = etSearch.getCompoundDrawables()[2];
                    if (drawable == null) {
                        return false;
                    }
                    //点击图片的位置，通过图片的宽度来确定
                    if (event.getRawX() >= (v.getRight() -
                            drawable.getBounds().width())) {
                        // A release at or past the right edge minus the icon width counts as a tap
                        // on clear. For example, a right edge of 700 and an icon 48 wide give x >=
                        // 652. Emptying the text also removes the icon through the watcher, and
                        // returning true consumes the touch.
                        etSearch.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        //刷新
        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // When the list reaches the bottom, onLoadMore runs and fetches whatever page the last
        // non-empty reply left in page.
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarting at page 1 makes the next reply replace dataList instead of extending
                // it.
                page = 1;
                getData();
            }
        });
        // First load, with the search box still empty.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Sends the course, the search text and the page. The reply arrives later in
        // getDataSuccess or getDataFail.
        basePresenter.getThesisTopicPagedList(courseNo, "", etSearch.getText().toString(), page);
    }

    @Override
    public void getDataSuccess(PaperTopicListBean paperOptionListBean) {
        // Views are null once unbound, and a response can still arrive after that.
        if (multiStateView == null) return;
        // The list is cleared before the reply is checked, so a first page replaces the list and
        // any later page appends to it.
        if (page == 1) dataList.clear();
        if (paperOptionListBean != null && paperOptionListBean.getData() != null
                && paperOptionListBean.getData().size() > 0) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(paperOptionListBean.getData());
            // page only advances after a non-empty reply, so an empty or failed load-more asks for
            // the same page next time. For example, after pages 1 and 2 succeed, page is 3 until
            // page 3 returns data.
            page++;
            initOptionView();
        } else {
            // An empty later page leaves both the list and the view state as they were.
            if (page == 1) multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        if (trl != null) {
            // Both indicators are stopped, since either a refresh or a load-more may have started
            // the call.
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    public void getDataFail(String errorMsg) {
        // trl is null once the view is unbound, and a reply can still come in after that.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // A failure on page 1 shows the empty state; later pages keep the shown list.
        if (multiStateView != null && page == 1) multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    /**
     * 填充option view
     */
    private void initOptionView() {
        // Every button is recreated from dataList, so the new buttons start unchecked.
        radioGroup.removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_paper_option, null);
                radioButton.setText(dataList.get(i).getTopicTitle());
                // A final copy of i, which the listener uses to index dataList when its button is
                // checked.
                final int finalI = i;
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only the newly checked button reports. The button being unchecked
                        // receives false and is ignored.
                        if (isChecked) {
                            selectOption = dataList.get(finalI);

                            if (onTextChangedListener != null) {
                                onTextChangedListener.onTextChanged(selectOption);
                            }
                        }
                    }
                });
                // The ids are the list positions 0, 1, 2 and so on. RadioGroup uses them to keep a
                // single button checked.
                radioButton.setId(i);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                // Puts a dp_10 top margin above every button, the first one included.
                params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_10), 0, 0);

                radioGroup.addView(radioButton, params);
            }
        }
    }

    @OnClick(R.id.btn_search)
    void search() {
        // A search restarts paging at page 1 with the current text.
        page = 1;
        getData();
    }

    /**
     * 选择了
     */
    private PaperTopicListBean.PaperTopic selectOption;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * listener
     */
    public interface OnTextChangedListener {
        void onTextChanged(PaperTopicListBean.PaperTopic selectPaper);
    }
}
