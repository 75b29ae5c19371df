/*
 * Builds the category screen: a left list of three labels and a content area that swaps between
 * three child fragments for books, courses and recommendations. Picking a label hides every child
 * already created, then adds the chosen child the first time or shows it and asks it to reload on
 * later picks. The three child references are the shared state. They are filled lazily by the
 * selection logic and re-read by tag after the fragment is recreated, so restored children are
 * shown rather than added again. Visibility changes reach the children's ad banners, and the top
 * bar opens the code-capture and search screens.
 */
package com.galvovex.dps.main.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.LeftCategoryNameAdapter;
import com.galvovex.dps.main.home.SearchActivity;

import java.util.Arrays;

public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

    protected Context mContext = null;
    protected Activity mActivity = null;

    private ScrollView leftCategoryNameParentSv;
    private ListView leftCategoryNameLv;
    private ProgressBar progressBar;
    private TextView twoCode;
    private EditText searchView;

    private LeftCategoryNameAdapter leftCategoryNameAdapter;

    /**
     * Order must match the index constants below, because a list position is used directly as the
     * switch value in resetFunItem.
     */
    private String[] funNames = {"图书", "课程", "推荐"};

    private CategoryBookFragment mBookFragment;
    private CategoryCourseFragment mCourseFragment;
    private CategoryRecommendFragment mRecommendFragment;

    /**
     * Positions in the left list: row 0 selects books, row 1 courses, row 2 recommendations.
     */
    private static final int BOOK_INDEX = 0;
    private static final int COURSE_INDEX = 1;
    private static final int RECOMMEND_INDEX = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context feeds the list adapter and the capture intent, while the
        // activity itself is kept for callers that need one.
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the child fragment manager has already restored the children, so the
        // fields are re-fetched with the same tags used in resetFunItem; otherwise a second copy
        // would be added over the restored one.
        if(savedInstanceState!=null){
            mBookFragment = (CategoryBookFragment)getChildFragmentManager().findFragmentByTag("CategoryBookFragment");
            mCourseFragment = (CategoryCourseFragment)getChildFragmentManager().findFragmentByTag("CategoryCourseFragment");
            mRecommendFragment = (CategoryRecommendFragment)getChildFragmentManager().findFragmentByTag("CategoryRecommendFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both layouts are inflated without a parent and must define the same view ids, since
        // initViews looks them up unconditionally.
        return  DPSApplication.isPadTemp?inflater.inflate(R.layout.fragment_category_pad, null):
                inflater.inflate(R.layout.fragment_category, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: views must exist before listeners are attached, and initData immediately
        // runs a transaction that hands progressBar to the book child.
        initViews(view);
        initEvents();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Used as the pager-visibility signal: becoming visible restarts one banner and hiding
        // stops them all.
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("", "setUserVisibleHint: ");
        if(isVisibleToUser){
            Log.i("", "setUserVisibleHint: visible");
            startAdLoopView();
        }else{
            Log.i("", "setUserVisibleHint: invisible");
            stopAdLoopView();
        }
    }

    /**
     * Stops every child that exists, visible or not, so no banner keeps cycling while this screen
     * is hidden.
     */
    private void stopAdLoopView(){
        if(mBookFragment != null){
            mBookFragment.stopAdLoopView();
        }
        if(mCourseFragment != null){
            mCourseFragment.stopAdLoopView();
        }
        if(mRecommendFragment != null){
            mRecommendFragment.stopAdLoopView();
        }
    }

    /**
     * Only the first visible child, checked in book, course, recommend order, is restarted,
     * because hidden children keep their banners stopped.
     */
    private void startAdLoopView(){
        if(mBookFragment != null && mBookFragment.isVisible()){
            mBookFragment.startAdLoopView();
        }else if(mCourseFragment != null && mCourseFragment.isVisible()){
            mCourseFragment.startAdLoopView();
        }else if(mRecommendFragment != null && mRecommendFragment.isVisible()){
            mRecommendFragment.startAdLoopView();
        }
    }

    private void initViews(View v){
        leftCategoryNameParentSv = (ScrollView)v.findViewById(R.id.frag_category_sv);
        leftCategoryNameLv = (ListView)v.findViewById(R.id.frag_category_lv_category_name);
        progressBar = (ProgressBar)v.findViewById(R.id.frag_categoty_progress_bar);
        twoCode = (TextView)v.findViewById(R.id.tv_topmenu_left);
        searchView = (EditText)v.findViewById(R.id.et_topmenu_search);
        initLeftListView();
        v.findViewById(R.id.top_layout).setBackgroundColor(getResources().getColor(R.color.text_blue));
        v.findViewById(R.id.frag_category_header).setBackgroundColor(getResources().getColor(R.color.text_blue));
    }

    private void initLeftListView(){
        leftCategoryNameAdapter = new LeftCategoryNameAdapter(mContext);
        leftCategoryNameLv.setAdapter(leftCategoryNameAdapter);
    }

    private void initEvents(){
        leftCategoryNameLv.setOnItemClickListener(this);
        twoCode.setOnClickListener(this);
        searchView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Assumes equal row heights: with 60-pixel rows, clicking row 2 scrolls the outer
        // ScrollView to y = 120.
        leftCategoryNameParentSv.smoothScrollTo(0, position * view.getHeight());
        leftCategoryNameAdapter.setSelected(position);
        resetFunItem(position);
    }

    /**
     * Ends with the chosen child as the only one not hidden; a position outside 0 to 2 leaves
     * every child hidden.
     */
    private void resetFunItem(int position){
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (position){
            case BOOK_INDEX:
                if(mBookFragment == null){
                    mBookFragment = CategoryBookFragment.newInstance();
                    // The book and course children share this screen's progress bar; the recommend
                    // child is not given one.
                    mBookFragment.setProgressBar(progressBar);
                    ft.add(R.id.frag_categoty_contect, mBookFragment, "CategoryBookFragment");
                }else{
                    ft.show(mBookFragment);
                    // An existing child is asked to reload its data each time it is shown again.
                    mBookFragment.refreshData();
                }
                break;
            case COURSE_INDEX:
                if(mCourseFragment == null){
                    mCourseFragment = CategoryCourseFragment.newInstance();
                    mCourseFragment.setProgressBar(progressBar);
                    ft.add(R.id.frag_categoty_contect, mCourseFragment, "CategoryCourseFragment");
                }else{
                    ft.show(mCourseFragment);
                    mCourseFragment.refreshData();
                }
                break;
            case RECOMMEND_INDEX:
                if(mRecommendFragment == null){
                    mRecommendFragment = CategoryRecommendFragment.newInstance();
                    ft.add(R.id.frag_categoty_contect, mRecommendFragment, "CategoryRecommendFragment");
                }else{
                    ft.show(mRecommendFragment);
                    mRecommendFragment.refreshData();
                }
                break;
        }
        // Commits even if state was already saved, accepting that this switch may be lost on
        // restore instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private void initData(){
        leftCategoryNameAdapter.setItemLists(Arrays.asList(funNames));
        // Opens on the book tab; the adapter's highlighted row is not set here, only on clicks.
        resetFunItem(BOOK_INDEX);
    }

    private void hideFragments(FragmentTransaction ft) {
        if(mBookFragment != null) ft.hide(mBookFragment);
        if(mCourseFragment != null) ft.hide(mCourseFragment);
        if(mRecommendFragment != null) ft.hide(mRecommendFragment);
    }

    private void gotoSearchActivity() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    private void gotoCaptureActivity(){
        startActivity(new Intent(mContext, CaptureActivity.class));
    }

    /**
     * One listener serves both top-bar views, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_topmenu_left) {
            gotoCaptureActivity();
        } else if (id == R.id.et_topmenu_search) {
            gotoSearchActivity();
        }
    }
}
