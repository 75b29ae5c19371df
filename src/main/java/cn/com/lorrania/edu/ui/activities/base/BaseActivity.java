/*
 * Base for the app's activities. It creates a presenter of the subclass's type, sets a light
 * status bar, inflates the layout and wires a shared toolbar, then calls the subclass's initView
 * hook. All three setContentView overloads run initToolBar and ButterKnife binding, but only the
 * layout-id overload calls initView. The loading and permission dialogs are each held one at a
 * time and rebuilt after being hidden. Activity results are forwarded to every fragment and its
 * child fragments, and onDestroy detaches the presenter.
 */
package cn.com.lorrania.edu.ui.activities.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.StatusBarUtils;

import com.hss01248.dialog.StyledDialog;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /**
     * Built by createPresenter before super.onCreate, so it already exists when initView runs
     * inside setContentView.
     */
    public P basePresenter;

    //用来更新ui的handler
    protected Handler mHandler;

    private Context mContext;

    private Toolbar toolbar;
    private ImageView backTitle;
    private TextView pageTitle, mediumTitle;
    private ImageView rightImg;

    private Dialog progressDialog;
    private Dialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        basePresenter = createPresenter();
        super.onCreate(savedInstanceState);
        MyApplication.mAppStatus = 0;
        StatusBarUtils.StatusBarLightMode(this,true);
        // Created before setContentView so subclasses can already post to it from initView.
        mHandler = new Handler();
        setContentView(getLayoutId());
        // Runs after setContentView returns, which means after initView has run.
        StyledDialog.init(this);
    }

    /**
     * Called once per onCreate, before any view exists; a null result is tolerated by onDestroy.
     */
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    /**
     * Hook run at the end of setContentView(int), after the toolbar views and ButterKnife fields
     * are bound.
     */
    protected void initView() {}

    protected void setBackTitleVisible(View view) {}

    /**
     * Does nothing when the current layout has no tv_title view.
     */
    protected void setPageTitle(String title) {
        if (pageTitle != null) pageTitle.setText(title);
    }

    protected void setPageTitle(int title) {
        if (pageTitle != null) pageTitle.setText(title);
    }

    protected void onMediumTitleClick(View view) {}

    /**
     * A null or empty title hides the right-hand title; a non-empty one sets its text and routes
     * its clicks to onMediumTitleClick.
     */
    protected void setMediumPageTitle(String title) {
        if (mediumTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                mediumTitle.setText(title);
                mediumTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMediumTitleClick(view);
                    }
                });
            } else {
                mediumTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The toolbar lookup and binding must follow this call, because the views exist only after
        // the layout is inflated.
        super.setContentView(layoutResID);
        initToolBar();
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    /**
     * Looks up the optional toolbar views by id. When R.id.toolbar exists, the layout must also
     * contain iv_back and tv_title, since their listeners are set without a null check. Tapping
     * either the back icon or the page title finishes the activity.
     */
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backTitle = (ImageView) findViewById(R.id.iv_back);
        pageTitle = (TextView) findViewById(R.id.tv_title);
        mediumTitle = (TextView) findViewById(R.id.tv_title_right);
        rightImg = (ImageView) findViewById(R.id.iv_right);
        if (toolbar != null) {
            // Hides the action bar's own title so only the custom tv_title text shows.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            backTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            pageTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolBar();
        ButterKnife.bind(this);
        mContext = this;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolBar();
        ButterKnife.bind(this);
        mContext = this;
    }

    /**
     * Requires an iv_right view in the current layout.
     */
    public void setRightImg (Drawable drawable) {
        rightImg.setImageDrawable(drawable);
    }

    /**
     * Calls made while a dialog is held do nothing, so at most one loading dialog exists at a
     * time.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = StyledDialog.buildCustom(
                    View.inflate(getApplicationContext(), R.layout.loading_dialog, null)
                    ,Gravity.CENTER
            ).setHasShadow(false).setTransparentBehind(false).show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            // Clearing the reference lets the next showLoading build a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * Codes accepted by showPermissionDialog; any other value leaves the dialog text as inflated.
     */
    public final int CAMERA = 1;
    public final int STORAGE = 2;
    public final int STATE = 3;
    /**
     * The first call builds and shows a top-anchored dialog. While it is still held, later calls
     * only swap the explanation text: for example, showPermissionDialog(STORAGE) after CAMERA
     * changes the text without opening a second dialog.
     */
    public void showPermissionDialog(int type) {
        if (permissionDialog == null) {
            permissionDialog = StyledDialog.buildCustom(
                    View.inflate(getApplicationContext(), R.layout.permission_dialog, null)
                    , Gravity.TOP
            ).setHasShadow(false).setTransparentBehind(false).show();
            TextView textView = (TextView) permissionDialog.getWindow().findViewById(R.id.tv_text);
            switch (type) {
                case CAMERA:
                    textView.setText(getApplicationContext().getString(R.string.permission_camera));
                    break;
                case STORAGE:
                    textView.setText(getApplicationContext().getString(R.string.permission_storage));
                    break;
                case STATE:
                    textView.setText(getApplicationContext().getString(R.string.permission_state));
                    break;
            }
        } else {
            TextView textView = (TextView) permissionDialog.getWindow().findViewById(R.id.tv_text);
            switch (type) {
                case CAMERA:
                    textView.setText(getApplicationContext().getString(R.string.permission_camera));
                    break;
                case STORAGE:
                    textView.setText(getApplicationContext().getString(R.string.permission_storage));
                    break;
                case STATE:
                    textView.setText(getApplicationContext().getString(R.string.permission_state));
                    break;
            }
        }
    }

    public void hidePermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog.cancel();
            permissionDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops presenter callbacks from reaching a destroyed
        // view.
        if (basePresenter != null) basePresenter.detachView();
        super.onDestroy();
    }

    /**
     * Null or empty messages are skipped; using the application context keeps the toast
     * independent of this activity.
     */
    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    //播放铃声
    public static void playRingTone(Context context) {
        // Plays the default notification sound once.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, alert);
        ringtone.play();
    }

    //震动
    public static void playVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The Vibrator pattern alternates off and on durations in milliseconds, starting with off:
        // wait 0, vibrate 180, pause 80, vibrate 120. The -1 index means the pattern is not
        // repeated.
        long[] pattern = {0, 180, 80, 120};
        vibrator.vibrate(pattern,-1); }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by a fragment carry high bits and are already delivered by super.
        if ((requestCode & 0xffff0000) != 0) return;
        // A request without high bits goes to every fragment the activity holds. For example, 100
        // is forwarded, while 0x10064 has already returned above.
        FragmentManager fm = getSupportFragmentManager();
        int index = 0;
        while (index < fm.getFragments().size()) {
            Fragment frag = fm.getFragments().get(index);
            // Null entries in the fragment list are logged and skipped.
            if (frag == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
            index++;
        }
    }
    /**
     * 递归调用，对所有子Fragement生效
     *
     * @param frag
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode,Intent data) {
        // Delivers the result to this fragment first, then walks its child fragments depth-first,
        // skipping null entries.
        frag.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "MyBaseFragmentActivity");
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null){
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
        if (frags == null){
            Log.e(TAG, "MyBaseFragmentActivity1111");
        }
    }
}
