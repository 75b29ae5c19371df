/*
 * Shows a vertical, pull-to-refresh list of English courses and opens a course screen when an item
 * is tapped. Courses arrive from outside through setData. A pull asks the registered
 * OnRefreshListener for page 1, and finishRefreshing lets the owner end the refresh animation.
 * dataList is one list owned by this fragment and given to the adapter at construction, so setData
 * changes it in place and then notifies the adapter. Views are bound in onCreateView and released
 * in onDestroyView.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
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
import cn.com.lorrania.edu.adapter.FragmentEnglishCourseListAdapter;
import cn.com.lorrania.edu.callback.OnRefreshListener;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyTreeActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentEnglishCourse extends BaseFragment<BasePresenter> implements BaseView {

    /*******************************************************************************************************************
     * 控件区
     *******************************************************************************************************************/
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    /*******************************************************************************************************************
     * 数据区
     *******************************************************************************************************************/
    private Unbinder unbinder;
    /**
     * Created in initView over dataList. setData calls notify on this field without a check, so
     * initView must have run before any data is set.
     */
    private FragmentEnglishCourseListAdapter adapter;
    /**
     * Never reassigned. Both setData and the item click handler work on this list. A tapped
     * position maps to the course the adapter shows only while the adapter and this fragment share
     * this one instance.
     */
    private List<CourseListBean.Course> dataList = new ArrayList<>();
    private OnRefreshListener onRefreshListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against container. The returned view is attached by the fragment machinery, not here.
        View view = inflater.inflate(R.layout.fragment_list, null);
        // The Unbinder is kept so that onDestroyView can release the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        adapter = new FragmentEnglishCourseListAdapter(R.layout.item_englishcourselist, dataList,getContext());

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Nothing is overridden, so this decoration adds no spacing and draws nothing.
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        // Courses marked as being learned open StudyTreeActivity, and all others open
        // StudyInfoActivity. Both screens get courseNo and courseName as extras, read from
        // dataList at the tapped position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CourseListBean.Course info = dataList.get(position);
            if(info != null && info.isLearning()){
                Intent intent = new Intent(getActivity(), StudyTreeActivity.class);
                intent.putExtra("courseNo",dataList.get(position).getCourseNo());
                intent.putExtra("courseName",dataList.get(position).getCourseName());
                getActivity().startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), StudyInfoActivity.class);
                intent.putExtra("courseNo",dataList.get(position).getCourseNo());
                intent.putExtra("courseName",dataList.get(position).getCourseName());
                getActivity().startActivity(intent);
            }
        });
        recyclerview.setAdapter(adapter);

        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // Load-more is turned off. The bottom view is still set, but onLoadMore does nothing
        // beyond the default behaviour.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Always requests page 1. onRefreshListener is used here without a check, so
                // setOnRefreshListener must have been called before the user can pull.
                onRefreshListener.onRefresh(1);
            }
        });
    }

    public void setData(List<CourseListBean.Course> data) {
        // keep the list instance shared with the adapter
        dataList.clear();
        // A null argument just empties the list, and the adapter then shows no items.
        if (data != null) {
            dataList.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void finishRefreshing(){
        // trl is null before binding and after unbind clears it. This check makes a call during
        // those periods do nothing instead of failing.
        if(trl!=null){
            trl.finishRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super. unbind throws if it is called twice on the same binder, so this relies
        // on one onDestroyView per onCreateView.
        unbinder.unbind();
    }
}
