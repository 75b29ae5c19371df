/*
 * Shows one fixed ranking list of ten entries inside a refresh layout and a multi-state view,
 * chosen by an integer tag. creat stores the tag in the arguments under "page", and onCreateView
 * binds the views and reads the tag back. initView then builds the adapter over datas and fills it
 * through initData. initData is the only place the list changes: it clears datas, refills it for
 * the tag and notifies the adapter, so any later call repeats the same content.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentRankAdapter;
import cn.com.lorrania.edu.module.RankBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentRank extends BaseFragment<BasePresenter> implements BaseView, View.OnClickListener {
    /**
     * The list handed to the adapter in initView; it is final and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    private final List<RankBean> datas = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    private Unbinder unbinder;
    /**
     * Stays -1 until onCreateView reads the "page" argument; -1 matches no case in initData, which
     * would leave the list empty.
     */
    private int pageTag = -1;
    private FragmentRankAdapter adapter;
    /**
     * Tag values 257 to 262 that callers pass to creat; initData matches the same values as
     * literal case labels, one list per value.
     */
    private final int pagetag_rank_all = 257;
    private final int pagetag_rank_day = 258;
    private final int pagetag_rank_month = 259;
    private final int pagetag_rank_eq = 260;
    private final int pagetag_rank_iq = 261;
    private final int pagetag_rank_fun = 262;

    /**
     * Stores pageTag in the arguments Bundle under "page"; a FragmentRank created any other way
     * has null arguments, and onCreateView would throw a NullPointerException reading them.
     */
    public static FragmentRank creat(int pageTag) {
        FragmentRank fragmentRank = new FragmentRank();
        Bundle bundle = new Bundle();
        bundle.putInt("page", pageTag);
        fragmentRank.setArguments(bundle);
        return fragmentRank;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root is not given layout parameters from
        // the container.
        View view = inflater.inflate(R.layout.fragment_rank, null);
        // Fills recyclerView, mMultiStateView and trl; the returned Unbinder is kept so
        // onDestroyView can clear those fields.
        unbinder = ButterKnife.bind(this, view);
        pageTag = getArguments().getInt("page");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws IllegalStateException if it is asked to
        // unbind a second time.
        unbinder.unbind();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void initView() {
        // Built over datas while it is still empty; the initData call at the end of this method
        // supplies the first rows.
        adapter = new FragmentRankAdapter(R.layout.item_rank, datas, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both turned off here, so the listener below is
        // attached but neither gesture is enabled by this setup.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // Either gesture reloads through initData, which rebuilds the same fixed list for the tag
        // instead of appending, so load-more would add no new rows.
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                initData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initData();
            }
        });
        // The refresh control inside the error-state layout sends its clicks to this fragment's
        // onClick.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        initData();
    }

    // Fills the list with fixed sample rankings for the current page tag
    private void initData() {
        // Clearing first keeps repeated calls from stacking duplicate rows; an unknown tag leaves
        // the list empty, and the adapter is still notified, so it shows an empty list.
        datas.clear();
        // Each case adds ten entries, each with a name, a numeric string and a position from 1 to
        // 10. The list keeps the order in which they are added, and nothing here sorts by the
        // position argument.
        switch (pageTag) {
            case 257:
                datas.add(new RankBean("铿锵玫瑰", "253687", 1));
                datas.add(new RankBean("潇湘烟雨", "251210", 2));
                datas.add(new RankBean("苦笑言", "249891", 3));
                datas.add(new RankBean("浮生远离", "245031", 4));
                datas.add(new RankBean("喜爱纠缠", "238942", 5));
                datas.add(new RankBean("若南", "229864", 6));
                datas.add(new RankBean("笑颜如初", "228564", 7));
                datas.add(new RankBean("秋风不渡", "191912", 8));
                datas.add(new RankBean("攒一生善良", "101253", 9));
                datas.add(new RankBean("墨染", "5000", 10));
                break;
            case 258:
                datas.add(new RankBean("潇湘烟雨", "631", 1));
                datas.add(new RankBean("铿锵玫瑰", "501", 2));
                datas.add(new RankBean("苦笑言", "485", 3));
                datas.add(new RankBean("喜爱纠缠", "450", 4));
                datas.add(new RankBean("浮生远离", "371", 5));
                datas.add(new RankBean("若南", "320", 6));
                datas.add(new RankBean("笑颜如初", "301", 7));
                datas.add(new RankBean("攒一生善良", "276", 9));
                datas.add(new RankBean("秋风不渡", "233", 8));
                datas.add(new RankBean("墨染", "230", 10));
                break;
            case 259:
                datas.add(new RankBean("铿锵玫瑰", "15612", 1));
                datas.add(new RankBean("潇湘烟雨", "13246", 2));
                datas.add(new RankBean("苦笑言", "11002", 3));
                datas.add(new RankBean("浮生远离", "8025", 4));
                datas.add(new RankBean("喜爱纠缠", "7365", 5));
                datas.add(new RankBean("若南", "5025", 6));
                datas.add(new RankBean("笑颜如初", "3435", 7));
                datas.add(new RankBean("秋风不渡", "2586", 8));
                datas.add(new RankBean("攒一生善良", "2001", 9));
                datas.add(new RankBean("墨染", "500", 10));
                break;
            case 260:
                datas.add(new RankBean("青灯古城", "971", 1));
                datas.add(new RankBean("戏子的戏言", "965", 2));
                datas.add(new RankBean("凉城古巷", "964", 3));
                datas.add(new RankBean("语隔秋烟", "950", 4));
                datas.add(new RankBean("君长安", "945", 5));
                datas.add(new RankBean("时不我予", "938", 6));
                datas.add(new RankBean("风月无骨", "932", 7));
                datas.add(new RankBean("挥袖抚琴", "930", 8));
                datas.add(new RankBean("永夜月同孤", "930", 9));
                datas.add(new RankBean("与君多别离", "930", 10));
                break;
            case 261:
                datas.add(new RankBean("青灯古城", "99", 1));
                datas.add(new RankBean("戏子的戏言", "98", 2));
                datas.add(new RankBean("凉城古巷", "91", 3));
                datas.add(new RankBean("语隔秋烟", "90", 4));
                datas.add(new RankBean("君长安", "80", 5));
                datas.add(new RankBean("时不我予", "75", 6));
                datas.add(new RankBean("风月无骨", "71", 7));
                datas.add(new RankBean("挥袖抚琴", "71", 8));
                datas.add(new RankBean("永夜月同孤", "71", 9));
                datas.add(new RankBean("与君多别离", "71", 10));
                break;
            case 262:
                datas.add(new RankBean("凉城古巷", "91", 1));
                datas.add(new RankBean("青灯古城", "90", 2));
                datas.add(new RankBean("戏子的戏言", "87", 3));
                datas.add(new RankBean("君长安", "80", 4));
                datas.add(new RankBean("语隔秋烟", "79", 5));
                datas.add(new RankBean("风月无骨", "68", 6));
                datas.add(new RankBean("时不我予", "50", 7));
                datas.add(new RankBean("永夜月同孤", "50", 8));
                datas.add(new RankBean("挥袖抚琴", "50", 9));
                datas.add(new RankBean("与君多别离", "50", 10));
                break;
        }
        // Notifies the adapter of the whole data set, since clear-and-refill may have changed
        // every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
