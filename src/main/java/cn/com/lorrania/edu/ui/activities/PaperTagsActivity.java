/*
 * Lets the user pick one paper topic for a course. It loads the course's tags into a label view,
 * then pages topic lists filtered by the selected tag and the search text, and returns the chosen
 * topic to the caller. Requests go through the presenter, which answers through the PaperTagsView
 * callbacks: tags arrive in getDataSuccess and topic pages in getTopicDataSuccess. The page
 * counter, the selected tag and the search box together form the query state shared by refresh,
 * load-more, search and tag selection. Checking a topic's radio button ends the screen with result
 * code 1 and the topic under "selectOption".
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.module.PaperTopicTagsBean;
import cn.com.lorrania.edu.presenter.PaperTagsPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PaperTagsView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.donkingliang.labels.LabelsView;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class PaperTagsActivity extends BaseActivity<PaperTagsPresenter> implements PaperTagsView {
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rg)
    RadioGroup radioGroup;
    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Next topic page to request. Refresh, search and tag changes reset it to 1, and it advances
     * only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Tags from the last non-empty tag reply; label positions index into this list.
     */
    private List<PaperTopicTagsBean> dataTagList = new ArrayList<>();
    /**
     * Topics gathered across loaded pages, in arrival order; radio button ids are indexes into
     * this list.
     */
    private List<PaperTopicListBean.PaperTopic> dataTopicList = new ArrayList<>();
    /**
     * Currently selected tag, or null when none is selected, in which case getData sends an empty
     * tag number.
     */
    private PaperTopicTagsBean selectTags;
    private PaperTopicListBean.PaperTopic selectOption;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_tags;
    }

    @Override
    protected PaperTagsPresenter createPresenter() {
        return new PaperTagsPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle(getIntent().getStringExtra("courseName"));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icons are rebuilt on every edit, and their bounds are set by hand because
                // setCompoundDrawables draws with each drawable's existing bounds.
                Drawable nav_up = getResources().getDrawable(R.drawable.clear);
                Drawable nav_up1 = getResources().getDrawable(R.drawable.search);
                nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                        nav_up.getMinimumHeight());
                // Empty text shows only the left search icon. Any text adds the clear icon in the
                // right slot, which the touch listener below looks for.
                if (TextUtils.isEmpty(s.toString())) {
                    etSearch.setCompoundDrawables(nav_up1, null, null, null);
                } else {
                    etSearch.setCompoundDrawables(nav_up1, null, nav_up, null);
                }
            }
        });

        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts, a touch whose x is at or past the right edge minus the
                // clear icon's width counts as a tap on that icon, so the text is cleared and the
                // event consumed. Other touches fall through to normal editing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawable = etSearch.getCompoundDrawables()[2];
                    if (drawable != null && event.getRawX() >= (v.getRight() - drawable.getBounds().width())) {
                        etSearch.setText("");
                        return true;
                    }

                }
                return false;
            }
        });

        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        trl.setAutoLoadMore(true);
        // Refresh restarts from page 1. Load-more reuses the current page, which the success
        // callback has already moved past the last loaded page.
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }
        });
        // Only tags are fetched at start; topic pages are requested by refresh, load-more, search
        // and tag selection.
        getTopicTagsData();
    }

    private void getTopicTagsData() {
        basePresenter.getThesisTopicTagsList(getIntent().getStringExtra("courseNo"));
    }

    /**
     * Builds the topic query from the intent's course number, the selected tag's number or an
     * empty string, the raw search text and the current page.
     */
    private void getData() {
        String tagNo;
        if (selectTags != null)
            tagNo = selectTags.getTagNo();
        else
            tagNo = "";
        basePresenter.getThesisTopicPagedList(getIntent().getStringExtra("courseNo"),
                tagNo, etSearch.getText().toString(), page);
    }

    @Override
    public void getDataSuccess(List<PaperTopicTagsBean> data) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // A null or empty tag list leaves any labels and listener already shown in place.
        if (data != null && data.size() > 0) {
            dataTagList.clear();
            dataTagList.addAll(data);
            labelsView.setLabels(dataTagList,
                    new LabelsView.LabelTextProvider<PaperTopicTagsBean>() {
                        @Override
                        public CharSequence getLabelText(TextView label, int position, PaperTopicTagsBean data) {
                            return data.getTagName();
                        }
                    });

            labelsView.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
                @Override
                public boolean onIntercept(TextView label, Object data, boolean isSelect, boolean select, int position) {
                    // select is the label's new state, so unselecting clears the filter. Either
                    // way the topic list restarts at page 1, and returning false lets the label
                    // view apply the change.
                    if (select) {
                        selectTags = dataTagList.get(position);
                    } else {
                        selectTags = null;
                    }
                    page = 1;
                    getData();
                    return false;
                }
            });
        }
    }

    @Override
    public void getDataFail(String throwable) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void getTopicDataSuccess(PaperTopicListBean data) {
        // Page 1 replaces the list and later pages append. For example, a first reply with 10
        // topics leaves 10 items and page 2, and a reply with 5 more on page 2 gives 15 items and
        // page 3. An empty reply on a later page changes nothing.
        if (page == 1) {
            dataTopicList.clear();
        }
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataTopicList.addAll(data.getData());
            page++;
            initOptionView();
        } else if (page == 1) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Both finish calls run whichever gesture started the load, so the refresh header and
        // load-more footer stop spinning on success and failure alike.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    public void getTopicDataFail(String throwable) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @OnClick(R.id.btn_search)
    void search() {
        page = 1;
        getData();
    }


    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /**
     * Rebuilds every radio button from the whole accumulated list, not just the new page, so the
     * group mirrors dataTopicList after each load.
     */
    private void initOptionView() {
        radioGroup.removeAllViews();
        if (dataTopicList != null && dataTopicList.size() > 0) {
            for (int i = 0; i < dataTopicList.size(); i++) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_paper_option, null);
                radioButton.setText(dataTopicList.get(i).getTopicTitle());
                //设置监听
                final int finalI = i;
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            // finalI is captured per button, so each listener resolves its own
                            // topic. Checking any button returns that topic and closes the screen
                            // at once.
                            selectOption = dataTopicList.get(finalI);
                            Intent data = new Intent();
                            data.putExtra("selectOption", selectOption);
                            setResult(1, data);
                            finish();
                        }
                    }
                });
                // Ids run from 0 to size minus 1, matching list positions.
                radioButton.setId(i);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_10), 0, 0);
                radioGroup.addView(radioButton, params);
            }
        }
    }
}
