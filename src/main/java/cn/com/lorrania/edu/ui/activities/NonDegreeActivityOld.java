/*
 * Hosts an H5 page in a MyWebView and exposes native features to its JavaScript through named
 * bridge handlers that initView registers. The features are device and login info, photo picking
 * with cropping and upload, camera screens, file opening and downloading, WeChat share, pay,
 * mini-program and customer service, Alipay, bank-card pay, and a course package cache. The cache
 * keeps greenDAO rows (H5CourseBean, H5CourseResouseBean, H5PlatformBean) plus files under a
 * per-sysId download directory. Handlers whose answer comes later store their CallBackFunction in
 * a field (mCameraCallBackFunction or downloadFileFunction). onActivityResult, the presenter
 * callbacks or the download listener then reply through that field. The `type` field records which
 * photo handler started a flow, so the cropped image is returned as base64, sent to update, or
 * sent to AppuploadAttachment.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.download.MyDownLoadAsyncTask;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.greendao.DaoSession;
import cn.com.lorrania.edu.module.BankPayBean;
import cn.com.lorrania.edu.module.DownLoadFileBean;
import cn.com.lorrania.edu.module.H5CourseBean;
import cn.com.lorrania.edu.module.H5CourseListBean;
import cn.com.lorrania.edu.module.H5CourseResouseBean;
import cn.com.lorrania.edu.module.H5PlatformBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.module.WxPayBean;
import cn.com.lorrania.edu.module.WxShareBean;
import cn.com.lorrania.edu.payment.alipay.AliPayResult;
import cn.com.lorrania.edu.presenter.NonDegreePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.BackgroundTasks;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.utils.WXUtil;
import cn.com.lorrania.edu.view.NonDegreeView;
import cn.com.lorrania.edu.widget.DownLoadAsyncTask;
import cn.com.lorrania.edu.widget.certificateCamera.CameraActivity;
import cn.com.lorrania.edu.widget.mywebview.GetPathFromUri4kitkat;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;
import cn.com.lorrania.edu.widget.mywebview.WebViewJSInterface;
import cn.com.lorrania.edu.wxapi.WXEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on BaseActivity with a NonDegreePresenter, reachable as basePresenter. As a
 * NonDegreeView it receives upload results through getDataSuccess and onImgSuccess, and both of
 * those answer the pending JS callback.
 */
public class NonDegreeActivityOld extends BaseActivity<NonDegreePresenter> implements NonDegreeView {

    private final static String TAG = NonDegreeActivityOld.class.getSimpleName();

    /**
     * Injected by ButterKnife.bind in onCreate from the view with id webview. Every bridge
     * handler, the key handling and onActivityResult reach the page through this one instance.
     */
    @BindView(R.id.webview)
    MyWebView mWebView;
    /**
     * Handed to the web view in initView and checked in onKeyDown. While it is non-null, a back
     * press on a page with history is consumed without navigating.
     */
    private View customView;
    private long exitTime = 0;
    private Uri photoUri;
    /**
     * Guards the one-time follow-up in setCacheStorage (over-quota dialog or download prompt). It
     * is cleared after the first granted call, so later setCacheStorage calls from the page only
     * save and reply.
     */
    private boolean isFirst = true;
    /**
     * Cached platform storage limit read by getPlatformSize. 0 means "not loaded yet". Once it is
     * non-zero, getPlatformSize returns it without querying, whatever sysId is passed.
     */
    private double platSize = 0;


    /**
     * Request code for BankPayActivity. onActivityResult matches it together with RESULT_OK and
     * forwards the "result" extra to mCameraCallBackFunction.
     */
    private static int BANK_PAY = 70;
    /**
     * 微信接口
     */
    private IWXAPI api = null;

    /**
     * regToWx must run before any page can call gotoMini, wxShare or wxPay, because those handlers
     * dereference api without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        regToWx();
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * After teardown, posts a TimeEvent carrying false and two nulls on the RxBus singleton.
     * Whatever subscribes to TimeEvent receives it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }

    /**
     * Creates the shared IWXAPI with signature checking enabled and registers the app id with
     * WeChat. The result is stored in api. wxKf builds its own separate instance instead.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * The presenter is constructed with this activity as its view, so its upload results come back
     * to getDataSuccess or onImgSuccess below.
     */
    @Override
    protected NonDegreePresenter createPresenter() {
        return new NonDegreePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_non_degree_old;
    }

    /**
     * Every handler is registered under the exact name the page uses in callHandler. Renaming a
     * string here breaks that call on the JS side without any error on the native side. After
     * registration, a sample member object is exposed and the page URL is loaded.
     */
    @Override
    protected void initView() {
        super.initView();
        mWebView.setCustomView(customView);
        //getPhoneInfo
        mWebView.registerHandler("getPhoneInfo", getPhoneInfo);
        //close
        mWebView.registerHandler("close", close);
        // getLoginInfo
        mWebView.registerHandler("getLoginInfo", getLoginInfo);
        // openCamera 拍照 相册 BY H5
        mWebView.registerHandler("openCamera", openCamera);
        // 图片
        mWebView.registerHandler("getImg", getImg);
        // 打开相机拍照
        mWebView.registerHandler("getCamera", getCamera);
        // 相册
        mWebView.registerHandler("getAlbum", getAlbum);
        // openFile 用匹配的应用程序打开
        mWebView.registerHandler("openFile", openFile);
        //openKf
        mWebView.registerHandler("openKf", openKf);
        //预加载课程
        mWebView.registerHandler("reqDownloadPackage", reqDownloadPackage);
        //查询指定课程
        mWebView.registerHandler("queryPackage", queryPackage);
        //删除指定课程
        mWebView.registerHandler("removePackage", removePackage);
        //查询指定类型列表信息
        mWebView.registerHandler("getPackageList", getPackageList);
        //获取指定平台存储大小
        mWebView.registerHandler("getCacheStorage", getCacheStorage);
        //设置指定平台存储大小
        mWebView.registerHandler("setCacheStorage", setCacheStorage);
        // 跳转小程序
        mWebView.registerHandler("gotoMini", gotoMini);
        // 微信分享
        mWebView.registerHandler("wxShare", wxShare);
        // 微信支付
        mWebView.registerHandler("wxPay", wxPay);
        // 支付宝支付
        mWebView.registerHandler("aliPay", aliPay);
        // 微信客服
        mWebView.registerHandler("wxKf", wxKf);
        // 证件拍照
        mWebView.registerHandler("openCertificateCamera", openCertificateCamera);
        // 银行卡支付
        mWebView.registerHandler("openBankPay", openBankPay);
        //下载文件
        mWebView.registerHandler("downloadFile", downloadFile);
        // 打开新的web
        mWebView.registerHandler("openWebview", openWebview);
        // 判断是否安装app
        mWebView.registerHandler("isInstalledApp", isInstalledApp);


        // A MemberBean with member number "123" is used twice. It is exposed to the page as the JS
        // object "member" through addJavascriptInterface, and it is sent as Gson JSON to the
        // page's functionInJs handler.
        MemberBean memberBean = new MemberBean();
        memberBean.setMemberNo("123");
        mWebView.addJavascriptInterface(memberBean, "member");

        // When the page answers functionInJs, the reply is logged and the page's setMemberNo()
        // function is run through a javascript: URL.
        mWebView.callHandler("functionInJs", new Gson().toJson(memberBean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("MainActivity.class", data);
                mWebView.loadUrl("javascript:setMemberNo()");//左括号 右括号 之间可以写参数的
            }
        });
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = simpleDateFormat.format(curDate);
        // The page address comes only from the "url" extra. openKf starts this same activity with
        // that extra, so a nested page gets the same bridge.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 获取手机相关信息
     */
    private BridgeHandler getPhoneInfo = new BridgeHandler() {
        // Replies at once with the string SystemUtils.getPhoneInfo builds from the application
        // context. The incoming data is ignored.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e("getPhoneInfo");
            function.onCallBack(SystemUtils.getPhoneInfo(getApplicationContext()));
        }
    };

    /**
     * 关闭
     */
    private BridgeHandler close = new BridgeHandler() {
        // Finishes the activity without replying to the page. Any callbacks still pending in
        // fields are dropped with it.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e("close");
            finish();
        }
    };

    /**
     * getLoginInfo
     */
    private BridgeHandler getLoginInfo = new BridgeHandler() {
        // Reads the stored MemberBean under key "member" from SPUtil and replies with its Gson
        // JSON. When nothing is stored, Gson serialises null as the text "null".
        @Override
        public void handler(String data, CallBackFunction function) {
            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
            function.onCallBack(new Gson().toJson(memberBean));
            LogUtils.e(new Gson().toJson(memberBean));
        }
    };
    private String type;
    private CallBackFunction mCameraCallBackFunction;
    /**
     * openCamera
     */
    private BridgeHandler openCamera = new BridgeHandler() {
        // The data string picks the image source. Empty data shows a bottom sheet with album
        // (position 0) and camera (position 1). "1" opens the album and "2" the rear camera. Any
        // other value opens the camera with the front-facing extra. Every path ends at the UCrop
        // result in onActivityResult, where type "openCamera" makes the cropped file come back as
        // a base64 string.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            mCameraCallBackFunction = function;
            // Set before permissions are asked, so a later crop result is routed to the base64
            // reply even if an earlier flow had left a different type.
            type = "openCamera";
            /**
             * 检查权限
             */
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                //先判断有没有权限
                showPermissionDialog(1);
            }

            // The explanation dialog above is shown only when CAMERA is missing, but the request
            // here runs in both cases. Storage permissions are asked only inside the CAMERA grant
            // callback, so both must be granted before any picker opens.
            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {

                    if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //先判断有没有权限
                        showPermissionDialog(2);
                    }

                    PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // Hides whichever explanation dialog showPermissionDialog opened (1
                            // for camera, 2 for storage) before any picker or camera screen
                            // appears.
                            hidePermissionDialog();

                            if (EmptyUtils.isEmpty(data)) {
                                StyledDialog.buildBottomItemDialog(Arrays.asList("相册", "相机"), "取消", new MyItemDialogListener() {
                                    @Override
                                    public void onItemClick(CharSequence text, int position) {
                                        // The position matches the index in the list ("相册", "相机"):
                                        // 0 is the album and 1 is the camera. A cancel returns no
                                        // position, so nothing starts and the page gets no reply.
                                        switch (position) {
                                            case 1:
                                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startCamera(intent1);
                                                break;
                                            case 0:
                                                Intent intent = new Intent();
                                                intent.setType("image/*");
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                // Request 1001 is answered in onActivityResult,
                                                // which passes data.getData() to UrlUtil.doCrop. The
                                                // crop result then returns under UCrop.REQUEST_CROP.
                                                startActivityForResult(intent, 1001);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).show();
                            } else if ("1".equals(data)) {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                startActivityForResult(intent, 1001);
                            } else if ("2".equals(data)) {
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // startCamera writes the photo to photoUri and uses request 1002.
                                // onActivityResult crops that same photoUri.
                                startCamera(intent1);
                            } else {
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 调用前置摄像头
                                intent1.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                startCamera(intent1);
                            }
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            // On denial the page receives no reply. mCameraCallBackFunction still
                            // holds this request's callback until another handler replaces it.
                            hidePermissionDialog();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.CAMERA);
        }
    };

    /**
     * openCertificateCamera 证件拍照
     */
    private BridgeHandler openCertificateCamera = new BridgeHandler() {
        // The data string must be a decimal number. Only 1, 2 and 3 open
        // CameraActivity.openCertificateCamera with that number. Any other number ends silently
        // without a reply.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            // This handler stores the callback but does not change type, so the routing that
            // onActivityResult applies to a later crop depends on the last photo handler that set
            // it.
            mCameraCallBackFunction = function;
            /**
             * 检查权限
             */
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                //先判断有没有权限
                showPermissionDialog(1);
            }

            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    hidePermissionDialog();
                    // Integer.valueOf throws NumberFormatException for null, empty or non-numeric
                    // data. That exception is not caught here, so it leaves the permission
                    // callback. For example, "2" opens type 2, while "0" or "4" does nothing.
                    int type = Integer.valueOf(data);
                    if (type > 0 && type < 4) {
                        CameraActivity.openCertificateCamera(NonDegreeActivityOld.this, type);
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.CAMERA);
        }
    };

    /**
     * 图片
     */
    private String imgToken;
    private BridgeHandler getImg = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            // imgToken holds the token the page sends. The crop route passes it to
            // basePresenter.update, and getCamera forwards it to AutoCameraActivity. It is also
            // copied into the static MyApplication.token for code outside this activity.
            imgToken = data;
            MyApplication.token = data;
            mCameraCallBackFunction = function;
            // The source sheet is shown before permissions are checked. The CAMERA request, then
            // the storage request, start only after the user taps an item, and both are needed
            // even when the album is chosen.
            StyledDialog.buildBottomItemDialog(Arrays.asList("相册", "相机"), "取消", new MyItemDialogListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    /**
                     * 检查权限
                     */
                    if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                        //先判断有没有权限
                        showPermissionDialog(1);
                    }

                    PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {

                            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //先判断有没有权限
                                showPermissionDialog(2);
                            }

                            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                    // type changes to "getImg" only after both permissions are
                                    // granted. After a denial, the earlier value stays in place
                                    // for any later result.
                                    type = "getImg";
                                    switch (position) {

                                        // Album choice: request 1001, then crop, then
                                        // basePresenter.update with the cropped file, "img" and
                                        // imgToken. The presenter's answer arrives through
                                        // getDataSuccess or onImgSuccess, which reply on
                                        // mCameraCallBackFunction.
                                        case 0:
                                            Intent intent = new Intent();
                                            intent.setType("image/*");
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            startActivityForResult(intent, 1001);
                                            break;
                                        case 1:
                                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startCamera(intent1);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permission) {
                                    hidePermissionDialog();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            hidePermissionDialog();
                        }
                    }, Manifest.permission.CAMERA);
                }
            }).show();

        }
    };

    /**
     * 相册
     */
    private BridgeHandler getAlbum = new BridgeHandler() {
        // Same flow as getImg, except that type becomes "getAlbum". The cropped file therefore
        // goes to basePresenter.AppuploadAttachment instead of update. Both sheet options are
        // offered even though the handler is named for the album.
        @Override
        public void handler(String data, CallBackFunction function) {
            imgToken = data;
            MyApplication.token = data;
            mCameraCallBackFunction = function;
            StyledDialog.buildBottomItemDialog(Arrays.asList("相册", "相机"), "取消", new MyItemDialogListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    /**
                     * 检查权限
                     */
                    if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                        //先判断有没有权限
                        showPermissionDialog(1);
                    }

                    PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {

                            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //先判断有没有权限
                                showPermissionDialog(2);
                            }

                            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                    // "getAlbum" shares its branch with "getCamera" in both
                                    // onActivityResult and mHandler, so both names lead to
                                    // AppuploadAttachment.
                                    type = "getAlbum";
                                    switch (position) {

                                        case 0:
                                            Intent intent = new Intent();
                                            intent.setType("image/*");
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            startActivityForResult(intent, 1001);
                                            break;
                                        case 1:
                                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startCamera(intent1);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permission) {
                                    hidePermissionDialog();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            hidePermissionDialog();
                        }
                    }, Manifest.permission.CAMERA);
                }
            }).show();
        }
    };

    /**
     * getCamera 拍照
     */
    private BridgeHandler getCamera = new BridgeHandler() {
        // Stores the token and callback, then, after CAMERA is granted, opens AutoCameraActivity
        // with the token. This flow does not go through UCrop. It is answered at request 414,
        // where the "url" extra is passed straight back to the page.
        @Override
        public void handler(String data, CallBackFunction function) {
            imgToken = data;
            MyApplication.token = data;
            mCameraCallBackFunction = function;
            /**
             * 检查权限
             */
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                //先判断有没有权限
                showPermissionDialog(1);
            }

            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // type is left unchanged here, because the 414 branch of onActivityResult
                    // replies without looking at it.
                    hidePermissionDialog();
                    Intent intent = new Intent(NonDegreeActivityOld.this, AutoCameraActivity.class);
                    intent.putExtra("imgToken", imgToken);
                    startActivityForResult(intent, 414);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.CAMERA);
        }
    };

    /**
     * openFile 用匹配的应用程序打开
     */
    private BridgeHandler openFile = new BridgeHandler() {
        // Treats data as a URI and asks the system to show it with ACTION_VIEW once storage
        // permission is granted. startActivity throws ActivityNotFoundException when no installed
        // app handles that URI, and the page is never replied to.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);

            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(data);
                    intent.setData(content_url);
                    startActivity(intent);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    };

    /**
     * openKf
     */
    private BridgeHandler openKf = new BridgeHandler() {
        // Opens a new instance of this same activity with data as its "url". The new page gets its
        // own copy of every bridge handler. This handler sends no reply.
        @Override
        public void handler(String data, CallBackFunction function) {
            Intent intent = new Intent(NonDegreeActivityOld.this, NonDegreeActivityOld.class);
            intent.putExtra("url", data);
            startActivity(intent);
        }
    };
    /**
     * openBankPay 银行卡支付
     */
    private BridgeHandler openBankPay = new BridgeHandler() {
        // Expects JSON with url and backStr, which are passed to BankPayActivity. On RESULT_OK at
        // BANK_PAY, onActivityResult sends the bundle's "result" string back through the callback
        // stored here.
        @Override
        public void handler(String data, CallBackFunction function) {

            LogUtils.e(data);
            mCameraCallBackFunction = function;
            // The TypeToken gives Gson the concrete target type. A plain BankPayBean.class would
            // produce the same result for a non-generic class.
            BankPayBean bean = new Gson().fromJson(data, new TypeToken<BankPayBean>() {
            }.getType());
            Intent intent = new Intent(NonDegreeActivityOld.this, BankPayActivity.class);
            intent.putExtra("url",bean.getUrl());
            intent.putExtra("backStr",bean.getBackStr());
            startActivityForResult(intent, BANK_PAY);
        }
    };

    /**
     * downloadFile 下载文件
     */
    private CallBackFunction downloadFileFunction;
    /**
     * Expects JSON with url, name and an optional path, which are mapped through DownLoadFileBean.
     * The reply comes later from mOnDownloadListener through downloadFileFunction: code 1 on
     * finish and code 0 on error. A newer downloadFile call replaces the stored callback, so only
     * the latest request is answered.
     */
    private BridgeHandler downloadFile = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            downloadFileFunction = function;
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    DownLoadFileBean downLoadFileBean = GsonUtil.getObject(data, DownLoadFileBean.class);
                    String url = downLoadFileBean.getUrl();
                    String name = downLoadFileBean.getName();
                    String path = downLoadFileBean.getPath();

                    String realPath;
                    // For example, path "docs" gives the external storage root followed by
                    // "/docs/". An empty or missing path falls back to the "means_download" folder
                    // under the same root.
                    if (EmptyUtils.isNotEmpty(path)) {
                        realPath = Environment.getExternalStorageDirectory() + "/" + path + "/";
                    }else{
                        realPath = Environment.getExternalStorageDirectory() + "/means_download/";
                    }

                    File downloadDir = new File(realPath);
                    // Both checks compare canonical paths. The folder must lie inside the external
                    // storage root, and the target file must lie inside the folder. A path such as
                    // "../x", or a name containing "../", resolves outside and is reported
                    // straight away through onError, which replies with code 0.
                    if (!isInsideDir(Environment.getExternalStorageDirectory(), downloadDir)
                            || !isInsideDir(downloadDir, new File(realPath + name + FileUtil.getType(url)))) {
                        mOnDownloadListener.onError();
                        return;
                    }

                    // The folder is created only after the containment checks pass, so a rejected
                    // request leaves no directory behind.
                    FileUtil.checkAndCreateDir(realPath);
                    String realName = name;

                    // Probes for a free file name by adding a counter. If getType returns ".pdf"
                    // and both a.pdf and a(1).pdf exist, then i goes 1 and then 2 and the file
                    // becomes a(2).pdf. The counter only grows, so the loop ends at the first
                    // missing name.
                    int i = 1;
                    while (FileUtil.filesExists(realPath + realName + FileUtil.getType(url))) {
                        realName = name + "(" + i + ")";
                        i++;
                    }
                    LogUtils.e(realPath + realName + FileUtil.getType(url));
                    // MyDownLoadAsyncTask receives the same mOnDownloadListener that the course
                    // downloads use. The file name is fixed before the task starts, so two
                    // concurrent requests for the same name can both pick it.
                    new MyDownLoadAsyncTask(
                            url,
                            realPath + realName + FileUtil.getType(url),mOnDownloadListener).execute();
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);


        }
    };


    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the comparison. The
     * separator suffix stops "/a/b" from matching "/a/bc". An IOException while resolving counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * reqDownloadPackage 预加载课程
     */
    private BridgeHandler reqDownloadPackage = new BridgeHandler() {
        // After storage permission is granted, code "1" is replied before reqDownLoadPackage runs.
        // If reqDownLoadPackage then throws, the catch replies a second time with code "0" on the
        // same callback.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    JSONObject res = new JSONObject();
                    try {
                        res.putOpt("code", "1");
                        function.onCallBack(res.toString());
                        reqDownLoadPackage(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            res.putOpt("code", "0");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        function.onCallBack(res.toString());
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);


        }
    };
    /**
     * queryPackage 查询指定课程
     */
    private BridgeHandler queryPackage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    // Builds the package status JSON from the database and the files on disk.
                    // Completed resources also have their localPath rewritten and saved during
                    // this query.
                    JSONObject res = getQueryPackageJson(data);
                    String s = res.toString();
                    LogUtils.e("queryPackage=" + s);
                    function.onCallBack(s);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);


        }
    };


    /**
     * removePackage 删除指定课程
     */
    private BridgeHandler removePackage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    // removePackageJson deletes the rows, cancels the tasks and deletes the files,
                    // then reports code "1". Any exception reports code "0" with its message.
                    String s = removePackageJson(data).toString();
                    LogUtils.d(s);
                    function.onCallBack(s);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);


        }
    };
    /**
     * getPackageList 查询指定类型列表信息
     */
    private BridgeHandler getPackageList = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    // Returns one entry per cached package of the sysId, each with a completion
                    // status and the bytes on disk.
                    JSONObject res = getPackageListJson(data);
                    String s = res.toString();
                    LogUtils.e("getPackageList=" + s);
                    function.onCallBack(s);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);


        }
    };

    /**
     * getCacheStorage 获取指定平台存储大小
     */
    private BridgeHandler getCacheStorage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    // Reports the stored limit and the current size of the sysId's download
                    // folder. The reply to the page is sent only after storage permission is
                    // granted.
                    JSONObject res = getCacheStorage(data);
                    String s = res.toString();
                    LogUtils.d("getCacheStorage=" + s);
                    function.onCallBack(s);
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    };

    /**
     * setCacheStorage 设置指定平台存储大小
     */
    private BridgeHandler setCacheStorage = new BridgeHandler() {
        // Saves the page's maxStorage for the sysId and replies. On the first granted call only,
        // and only when the intent's "type" extra is not "cache", it also checks the quota. For
        // example, maxStorage "500" with 620 used shows the manage dialog. With 300 used it offers
        // the download prompt if isNeedDownload finds unfinished resources.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //先判断有没有权限
                showPermissionDialog(2);
            }

            PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    hidePermissionDialog();
                    JSONObject res = setCacheStorage(data);
                    String s = res.toString();
                    LogUtils.d(s);
                    function.onCallBack(s);
                    if (isFirst) {
                        String type = getIntent().getStringExtra("type");
                        if (!("cache".equals(type))) {
                            try {

                                JSONObject jsonObject = new JSONObject(data);
                                // The maxStorage text is parsed as a Double. A non-numeric value
                                // throws NumberFormatException, which the JSONException catch
                                // below does not handle.
                                Double maxStorage = Double.valueOf(jsonObject.optString("maxStorage"));
                                double size = getSysIdSize(jsonObject.optString("sysId"));
                                // size and maxStorage are compared in whatever unit
                                // FileUtil.getDirectorySize returns and the page sends. Both must
                                // use the same unit for this comparison to mean anything.
                                if (size > maxStorage) {
                                    //超出存储显示管理界面
                                    BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                        // Both dialogs are posted through
                                        // BackgroundTasks.runOnUiThread so they are built on the
                                        // UI thread, whatever thread runs the permission callback.
                                        @Override
                                        public void run() {
                                            showManageCacheDialog(maxStorage);
                                        }
                                    });
                                } else {
                                    //是否需要下载
                                    if (isNeedDownload()) {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDownDialog();
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // isFirst is cleared even when the "cache" extra skipped the check or
                        // parsing failed with a JSONException, so the check is tried only once per
                        // activity instance.
                        isFirst = false;
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    };

    /**
     * 跳转小程序
     */
    private BridgeHandler gotoMini = new BridgeHandler() {
        // Expects data shaped like "applet:<name>:<path>". For example,
        // "applet:abc:pages/home?id=3" launches mini program abc at
        // "pages/home?id=3&memberNo=…&schoolNumber=…", with the values taken from the stored
        // member. A path with no "?" gets "?memberNo=…" instead. Nothing happens when WeChat is
        // missing, when no member is stored, or when the prefix is not "applet", and the page gets
        // no reply.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(NonDegreeActivityOld.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                if (memberBean != null) {
                    // Splitting on every ":" means a path that itself contains ":" keeps only the
                    // part before its first colon in s[2].
                    String[] s = data.split(":");
                    if ("applet".equals(s[0])) {
                        // 路径为空时split会丢掉末尾的空段
                        if (s.length < 3 || EmptyUtils.isEmpty(s[2])) {
                            WXUtil.gotoWXLaunchMiniProgram(s[1], "");
                        } else if (s[2].indexOf('?') != -1) {
                            WXUtil.gotoWXLaunchMiniProgram(s[1], s[2] + "&memberNo=" + memberBean.getMemberNo() + "&schoolNumber=" + memberBean.getSchoolNumber());
                        } else {
                            WXUtil.gotoWXLaunchMiniProgram(s[1], s[2] + "?memberNo=" + memberBean.getMemberNo() + "&schoolNumber=" + memberBean.getSchoolNumber());
                        }
                    }
                }
            }
        }
    };

    /**
     * 微信分享
     */
    private BridgeHandler wxShare = new BridgeHandler() {
        // Parses WxShareBean from data and hands the share to WXEntryActivity through extras:
        // flag, url, title, text (from the description field) and img. The page gets no reply
        // here.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(NonDegreeActivityOld.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                WxShareBean shareBean = new Gson().fromJson(data, new TypeToken<WxShareBean>() {
                }.getType());
                if (!EmptyUtils.isEmpty(shareBean)) {

                    // A flag of "1" selects the timeline (moments) scene. An empty flag or any
                    // other value, such as "0" or "2", selects a chat session.
                    int mTargetScene = EmptyUtils.isEmpty(shareBean.getFlag()) ? SendMessageToWX.Req.WXSceneSession : ("1".equals(shareBean.getFlag())) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    Intent intent = new Intent(NonDegreeActivityOld.this, WXEntryActivity.class);
                    intent.putExtra("flag", mTargetScene);
                    intent.putExtra("url", shareBean.getUrl());
                    intent.putExtra("title", shareBean.getTitle());
                    intent.putExtra("text", shareBean.getDescroption());
                    intent.putExtra("img", shareBean.getImg());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 微信支付
     */
    private BridgeHandler wxPay = new BridgeHandler() {
        // Copies the server-signed pay parameters from WxPayBean into a PayReq and sends it
        // through the registered api. The payment outcome is not passed back to the page from this
        // activity.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(NonDegreeActivityOld.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                WxPayBean wxPayBean = new Gson().fromJson(data, new TypeToken<WxPayBean>() {
                }.getType());
                if (!EmptyUtils.isEmpty(wxPayBean)) {
                    final IWXAPI msgApi = api;

                    PayReq request = new PayReq();
                    request.appId = wxPayBean.getAppid();
                    request.partnerId = wxPayBean.getPartnerid();
                    request.prepayId = wxPayBean.getPrepayid();
                    request.packageValue = wxPayBean.getPackageValue();
                    request.nonceStr = wxPayBean.getNoncestr();
                    request.timeStamp = wxPayBean.getTimestamp();
                    request.sign = wxPayBean.getSign();

                    msgApi.sendReq(request);
                }
            }
        }
    };

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * creates the activity. That lets the pay thread hand its result map back to that thread. Only
     * what 1 is handled, and neither branch replies to the page.
     */
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 支付宝
     */
    private BridgeHandler aliPay = new BridgeHandler() {
        // data is the order string given to PayTask.payV2, with the SDK's loading UI turned on.
        // payV2 blocks, so it runs on a new thread and its result map is posted to mAliHandler as
        // what 1.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(NonDegreeActivityOld.this);
                    Map<String, String> result = alipay.payV2(data, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mAliHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    };
    /**
     * 微信客服
     */
    private BridgeHandler wxKf = new BridgeHandler() {
        // Builds its own IWXAPI without the signature flag, instead of the registered api field.
        // If WeChat reports a supported API level below the threshold, nothing is sent and the
        // page is not told.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            IWXAPI api = WXAPIFactory.createWXAPI(NonDegreeActivityOld.this, "YOUR_WX_APP_ID");
            if (api.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WX_CORP_ID"; // 企业ID
                // data is appended as the customer-service id in the chat link, so it must already
                // be in URL-safe form.
                req.url = "https://work.weixin.qq.com/kfid/" + data; // 客服URL
                api.sendReq(req);
            }
        }
    };


    /**
     * For what 0, converts the file named by the message's "url" string into a new JPEG under temp
     * on external storage, named with the current milliseconds. It then routes that JPEG by type,
     * in the same way as the UCrop branch of onActivityResult.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                File temp = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                FileUtil.convertToJpg(msg.getData().getString("url"), temp.getPath());
                if ("openCamera".equals(type)) {
                    mCameraCallBackFunction.onCallBack(FileUtil.getFileBase64StrByLocalFile(temp.getPath()));
                } else if ("getImg".equals(type)) {
                    basePresenter.update(temp, "img", imgToken);
                } else if ("getCamera".equals(type) || "getAlbum".equals(type)) {
                    basePresenter.AppuploadAttachment(temp, "img", imgToken);
                }
            }
        }
    };


    /**
     * 下载文件回调
     */
    private OnDownloadListener mOnDownloadListener = new OnDownloadListener() {
        // Shared by downloadFile and every DownLoadAsyncTask this activity starts. Each call
        // answers whatever callback downloadFileFunction holds at that moment. It does nothing
        // until a downloadFile request has stored one.
        @Override
        public void onFinish() {
            LogUtils.d("下载完成");
            if (downloadFileFunction != null) {
                JSONObject res = new JSONObject();
                try {
                    res.putOpt("code", 1);
                    res.putOpt("msg", "下载成功");
                    downloadFileFunction.onCallBack(res.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        // Also called directly by downloadFile when the path checks fail, so the page gets code 0
        // with the same message in that case.
        @Override
        public void onError() {
            LogUtils.d("下载失败");
            if (downloadFileFunction != null) {
                JSONObject res = new JSONObject();
                try {
                    res.putOpt("code", 0);
                    res.putOpt("msg", "下载失败");
                    downloadFileFunction.onCallBack(res.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStart() {

        }
    };

    /**
     * 打开新的h5
     */
    private BridgeHandler openWebview = new BridgeHandler() {
        // Opens MainActivity with data as its "url" extra and sends no reply. This page stays on
        // the back stack below it.
        @Override
        public void handler(String data, CallBackFunction function) {

            Intent intent = new Intent(NonDegreeActivityOld.this, MainActivity.class);
            intent.putExtra("url", data);
            startActivity(intent);
        }
    };

    /**
     * 判断是否安装app
     */
    private BridgeHandler isInstalledApp = new BridgeHandler() {
        // data is a package name. getApplicationInfo throws PackageManager.NameNotFoundException
        // when no app with that name is known, and that exception is turned into "false". The
        // reply is always the string "true" or "false", never a boolean.
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            if (data == null || "".equals(data)) {
                LogUtils.e("null");
                function.onCallBack("false");
                return;
            }
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
                // data, so such a package also yields "true".
                getPackageManager().getApplicationInfo(data, PackageManager.GET_UNINSTALLED_PACKAGES);
                LogUtils.e("true");
                function.onCallBack("true");
            } catch (Exception e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.e(mWebView.getUrl());
        // Back is handled here only while the web view has history. Without history the key falls
        // through to super, and the activity normally closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            if (customView != null) {
                // 返回的时候，如果是全屏播放，应该是退出全屏播放，而不是退出页面
            } else {

                // On a URL containing "home/home" the key runs onBackPressed instead of navigating
                // within the page.
                if (mWebView.getUrl().contains("home/home")) {
                    onBackPressed();
                } else {
                    // LOAD_NO_CACHE is set before goBack so the previous page is fetched again
                    // rather than restored from cache. The setting stays in effect for every later
                    // load in this web view.
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    mWebView.goBack();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The blocks below are independent if statements, not an else chain, so several of them can
     * run for one result. Most of them reply through mCameraCallBackFunction, so the reply goes to
     * the handler that stored it last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answer to getCamera: AutoCameraActivity returns a "url" extra that is passed to the page
        // unchanged.
        if (requestCode == 414 && resultCode == RESULT_OK) {
            String url = data.getStringExtra("url");
            mCameraCallBackFunction.onCallBack(url);
        }
        // Code 19 with result code 20 carries a local file path in "result". The file is read and
        // returned to the page as a base64 string.
        if (requestCode == 19 && resultCode == 20) {
            String result = data.getStringExtra("result");
            mCameraCallBackFunction.onCallBack(FileUtil.getFileBase64StrByLocalFile(result));
        }

        if (resultCode == RESULT_OK && requestCode == BANK_PAY) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            LogUtils.e(result);
            mCameraCallBackFunction.onCallBack(result);
        }

        // Crop chain. An album pick (1001) crops the returned content URI, and a camera shot
        // (1002) crops photoUri from startCamera. Each leads to UCrop.REQUEST_CROP, where the
        // cropped file is routed by type. A null type matches no branch, so nothing is replied.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                Uri uri = data.getData();
                UrlUtil.doCrop(this, uri);
            } else if (requestCode == 1002) {
                UrlUtil.doCrop(this, photoUri);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                if ("openCamera".equals(type)) {
                    mCameraCallBackFunction.onCallBack(FileUtil.getFileBase64StrByLocalFile(resultUri.getPath()));
                } else if ("getImg".equals(type)) {
                    basePresenter.update(new File(resultUri.getPath()), "img", imgToken);
                } else if ("getCamera".equals(type) || "getAlbum".equals(type)) {
                    basePresenter.AppuploadAttachment(new File(resultUri.getPath()), "img", imgToken);
                }

            }
        }


        if (resultCode == RESULT_OK) {
            // 2222 为选择文件的REQUEST_CODE
            if (requestCode == 2222) {
                // 2222 answers a file chooser. If the page has no pending upload callback, the
                // resolved path is written into the page through setUrlPathInput. Otherwise the
                // URI goes to the pending callback, which is then cleared.
                Uri result = data == null ? null : data.getData();
                Log.w(TAG, "{onActivityResult}文件路径地址：" + result.toString());
                if (mWebView.getMyWebChromeClient().getmUploadMessage() == null && mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
                    Log.w(TAG, "{onActivityResult}文件路径地址(js)：" + result.toString());

                    String path = GetPathFromUri4kitkat.getPath(NonDegreeActivityOld.this, Uri.parse(result.toString()));
                    setUrlPathInput(mWebView, "打开本地相册：" + path);
                } else {
                    if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                        onActivityResultAboveL(requestCode, data);
                    } else if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                        mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(result);
                        mWebView.getMyWebChromeClient().setmUploadMessage(null);
                    }
                }
            }

            // 1111 为拍照的REQUEST_CODE
            if (requestCode == 1111) {
                // 1111 answers a camera shot saved at WebViewJSInterface.mCurrentPhotoPath. A
                // media-scanner broadcast makes the new file visible to gallery apps before its
                // path is shown to the page.
                Uri imgUri = Uri.fromFile(new File(WebViewJSInterface.mCurrentPhotoPath));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(imgUri);
                NonDegreeActivityOld.this.sendBroadcast(intent);
                Log.e(TAG, "WebViewJSInterface.mCurrentPhotoPath=" + WebViewJSInterface.mCurrentPhotoPath);
                setUrlPathInput(mWebView, "打开相机：" + WebViewJSInterface.mCurrentPhotoPath);

            }
            // 3333 为录音的REQUEST_CODE
            if (requestCode == 3333) {
                // 3333 answers a recording. The returned URI is turned into a file path by
                // GetPathFromUri4kitkat and written into the page.
                Uri audio_uri = data == null ? null : data.getData();
                Log.w(TAG, "录音文件路径地址：" + audio_uri.toString());
                String path = GetPathFromUri4kitkat.getPath(NonDegreeActivityOld.this, Uri.parse(audio_uri.toString()));
                Log.w(TAG, "录音文件路径地址：" + path);
                setUrlPathInput(mWebView, "打开录音：" + path);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, both pending chooser callbacks are answered with null and cleared. That
            // ends the page's open file request, so its file input can start a new one.
            if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(null);
                mWebView.getMyWebChromeClient().setmUploadMessage(null);
            }
            if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                mWebView.getMyWebChromeClient().getmUploadCallbackAboveL().onReceiveValue(null);
                mWebView.getMyWebChromeClient().setmUploadCallbackAboveL(null);
            }
        }

    }

    /**
     * Used for the Lollipop-and-later chooser callback, which takes an array of URIs. 2222 wraps
     * the picked URI. 1111 rescans and wraps the camera file. The callback is cleared after
     * delivery so it is answered only once.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, Intent intent) {
        if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
            return;
        }
        Uri[] results = null;
        if (requestCode == 2222) {
            if (intent != null) {
                Uri result = intent == null ? null : intent.getData();
                results = new Uri[]{Uri.parse(result.toString())};
            }
        } else if (requestCode == 1111) {
            File file = new File(WebViewJSInterface.mCurrentPhotoPath);
            Uri imgUri = Uri.fromFile(file);
            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent1.setData(imgUri);
            NonDegreeActivityOld.this.sendBroadcast(intent1);
            results = new Uri[]{Uri.fromFile(file)};
        }
        Log.w(TAG, "{onActivityResultAboveL}文件路径地址：" + results[0].toString());
        mWebView.getMyWebChromeClient().getmUploadCallbackAboveL().onReceiveValue(results);
        mWebView.getMyWebChromeClient().setmUploadCallbackAboveL(null);
    }


    /**
     * Runs the page function setInputText with the value encoded by JSONObject.quote as a
     * double-quoted literal. Below API 19 (KITKAT), evaluateJavascript does not exist, so only a
     * toast is shown and the page gets nothing.
     */
    private void setUrlPathInput(WebView webView, final String val) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 转义为JS字符串字面量，避免路径中的引号破坏脚本
            webView.evaluateJavascript("setInputText(" + JSONObject.quote(val) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i(TAG, "onReceiveValue value=" + value);
                }
            });
        } else {
            Toast.makeText(this, "当前版本号小于19，无法支持evaluateJavascript，需要使用第三方库JSBridge", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirming the dialog starts h5Download, which resumes the unfinished resources of the
     * professional-education platform.
     */
    private void showDownDialog() {
        DialogUtil.showIsNeedDownloadDialog(this, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                h5Download();
            }
        });
    }

    /**
     * Confirming loads the page's MyDownLoad route under MyApplication.h5HrefUrl in this same web
     * view, where the user can free space.
     */
    private void showManageCacheDialog(double maxStorage) {
        DialogUtil.showManageCacheDialog(this, maxStorage, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mWebView.loadUrl(MyApplication.h5HrefUrl + "/#/MyDownLoad");
            }
        });
    }

    /**
     * Presenter callback for the "img" upload. The server data string goes straight back to the
     * pending photo callback, and other types are ignored.
     */
    @Override
    public void getDataSuccess(String data, String type) {
        switch (type) {
            case "img":
                mCameraCallBackFunction.onCallBack(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onImgSuccess(UploadImageBean bean) {
        // A code of "11" with a non-empty message also shows that message in an alert. In every
        // case the whole bean is sent back to the page as Gson JSON.
        if (bean.getCode().equals("11") && bean.getMsg() != null && bean.getMsg().length() > 0) {
            new AlertDialog.Builder(this).setMessage(bean.getMsg())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
        String json = new Gson().toJson(bean);
        mCameraCallBackFunction.onCallBack(json);
    }

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean bean) {
    }

    /**
     * Runs on every focus change and sets the web view margins again each time. The top margin is
     * the status bar height. The bottom margin is the navigation bar height only when a virtual
     * bar exists. For example, a 72 px status bar and a 126 px navigation bar give margins (0, 72,
     * 0, 126).
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 判断手机是否有虚拟导航栏
        if (StatusBarUtils.isNavigationBarExist(this)) {
            // 当前界面底部竖直方向上有导航栏需要规避
            // 设置布局的尺寸
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //获取系统导航栏尺寸
            int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // The navigation bar height is the platform's own dimen resource
            // "navigation_bar_height", looked up by name from the android package.
            int dimensionPixelSize = getResources().getDimensionPixelSize(id);
            lParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, dimensionPixelSize);
            mWebView.setLayoutParams(lParams);
        } else {
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            mWebView.setLayoutParams(lParams);
        }

    }

    /**
     * Reads the first H5PlatformBean row for the sysId and parses its stored size string with
     * Double.valueOf. If no row exists, platSize stays 0 and the next call queries again.
     */
    private double getPlatformSize(String sysId) {
        if (platSize == 0.0) {
            DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

            List<H5PlatformBean> beans = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));
            if (beans != null && beans.size() > 0) {
                platSize = Double.valueOf(beans.get(0).getSysSize());
            }
        }
        return platSize;

    }

    /**
     * Returns every course row matching both the sysId and the packageNo. The caller treats an
     * empty list as "package unknown".
     */
    private List<H5CourseBean> getCourse(String sysId, String packageNo) {
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

        return daoSession.queryRaw(H5CourseBean.class, "where SYS_ID = ?  and PACKAGE_NO = ?", String.valueOf(sysId), String.valueOf(packageNo));
    }


    /**
     * An empty resNo returns every resource row of the package. A non-empty one narrows the result
     * to that single resource.
     */
    private List<H5CourseResouseBean> getRes(String packageNo, String resNo) {
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

        if (!TextUtils.isEmpty(resNo)) {
            return daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ? and RES_NO = ?", String.valueOf(packageNo), resNo);

        } else {
            return daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ?", String.valueOf(packageNo));
        }
    }

    /**
     * Deletes the course rows for packageNo and sysId, then every resource row with that
     * packageNo, whatever its sysId. For each resource, a running task is cancelled, its downTasks
     * entry is dropped, and its file under the sysId download folder is deleted.
     */
    private void removePackage(String sysId, String packageNo) {
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

        List<H5CourseBean> courseBeans = daoSession.queryRaw(H5CourseBean.class, "where PACKAGE_NO = ? and SYS_ID = ?", String.valueOf(packageNo), String.valueOf(sysId));

        if (courseBeans != null && courseBeans.size() > 0) {
            for (int i = 0; i < courseBeans.size(); i++) {
                daoSession.delete(courseBeans.get(i));
            }
        }

        List<H5CourseResouseBean> res = daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ?", String.valueOf(packageNo));

        if (res != null && res.size() > 0) {
            for (int i = 0; i < res.size(); i++) {
                daoSession.delete(res.get(i));
                if (MyApplication.downTasks != null) {

                    if (MyApplication.downTasks.containsKey(res.get(i).getResNo())) {
                        DownLoadAsyncTask task = MyApplication.downTasks.get(res.get(i).getResNo());
                        if (task.getStatus() == AsyncTask.Status.RUNNING) {
                            task.cancel(true);
                        }
                        MyApplication.downTasks.remove(res.get(i).getResNo());
                    }
                }

                // The file name follows the same rule as in reqDownLoadPackage and h5Download:
                // resNo followed by the suffix FileUtil.getType derives from resUrl. A change to
                // that rule has to be made in all of these places.
                FileUtil.deleteFile(Constants.getAppDownload(this, "/" + sysId) + res.get(i).getResNo() + FileUtil.getType(res.get(i).getResUrl()));

            }
        }

    }

    /**
     * Saves or replaces the course row, then makes sure the platform row has a non-zero size. A
     * missing row, or a stored size of 0, is set to PROFESSION_EDUCATION_SIZE so the quota checks
     * have a limit to compare against.
     */
    private void updateCourse(H5CourseListBean bean) {
        H5CourseBean courseBean = new H5CourseBean();
        courseBean.setSysId(bean.getSysId());
        courseBean.setPackageNo(bean.getPackageNo());
        courseBean.setPackageName(bean.getPackageName());
        courseBean.setStatus(bean.getStatus());
        courseBean.setAction(bean.getAction());
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

        daoSession.insertOrReplace(courseBean);

        String sysId = bean.getSysId();
        List<H5PlatformBean> beans = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));
        if (beans != null && beans.size() > 0) {
            H5PlatformBean bean1 = beans.get(0);
            // The stored size is a string. A value that does not parse as a number makes
            // Double.valueOf throw, and that exception stops updateCourse.
            if (Double.valueOf(bean1.getSysSize()) == 0.0) {
                bean1.setSysSize(Constants.PROFESSION_EDUCATION_SIZE);
                daoSession.insertOrReplace(bean1);
            }
        } else {
            H5PlatformBean platformBean = new H5PlatformBean();
            platformBean.setSysId(bean.getSysId());
            platformBean.setSysSize(Constants.PROFESSION_EDUCATION_SIZE);
            daoSession.insertOrReplace(platformBean);
        }


    }

    /**
     * Saves or replaces the resource row from the page's resource entry. pNo is filled from resNo,
     * and the progress and localPath values are taken as the page sent them.
     */
    private void updateRes(String packageNo, H5CourseListBean.H5CourseResouse resouse) {
        H5CourseResouseBean courseResouseBean = new H5CourseResouseBean();
        courseResouseBean.setPackageNo(packageNo);
        courseResouseBean.setResNo(resouse.getResNo());
        courseResouseBean.setResName(resouse.getResName());
        courseResouseBean.setpNo(resouse.getResNo());
        courseResouseBean.setAttribute(resouse.getAttribute());
        courseResouseBean.setResUrl(resouse.getResUrl());
        courseResouseBean.setNeeded(resouse.getNeeded());
        courseResouseBean.setLocalPath(resouse.getLocalPath());
        courseResouseBean.setResType(resouse.getResType());
        courseResouseBean.setProgress(resouse.getProgress());

        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
        daoSession.insertOrReplace(courseResouseBean);
    }

    /**
     * Saves the course first. An action of "cancel" cancels the running tasks of the package's
     * resources. Any other action downloads the listed resources. A resource with no row yet is
     * saved and then downloaded. A resource that already has a row is updated and downloaded only
     * if needed is set. All downloads depend on the used size being below the platform limit.
     */
    private void reqDownLoadPackage(String data) {
        H5CourseListBean bean = GsonUtil.getObject(data, H5CourseListBean.class);


        //请求下载课程
        //先保存数据
        updateCourse(bean);

        //取消下载  查询正在下载的任务 如果有取消
        if ("cancel".equals(bean.getAction())) {
            if (MyApplication.downTasks != null) {
                List<H5CourseResouseBean> res = getRes(bean.getPackageNo(), "");

                if (res != null && res.size() > 0) {
                    for (int i = 0; i < res.size(); i++) {
                        if (MyApplication.downTasks.containsKey(res.get(i).getResNo())) {
                            DownLoadAsyncTask task = MyApplication.downTasks.get(res.get(i).getResNo());
                            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                                // A task is cancelled and removed from downTasks only while it is
                                // RUNNING. Entries for finished or pending tasks stay in the map.
                                task.cancel(true);
                                MyApplication.downTasks.remove(res.get(i).getResNo());
                            }
                        }
                    }
                }
            }
        } else {
            //执行下载
            if (bean != null && bean.getResourceList() != null && bean.getResourceList().size() > 0) {
                //计算当前platform 下所有文件大小 和总storage 比较 看是否还能继续 下载
                double sysIdSize = getSysIdSize(bean.getSysId());
                // Both sizes are measured once before the loop, so downloads started in this loop
                // do not count against the limit. For example, with 300 used and a limit of 500,
                // every eligible resource starts. With 500 used and a limit of 500, none starts.
                double platformSize = getPlatformSize(bean.getSysId());

                for (int i = 0; i < bean.getResourceList().size(); i++) {

                    H5CourseListBean.H5CourseResouse courseResouse = bean.getResourceList().get(i);

                    List<H5CourseResouseBean> res = getRes(bean.getPackageNo(), courseResouse.getResNo());
                    String path = Constants.getAppDownload(this, "/" + bean.getSysId()) + courseResouse.getResNo() + FileUtil.getType(courseResouse.getResUrl());

                    if (res == null || res.size() == 0) {
                        // The row is read back after the insert so the task receives the stored
                        // entity rather than the page's object.
                        updateRes(bean.getPackageNo(), courseResouse);

                        //重新查询刚保存的资源
                        List<H5CourseResouseBean> res1 = getRes(bean.getPackageNo(), courseResouse.getResNo());

                        if (res1 != null && res1.size() > 0) {
                            if (sysIdSize < platformSize) {
                                DownLoadAsyncTask task = new DownLoadAsyncTask(this, courseResouse.getResUrl(),
                                        path, res1.get(0), bean.getSysId(), platformSize, mOnDownloadListener
                                );
                                task.execute();
                                // downTasks is keyed by resNo. Starting a resource that is already
                                // in the map replaces the earlier entry, so that earlier task can
                                // no longer be reached through this map.
                                MyApplication.downTasks.put(res1.get(0).getResNo(), task);

                            }
                        }
                    } else {
                        updateRes(bean.getPackageNo(), courseResouse);

                        if (courseResouse.isNeeded()) {

                            if (sysIdSize < platformSize) {
                                DownLoadAsyncTask task = new DownLoadAsyncTask(this, courseResouse.getResUrl(),
                                        path, res.get(0), bean.getSysId(), platformSize, mOnDownloadListener
                                );
                                task.execute();
                                MyApplication.downTasks.put(res.get(0).getResNo(), task);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns code "1" with packageName, action, status, a progress percentage and a resourceList,
     * but only when both the course row and at least one resource row exist. In every other case,
     * or on any exception, it returns code "0".
     */
    private JSONObject getQueryPackageJson(String data) {
        JSONObject res = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(data);

            List<H5CourseBean> course = getCourse(jsonObject.optString("sysId"), jsonObject.optString("packageNo"));

            if (course != null && course.size() > 0) {
                List<H5CourseResouseBean> ress = getRes(jsonObject.optString("packageNo"), "");

                int progress = 0;
                String status = "0";
                if (ress != null && ress.size() > 0) {
                    JSONArray resArr = new JSONArray();
                    for (int j = 0; j < ress.size(); j++) {
                        if (ress.get(j).getProgress() == 100) {
                            // A resource at progress 100 has its localPath rewritten to
                            // PROFESSION_EDUCATION_LOCAL_URL followed by the file's download path.
                            // The change is saved, so answering this query also updates the
                            // database.
                            ress.get(j).setLocalPath(Constants.PROFESSION_EDUCATION_LOCAL_URL + Constants.getAppDownload(this, "/" + jsonObject.optString("sysId")) + ress.get(j).getResNo() + FileUtil.getType(ress.get(j).getResUrl()));
                            DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
                            daoSession.update(ress.get(j));
                            progress += 1;
                        } else {
                            // status "1" means at least one resource is below 100. It stays "0"
                            // only when every resource is complete.
                            status = "1";
                        }

                        JSONObject resJsonObject = new JSONObject();
                        resJsonObject.put("resNo", ress.get(j).getResNo());
                        resJsonObject.put("resName", ress.get(j).getResName());
                        resJsonObject.put("pNo", ress.get(j).getpNo());
                        resJsonObject.put("attribute", ress.get(j).getAttribute());
                        resJsonObject.put("resType", ress.get(j).getResType());
                        resJsonObject.put("needed", ress.get(j).getNeeded());
                        resJsonObject.put("localPath", ress.get(j).getLocalPath());
                        resJsonObject.put("resUrl", ress.get(j).getResUrl());
                        resJsonObject.put("progress", ress.get(j).getProgress());

                        File file = new File(Constants.getAppDownload(this, "/" + jsonObject.optString("sysId")) + ress.get(j).getResNo() + FileUtil.getType(ress.get(j).getResUrl()));
                        // size is the size of the file currently on disk, which can be smaller
                        // than the full resource while a download is in progress.
                        resJsonObject.put("size", FileUtil.getFileSize(file));

                        resArr.put(resJsonObject);

                    }

                    // Integer division turns the count of completed resources into a percentage.
                    // For example, 2 of 3 gives 200 / 3 = 66, reported as "66%". The division is
                    // safe because this branch runs only when the list is not empty.
                    progress = progress * 100 / ress.size();

                    res.putOpt("resourceList", resArr);

                    res.putOpt("code", "1");
                    res.putOpt("sysId", jsonObject.optString("sysId"));
                    res.putOpt("packageNo", jsonObject.optString("packageNo"));
                    res.putOpt("packageName", course.get(0).getPackageName());
                    res.putOpt("status", status);
                    res.putOpt("progress", progress + "%");
                    res.putOpt("action", course.get(0).getAction());


                } else {
                    res.putOpt("code", "0");
                    res.putOpt("sysId", jsonObject.optString("sysId"));
                    res.putOpt("packageNo", jsonObject.optString("packageNo"));
                }
            } else {
                res.putOpt("code", "0");
                res.putOpt("sysId", jsonObject.optString("sysId"));
                res.putOpt("packageNo", jsonObject.optString("packageNo"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                res.putOpt("code", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

    /**
     * The sysId and packageNo are read with optString, so missing keys become empty strings. An
     * exception reports code "0" together with its message.
     */
    private JSONObject removePackageJson(String data) {
        JSONObject res = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(data);

            removePackage(jsonObject.optString("sysId"), jsonObject.optString("packageNo"));
            res.putOpt("code", "1");

        } catch (Exception e) {
            e.printStackTrace();
            try {
                res.putOpt("code", "0");
                res.putOpt("msg", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Lists every course of the sysId that has at least one resource row. Each entry has status
     * "1" if any resource is below 100, and size is the sum of the file sizes on disk. Courses
     * without resource rows are left out.
     */
    private JSONObject getPackageListJson(String data) {
        DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();
        JSONObject res = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(data);

            String sysId = jsonObject.optString("sysId");

            boolean isSuccess = false;
            List<H5CourseBean> courseBeans = daoSession.queryRaw(H5CourseBean.class, "where SYS_ID = ?", String.valueOf(sysId));
            JSONArray arr = new JSONArray();

            if (courseBeans != null && courseBeans.size() > 0) {
                for (int i = 0; i < courseBeans.size(); i++) {

                    String packageNo = courseBeans.get(i).getPackageNo();

                    List<H5CourseResouseBean> ress = daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ?", String.valueOf(packageNo));

                    String status = "0";
                    double size = 0;
                    if (ress != null && ress.size() > 0) {
                        for (int j = 0; j < ress.size(); j++) {
                            if (ress.get(j).getProgress() != 100) {
                                status = "1";
                            }
                            File file = new File(Constants.getAppDownload(this, "/" + jsonObject.optString("sysId")) + ress.get(j).getResNo() + FileUtil.getType(ress.get(j).getResUrl()));
                            size += FileUtil.getFileSize(file);
                        }

                        JSONObject object = new JSONObject();
                        object.put("packageNo", courseBeans.get(i).getPackageNo());
                        object.put("packageName", courseBeans.get(i).getPackageName());
                        object.put("status", status);
                        object.put("size", size);
                        arr.put(object);
                        isSuccess = true;

                    }
                }
            }

            // Both branches return sysId and packageList. Only code tells the page whether any
            // package was found, and with code "0" the list is empty.
            if (isSuccess) {
                res.putOpt("code", "1");
                res.putOpt("sysId", jsonObject.optString("sysId"));
                res.putOpt("packageList", arr);
            } else {
                res.putOpt("code", "0");
                res.putOpt("sysId", jsonObject.optString("sysId"));
                res.putOpt("packageList", arr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                res.putOpt("code", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return res;

    }

    /**
     * Replies with the stored limit for the sysId and the current size of its download folder. The
     * limit is 0 when no platform row exists.
     */
    private JSONObject getCacheStorage(String data) {
        JSONObject res = new JSONObject();

        try {
            JSONObject jsonObject = new JSONObject(data);
            DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

            long maxStorage = 0;

            String sysId = jsonObject.optString("sysId");


            List<H5PlatformBean> platformBeans = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));

            if (platformBeans != null && platformBeans.size() > 0) {
                // The limit is parsed with Long.valueOf, so a stored decimal such as "500.5"
                // throws NumberFormatException. The generic catch below turns that into code "0".
                maxStorage = Long.valueOf(platformBeans.get(0).getSysSize());
            }

            // 计算此平台已使用存储
            double size = getSysIdSize(jsonObject.optString("sysId"));

            res.putOpt("code", "1");
            res.putOpt("sysId", jsonObject.optString("sysId"));
            res.putOpt("maxStorage", maxStorage);
            res.putOpt("usedStorage", size);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                res.putOpt("code", "0");
                res.optString("sysId");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                res.putOpt("code", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return res;
    }


    /**
     * Stores the page's maxStorage text as it is on the platform row, creating the row if it is
     * missing, and echoes it back with the used size. The platSize cache is not updated here, so
     * getPlatformSize keeps the value it loaded earlier.
     */
    private JSONObject setCacheStorage(String data) {
        JSONObject res = new JSONObject();
        try {

            JSONObject jsonObject = new JSONObject(data);
            DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

            String sysId = jsonObject.optString("sysId");


            List<H5PlatformBean> platformBeans = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));
            if (platformBeans != null && platformBeans.size() > 0) {
                H5PlatformBean bean = platformBeans.get(0);
                bean.setSysSize(jsonObject.optString("maxStorage"));
                daoSession.insertOrReplace(bean);
            } else {

                H5PlatformBean bean = new H5PlatformBean();
                bean.setSysId(jsonObject.optString("sysId"));
                bean.setSysSize(jsonObject.optString("maxStorage"));
                daoSession.insertOrReplace(bean);
            }
            double size = getSysIdSize(jsonObject.optString("sysId"));

            res.putOpt("code", "1");
            res.putOpt("sysId", jsonObject.optString("sysId"));
            res.putOpt("maxStorage", jsonObject.optString("maxStorage"));
            res.putOpt("usedStorage", size);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                res.putOpt("code", "0");
                res.putOpt("msg", e.getMessage());
                res.optString("sysId");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                res.putOpt("code", "0");
                res.putOpt("msg", e.getMessage());
                res.optString("sysId");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Measures the download folder of the sysId with FileUtil.getDirectorySize. Any exception,
     * such as a missing folder, is logged and reported as 0.
     */
    private double getSysIdSize(String sysId) {
        double size = 0;
        try {
            double directorySize = FileUtil.getDirectorySize(Constants.getAppDownload(this, "/" + sysId));
            size = directorySize;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private boolean isNeedDownload() {
        // A one-element array lets the anonymous listener write the flag, because a captured local
        // must be effectively final. The method returns whatever the array holds when
        // requestPermission returns.
        final boolean[] result = {false};
        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //先判断有没有权限
            showPermissionDialog(2);
        }

        PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                hidePermissionDialog();

                try {
                    DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

                    String sysId = Constants.PROFESSION_EDUCATION;

                    // Only courses of the professional-education platform whose action is not
                    // "cancel" are considered. The first one with any resource below progress 100
                    // sets the flag and stops the scan.
                    List<H5CourseBean> beans = daoSession.queryRaw(H5CourseBean.class,
                            "where SYS_ID = ? and ACTION != 'cancel'", String.valueOf(sysId));
                    if (beans != null && beans.size() > 0) {
                        for (int i = 0; i < beans.size(); i++) {
                            String packageNo = beans.get(i).getPackageNo();
                            List<H5CourseResouseBean> bs =
                                    daoSession.queryRaw(H5CourseResouseBean.class,
                                            "where PROGRESS != 100 and PACKAGE_NO = ?", String.valueOf(packageNo));

                            if (bs != null && bs.size() > 0) {
                                result[0] = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                hidePermissionDialog();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        return result[0];
    }

    /**
     * Resumes every resource below progress 100 in every course of the professional-education
     * platform. Unlike isNeedDownload, it does not leave out courses whose action is "cancel".
     * Each started task is recorded in downTasks under its resNo.
     */
    private void h5Download() {
        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //先判断有没有权限
            showPermissionDialog(2);
        }

        PermissionsUtil.requestPermission(NonDegreeActivityOld.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                hidePermissionDialog();

                try {
                    DaoSession daoSession = ((MyApplication) getApplication()).getDaoSession();

                    String sysId = Constants.PROFESSION_EDUCATION;

                    List<H5CourseBean> beans = daoSession.queryRaw(H5CourseBean.class,
                            "where SYS_ID = ?", String.valueOf(sysId));
                    if (beans != null && beans.size() > 0) {
                        // Both sizes are measured once, using the first course's sysId, and reused
                        // for every course and resource in the loop. Tasks started here do not
                        // change them.
                        double sysIdSize = getSysIdSize(beans.get(0).getSysId());
                        double platformSize = getPlatformSize(beans.get(0).getSysId());
                        for (int i = 0; i < beans.size(); i++) {
                            String packageNo = beans.get(i).getPackageNo();
                            List<H5CourseResouseBean> bs =
                                    daoSession.queryRaw(H5CourseResouseBean.class,
                                            "where PROGRESS != 100 and PACKAGE_NO = ?", String.valueOf(packageNo));

                            if (bs != null && bs.size() > 0) {
                                for (int j = 0; j < bs.size(); j++) {

                                    if (sysIdSize < platformSize) {
                                        DownLoadAsyncTask task = new DownLoadAsyncTask(NonDegreeActivityOld.this, bs.get(j).getResUrl(),
                                                Constants.getAppDownload(NonDegreeActivityOld.this, "/" + Constants.PROFESSION_EDUCATION) + bs.get(j).getResNo() + FileUtil.getType(bs.get(j).getResUrl()),
                                                bs.get(j), beans.get(i).getSysId(), platformSize, mOnDownloadListener
                                        );
                                        task.execute();
                                        MyApplication.downTasks.put(bs.get(j).getResNo(), task);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                hidePermissionDialog();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Takes a picture into a new file (photoUri), answered at request 1002. */
    private void startCamera(Intent intent) {
        if (Build.VERSION.SDK_INT >= 24) {
            String filename = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
            File img = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
            // 使用FileProvider 的Uri
            photoUri = FileProvider.getUriForFile(NonDegreeActivityOld.this, getPackageName() + ".fileprovider", img);
        } else {
            // 直接使用文件路径的Uri
            photoUri = UrlUtil.getDestinationUri(NonDegreeActivityOld.this);
        }
        // 指定图片的输出地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The result is handled at 1002 in onActivityResult, which crops photoUri. photoUri is a
        // field, so starting another camera intent before this one returns replaces it.
        startActivityForResult(intent, 1002);
    }
}
