/*
 * Hosts a bridged web view that shows a course page. It answers named JavaScript calls for the
 * stored member, for phone details and for a key-value session store kept in
 * MyApplication.h5SessionStorage. initView sets up the web view, and the page is loaded from
 * onVisible or onChildFragmentVisible. onVisible also chooses between the web view and a login
 * prompt, depending on whether a member is stored, and reloads the page once after a member first
 * appears. Visibility changes resume and pause the web view, and onDestroyView unbinds the views
 * and posts a TimeEvent on RxBus.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.SessionStorageBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.nirvana.tools.core.ComponentSdkCore;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideo extends BaseFragment<BasePresenter> implements BaseView {
    private static final String TAG = FragmentVideo.class.getSimpleName();
    private static int BANK_PAY = 0x46;

    @BindView(R.id.webview)
    MyWebView mWebView;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    private Unbinder unbinder;
    private Context context;
    private IWXAPI api;
    private boolean isFirst = true;
    private double platSize = 0;
    /**
     * The page address, set by a constructor after UrlUtil.addAndroidType, or filled with a fixed
     * address in onVisible when it is null or empty.
     */
    private String url;
    private String type;
    private String imgToken;
    private Uri videoUri;
    private Uri photoUri;
    private String superName;
    /**
     * Passed to the web view together with this fragment in initView; it is true unless the
     * three-argument constructor sets it.
     */
    private boolean canBack = true;
    /**
     * Set once the page has been reloaded for a stored member. This class never clears it, so that
     * reload happens at most once per fragment instance.
     */
    private boolean isLogin = false;

    public FragmentVideo() {
    }

    public FragmentVideo(String superName, String url) {
        this.superName = superName;
        this.url = UrlUtil.addAndroidType(url);
    }

    public FragmentVideo(String superName, String url, boolean canBack) {
        this.superName = superName;
        this.url = UrlUtil.addAndroidType(url);
        this.canBack = canBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, registers with the WX API and calls AndroidBug5497Workaround on the
        // host activity; all of this runs again each time the view is created.
        View view = inflater.inflate(R.layout.fragment_video, null);
        unbinder = ButterKnife.bind(this, view);
        regToWx();
        AndroidBug5497Workaround.assistActivity(getActivity());

        context = getContext();
        view.getViewTreeObserver().addOnWindowFocusChangeListener(
                new ViewTreeObserver.OnWindowFocusChangeListener() {

                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        // Layout is adjusted only while the web view reports a custom view. The
                        // top margin clears the status bar, and the bottom margin clears the
                        // navigation bar when the device has one. The params are LinearLayout
                        // ones, so they assume a LinearLayout parent.
                        if (mWebView != null && mWebView.getCustomView() != null) {

                            if (StatusBarUtils.checkDeviceHasNavigationBar(getActivity())) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, StatusBarUtils.getNavigationBarHeight(getActivity()));

                                mWebView.setLayoutParams(layoutParams);
                            } else {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);

                                mWebView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
        );
        return view;
    }

    /**
     * Creates the IWXAPI for the host activity, keeps it in api and registers the app id with it.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);

        //将应用的appId注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }


    @Override
    protected void initView() {
        mWebView.setSuperName(superName);
        mWebView.setCanBackPreviousPage(canBack, this);

        // Each name that page script calls through the bridge is answered by the handler field of
        // the same name below.
        mWebView.registerHandler("getLoginInfo", getLoginInfo);
        mWebView.registerHandler("getPhoneInfo", getPhoneInfo);
        mWebView.registerHandler("setSessionStorage", setSessionStorage);
        mWebView.registerHandler("getSessionStorage", getSessionStorage);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A MemberBean with member number "123" is exposed to page script as "member" and also
        // sent as JSON to the page's functionInJs handler. When the page answers, its reply is
        // logged and the page's setMemberNo function is run.
        MemberBean member = new MemberBean();
        member.setMemberNo("123");
        mWebView.addJavascriptInterface(member, "member");
        mWebView.callHandler("functionInJs", new Gson().toJson(member), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("MainActivity.class", data);
                mWebView.loadUrl("javascript:setMemberNo()");
            }
        });

        LogUtils.e("mWebView[" + superName + "]:" + url);
    }


    private BridgeHandler getLoginInfo = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Replies with the member stored under "member" as JSON; when nothing is stored, Gson
            // writes the text null.
            MemberBean obj = SPUtil.getObject("member", MemberBean.class);
            LogUtils.d(new Gson().toJson(obj));
            function.onCallBack(new Gson().toJson(obj));
        }
    };

    private BridgeHandler getPhoneInfo = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // Replies with the string SystemUtils.getPhoneInfo builds from the application
            // context.
            function.onCallBack(SystemUtils.getPhoneInfo(ComponentSdkCore.getApplicationContext()));
        }
    };

    private BridgeHandler setSessionStorage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            // The reply {"code":"1"} goes out before the value is stored. An exception from
            // replying or storing lands in the catch, which sets code to "0" and replies with
            // that.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("code", "1");
                function.onCallBack(jsonObject.toString());
                setSessionStorage(data);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    jsonObject.putOpt("code", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
            }
        }
    };


    private BridgeHandler getSessionStorage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            // getSessionStorage never returns null, so the reply is always a JSON object with a
            // code field.
            JSONObject jsonObject = getSessionStorage(data);
            String s = jsonObject.toString();
            LogUtils.e("getSessionStorage=" + s);
            function.onCallBack(s);
        }
    };

    private void setSessionStorage(String data) {
        LogUtils.d(data);
        // Stores the value under packageNo + "-" + key; for example, package "p1" and key "token"
        // give "p1-token". getSessionStorage builds the same key to read it back.
        SessionStorageBean bean = GsonUtil.getObject(data, SessionStorageBean.class);
        MyApplication.h5SessionStorage.put(bean.getPackageNo() + "-" + bean.getKey(), bean.getValue());
    }

    /**
     * Returns {"code":"1","value":...} when a non-empty value is found for packageNo + "-" + key.
     * It returns {"code":"0"} when the value is empty or missing, or when parsing or lookup
     * throws.
     */
    private JSONObject getSessionStorage(String data) {

        SessionStorageBean bean;
        JSONObject jsonObject = new JSONObject();
        try {
            bean = GsonUtil.getObject(data, SessionStorageBean.class);
            String value = MyApplication.h5SessionStorage.get(bean.getPackageNo() + "-" + bean.getKey());
            if (EmptyUtils.isEmpty(value)) {
                jsonObject.putOpt("code", "0");
                return jsonObject;
            } else {
                jsonObject.putOpt("code", "1");
                jsonObject.putOpt("value", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.putOpt("code", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject;
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    /**
     * Loads the current url into the web view; mWebView must still be bound when this is called.
     */
    protected void onChildFragmentVisible() {
        mWebView.loadUrl(url);
    }

    /**
     * Both the login button and the login text open LoginActivity; the stored member is checked
     * again on the next onVisible.
     */
    @OnClick({R.id.btn_login, R.id.tv_login})
    void login() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * onVisible treats a null result as having no logged-in member.
     */
    private MemberBean getMemberBean() {
        return SPUtil.getObject("member", MemberBean.class);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Pairs with the onPause call in onInvisible.
        if (mWebView != null) {
            mWebView.onResume();
        }
        // With no url from a constructor, a fixed course address is assigned, loaded and then
        // reloaded. After that url is non-empty, so this branch runs at most once.
        if (url == null || url.isEmpty()) {
            url = "https://study.example/study/#/chapterSlidingSwitch?courseNo=55205970472056217&isNode=1&pattern=0&type=android&login_type=auto&chapterSlidingSwitchHideNav=true";
            mWebView.loadUrl(url);
            mWebView.reload();
        }
        if (llLogin != null && mWebView != null) {
            // With a stored member, the web view is shown and reloaded the first time a member is
            // found. Without one, the login prompt replaces the web view.
            if (getMemberBean() != null) {
                llLogin.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                if (!isLogin) {
                    mWebView.reload();
                    isLogin = true;
                }
            } else {
                llLogin.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Posts a TimeEvent built with false and two nulls on RxBus each time the view is
        // destroyed.
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }

}
