/*
 * Lists a course's teachers in a vertical RecyclerView and switches the MultiStateView to its
 * empty state when there are none. creat stores the course in the arguments, and onCreateView
 * inflates the layout, binds the views and reads the course back. initView builds the adapter from
 * getTeacherList() and picks the display state.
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
import cn.com.lorrania.edu.adapter.FragmentLessondetailTeacherAdapter;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;

import com.kennyc.view.MultiStateView;

public class FragmentLessondetailTeacher extends BaseFragment<BasePresenter> implements BaseView{
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private Unbinder unbinder;
    private CourseDetailBean data;


    public FragmentLessondetailTeacher() {
    }

    /**
     * The course travels as a Serializable under "data", so it survives the fragment being
     * recreated from its arguments.
     */
    public static FragmentLessondetailTeacher creat(CourseDetailBean data) {
        FragmentLessondetailTeacher result = new FragmentLessondetailTeacher();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        result.setArguments(bundle);
        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_major2, null);
        unbinder = ButterKnife.bind(this, rootView);
        // getArguments() carries "data" only when the fragment was built through creat.
        data = (CourseDetailBean) getArguments().getSerializable("data");
        return rootView;
    }
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }
    @Override
    protected void initView() {
        // The adapter gets the teacher list as returned, which may be null; the check further down
        // handles that case for the display state.
        FragmentLessondetailTeacherAdapter adapter = new FragmentLessondetailTeacherAdapter(R.layout.item_major_teacher, data.getTeacherList(), getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The decoration overrides nothing, so it adds neither offsets nor drawing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        // A null list and an empty list both show the empty state; one or more teachers shows the
        // content.
        if (data.getTeacherList() == null || data.getTeacherList().isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }
}
