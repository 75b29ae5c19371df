/*
 * Shows a fixed list of enrollment documents, each a title paired with a file or page address, and
 * the list cannot be refreshed. initView builds the list from getDatas and hands it to
 * ApplyNoticeListAdapter together with this activity. It lays the rows out vertically with a gap
 * above every row. The refresh layout around the list is kept, but pull-to-refresh and load-more
 * are both switched off because the data never changes at run time.
 */
package cn.com.lorrania.edu.ui.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ApplyNoticeListAdapter;
import cn.com.lorrania.edu.module.ApplyNoticeBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

import com.blankj.utilcode.util.SizeUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ApplyNoticeListActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Created once in initView and holds the list from getDatas for the activity's lifetime.
     */
    private ApplyNoticeListAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_notice_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("报名须知");
        adapter = new ApplyNoticeListAdapter(R.layout.item_apply_notice_list, getDatas(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Each row gets an 8 dp top offset and no side or bottom offset, so the gap also appears
        // above the first item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // dp2px converts to pixels for the current screen density; for example, 8 dp
                // becomes 24 px at density 3.0.
                outRect.set(0, SizeUtils.dp2px(8), 0, 0);
            }
        });
        recyclerView.setAdapter(adapter);
        // Both gestures are disabled because the list is static; the layout only wraps the list.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
    }


    /**
     * Builds a new list on every call with four entries in display order; each bean gets only a
     * title and an address, both set before it is added.
     */
    private List<ApplyNoticeBean> getDatas() {
        List<ApplyNoticeBean> list = new ArrayList<>();
        ApplyNoticeBean applyNoticeBean = new ApplyNoticeBean();
        applyNoticeBean.setTitle("国家开放大学报名登记表（专科样表）");
        applyNoticeBean.setUrl("https://enroll.example/file-server/guide/1.pdf");
        list.add(applyNoticeBean);

        ApplyNoticeBean applyNoticeBean2 = new ApplyNoticeBean();
        applyNoticeBean2.setTitle("国家开放大学报名登记表（本科样表）");
        applyNoticeBean2.setUrl("https://enroll.example/file-server/guide/2.pdf");
        list.add(applyNoticeBean2);

        ApplyNoticeBean applyNoticeBean3 = new ApplyNoticeBean();
        applyNoticeBean3.setTitle("因个人证件信息变动所须提供的材料模板");
        applyNoticeBean3.setUrl("https://enroll.example/file-server/guide/3.pdf");
        list.add(applyNoticeBean3);

        ApplyNoticeBean applyNoticeBean4 = new ApplyNoticeBean();
        applyNoticeBean4.setTitle("操作指南");
        applyNoticeBean4.setUrl("https://enroll.example/file-server/guide/guide.html");
        list.add(applyNoticeBean4);
        return list;
    }

}
