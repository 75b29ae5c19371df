/*
 * Shows the third-level categories passed in through the launch intent as tappable labels and
 * forwards a tap to a book list or to the course screen for that specialty. onCreate reads the
 * dataList, title and from extras first. It then sets up the window, finds the views, builds the
 * labels and wires the back and search buttons, in that order, because the label builder needs the
 * inflater and flow layout found earlier. The from extra picks the target: CategoryBookFragment
 * opens CategoryBookListActivity, and any other value or none opens
 * CategoryCourseThirdLevelActivity.
 */
package com.galvovex.dps.main.category.thirdlevel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.ThirdLevelData;
import com.galvovex.dps.main.category.CategoryBookListActivity;
import com.galvovex.dps.main.home.SearchActivity;
import com.galvovex.dps.main.widget.CategoryThirdLevelView;
import com.galvovex.dps.view.FlowLayout.FlowLayout;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryThirdLevelActivity extends FragmentActivity implements CategoryThirdLevelView.OnItemClickListener,View.OnClickListener{

    private Context mContext = null;

    private FlowLayout mFlowLayout;
    private TextView mTitleTv;
    private ImageView mSearchView;
    private LinearLayout mBackLayout;

    private LayoutInflater mInflater;
    /**
     * Items received from the launching screen; stays null when the extra is absent, and then no
     * labels are drawn.
     */
    List<ThirdLevelData> dataList;


    private String title;
    private String from;
    private ImageView mBackIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this.getApplicationContext();

        super.onCreate(savedInstanceState);

        if (this.getIntent().getSerializableExtra("dataList") != null) {
            // Unchecked cast: at runtime only the List type is checked, so wrong element types
            // surface later as ClassCastException when items are read.
            dataList = (List<ThirdLevelData>) this.getIntent().getSerializableExtra("dataList");
        }

        if (this.getIntent().getStringExtra("title") !=null){
            title = this.getIntent().getStringExtra("title");
        }

        if (this.getIntent().getStringExtra("from") !=null){
            from = this.getIntent().getStringExtra("from");
        }


        // 初始化界面
        initContentView();
        // 初始化视图
        initViews();
        // 初始化数据
        initData();
        // 初始化事件监听
        initEvents();
    }

    private void initContentView() {

        //去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must follow requestWindowFeature, since Android rejects feature requests once content is
        // set.
        setContentView(R.layout.activity_category_third_level);

        //设置状态栏颜色
        StatusBarUtil.setColor(this, Color.parseColor("#0099FF"),1);

    }

    private void initViews() {
        mFlowLayout = (FlowLayout) findViewById(R.id.category_third_level_act_csv);
        mTitleTv = (TextView) findViewById(R.id.category_third_level_act_tv_title);
        mSearchView = (ImageView) findViewById(R.id.category_third_level_act_iv_search);
        mBackLayout = (LinearLayout)findViewById(R.id.ll_back);
        mTitleTv.setText(title);
        mInflater = LayoutInflater.from(this);

        List<String> datas = new ArrayList<>();

        mBackIv = (ImageView)findViewById(R.id.category_third_level_act_iv_back);

    }

    private void initData() {

        mFlowLayout.removeAllViews();

        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.search_label, mFlowLayout, false);
                tv.setText(dataList.get(i).name);
                // The whole item is stored as the tag, so the click handler reads its id, name and
                // coursemajorCode without needing an index.
                tv.setTag(dataList.get(i));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling equals on the constant keeps a null from on the course branch
                        // instead of throwing.
                        if ("CategoryBookFragment".equals(from)) {
                            Intent intent = new Intent(CategoryThirdLevelActivity.this, CategoryBookListActivity.class);
                            intent.putExtra("tagId", ((ThirdLevelData) tv.getTag()).id);
                            intent.putExtra("title", tv.getText());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CategoryThirdLevelActivity.this, CategoryCourseThirdLevelActivity.class);
                            ThirdLevelData data = (ThirdLevelData) tv.getTag();
                            // This screen's title becomes the institution extra of the course
                            // screen; no from extra is added, so that screen loads by majorCode
                            // and not the 22+ list.
                            intent.putExtra("institution",title);
                            intent.putExtra("specialty", data.name);//专业
                            intent.putExtra("id", data.id);      //查详细课程的id
                            intent.putExtra("majorCode",data.coursemajorCode);
                            startActivity(intent);
                        }

                    }
                });
                mFlowLayout.addView(tv);
            }
        }
    }


    private void initEvents() {
        mSearchView.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
    }


    @Override
    public void onTableClick(View view, int position) {
        // Same routing as the label click, but looked up by position, so dataList must be non-null
        // and position within its size, or get throws.
        if ("CategoryBookFragment".equals(from)) {
            Intent intent = new Intent(this, CategoryBookListActivity.class);
            intent.putExtra("tagId", dataList.get(position).id);
            intent.putExtra("title", ((TextView)view).getText());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CategoryCourseThirdLevelActivity.class);
            intent.putExtra("institution",title);
            intent.putExtra("specialty", dataList.get(position).name);
            intent.putExtra("id", dataList.get(position).id);
            intent.putExtra("majorCode",dataList.get(position).coursemajorCode);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back goes through onBackPressed rather than finish, so the activity's normal
                // back handling applies.
                this.onBackPressed();
                break;
            case R.id.category_third_level_act_iv_search:
                gotoSearchActivity();
                break;
            default:
                break;
        }
    }

    private void gotoSearchActivity() {
        startActivity(new Intent(CategoryThirdLevelActivity.this, SearchActivity.class));
    }

}
