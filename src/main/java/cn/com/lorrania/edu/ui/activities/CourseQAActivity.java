/*
 * Shows the questions and answers for one course, lets the user post a new question, and opens a
 * live room from an entry whose live session is available. initView reads courseName and courseNo
 * from the intent, sets up the list, the error retry button, the keyboard listener and the input
 * filter, then calls getData; the presenter answers through getDataSuccess or onFail. Posting goes
 * through addLive with the same course number and MyApplication.token. Tapping an entry with an
 * available live session requests camera, audio, storage and phone permissions before starting
 * LiveLoginActivity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.CourseQaAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.LiveBean;
import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.module.LiveQABean;
import cn.com.lorrania.edu.presenter.LiveQAPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.view.LiveQAView;

import com.bokecc.dwlivedemo.activity.LiveLoginActivity;
import com.bokecc.dwlivedemo.utils.Permissions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseQAActivity extends BaseActivity<LiveQAPresenter> implements LiveQAView, View.OnClickListener {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll)
    LinearLayout ll;

    /**
     * Held so removeSoftKeyBoardListener can detach the same instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;
    private CourseQaAdapter adapter;
    /**
     * The adapter reads this list directly; it is appended to on each success and cleared only by
     * the error-view retry.
     */
    private List<LiveQABean> dataList = new ArrayList<>();
    private String courseNo;
    private int grantNum = 0;

    @Override
    protected LiveQAPresenter createPresenter() {
        return new LiveQAPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_qa;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle(getIntent().getStringExtra("courseName"));
        courseNo = getIntent().getStringExtra("courseNo");
        adapter = new CourseQaAdapter(R.layout.item_course_qa, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item offset is zero, so rows are drawn without gaps.
                outRect.set(0, 0, 0, 0);
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes dataList, the adapter's own list, so the two stay
                // aligned.
                LiveQABean qaBean = dataList.get(position);

                LiveBean data = qaBean.getLive();
                // Entries with no live session, or whose isavailable is not 1, ignore the tap. The
                // credentials come from the live session and the member name from the Q&A entry.
                if (data != null && data.getIsavailable() == 1) {
                    Intent intent = new Intent(CourseQAActivity.this, LiveLoginActivity.class);
                    intent.putExtra("memberAddress", data.getMemberAddress());
                    intent.putExtra("memberName", qaBean.getMemberName());
                    intent.putExtra("memberPwd", data.getMemberPwd());
                    intent.putExtra("roomId", data.getRoomId());
                    checkoutLivePermission(intent);
                }
            }
        });

        /** 初始化刷新控件 **/
        trl.setEnableRefresh(false);
        // Both refresh gestures are off, so the only reload path is the retry button in the error
        // view.
        trl.setEnableLoadmore(false);

        // The retry button lives inside the MultiStateView's error layout, so it is found there
        // and routed to onClick.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        addSoftKeyBoardListener(ll, etContent);

        //设置editText不能输入emoji表情
        etContent.setFilters(new InputFilter[]{emojiFilter});
        getData();
    }

    private void getData() {
        // Fetches the course's Q&A list with the stored token; results arrive through
        // getDataSuccess or onFail.
        basePresenter.getLive(courseNo, MyApplication.token);
    }

    @Override
    public void getLiveClassSuccess(List<LiveClassBean> beanList) {

    }

    @Override
    public void getDataSuccess(List<LiveQABean> beanList) {
        // The input box is cleared whenever a list arrives.
        etContent.setText("");
        if (beanList != null && !beanList.isEmpty()) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // Items are appended; a null or empty result shows the empty state and leaves dataList
            // as it was.
            dataList.addAll(beanList);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String error) {
        // Switches to the error layout, whose retry button clears the list and reloads.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @OnClick(R.id.tv_question)
    void isSendOnClick() {
        String question = etContent.getText().toString();
        // An empty field shows a toast and sends nothing; text made only of spaces is not treated
        // as empty and is sent.
        if (etContent.getText() == null || "".equals(question)) {
            Toast.makeText(getApplicationContext(), "不能发送空信息", Toast.LENGTH_SHORT).show();
            return;
        }
        basePresenter.addLive(courseNo, MyApplication.token, question);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                // Clearing first matters because getDataSuccess appends to dataList.
                dataList.clear();
                getData();
                break;
        }
    }

    private void addSoftKeyBoardListener(View root, View content) {
        mSoftKeyBoardListener = new SoftKeyBoardListener(root, content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    private void removeSoftKeyBoardListener(View root) {
        if (mSoftKeyBoardListener != null)
            root.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    /**
     * 监听键盘弹起事件
     */
    private class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private View root;
        private View content;
        int lastHeight = 0;
        /**
         * -1 marks that no layout has been seen yet; the first pass only records the visible
         * bottom as the baseline.
         */
        int lastBottom = -1;

        SoftKeyBoardListener(View root, View content) {
            this.root = root;
            this.content = content;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            if (lastBottom == -1) {
                lastBottom = r.bottom;
                return;
            }
            // A smaller visible bottom means the keyboard rose, so the root scrolls up by how far
            // the content's bottom sits below it. For example, content at y 1500 with height 300
            // and a visible bottom of 1100 scrolls by 700.
            if (r.bottom < lastBottom) {
                int location[] = new int[2];
                content.getLocationInWindow(location);
                int scrollHeight = (location[1] + content.getHeight()) - r.bottom;
                root.scrollTo(0, scrollHeight);
                lastHeight = scrollHeight;
            } else if (r.bottom > lastBottom) {
                root.scrollTo(0, 0);
            }
            // The baseline follows each change, so the next comparison is against the latest
            // height.
            if (r.bottom != lastBottom) {
                lastBottom = r.bottom;
            }
        }
    }

    InputFilter emojiFilter = new InputFilter() {
        // The first two classes are surrogate-pair ranges covering U+1F000 to U+1F7FF; the third
        // covers U+2600 to U+27FF.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            // If any character of the inserted text matches, the whole insertion is dropped;
            // returning null keeps the input unchanged.
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    private void checkoutLivePermission(final Intent intent) {
        Permissions.request(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                }, new Permissions.Consumer<Integer>() {

                    @Override
                    public void accept(Integer mCode) {
                        // The result may arrive after the screen is gone, and then nothing is
                        // started.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Only code 0 launches the live room; any other code just asks the user to
                        // allow the permissions.
                        if (mCode == 0) {
                            startActivity(intent);
                        } else {
                            MyToastUtil.showShort("请开启权限");
                        }
                    }
                });
    }

    private void checkoutPermission(final Intent intent) {
    }

}
