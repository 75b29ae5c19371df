/*
 * Shows one course's header (icon, name, code and a clipped abstract) and, below it, a
 * pull-to-refresh list of related specialty entries fetched from the server. onCreateView reads
 * the fragment arguments into fields, binds the views, registers this fragment as refresh and
 * item-click listener, fills the header, then starts the first fetch. The fetch callback clears
 * and refills the shared specialtyList and sends a message to the handler, which sets a fresh
 * adapter over that same list. The adapter reads specialtyList directly for its count, items and
 * row contents. The host activity must be a CategoryCourseDetailActivity.
 */
package com.galvovex.dps.main.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryCourseSpecialty;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业资源
 */

public class CategoryCourseDetaiResourcelFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>
        , AdapterView.OnItemClickListener {
    public static final String TAG = "CategoryCourseFragment";
    /**
     * Application context set in onAttach; used to inflate list rows and passed to each adapter.
     */
    protected Context mContext = null;
    protected CategoryCourseDetailActivity mActivity = null;

    private String fullName;
    private String code;
    private String iconUrl;
    private String description;
    private ImageView resourceIcon;
    private TextView courseName;
    private TextView courseCode;
    private TextView courseAbstract;
    /**
     * Course id from the "id" argument; Bundle.getInt yields 0 when the key is absent, and the id
     * is appended to the fetch URL.
     */
    private int courseId;

    private PullToRefreshListView courseListView;
    private DisplayImageOptions options;

    /**
     * Shared between the network callback and the adapter: the callback clears and refills it, and
     * the adapter reads it for every row.
     */
    private List<CategoryCourseSpecialty.Specialty> specialtyList = new ArrayList<>();
    private CourseListViewAdapter mAdapter;

    /**
     * Message 0 is sent after a successful fetch; setting a new adapter on the list makes it
     * re-read specialtyList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mAdapter = new CourseListViewAdapter(mContext, specialtyList);
                courseListView.setAdapter(mAdapter);
            }
        }
    };

    //控制正文的分页
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * Returns an instance with no arguments; without a later setArguments the header stays blank
     * and the fetch uses id 0.
     */
    public static CategoryCourseDetaiResourcelFragment getInstance() {
        CategoryCourseDetaiResourcelFragment fragment = new CategoryCourseDetaiResourcelFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context outlives the activity; the cast below throws ClassCastException
        // if the host is any other activity type.
        mContext = activity.getApplicationContext();
        mActivity = (CategoryCourseDetailActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read before initData, which reads the fields they fill; views are
        // bound before listeners are set on them.
        getIntentData();
        View rootView = inflater.inflate(R.layout.fragment_category_detail_resource, null);
        initView(rootView);
        setListener();
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        resourceIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        courseName = (TextView) rootView.findViewById(R.id.tv_title);
        courseCode = (TextView) rootView.findViewById(R.id.tv_course_code);
        courseAbstract = (TextView) rootView.findViewById(R.id.tv_course_abstract);
        courseListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_course_detail);

        // Shared by the header icon and every row icon; RGB_565 uses 2 bytes per pixel instead of
        // 4 and drops alpha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Only pull-down is enabled, so onPullDownToRefresh is the refresh path the user can
        // trigger.
        courseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // An empty adapter is set at once so the list is in place before the first fetch returns.
        mAdapter = new CourseListViewAdapter(mContext, specialtyList);
        courseListView.setAdapter(mAdapter);
    }

    private void setListener() {
        courseListView.setOnRefreshListener(this);
        courseListView.setOnItemClickListener(this);
    }

    /**
     * Copies arguments into fields; a missing string key leaves its field null, which initData
     * treats as empty.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getInt("id");
            if (bundle.getString("url") != null) {
                iconUrl = bundle.getString("url");
            }
            if (bundle.getString("fullName") != null) {
                fullName = bundle.getString("fullName");
            }
            if (bundle.getString("courseCode") != null) {
                code = bundle.getString("courseCode");
            }
            if (bundle.getString("description") != null) {
                description = bundle.getString("description");
            }
        }
    }

    private void initData() {
        if (!TextUtils.isEmpty(fullName)) {
            courseName.setText(fullName);
        }

        if (!TextUtils.isEmpty(code)) {
            courseCode.setText(code);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, resourceIcon, options);
        }

        // LinkMovementMethod is needed for the ClickableSpan below to receive taps.
        courseAbstract.setClickable(true);
        courseAbstract.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        // The description is capped at 60 characters and always followed by "...更多"; for example,
        // a 100-character description keeps its first 60 characters, giving a text of 5 + 60 + 5 =
        // 70 characters.
        String text;
        if (!TextUtils.isEmpty(description)) {
            if (description.length() <= 60) {
                text = "课程简介：" + description + "...更多";
            } else {
                text = "课程简介：" + description.substring(0, 60) + "...更多";
            }
        } else {
            text = "课程简介：" + "..." + "更多";
        }
        SpannableString spannableString = new SpannableString(text);
        // In every branch the last 5 characters are exactly "...更多", so both spans cover that tail
        // (indexes 65 to 70 in the 100-character example); the appearance span styles it with
        // categoryDetailMore.
        spannableString.setSpan(span, text.length() - 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.categoryDetailMore), text.length() - 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        courseAbstract.setText(spannableString);

        // Passing true resets currentPage to 1 before the first fetch.
        loadData(true);
    }

    /**
     * A true isRefresh resets currentPage to 1, and false advances it; the GET request is built
     * from courseId alone.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.GET);
        networkTask.execute(new String[]{"http://courses.example/clientInterface/tbCourseController/getCourseInfo.do?id=" + courseId});
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                // Stops the refresh indicator before parsing, so it ends even if the response is
                // rejected.
                courseListView.onRefreshComplete();
                CategoryCourseSpecialty specialty = JsonTool.toBean(result, CategoryCourseSpecialty.class);
                // Only status 1 with a non-empty data list replaces the rows; any other response
                // leaves the current list on screen.
                if (1 == specialty.status && specialty.data != null && specialty.data.size() > 0) {
                    specialtyList.clear();
                    specialtyList.addAll(specialty.data);
                    // The adapter is rebuilt in the handler's handleMessage, not in this callback.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(String error) {
                LogTag.i(error);
                // Errors are only logged; the list keeps its previous rows.
                courseListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down fetches from page 1 again and replaces the list contents.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Row adapter; the constructor stores its arguments, while the count, items and row contents
     * come from the enclosing fragment's specialtyList and options.
     */
    class CourseListViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<CategoryCourseSpecialty.Specialty> mCourseResources;

        public CourseListViewAdapter(Context context, List<CategoryCourseSpecialty.Specialty> data) {
            mContext = context;
            mCourseResources = data;
        }

        @Override
        public int getCount() {
            return specialtyList.size();
        }

        @Override
        public Object getItem(int position) {
            return specialtyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // On first use a row's views are inflated and cached in a ViewHolder tag; recycled
            // rows reuse the tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_resource, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon_item);
                viewHolder.resourceName = (TextView) convertView.findViewById(R.id.tv_course_resource_name);
                viewHolder.author = (TextView) convertView.findViewById(R.id.tv_course_resource_author);
                viewHolder.publisher = (TextView) convertView.findViewById(R.id.tv_course_resource_publisher);
                viewHolder.price = (TextView) convertView.findViewById(R.id.tv_course_resource_price);
                viewHolder.evaluate = (TextView) convertView.findViewById(R.id.tv_course_resource_evaluate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the icon and name are filled, each only when its value is non-null.
            if (specialtyList.size() > 0) {
                if (specialtyList.get(position).courseIcon != null) {
                    ImageLoader.getInstance().displayImage(specialtyList.get(position).courseIcon, viewHolder.ivIcon, options);
                }
                if (specialtyList.get(position).courseFull != null) {
                    viewHolder.resourceName.setText(specialtyList.get(position).courseFull);
                }
            }

            return convertView;
        }

        class ViewHolder {
            ImageView ivIcon;
            TextView resourceName;
            TextView author;
            TextView publisher;
            TextView price;
            TextView evaluate;
        }
    }
}
