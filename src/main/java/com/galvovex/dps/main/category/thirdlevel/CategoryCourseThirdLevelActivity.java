/*
 * Shows the courses of one specialty, or the fixed 22+ course set, as tappable labels in a flow
 * layout, and each label opens the course detail screen with that course's id. onCreate reads the
 * launch extras and builds the title bar. The from extra then picks one of two loading paths. Each
 * path first renders any JSON cached in shared preferences under its key, then sends a GET
 * request. A reply with status 1 replaces the list, redraws it and overwrites the cache.
 * courseList and mSpecialty.data are filled in the same order, so initData pairs each label's text
 * with the course id at the same index.
 */
package com.galvovex.dps.main.category.thirdlevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryCourseSpecialty;
import com.galvovex.dps.main.category.CategoryCourseDetailActivity;
import com.galvovex.dps.main.home.SearchActivity;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.SharedPrefsUtils;
import com.galvovex.dps.view.FlowLayout.FlowLayout;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CategoryCourseThirdLevelActivity extends Activity implements View.OnClickListener{

    private ImageView backView;
    private ImageView searchView;
    private TextView titleLeft;
    private TextView titleCenter;
    private FlowLayout professionCourse;
    private  LayoutInflater mInflater;


    private String leftTitle;
    private String title;
    private int intentId;
    private int courseId;
    private String from;

    private String majorCode;
    private String subject;
    private String description;
    private String iconUrl;
    private String organization;
    private String startTime;
    private String fullName;
    private String category;
    private String courseCode;

    /**
     * Display names of the courses, added in the same order as mSpecialty.data; initData reads the
     * id at the same index, so both must be rebuilt together.
     */
    private List<String> courseList= new ArrayList<>();
    private CourseData mCourseData;

    /**
     * Most recently parsed response, from cache or network; initData reads its data list for the
     * label tags, so it must be set before initData runs with a non-empty courseList.
     */
    private CategoryCourseSpecialty mSpecialty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView comes after requestWindowFeature because Android rejects window feature
        // requests once content has been set.
        setContentView(R.layout.activity_category_course_third_level);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, Color.parseColor("#0099FF"),1);

        if (getIntent() != null) {
            if (getIntent().getStringExtra("from") != null) {
                from = getIntent().getStringExtra("from");
            }

            if (getIntent().getStringExtra("specialty") != null) {
                title = getIntent().getStringExtra("specialty");
            }

            if (getIntent().getStringExtra("institution") != null) {
                leftTitle = getIntent().getStringExtra("institution");
            }

            // A missing id extra leaves this at 0.
            intentId = getIntent().getIntExtra("id", 0);


            if (getIntent().getStringExtra("majorCode") != null) {
                majorCode = getIntent().getStringExtra("majorCode");
            }
        }

        initView();// 初始化视图
        setViewListener();// 设置监听

        // Only the exact value CategoryRecommendFragment selects the 22+ request; null or any
        // other value takes the specialty request keyed by majorCode, as happens for launches from
        // CategoryThirdLevelActivity, which adds no from extra.
        if (from!= null && from.equals("CategoryRecommendFragment")){
            getPlusCourseData();

        }else {
            loadData();
        }

    }

    private void initView() {
        backView = (ImageView)findViewById(R.id.category_third_level_act_iv_back);
        titleLeft = (TextView)findViewById(R.id.category_course_third_level_title_left);
        titleCenter = (TextView)findViewById(R.id.category_course_third_level_title_center);
        searchView = (ImageView) findViewById(R.id.category_course_third_level_search);
        professionCourse = (FlowLayout) findViewById(R.id.category_profession_course_flowlayout);
        mInflater = LayoutInflater.from(this);

        // Same from test as onCreate: the 22+ screen gets a fixed centre title and a blank left
        // title, otherwise the specialty name is shown when one was passed.
        if (from!= null && from.equals("CategoryRecommendFragment")){
            titleCenter.setText("22+");
            titleLeft.setText("");
        }else {
            if (title != null) {
                titleCenter.setText(title);
            }

        }



    }

    private void setViewListener() {
        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
    }

    private void initData(){
        // Cleared first so that a second call, for the network reply after the cached data, does
        // not stack duplicate labels.
        professionCourse.removeAllViews();
        if (courseList!=null && courseList.size()!=0){
            for (int i = 0; i < courseList.size(); i++) {

                // Blank names are skipped, but i still indexes mSpecialty.data, so later ids do
                // not shift; names A, "", C give labels A and C tagged with the ids at index 0 and
                // 2.
                if (courseList.get(i) != null && !TextUtils.isEmpty(courseList.get(i))){
                    final TextView tv = (TextView) mInflater.inflate(R.layout.search_label, professionCourse, false);
                    tv.setText(courseList.get(i));
                    tv.setTag(mSpecialty.data.get(i).courseId);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CategoryCourseThirdLevelActivity.this,CategoryCourseDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The tag is turned back into an int through its string form; text
                            // that is not a decimal integer throws NumberFormatException here.
                            bundle.putInt("id",Integer.parseInt(tv.getTag().toString()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    professionCourse.addView(tv);
                }

            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.category_third_level_act_iv_back:
                finish();
                break;
            case R.id.category_course_third_level_search:
                gotoSearch();
                break;
            default:
                break;
        }
    }

    private void gotoSearch() {
        startActivity(new Intent(CategoryCourseThirdLevelActivity.this, SearchActivity.class));
    }


    /**
     * 请求课程数据
     */
    private void loadData(){

        // The key ends with majorCode; when no majorCode extra was passed, string concatenation
        // makes both this key and the request's query value end in null.
        String string = SharedPrefsUtils.getString(CategoryCourseThirdLevelActivity.this, "category_course_specialty_data"+majorCode, "");
        if (!TextUtils.isEmpty(string)){

            mSpecialty = JsonTool.toBean(string,CategoryCourseSpecialty.class);
            if (mSpecialty != null && mSpecialty.data != null) {

                courseList.clear();
                for (CategoryCourseSpecialty.Specialty data : mSpecialty.data){
                    courseList.add(data.courseFull);
                    // initData runs after each name is added, so the layout is rebuilt once per
                    // entry and ends showing the full list.
                    initData();
                }
            }


        }


        // The request is sent whether or not cached data was shown, so cached labels appear first
        // and are replaced when a successful reply arrives.
        NetworkTask mGetPretreatmentTask = new HttpClientNetworkTask(NetworkTask.GET);
        mGetPretreatmentTask.execute(Formater.formatUrl("course.example", "clientInterface/tbMajorAddCourseClientController/getMajorAddCourseClientList.do?majorCode="+majorCode));

        mGetPretreatmentTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String url) {
                // The parameter named url holds the response text; it is parsed as JSON here and,
                // on status 1, stored unchanged as the new cache entry.
                mSpecialty = JsonTool.toBean(url, CategoryCourseSpecialty.class);
                if (mSpecialty != null) {
                    // Any status other than 1, or text that fails to parse, leaves the displayed
                    // list and the cache as they were.
                    if (1 == mSpecialty.status) {
                        courseList.clear();
                        for (CategoryCourseSpecialty.Specialty data : mSpecialty.data){
                            courseList.add(data.courseFull);

                        }
                        initData();

                        //缓存
                        SharedPrefsUtils.put(CategoryCourseThirdLevelActivity.this, "category_course_specialty_data"+majorCode, url);
                    }
                }



            }

            @Override
            public void onError(String url) {
                // Failures are only printed to standard output; labels shown from the cache stay
                // on screen.
                System.out.println(url);
            }
        });

    }

    /**
     * 22+ 课程数据请求
     */
    private void getPlusCourseData(){

        // Fixed cache key and a request with no query value, so every 22+ launch shares one cached
        // list.
        String string = SharedPrefsUtils.getString(CategoryCourseThirdLevelActivity.this, "category_recommend_22plus_data", "");
        if (!TextUtils.isEmpty(string)){

            mSpecialty = JsonTool.toBean(string,CategoryCourseSpecialty.class);
            if (mSpecialty != null && mSpecialty.data != null) {

                courseList.clear();
                for (CategoryCourseSpecialty.Specialty data : mSpecialty.data){
                    courseList.add(data.courseFull);
                }

                initData();

            }


        }
        NetworkTask mGetPretreatmentTask = new HttpClientNetworkTask(NetworkTask.GET);
        mGetPretreatmentTask.execute(Formater.formatUrl("course.example", "clientInterface/tbRecommendCpClientController/get22PlusCourse.do"));
        mGetPretreatmentTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String url) {

                mSpecialty = JsonTool.toBean(url, CategoryCourseSpecialty.class);
                if (mSpecialty != null) {
                    if (1 == mSpecialty.status) {

                        courseList.clear();

                        for (CategoryCourseSpecialty.Specialty data : mSpecialty.data){
                            courseList.add(data.courseFull);
                        }

                        initData();

                        //缓存
                        SharedPrefsUtils.put(CategoryCourseThirdLevelActivity.this, "category_recommend_22plus_data", url);
                    }
                }
            }

            @Override
            public void onError(String url) {
                System.out.println(url);
            }
        });

    }


    /**
     * 把起止时间戳格式化为日期区间
     */
    private String getTime(String startTime,String endTime){
        // Both arguments must be decimal millisecond timestamps; Long.parseLong throws
        // NumberFormatException on null or non-numeric text. Dates use the device's default time
        // zone and are joined by the 至 separator.
        SimpleDateFormat simpleD = new SimpleDateFormat("yyyy-MM-dd");
        String startSimpleTime = simpleD.format(Long.parseLong(startTime));
        String endSimpleTime = simpleD.format(Long.parseLong(endTime));
        return startSimpleTime+"至"+endSimpleTime;
    }



    /**
     * Plain holder for a list of strings, with a setter and a getter and no other logic.
     */
    public class CourseData{
        private List<String> courseData;
        public void setCourseData(List<String> courseData){
            this.courseData = courseData;
        }

        public List<String> getCourseData(){
            return this.courseData;
        }
    }
}
