/*
 * Plays a course guide video in a Jzvd player and keeps the screen awake while the page is open.
 * initView either plays the URL passed in the intent at once or asks the presenter for the
 * course's data, and the presenter then calls getDataSuccess, which plays the URL it returns. Back
 * presses go to the player first, and pausing the page releases every player.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseGuideBean;
import cn.com.lorrania.edu.presenter.CourseGuidePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.CourseGuideView;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class CourseGuideActivity extends BaseActivity<CourseGuidePresenter> implements CourseGuideView {

    @BindView(R.id.videoplayer)
    JzvdStd jzvdStd;

    private String videoUrl;

    @Override
    protected CourseGuidePresenter createPresenter() {
        return new CourseGuidePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setPageTitle("导学视频");
        videoUrl = getIntent().getStringExtra("videoUrl");
        // A null or empty extra falls through to the presenter lookup keyed by the courseNo extra;
        // any other text, including a literal "null", is played directly.
        if (!TextUtils.isEmpty(videoUrl)){
            jzvdStd.setUp(videoUrl, "", JzvdStd.SCREEN_NORMAL);
            jzvdStd.startVideo();
        }else {
            basePresenter.getData(getIntent().getStringExtra("courseNo"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_guide;
    }

    @Override
    public void getDataSuccess(CourseGuideBean model) {
        if (model != null){
            String videoUrl = model.getVideoUrl();
            // A URL that is null, the text "null" or empty leaves the player untouched and shows
            // nothing else.
            if (videoUrl != null && !"null".equals(videoUrl) && !"".equals(videoUrl)){
                jzvdStd.setUp(videoUrl, "", JzvdStd.SCREEN_NORMAL);
                jzvdStd.startVideo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, so the activity closes
        // only when it did not.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
