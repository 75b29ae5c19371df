/*
 * Decides where the app goes after launch. onCreate stores any deep-link url, then asks
 * GuidePresenter for config; the config reply and a failure both call initView, which picks a
 * route. A launch whose intent flags equal 101 logs in from the member JSON extra and then jumps.
 * A first launch shows a dialog whose confirm jumps, and any other launch jumps from a Handler
 * message sent after 50 ms. jumpMain opens PadExamActivity or IMActivity when the exam or im extra
 * was set, else MainActivity or, on the first normal launch of a day, a guide check, keeping its
 * state in SPUtil keys and static MyApplication fields.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.BannerEvent;
import cn.com.lorrania.edu.event.BlackAndWhiteEvent;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.event.UpdateReportEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.GuideBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.GuidePresenter;
import cn.com.lorrania.edu.utils.DataUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.view.GuideView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

public class WelcomeActivity extends Activity {

    private String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Message 0, sent by initView after a 50 ms delay, runs jumpMain on the thread that created
     * this Handler; other what values are ignored.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                jumpMain();
            }
        }
    };
    /**
     * Route flags read from the intent extras only on the flag 101 path. When both are false,
     * jumpMain takes the normal MainActivity path, and exam wins if both are true.
     */
    private boolean exam=false;
    private boolean im=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this, false);
        ButterKnife.bind(this);

        // Parsed before the config request, so the url is stored before any routing callback can
        // open another screen.
        htmlOpenAndroidWeb();
        GuidePresenter presenter = new GuidePresenter(new GuideView() {
            @Override
            public void getDataFail(String msg) {

                // A failed config request still routes the user on, only without caching a config.
                initView();
            }

            @Override
            public void getConfigSuccess(ConfigBean bean) {

                // The config is cached under cache_bean before initView runs, and the grayscale
                // event is posted only after initView has returned.
                SPUtil.setObject("cache_bean",bean);
                initView();
                RxBus.getInstance().post(new BlackAndWhiteEvent(bean.getGrayscale()));
            }

            @Override
            public void getSuccess(GuideBean bean) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
        presenter.getConfigData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so htmlOpenAndroidWeb reads its data
        // instead of the original launch intent's.
        setIntent(intent);
        htmlOpenAndroidWeb();
    }

    private void htmlOpenAndroidWeb() {
        LogUtils.e("htmlOpenAndroidWeb");
        Uri uri = getIntent().getData();
        if (uri!=null&& EmptyUtils.isNotEmpty(uri)){
            LogUtils.e("uridata:"+uri);
            String uriData=uri.toString();
            int start=uriData.indexOf("url=")+4;
            int end=uriData.length();
            String url=uriData.substring(start,end);
            SPUtil.put("htmlToAndroidUrl",url);
            LogUtils.e("url:"+url);
        }
    }

    private void initView() {
        // isFirst defaults to true when the key is absent, so a device with no stored value gets
        // the confirm dialog.
        SharedPreferences sp = getSharedPreferences("jame", MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isFirst", true);

        Intent intent=getIntent();
        int flag = intent.getFlags();
        // The whole flags int must equal 101 exactly; an intent with any other flag bit also set
        // takes the else branch.
        if (flag==101){
            exam=intent.getBooleanExtra("exam",false);
            im=intent.getBooleanExtra("im",false);
            SPUtil.put("isPad",true);
            MyApplication.appId=intent.getStringExtra("appId");
            String s = intent.getStringExtra("member_json");
            Gson gson=new Gson();
            // member_json is parsed with Gson and stored here; loginSuccess stores it again after
            // stamping the token time.
            MemberBean bean=gson.fromJson(s,MemberBean.class);
            SPUtil.setObject("member",bean);
            // exam and im must be set above before this call, because loginSuccess ends in
            // jumpMain, which reads them.
            loginSuccess(bean);
        }else {
            // isPad is written on every launch and is true only on the flag 101 path, so an
            // earlier value never carries over.
            SPUtil.put("isPad",false);
            if (isFirst) {
                DialogUtil.getInstance().showlabel(this, false, null, null, false,
                        new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                                jumpMain();
                            }
                        });
            }else {
                // jumpMain runs from the Handler message after a short delay rather than being
                // called directly.
                mHandler.sendEmptyMessageDelayed(0, 50);

            }
        }
    }

    /**
     * Routes are checked in order exam, im, normal. Each started activity finishes this one,
     * except that on the guide path finishing is left to getGuide's callbacks.
     */
    private void jumpMain() {
        if (exam){

            MyApplication.hideTab = "exam";
            startActivity(new Intent(WelcomeActivity.this,PadExamActivity.class));
            finish();
        }else if (im){

            MyApplication.hideTab = "im";
            startActivity(new Intent(WelcomeActivity.this,IMActivity.class));
            finish();
        }else {
            if (!DataUtils.isToday(SPUtil.getString("last_open_app_time",""))){

                getGuide();
            }else {

                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
            // The date is written after either branch, so the guide is requested only on the first
            // normal launch of each day: opening at 09:00 and again at 18:00 on the same day
            // requests it once.
            SPUtil.put("last_open_app_time",DataUtils.getCurrDate("yyyy-MM-dd"));

        }
    }

    /**
     * Requests the guide list and opens GuideActivity only when the first guide image URL differs
     * from the one stored under guide1. A failure, null reply or empty list goes to MainActivity
     * instead.
     */
    private void getGuide() {

        GuidePresenter presenter = new GuidePresenter(new GuideView() {
            @Override
            public void getDataFail(String msg) {

                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void getSuccess(GuideBean bean) {

                String url1=SPUtil.getString("guide1","");
                if (bean!=null&&EmptyUtils.isNotEmpty(bean.getGuideList())){

                    // Only the first entry is compared. With x.png stored, a first entry of x.png
                    // opens MainActivity, while y.png stores y.png and shows the guide, so the
                    // guide reappears only when that image changes.
                    if (url1.equals(bean.getGuideList().get(0).getImgUrl())){

                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    }else {

                        SPUtil.put("guide1",bean.getGuideList().get(0).getImgUrl());
                        startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                    }
                    finish();
                }else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void showLoading() {

                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void getConfigSuccess(ConfigBean bean) {

            }


            @Override
            public void hideLoading() {

            }
        });

        presenter.getGuideListData();
    }

    /**
     * Completes a login: it stamps the token time, saves the member and the isLogin flag, copies
     * the token into MyApplication, posts refresh events over RxBus and then routes through
     * jumpMain.
     */
    public void loginSuccess(MemberBean model) {

        model.setTokenTime(System.currentTimeMillis());
        SPUtil.setObject("member",model);
        SPUtil.put("isLogin",true);
        MyApplication.token=model.getToken();
        MyApplication.tokenTime=System.currentTimeMillis();


        RxBus.getInstance().post(new LoginEvent(true));
        RxBus.getInstance().post(new UpdateStudyEvent(true));
        RxBus.getInstance().post(new UpdateLessonEvent(true));
        RxBus.getInstance().post(new BannerEvent(true));

        // The report refresh event is posted only for members whose isReport is true.
        if (model.isReport()){

            RxBus.getInstance().post(new UpdateReportEvent(true));
        }

        LogUtils.e(model.getCustomerUrl());
        // kfUrl is built by HomeIconsUtil from the member's customer URL together with the member.
        MyApplication.kfUrl= HomeIconsUtil.getRealUrl(model.getCustomerUrl(),model);

        jumpMain();
    }
}
