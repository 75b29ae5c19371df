/*
 * Builds a category screen from a ListView: its header is an auto-scrolling banner (AdLoopView),
 * its rows come from CategoryCourseAdapter, and its footer holds two CategorySecondLevelView
 * tables for course grades 2 and 3. When the view is created, and again on refreshData, each of
 * the four data sources is first filled from a JSON string cached through SharedPrefsUtils and
 * then requested again with HttpClientNetworkTask. A successful response with status 1 replaces
 * what is shown and overwrites the cache. A tap on a banner page or a footer cell opens a detail
 * activity directly. A tap on an adapter child item first fetches that organization's majors and
 * hands them to CategoryThirdLevelActivity; the host must supply the progress bar for that step
 * through setProgressBar.
 */
package com.galvovex.dps.main.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.CategoryCourseAdapter;
import com.galvovex.dps.main.bean.BeanAdapter;
import com.galvovex.dps.main.bean.CategoryBanner;
import com.galvovex.dps.main.bean.CategoryCourseInstitution;
import com.galvovex.dps.main.bean.CategoryCourseMenu;
import com.galvovex.dps.main.bean.CategoryCoursePublic;
import com.galvovex.dps.main.bean.CategoryInstitutionDetial;
import com.galvovex.dps.main.bean.ThirdLevelData;
import com.galvovex.dps.main.category.thirdlevel.CategoryThirdLevelActivity;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.TopicActivity;
import com.galvovex.dps.main.widget.CategorySecondLevelView;
import com.galvovex.dps.main.widget.loopview.AdLoopView;
import com.galvovex.dps.main.widget.loopview.internal.BaseLoopAdapter;
import com.galvovex.dps.main.widget.loopview.internal.LoopData;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.SharedPrefsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both footer tables through CategorySecondLevelView.OnItemClickListener and to the
 * list rows through CategoryCourseAdapter.OnCategoryClickListener, so onTableClick,
 * onShowMoreClick, onShowMoreClick1 and onTableClick1 all arrive here.
 */
public class CategoryCourseFragment extends Fragment implements CategorySecondLevelView.OnItemClickListener, CategoryCourseAdapter.OnCategoryClickListener
{
    /**
     * Sent as the "from" extra to CategoryThirdLevelActivity, so that activity can tell which
     * screen opened it.
     */
    public static final String TAG = "CategoryCourseFragment";

    /**
     * Holds the application context set in onAttach; it is used for SharedPrefsUtils and the
     * adapter, so those uses do not keep the activity alive.
     */
    protected Context mContext = null;
    /**
     * Holds the attached activity; it is used to inflate the header and footer and to start
     * CategoryThirdLevelActivity from network callbacks.
     */
    protected Activity mActivity = null;

    /**
     * Assigned only through setProgressBar, never inflated here; the institution and child-item
     * taps call setVisibility on it, so the host must set it before those taps can happen.
     */
    private ProgressBar mProgressBar;
    
    private AdLoopView mAdLoopView;
    
    private ListView mListView;
    /**
     * Backs the list rows and keeps the organization tree that onTableClick1 indexes by group and
     * child position.
     */
    private CategoryCourseAdapter mAdapter;
    private ArrayAdapter<String> adapter;

    /**
     * Footer table for courses requested with courseGrade=2; its cells map one-to-one, by
     * position, onto publicCourse.data.
     */
    private CategorySecondLevelView publicSecondLevelView;
    /**
     * Footer table for courses requested with courseGrade=3; its cells map by position onto
     * majorCourse.data.
     */
    private CategorySecondLevelView professionalSecondLevelView;
    CategoryCourseInstitution institution;
    /**
     * Replaced only by a parsed cache entry or a status-1 response, so its data order matches the
     * titles shown in publicSecondLevelView.
     */
    CategoryCoursePublic publicCourse;
    CategoryCoursePublic majorCourse;
    
    private ScrollView scrollView;
    private List<String> list = new ArrayList<String>();

    public static CategoryCourseFragment newInstance()
    {
        return new CategoryCourseFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Only the application context is kept in mContext, while mActivity keeps the activity
        // itself for work that needs an activity.
        this.mContext = activity.getApplicationContext();
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflates without a parent, so the fragment container's layout params are not applied to
        // the root at this point.
        return inflater.inflate(R.layout.fragment_category_book, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData fills views at once from the cache, so the views must exist
        // first, and initEvents needs the footer tables and the banner before it can attach
        // listeners.
        initViews(view);
        initEvents();
        initData();
    }

    private void initViews(View view)
    {
        mListView = (ListView) view.findViewById(R.id.frag_category_book_lv_category);
        
        // The header and footer are added before setAdapter; on older platform versions a ListView
        // accepts them only before an adapter is set.
        initLoopView();
        initFooterView();
        
        mAdapter = new CategoryCourseAdapter(mContext);
        mListView.setAdapter(mAdapter);

    }
    
    private void initLoopView()
    {
        FrameLayout header = (FrameLayout) LayoutInflater.from
                (mActivity).inflate(R.layout.category_loop_header, null);
        mAdLoopView = (AdLoopView) header.findViewById(R.id.categoty_frag_loop_vp);
        // A width of -1 is MATCH_PARENT; the height comes from AndroidUtils.transform(180), and
        // these AbsListView params let the banner sit inside the list as a header row.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, AndroidUtils.transform(180));
        mAdLoopView.setLayoutParams(layoutParams);
        // The AdLoopView itself is added as the header, not the inflated FrameLayout, so the
        // params set above are the ones the list uses.
        mListView.addHeaderView(mAdLoopView);
    }
    
    
    private void initFooterView()
    {
        // The footer holds both second-level tables; their ids are the ones onTableClick compares
        // with to route a tap.
        LinearLayout footer = (LinearLayout) LayoutInflater.from
                (mActivity).inflate(R.layout.category_loop_footer, null);
        
        publicSecondLevelView = (CategorySecondLevelView) footer.findViewById(R.id.categoty_frag_course_civ_public);
        professionalSecondLevelView = (CategorySecondLevelView) footer.findViewById(R.id.categoty_frag_course_civ_professional);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, AndroidUtils.transform(180));
        mAdLoopView.setLayoutParams(layoutParams);
        mListView.addFooterView(footer);
        
        publicSecondLevelView.setTitle("公共课程");
        professionalSecondLevelView.setTitle("专业课程");
    }

    /**
     * Guarded for null because the host may call this before onViewCreated has created the banner.
     */
    public void stopAdLoopView()
    {
        if(mAdLoopView != null)
        {
            mAdLoopView.stopAutoLoop();
        }
    }

    public void startAdLoopView()
    {
        if(mAdLoopView != null)
        {
            mAdLoopView.startAutoLoop();
        }
    }

    private void initEvents()
    {
        publicSecondLevelView.setOnItemClickListener(this);
        professionalSecondLevelView.setOnItemClickListener(this);

        // The banner reports a tap with both a loop index and a list index; only loopDataIndex is
        // passed on, and it indexes into mAdLoopView.getLoopData().items.
        mAdLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(final PagerAdapter adapter, final View view, final int loopDataIndex, final int listDataIndex)
            {
                gotoDetailActivity(loopDataIndex);
            }
        });

        mAdapter.setOnCategoryClickListener(this);
    }


    @Override
    public void onTableClick(View parentContainer, View view, int tablePosition)
    {
        // Routes the tap by the id of the table that raised it, so a tapped cell is looked up in
        // the data list that belongs to that table.
        int parentId = parentContainer.getId();
        if(parentId == (R.id.categoty_frag_course_civ_institution))
        {
            // The institution path makes a network call, so the progress bar is shown here and
            // hidden again in both callbacks of onInstitutionTableClick.
            mProgressBar.setVisibility(View.VISIBLE);
            onInstitutionTableClick(tablePosition);
        }
        else if(parentId == (R.id.categoty_frag_course_civ_public))
        {
            onPublicTableClick(tablePosition);
        }
        else if(parentId == (R.id.categoty_frag_course_civ_professional))
        {
            onMajorTableClick(tablePosition);
        }
    }

    private void initData()
    {
        // Starts four independent requests; they complete in any order, and each one updates only
        // its own view and cache key.
        initLoopData();
        initPublicCourse();
        initMajorCourse();
        initInstitutionDatas();
    }

    public void setProgressBar(ProgressBar mProgressBar){
        this.mProgressBar = mProgressBar;
    }

    private void onInstitutionTableClick(int position)
    {
        // Reads the id and name from the institution field by the tapped position, then appends
        // the id to the query string of the request URL.
        final int organizationId = institution.data.get(position).id;
        final String title = institution.data.get(position).courseorganizationName;

        final NetworkTask getCategoryTask = new HttpClientNetworkTask(NetworkTask.GET);
        String urlPath = "clientInterface/tbCourseMajorClientController/getAllCourseMajor.do?organizationId=";
        getCategoryTask.execute(Formater.formatUrl("ysy.example", urlPath)+organizationId);
        getCategoryTask.setResponceLintener(new NetworkTask.ResponceLintener()
        {
            @Override
            public void onSuccess(final String result)
            {
                mProgressBar.setVisibility(View.GONE);
                // The result is parsed into CategoryInstitutionDetial and converted by BeanAdapter
                // into a ThirdLevelData list, which is passed to the next activity as a
                // Serializable extra together with the title.
                CategoryInstitutionDetial courses = JsonTool.toBean(result, CategoryInstitutionDetial.class);
                if(institution!=null && 1 == institution.status)
                {
                    List<ThirdLevelData> institutionDatas = BeanAdapter.getInstitutionThirdLevelData(courses.data);
                    Intent intent = new Intent(mActivity, CategoryThirdLevelActivity.class);
                    intent.putExtra("dataList",(Serializable)institutionDatas);
                    intent.putExtra("title", title);
                    intent.putExtra("from", TAG);
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onError(final String error)
            {
                mProgressBar.setVisibility(View.GONE);
                System.out.println(error);
            }
        });
    }

    private void onPublicTableClick(int position)
    {
        Intent intent = new Intent(getActivity(), CategoryCourseDetailActivity.class);
        // The course id is parsed from a string with Integer.parseInt, so a non-numeric courseId
        // throws NumberFormatException; if publicCourse is null the activity starts without an
        // "id" extra.
        if(publicCourse != null && publicCourse.data.get(position) != null){
            intent.putExtra("id", Integer.parseInt(publicCourse.data.get(position).courseId));
        }
        startActivity(intent);
    }

    private void onMajorTableClick(int position)
    {
        Intent intent = new Intent(getActivity(), CategoryCourseDetailActivity.class);
        // Mirrors onPublicTableClick, but looks the position up in majorCourse, the grade 3 list.
        if(majorCourse != null && majorCourse.data.get(position) != null){
            intent.putExtra("id", Integer.parseInt(majorCourse.data.get(position).courseId));
        }
        startActivity(intent);
    }

    private void initInstitutionDatas()
    {
        //缓存
        String json = SharedPrefsUtils.getString(mContext, "category_course_major_list_data", "");
        // Cached JSON is shown at once, before any network reply; an empty string means nothing
        // has been cached yet, so this step is skipped.
        if (!TextUtils.isEmpty(json)) {
            CategoryCourseMenu model = JsonTool.toBean(json, CategoryCourseMenu.class);
            if (model != null && model.data != null) {
                mAdapter.setItemLists(model.data);
            }
        }

        final NetworkTask getCategoryTask = new HttpClientNetworkTask(NetworkTask.GET);
        String urlPath = "clientInterface/tbCourseOrganizationClientController/getAllCourseOrganization.do";
        getCategoryTask.execute(Formater.formatUrl("ysy.example", urlPath));
        getCategoryTask.setResponceLintener(new NetworkTask.ResponceLintener()
        {
            @Override
            public void onSuccess(final String result)
            {
                CategoryCourseMenu model = JsonTool.toBean(result, CategoryCourseMenu.class);
                // Unlike the other loaders, status is compared as the string "1"; only a matching
                // response replaces the adapter items and overwrites the cache.
                if (model != null && "1".equals(model.status))
                {
                    mAdapter.setItemLists(model.data);
                    // The raw response text is cached, not the parsed model, so the next start
                    // parses it again through the same CategoryCourseMenu path.
                    SharedPrefsUtils.put(mContext, "category_course_major_list_data", result);
                }
            }

            @Override
            public void onError(final String error)
            {
                Log.e("category_course_major_list_data", error);
            }
        });
    }

    //公共课程
    private void initPublicCourse()
    {
        String json = SharedPrefsUtils.getString(mContext, "category_course_public_data", "");
        if (!TextUtils.isEmpty(json)) {
            publicCourse = JsonTool.toBean(json, CategoryCoursePublic.class);
            if (publicCourse != null && publicCourse.data != null) {
                // For the cached list the show-more flag turns on only above 18 entries: 10 cached
                // courses give no show-more, and 19 give it.
                if(publicCourse.data.size()>18) {
                    publicSecondLevelView.setHasShowMore(true);
                }else{
                    publicSecondLevelView.setHasShowMore(false);
                }

                // Only courseFull is passed to the table, so cell positions line up with
                // publicCourse.data indexes for onPublicTableClick.
                List<String> publicCourse2List = new ArrayList<String>();
                for(CategoryCoursePublic.coursePublic temp:publicCourse.data){
                    publicCourse2List.add(temp.courseFull);
                }
                publicSecondLevelView.setTableData(publicCourse2List);
            }else{
                publicSecondLevelView.setHasShowMore(false);
            }
        }

        final NetworkTask getCategoryTask = new HttpClientNetworkTask(NetworkTask.GET);
        String urlPath = "clientInterface/tbCourseOrganizationClientController/getCourseByGrade.do?courseGrade=2";
        getCategoryTask.execute(Formater.formatUrl("ysy.example", urlPath));
        getCategoryTask.setResponceLintener(new NetworkTask.ResponceLintener()
        {
            @Override
            public void onSuccess(final String result)
            {
                // The field is replaced only when status is 1, so later taps index the table
                // that is shown.
                CategoryCoursePublic response = JsonTool.toBean(result, CategoryCoursePublic.class);
                // The response also needs a non-null data list before it replaces publicCourse, so
                // a reply with status 1 but no data leaves the previous table and cache as they
                // are.
                if(response!=null && 1 == response.status && response.data != null)
                {
                    publicCourse = response;
                    // For network data the threshold is 6: a reply with 10 courses turns show-more
                    // on, and one with 6 turns it off.
                    if(publicCourse.data.size()>6) {
                        publicSecondLevelView.setHasShowMore(true);
                    }else{
                        publicSecondLevelView.setHasShowMore(false);
                    }

                    List<String> publicCourse2List = new ArrayList<String>();
                    for(CategoryCoursePublic.coursePublic temp:publicCourse.data){
                        publicCourse2List.add(temp.courseFull);
                    }
                    publicSecondLevelView.setTableData(publicCourse2List);
                    // The cache is written only after the table has been updated, so the stored
                    // JSON is always one that was shown successfully.
                    SharedPrefsUtils.put(mContext, "category_course_public_data", result);
                }else{
                    publicSecondLevelView.setHasShowMore(false);
                }
            }

            @Override
            public void onError(final String error)
            {
                System.out.println(error);
            }
        });
    }

    //专业课程
    private void initMajorCourse()
    {
        // Same cache-then-network flow as initPublicCourse, with its own cache key and the
        // courseGrade=3 request, feeding majorCourse and the professional table.
        String json = SharedPrefsUtils.getString(mContext, "category_course_major_data", "");
        if (!TextUtils.isEmpty(json)) {
            majorCourse = JsonTool.toBean(json, CategoryCoursePublic.class);
            if (majorCourse != null && majorCourse.data != null) {
                // Here the cached list uses the same threshold of 6 as the network reply, so 7
                // cached courses turn show-more on.
                if(majorCourse.data.size()>6) {
                    professionalSecondLevelView.setHasShowMore(true);
                }else{
                    professionalSecondLevelView.setHasShowMore(false);
                }

                List<String> professionalCourse2List = new ArrayList<String>();
                for(CategoryCoursePublic.coursePublic temp:majorCourse.data){
                    professionalCourse2List.add(temp.courseFull);
                }
                professionalSecondLevelView.setTableData(professionalCourse2List);
            }else{
                professionalSecondLevelView.setHasShowMore(false);
            }
        }

        final NetworkTask getCategoryTask = new HttpClientNetworkTask(NetworkTask.GET);
        String urlPath = "clientInterface/tbCourseOrganizationClientController/getCourseByGrade.do?courseGrade=3";
        getCategoryTask.execute(Formater.formatUrl("ysy.example", urlPath));
        getCategoryTask.setResponceLintener(new NetworkTask.ResponceLintener()
        {
            @Override
            public void onSuccess(final String result)
            {
                CategoryCoursePublic response = JsonTool.toBean(result, CategoryCoursePublic.class);
                // A failed parse, a status other than 1 or a missing data list keeps the previous
                // majorCourse and only hides show-more.
                if(response!=null && 1 == response.status && response.data != null)
                {
                    majorCourse = response;
                    if(majorCourse.data.size()>6) {
                        professionalSecondLevelView.setHasShowMore(true);
                    }else{
                        professionalSecondLevelView.setHasShowMore(false);
                    }

                    List<String> professionalCourse2List = new ArrayList<String>();
                    for(CategoryCoursePublic.coursePublic temp:majorCourse.data){
                        professionalCourse2List.add(temp.courseFull);
                    }
                    professionalSecondLevelView.setTableData(professionalCourse2List);
                    SharedPrefsUtils.put(mContext, "category_course_major_data", result);
                }else{
                    professionalSecondLevelView.setHasShowMore(false);
                }
            }

            @Override
            public void onError(final String error)
            {
                System.out.println(error);
            }
        });

    }

    private void initLoopData()
    {
        String json = SharedPrefsUtils.getString(mContext, "category_course_loop_data", "");
        if (!TextUtils.isEmpty(json)) {
            CategoryBanner banner = JsonTool.toBean(json, CategoryBanner.class);
            if (banner != null && banner.data != null) {
                // BeanAdapter.getLoopData converts the banner beans into the LoopData that
                // refreshData on the banner expects; gotoDetailActivity later reads the same
                // object back through getLoopData.
                LoopData loopData = BeanAdapter.getLoopData(banner.data);
                mAdLoopView.refreshData(loopData);
            }
        }

        // The banner is the only request sent as POST; categoryType=course is passed as the second
        // execute argument instead of in the URL.
        final NetworkTask getCategoryTask = new HttpClientNetworkTask(NetworkTask.POST);
        String urlPath = "clientInterface/tbCategoryBannerClientController/getCategoryBannerClientListByType.do";
        getCategoryTask.execute(Formater.formatUrl("ysy.example", urlPath),"categoryType=course");
        getCategoryTask.setResponceLintener(new NetworkTask.ResponceLintener()
        {
            @Override
            public void onSuccess(final String result)
            {
                CategoryBanner banner = JsonTool.toBean(result, CategoryBanner.class);
                // Checks only the status, not banner.data, before converting; a status-1 reply
                // replaces the banner pages and overwrites the cached JSON.
                if(banner != null && 1 == banner.status ){
                    LoopData loopData = BeanAdapter.getLoopData(banner.data);
                    mAdLoopView.refreshData(loopData);
                    SharedPrefsUtils.put(mContext, "category_course_loop_data", result);
                }
            }

            @Override
            public void onError(final String error)
            {
                System.out.println(error);
            }
        });
    }

    
    /**
     * Repeats initData, so the cached content is applied again at once and four new requests are
     * sent.
     */
    public void refreshData()
    {
        initLoopData();
        initPublicCourse();
        initMajorCourse();
        initInstitutionDatas();
    }

    private void gotoDetailActivity(int position)
    {
        LoopData loopData = mAdLoopView.getLoopData();
        // The position is the loop data index from the banner listener and is used directly as an
        // index into items.
        String link = loopData.items.get(position).link;
        String type = loopData.items.get(position).type;
        if (link != null && !TextUtils.isEmpty(link) && type != null)
        {
            // The link is split on ':' and the first part picks the target: "book:123" opens
            // GoodsDetailActivity with bookId "123" as a string, "course:45" opens
            // CategoryCourseDetailActivity with id 45 as an int, and a topic link is passed whole
            // as topicurl.
            String[] linkStr = link.split(":");
            Intent intent = new Intent();
            // A link without a ':' gives a one-element array, so nothing opens; any scheme other
            // than book, course or topic also does nothing.
            if (linkStr != null && linkStr.length > 1)
            {
                String scheme = linkStr[0];
                if (scheme != null )
                {
                    // The scheme is trimmed before it is compared, so " book:12" still matches;
                    // the part after the colon is not trimmed.
                    if (scheme.trim().equals("book"))
                    {
                        intent.setClass(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("bookId", linkStr[1]);
                        startActivity(intent);
                    }
                    else if (scheme.trim().equals("course"))
                    {
                        intent.setClass(getActivity(), CategoryCourseDetailActivity.class);
                        intent.putExtra("id",Integer.parseInt(linkStr[1]));
                        startActivity(intent);
                    }
                    else if (scheme.trim().equals("topic"))
                    {
                        intent.setClass(getActivity(), TopicActivity.class);
                        intent.putExtra("topicurl", link);
                        startActivity(intent);
                    }
                }
                
            }
        }
    }

    @Override
    public void onShowMoreClick(View v)
    {

    }

    @Override
    public void onShowMoreClick1(View v, int groupPosition)
    {
        // Redraws the list so that the adapter's new expanded or collapsed state for the group is
        // shown.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTableClick1(View v, int groupPosition, int childPosition,int table)
    {
        // Shown before the lookup and hidden again in both callbacks of the request.
        mProgressBar.setVisibility(View.VISIBLE);

        // Reads the tapped organization from the adapter's own list through groupPosition and then
        // childPosition, so the indexes must match what the adapter currently shows.
        List<CategoryCourseMenu.FirstLevel> mListData = mAdapter.getItemLists();
        final int organizationId = mListData.get(groupPosition).childrenList.get(childPosition).id;
        final String title = mListData.get(groupPosition).childrenList.get(childPosition).courseorganizationName;

        final NetworkTask getCategoryTask = new HttpClientNetworkTask(NetworkTask.GET);
        String urlPath = "clientInterface/tbCourseMajorClientController/getAllCourseMajor.do?organizationId=";
        getCategoryTask.execute(Formater.formatUrl("ysy.example", urlPath)+organizationId);
        getCategoryTask.setResponceLintener(new NetworkTask.ResponceLintener()
        {
            @Override
            public void onSuccess(final String result)
            {
                mProgressBar.setVisibility(View.GONE);
                CategoryInstitutionDetial courses = JsonTool.toBean(result, CategoryInstitutionDetial.class);
                // Here the status of the fetched courses is checked; only a status-1 reply builds
                // the third-level list and starts CategoryThirdLevelActivity with the title and
                // TAG.
                if(courses!=null && 1 == courses.status)
                {
                    List<ThirdLevelData> institutionDatas = BeanAdapter.getInstitutionThirdLevelData(courses.data);
                    Intent intent = new Intent(mActivity, CategoryThirdLevelActivity.class);
                    intent.putExtra("dataList",(Serializable)institutionDatas);
                    intent.putExtra("title", title);
                    intent.putExtra("from", TAG);
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onError(final String error)
            {
                // On error the progress bar is hidden and the message is only printed, so the user
                // stays on this screen with no new activity.
                mProgressBar.setVisibility(View.GONE);
                System.out.println(error);
            }
        });

    }
}
