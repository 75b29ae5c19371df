/*
 * Member home page. initView sets up a horizontal course list, requests member-centre data, and
 * reads the cached "member" object. Study data and study-track data for MyApplication.termNo are
 * requested only when that cached member has a school number; otherwise the body is hidden.
 * Presenter callbacks fill the header, the learning list and the study statistics. Click handlers
 * open other screens, and the credit link fetches a title and URL before opening a web view. A
 * separate helper inserts an image entry into the shared Pictures collection and then launches
 * another app.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.HomeLearningAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.presenter.HomepagePresenter;
import cn.com.lorrania.edu.presenter.TextDataPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.HomepageView;
import cn.com.lorrania.edu.view.TextDataView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomepageActivity extends BaseActivity<HomepagePresenter> implements HomepageView {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_school_no)
    TextView tvSchoolNo;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_majorname)
    TextView tvMajorName;
    @BindView(R.id.ll_learning)
    LinearLayout llLearning;
    @BindView(R.id.rcv_learning)
    RecyclerView rcvLearning;
    @BindView(R.id.rl_learning_no_data)
    RelativeLayout rlLearningNoData;
    @BindView(R.id.tv_today_time)
    TextView tvTodayTime;
    @BindView(R.id.tv_all_time)
    TextView tvAllTime;
    @BindView(R.id.tv_all_day)
    TextView tvAllDay;
    @BindView(R.id.tv_get_study_num)
    TextView tvGetStudyNum;
    @BindView(R.id.tv_get_now_study_num)
    TextView tvGetNowStudyNum;
    @BindView(R.id.tv_courseAllCredit)
    TextView tvCourseAllCredit;
    @BindView(R.id.rl_study_num)
    RelativeLayout rlStudyNum;
    @BindView(R.id.ll_body)
    LinearLayout llBody;

    private HomeLearningAdapter homeLearningAdapter;
    /**
     * Shared with homeLearningAdapter by reference; refreshed with clear and addAll, never
     * replaced.
     */
    private List<StudyLearningBean.CourseBean> learningList = new ArrayList<>();

    @Override
    protected HomepagePresenter createPresenter() {
        return new HomepagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage;
    }

    @Override
    protected void initView() {
        super.initView();

        initLearning();

        basePresenter.memberCenter();

        // If nothing is cached under "member", neither data request is made and the body keeps its
        // layout visibility.
        MemberBean data = SPUtil.getObject("member", MemberBean.class);
        if (null != data) {
            if (TextUtils.isEmpty(data.getSchoolNumber())) {
                llBody.setVisibility(View.GONE);
            } else {
                basePresenter.getStudyLearningData(MyApplication.termNo);

                // Requests the track for the current term number with a second argument of 1.
                basePresenter.getMyStudyTrack(MyApplication.termNo, 1);
            }
        }
    }

    @Override
    public void memberCenterSuccess(MemberBean memberBean) {
        if (memberBean != null) {
            // Glide loads the photo cropped to a circle and falls back to head_default on error.
            Glide.with(this).load(memberBean.getMemberPhotoUrl()).apply(new RequestOptions().error(R.drawable.head_default).circleCrop()).into(ivHead);
            tvName.setText(TextUtils.isEmpty(memberBean.getMemberName()) ? "" : memberBean.getMemberName());
            // The corner brackets are always shown, so a missing school number appears as "「」".
            tvSchoolNo.setText("「" + (TextUtils.isEmpty(memberBean.getSchoolNumber()) ? "" : memberBean.getSchoolNumber()) + "」");
            // The "入学" suffix is added only to a non-empty batch name; otherwise the text is
            // empty.
            tvStartTime.setText(TextUtils.isEmpty(memberBean.getAdmissionBatchName()) ? "" : memberBean.getAdmissionBatchName() + "入学");
            tvMajorName.setText(TextUtils.isEmpty(memberBean.getMajorName()) ? "" : memberBean.getMajorName());
        }
    }

    private void initLearning() {
        homeLearningAdapter = new HomeLearningAdapter(R.layout.item_home_learning, learningList, this);
        // Horizontal and not reversed, so courses scroll left to right.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcvLearning.setLayoutManager(linearLayoutManager);
        rcvLearning.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvLearning.setAdapter(homeLearningAdapter);
    }

    /**
     * Both the back and close icons just end this activity.
     */
    @OnClick({R.id.iv_back, R.id.iv_close})
    void clickBack() {
        finish();
    }

    @OnClick(R.id.ll_head)
    void clickGotoInfo() {
        startActivity(new Intent(this, PersonalInforActivity.class));
    }

    @OnClick(R.id.ll_bianji)
    void clickBianJiZiLiao() {
        startActivity(new Intent(this, PersonalInformationActivity.class));
    }

    @OnClick({R.id.ll_study_plan, R.id.tv_get_study_plan})
    void clickStudy() {
        startActivity(new Intent(this, ChartActivity.class));
    }

    @OnClick({R.id.tv_credit, R.id.tv_get_credit})
    void clickCredit() {
        // Each click builds a new presenter with an inline view for text type 1. Only success does
        // anything, by opening the web view with the returned title and link; failure and loading
        // callbacks are ignored, so a failed request shows nothing.
        new TextDataPresenter(new TextDataView() {

            @Override
            public void getDataSuccess(TextDataBean textDataBean) {
                Intent intent = new Intent(HomepageActivity.this, RecommendWebViewActivity.class);
                intent.putExtra("title", textDataBean.getTitle());
                intent.putExtra("url", textDataBean.getLinkUrl());
                startActivity(intent);
            }

            @Override
            public void getDataFail(String msg) {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        }).getAppMyVariousTextData(1);
    }

    @Override
    public void getStudyLearningDataSuccess(StudyLearningBean data) {
        if (data != null) {
            // A null bean and an empty or null course list take the same path: the list and
            // llLearning are hidden and the no-data layout is shown.
            if (data.getCourseList() != null && data.getCourseList().size() > 0) {

                rcvLearning.setVisibility(View.VISIBLE);
                rlLearningNoData.setVisibility(View.GONE);
                llLearning.setVisibility(View.VISIBLE);

                learningList.clear();
                learningList.addAll(data.getCourseList());
                homeLearningAdapter.notifyDataSetChanged();
            } else {
                rcvLearning.setVisibility(View.GONE);
                rlLearningNoData.setVisibility(View.VISIBLE);
                llLearning.setVisibility(View.GONE);
            }
        } else {
            rcvLearning.setVisibility(View.GONE);
            rlLearningNoData.setVisibility(View.VISIBLE);
            llLearning.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMyStudyTrackSuccess(StudyTrackBean data) {
        if (data != null) {
            // Concatenating with "" turns each numeric value into its text form.
            tvTodayTime.setText("" + data.getCommonMap().getTitle().getTodayIsTime());

            tvAllTime.setText("" + data.getCommonMap().getTitle().getCumulativeTime());
            tvAllDay.setText("" + data.getCommonMap().getTitle().getRunningDays());

            tvGetStudyNum.setText("" + data.getCommonMap().getTitle().getAllcredit());
            tvGetNowStudyNum.setText("" + data.getCommonMap().getTitle().getCredit());
            // An exact match on -1.0f hides the total-credit line; any other value is shown in the
            // sentence.
            if (-1.0f == data.getCommonMap().getTitle().getCourseAllCredit()) {
                tvCourseAllCredit.setVisibility(View.GONE);
            } else {
                tvCourseAllCredit.setText("本专业完成全部学习任务后可获得 " + data.getCommonMap().getTitle().getCourseAllCredit() + " 学分");
            }

            // An isShowCredit of 0 hides the credit block; other values leave its visibility
            // unchanged.
            if (data.getCommonMap().getTitle().getIsShowCredit() == 0) {
                rlStudyNum.setVisibility(View.GONE);
            }
        }
    }

    void gotowx() {
        // The other app is launched only when saveQrCodeToGallery returns true; both outcomes are
        // logged.
        if (saveQrCodeToGallery()) {
            LogUtils.e("二维码已保存到相册");
            openWechatScan();
        } else {
            LogUtils.e("保存二维码失败");
        }
    }

    private boolean saveQrCodeToGallery() {
        try {
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            // The current time in milliseconds makes each display name differ from call to call.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                    "qrcode_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

            // 适配 Android 10+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later, the entry goes under Pictures as a relative path and is
                // marked pending, which keeps it hidden until the update below clears the flag.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES);
                values.put(MediaStore.MediaColumns.IS_PENDING, true);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    // True is returned only after the stream opens, closes and the pending flag is
                    // cleared. A null URI or a null stream falls through to false.
                    OutputStream os = resolver.openOutputStream(uri);
                    if (os != null) {
                        os.flush();
                        os.close();
                        values.put(MediaStore.MediaColumns.IS_PENDING, false);
                        resolver.update(uri, values, null, null);
                        return true;
                    }
                }
            } else { // Android 9 及以下
                // On older versions an absolute path in the public Pictures directory is stored in
                // DATA, and success only requires insert to return a URI.
                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString();
                values.put(MediaStore.MediaColumns.DATA,
                        path + "/qrcode_" + System.currentTimeMillis() + ".jpg");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on a null URI, a null stream or an IOException.
        return false;
    }

    private void openWechatScan() {
        try {
            Intent intent = new Intent();
            // Targets a specific activity in the named package, with the extra set to true.
            intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            // NEW_TASK together with CLEAR_TOP starts the activity in its own task and clears any
            // activities above an existing instance of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // If that activity cannot be started, the catch falls back to the package's ordinary
            // launch intent.
            startActivity(intent);
        } catch (Exception e) {
            try {
                // 备选方案：直接打开微信
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // getLaunchIntentForPackage returns null when the package is not installed, which
                // shows the not-installed toast.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure in the fallback is logged and reported with a toast instead of
                // crashing.
                Toast.makeText(this, "无法打开微信", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
