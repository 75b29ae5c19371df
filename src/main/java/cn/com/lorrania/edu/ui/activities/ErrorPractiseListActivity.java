/*
 * Shows a list screen for one course: a vertical RecyclerView with a single fixed entry, and both
 * refresh gestures of the surrounding TwinklingRefreshLayout turned off. initView reads the course
 * number from the "courseNo" intent extra and hands it to the list adapter. It is passed on again
 * when the right header icon opens RuleSampleActivity. ButterKnife.bind in onCreate wires the
 * @BindView fields and the two @OnClick handlers through ErrorPractiseListActivity_ViewBinding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ErrorPracticeListAdapter;
import cn.com.lorrania.edu.presenter.ExamListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ErrorPractiseListActivity extends BaseActivity {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ErrorPracticeListAdapter adapter ;
    private String courseNo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Until this call has run, tvTitle, recyclerView, trl and multiStateView are null and the
        // header icons have no click handlers.
        ButterKnife.bind(this);
    }

    @Override
    protected ExamListPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excise_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // getStringExtra gives null when the extra is absent, and that null is passed on unchanged
        // to the adapter and to RuleSampleActivity.
        courseNo = getIntent().getStringExtra("courseNo");

        tvTitle.setText("错题列表");

        List<String> list = new ArrayList<>();
        list.add("全部错题");
        adapter = new ErrorPracticeListAdapter(R.layout.item_excise_list, list, courseNo,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Puts a bottom gap of 8 dp under every item, converted to pixels; at a screen
                // density of 2.0 that is 16 px.
                outRect.set(0, 0, 0, SizeUtils.dp2px(8));
            }
        });
        recyclerView.setAdapter(adapter);

        // Nothing in this activity reloads the list, so pull-to-refresh and load-more both stay
        // off.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
    }
    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }
    @OnClick(R.id.iv_right)
    void add(){
        // Opens RuleSampleActivity with the same course number and a fixed "type" extra; this
        // activity stays on the back stack.
        Intent intent=new Intent(this,RuleSampleActivity.class);
        intent.putExtra("courseNo",courseNo);
        intent.putExtra("type","exciseError");
        startActivity(intent);
    }
}
