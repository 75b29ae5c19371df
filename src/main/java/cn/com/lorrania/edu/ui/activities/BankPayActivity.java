/*
 * Hosts a payment or service web page, loaded from the intent's "url" extra, inside a
 * bridge-enabled web view, and answers the page's bridge calls for login data, photos, WeChat
 * actions, Alipay and file downloads. Photo requests keep the page's callback in a field, start
 * album or camera activities, crop the image, and return it through onActivityResult either as
 * base64 or through a presenter upload whose answer comes back in getDataSuccess or onImgSuccess.
 * onActivityResult also feeds the web view's own file-chooser callbacks and pushes picked paths
 * into the page with setInputText. The activity closes with result "1" when the return page loads
 * a second time, or with result "0" when the user confirms leaving.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.download.MyDownLoadAsyncTask;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.module.DownLoadFileBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.module.WxPayBean;
import cn.com.lorrania.edu.module.WxShareBean;
import cn.com.lorrania.edu.payment.alipay.AliPayResult;
import cn.com.lorrania.edu.presenter.NonDegreePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.utils.WXUtil;
import cn.com.lorrania.edu.view.NonDegreeView;
import cn.com.lorrania.edu.widget.mywebview.GetPathFromUri4kitkat;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;
import cn.com.lorrania.edu.widget.mywebview.MyWebViewClient;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web-page host that also acts as the NonDegreeView for its presenter, so upload results arrive
 * here through the view callbacks.
 */
public class BankPayActivity extends BaseActivity<NonDegreePresenter> implements NonDegreeView {
    @BindView(R.id.webview)
    MyWebView mWebView;

    private View customView;
    /**
     * WeChat API created and registered in regToWx from onCreate, so gotoMini, wxShare and wxPay
     * can rely on it being set.
     */
    private IWXAPI api;
    /**
     * Passed as the token argument to both presenter upload calls in the crop branch.
     */
    private String imgToken;
    private double platSize = 0;
    /**
     * Callback of the latest openCamera bridge call; requests 414 and 19, the crop result,
     * getDataSuccess and onImgSuccess all answer it. Each new openCamera call replaces it, so only
     * the most recent page request gets a reply.
     */
    private CallBackFunction mCameraCallBackFunction;
    private long exitTime = 0;
    private boolean isFirst = true;
    private static final String TAG = BankPayActivity.class.getSimpleName();
    /**
     * Source tag that the crop result (request 69) switches on to choose between returning base64
     * and uploading; openCamera sets it to "openCamera".
     */
    private String type;
    /**
     * Output URI that startCamera hands to the camera app. It is kept as a field because a capture
     * with EXTRA_OUTPUT writes to this URI, and request 1002 needs it to start the crop.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks up R.id.webview in the current content view, so binding has to follow
        // super.onCreate.
        ButterKnife.bind(this);
        regToWx();
        AndroidBug5497Workaround.assistActivity(this);

    }

    private void regToWx() {
        // The third argument, true, turns on signature checking for the registered app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected NonDegreePresenter createPresenter() {
        return new NonDegreePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_non_degree_old;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only Back, opens this confirmation with the caller-supplied backStr
        // text. Choosing 是 finishes with result "0", which the caller can tell apart from the "1"
        // set when the return page is reached.
        DialogUtil.showTip2Dialog(BankPayActivity.this, "提示", backStr
                , "否", "是", new DialogUtil.OnListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.putExtra("result", "0");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        // The key event is reported as not consumed, and super.onKeyDown is never called.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The blocks below are separate ifs rather than else-ifs, so one result can pass through
        // several of them; a RESULT_OK for request 2222, for example, falls through the switch
        // without a match and is handled further down.
        if (requestCode == 414 && resultCode == RESULT_OK) {
            String url = data.getStringExtra("url");
            // Request 414 passes the "url" extra to the page unchanged.
            mCameraCallBackFunction.onCallBack(url);
        }

        // Request 19 is recognised only with the custom result code 20. The file at the returned
        // path is sent to the page as base64 text.
        if (requestCode == 19 && resultCode == 20) {
            String url = data.getStringExtra("result");
            mCameraCallBackFunction.onCallBack(FileUtil.getFileBase64StrByLocalFile(url));
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001://读取图片
                    Uri uri = data.getData();
                    // The picked image is not returned directly; it is cropped first, and the crop
                    // result comes back to this method.
                    UrlUtil.doCrop(this, uri);
                    break;
                case 69:
                    // Crop result, whose output URI is read with UCrop.getOutput.
                    final Uri resultUri = UCrop.getOutput(data);
                    //按调用来源处理裁剪结果
                    if ("openCamera".equals(type)) {
                        // Camera calls made from the page get the cropped image inline as base64.
                        // Upload types below reply later through the view callbacks instead of
                        // here.
                        mCameraCallBackFunction.onCallBack(FileUtil.getFileBase64StrByLocalFile(resultUri.getPath()));
                    } else if ("getImg".equals(type)) {
                        basePresenter.update(new File(resultUri.getPath()), "img", imgToken);
                    } else if ("getCamera".equals(type) || "getAlbum".equals(type)) {
                        basePresenter.AppuploadAttachment(new File(resultUri.getPath()), "img", imgToken);
                    }
                    break;
                case 1002://拍照
                    // The camera result intent carries no data when EXTRA_OUTPUT is set, so the
                    // file stored in photoUri is cropped.
                    UrlUtil.doCrop(this, photoUri);
                    break;
            }
        }

        Uri uri = null;
        // On cancel, both chooser callbacks are answered with null and cleared. The web view only
        // opens a new file chooser after the previous callback has been answered.
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                    mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(null);
                    mWebView.getMyWebChromeClient().setmUploadMessage(null);
                }
                if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                    mWebView.getMyWebChromeClient().getmUploadCallbackAboveL().onReceiveValue(null);
                    mWebView.getMyWebChromeClient().setmUploadCallbackAboveL(null);
                }

            }

        } else {
            // With no chooser callback pending, the pick came from the page's own JS call, so the
            // resolved path is written into the page. Otherwise the URI goes to whichever chooser
            // callback is waiting.
            if (requestCode == 2222) {
                uri = data == null ? null : data.getData();

                Log.w(TAG, "{onActivityResult}文件路径地址：" + uri);

                if (uri != null && mWebView.getMyWebChromeClient().getmUploadMessage() == null && mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {

                    Log.w(TAG, "{onActivityResult}文件路径地址(js)：" + uri.toString());

                    String filePath = GetPathFromUri4kitkat.getPath(this, Uri.parse(uri.toString()));
                    setUrlPathInput(mWebView, "打开本地相册：" + filePath);
                } else { // 5.0以上
                    if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                        onActivityResultAboveL(requestCode, data);
                    } else if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {

                        mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(uri);
                        mWebView.getMyWebChromeClient().setmUploadMessage(null);
                    }
                }
            }
            if (requestCode == 1111) {

                // The photo path is the static one held by WebViewJSInterface, so it points at
                // whatever photo was started last through that interface.
                File file = new File(WebViewJSInterface.mCurrentPhotoPath);

                Uri fileUri = Uri.fromFile(file);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(fileUri);
                // A media-scanner broadcast makes the new photo visible to gallery apps.
                sendBroadcast(scanIntent);


                Log.e(TAG, "WebViewJSInterface.mCurrentPhotoPath=" + WebViewJSInterface.mCurrentPhotoPath);
                setUrlPathInput(mWebView, "打开相机：" + WebViewJSInterface.mCurrentPhotoPath);
            }
            if (requestCode == 3333) {


                uri = data == null ? null : data.getData();
                // A recording pick without a URI stops processing here, and the page receives
                // nothing.
                if (uri == null) return;


                Log.w(TAG, "录音文件路径地址：" + uri.toString());
                String filePath = GetPathFromUri4kitkat.getPath(this, Uri.parse(uri.toString()));

                Log.w(TAG, "录音文件路径地址：" + filePath);
                setUrlPathInput(mWebView, "打开录音：" + filePath);
            }

        }
    }

    /**
     * Answers the newer array-based chooser callback with a single URI, or with null when no URI
     * was found; any request code other than 2222 and 1111 therefore reaches the page as a cancel.
     * The callback is always cleared afterwards so that a later chooser can open.
     */
    private void onActivityResultAboveL(int requestCode, Intent data) {

        if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
            return;
        }
        Uri uri = null;

        if (requestCode == 2222) {
            if (data != null) {
                // Get the URI of the selected file
                uri = data.getData();
            }
        } else if (requestCode == 1111) {

            File file = new File(WebViewJSInterface.mCurrentPhotoPath);
            Uri fileUri = Uri.fromFile(file);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(fileUri);
            sendBroadcast(scanIntent);

            uri = Uri.fromFile(file);
        }

        Log.w(TAG, "{onActivityResultAboveL}文件路径地址：" + uri);

        mWebView.getMyWebChromeClient().getmUploadCallbackAboveL().onReceiveValue(uri == null ? null : new Uri[]{uri});
        mWebView.getMyWebChromeClient().setmUploadCallbackAboveL(null);


    }

    private void setUrlPathInput(WebView webView, String turl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //判断系统版本号19,即4.4
            // JSONObject.quote escapes quotes and backslashes, so the text becomes a valid JS
            // string literal. For example, 打开相机：/a"b turns into setInputText("打开相机：/a\"b"). The
            // page must define setInputText.
            String call = "setInputText(" + JSONObject.quote(turl) + ")";
            // evaluateJavascript exists only from API 19, which is why the version check above
            // guards it.
            webView.evaluateJavascript(call, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                    Log.i(TAG, "onReceiveValue value=" + value);
                }
            });
        } else {
            Toast.makeText(this, "当前版本号小于19，无法支持evaluateJavascript，需要使用第三方库JSBridge", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void getNoticeListSuccess(MessageCenterDataBean messageCenterDataBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every destruction posts a TimeEvent built from false and two nulls to RxBus subscribers.
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }

    @Override
    public void getDataSuccess(String json, String type) {
        // Only results of type "img" reach the page, as raw JSON through the saved camera
        // callback. Other types are ignored.
        switch (type) {
            case "img":
                mCameraCallBackFunction.onCallBack(json);
                break;
        }
    }

    @Override
    public void onImgSuccess(UploadImageBean json) {
        // Code "11" with a non-empty message also shows that message in a dialog. In every case
        // the whole bean is then serialised with Gson and returned to the page.
        if (json.getCode().equals("11")) {
            if (json.getMsg() != null && json.getMsg().length() > 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(json.getMsg())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();

            }
        }
        Gson gs = new Gson();
        String retval = gs.toJson(json);
        mCameraCallBackFunction.onCallBack(retval);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The web view gets new margins on each focus change: the top margin is the status-bar
        // height, and the bottom margin is the navigation-bar height when a navigation bar exists.
        // With a 72 px status bar and a 126 px navigation bar, the margins are (0, 72, 0, 126).
        if (StatusBarUtils.isNavigationBarExist(this)) {
            int inSet = 0;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int height = getResources().getDimensionPixelSize(resourceId);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            linearParams.setMargins(inSet, statusBarHeight, inSet, height);
            mWebView.setLayoutParams(linearParams);
        } else {
            int inSet = 0;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            linearParams.setMargins(inSet, statusBarHeight, inSet, inSet);
            mWebView.setLayoutParams(linearParams);
        }

    }

    /**
     * Lets the first start of the return page pass and finishes on a later one. The flag is never
     * reset, so every later start of that page finishes the activity.
     */
    private boolean firstOpen = false;

    @Override
    protected void initView() {
        super.initView();
        MyWebViewClient myWebViewClient = new MyWebViewClient(this, mWebView) {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The first matching page start only sets firstOpen. A later matching start
                // returns result "1" to the caller.
                if (EmptyUtils.isNotEmpty(s) && s.contains("pay-return.example")) {
                    if (firstOpen) {
                        Intent intent = new Intent();
                        intent.putExtra("result", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                        finish();
                    } else {
                        firstOpen = true;
                    }
                }
            }
        };
        mWebView.setWebViewClient(myWebViewClient);
        // Each bridge handler below is a field defined further down; the page invokes each one by
        // its registered name.
        mWebView.setCustomView(customView);
        //关闭
        mWebView.registerHandler("close", close);
        mWebView.registerHandler("getLoginInfo", getLoginInfo);
        mWebView.registerHandler("openCamera", openCamera);
        //微信程序跳转
        mWebView.registerHandler("gotoMini", gotoMini);
        //微信分享
        mWebView.registerHandler("wxShare", wxShare);
        //微信支付
        mWebView.registerHandler("wxPay", wxPay);
        //支付宝
        mWebView.registerHandler("aliPay", aliPay);
        //微信客服
        mWebView.registerHandler("wxKf", wxKf);
        //下载文件
        mWebView.registerHandler("downloadFile", downloadFile);

        // A MemberBean with member number "123" is exposed to the page as "member" and also sent
        // to the page's functionInJs. When the page answers, its setMemberNo function is run.
        MemberBean memberBeanCopy = new MemberBean();
        memberBeanCopy.setMemberNo("123");
        mWebView.addJavascriptInterface(memberBeanCopy, "member");
        mWebView.callHandler("functionInJs"//调用 js 中的函数名
                , new Gson().toJson(memberBeanCopy)
                , new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.e("MainActivity.class", data);
                        mWebView.loadUrl("javascript:setMemberNo()");
                    }
                });

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String token = df.format(new Date(System.currentTimeMillis()));

        // The page URL comes entirely from the launching intent.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        // Overwrites the empty default; if the extra is missing, backStr becomes null.
        backStr = getIntent().getStringExtra("backStr");

    }

    private String backStr = "";
    /**
     * Finishes without calling setResult, so the caller sees RESULT_CANCELED unless a result was
     * set earlier.
     */
    private BridgeHandler close = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            finish();
        }
    };
    /**
     * Returns the member stored by SPUtil as JSON. If nothing is stored, Gson serialises the null
     * as the text "null".
     */
    private BridgeHandler getLoginInfo = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
            callBackFunction.onCallBack(new Gson().toJson(memberBean));
        }
    };

    /**
     * The argument chooses the image source: an empty value opens a bottom sheet offering album or
     * camera, "1" opens the album, "2" opens the camera, and any other value asks for the front
     * camera. Camera permission is requested first and storage permission only after it is
     * granted. If either is denied, the saved callback is never answered.
     */
    private BridgeHandler openCamera = new BridgeHandler() {
        @Override
        public void handler(String s, final CallBackFunction callBackFunction) {
            LogUtils.e(s);
            //保存当前调用相机的js函数
            mCameraCallBackFunction = callBackFunction;
            //获取摄像机
            type = "openCamera";

            File saveFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            Uri imageUri;
            if (Build.VERSION.SDK_INT < 24) {
                imageUri = Uri.fromFile(saveFile);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath());
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }

            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                // The explanatory dialog is shown only while the camera permission is missing;
                // both grant and deny paths hide it.
                showPermissionDialog(1);
            }

            PermissionsUtil.requestPermission(BankPayActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog(2);
                    }

                    PermissionsUtil.requestPermission(BankPayActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();


                            if (EmptyUtils.isEmpty(s)) {
                                List<String> list = Arrays.asList("相册", "相机");
                                StyledDialog.buildBottomItemDialog(list, "取消", new MyItemDialogListener() {
                                    @Override
                                    public void onItemClick(CharSequence text, int position) {
                                        switch (position) {
                                            case 0:
                                                Intent intent = new Intent();
                                                intent.setType("image/*");
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                // Request 1001 comes back to onActivityResult, which
                                                // crops the picked image.
                                                startActivityForResult(intent, 1001);
                                                break;
                                            case 1: {
                                                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                startCamera(camera_intent);
                                            }
                                            break;
                                        }
                                    }
                                }).show();
                            } else {
                                if ("1".equals(s)) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    startActivityForResult(intent, 1001);
                                } else if ("2".equals(s)) {
                                    Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startCamera(camera_intent);
                                } else {
                                    //前置摄像头拍照
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // This extra with value 1 asks the camera app for the front
                                    // lens; whether it is honoured depends on the camera app.
                                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                                    startCamera(intent);
                                }
                            }

                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.CAMERA);
        }
    };


    /**
     * Expects input of the form "applet:<id>:<path>". Split on ":", the second part is the
     * mini-program id and the third is its path, with the stored member's number and school number
     * appended. For example, "applet:abc:pages/index?x=1" opens path
     * "pages/index?x=1&memberNo=…&schoolNumber=…". Nothing happens when no member is stored.
     */
    private BridgeHandler gotoMini = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            LogUtils.d(s);
            if (!api.isWXAppInstalled()) {
                //提醒用户没有安装微信
                Toast.makeText(BankPayActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                if (memberBean != null) {
                    String[] split = s.split(":");
                    if ("applet".equals(split[0])) {
                        // The member data is added with "&" when the path already has a query, and
                        // with "?" otherwise.
                        if (split[2].indexOf('?') != -1) {
                            WXUtil.gotoWXLaunchMiniProgram(split[1], split[2] +
                                    "&memberNo=" + memberBean.getMemberNo()
                                    + "&schoolNumber=" + memberBean.getSchoolNumber());
                        } else {
                            WXUtil.gotoWXLaunchMiniProgram(split[1], split[2] +
                                    "?memberNo=" + memberBean.getMemberNo()
                                    + "&schoolNumber=" + memberBean.getSchoolNumber());
                        }
                    }
                }
            }
        }

    };
    //微信分享
    private BridgeHandler wxShare = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            LogUtils.d(s);
            if (!api.isWXAppInstalled()) {
                //提醒用户没有安装微信
                Toast.makeText(BankPayActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                Gson gs = new Gson();
                WxShareBean wxShareBean = gs.fromJson(s, new TypeToken<WxShareBean>() {
                }.getType());
                if (!EmptyUtils.isEmpty(wxShareBean)) {
                    boolean b;
                    if (EmptyUtils.isEmpty(wxShareBean.getFlag())) {
                        b = false;
                    } else b = "1".equals(wxShareBean.getFlag());
                    Intent intent = new Intent(BankPayActivity.this, WXEntryActivity.class);
                    intent.putExtra("flag", b ? 1 : 0);
                    intent.putExtra("url", wxShareBean.getUrl());
                    intent.putExtra("title", wxShareBean.getTitle());
                    intent.putExtra("text", wxShareBean.getDescroption());
                    intent.putExtra("img", wxShareBean.getImg());
                    startActivity(intent);
                }

            }
        }
    };
    //微信支付
    private BridgeHandler wxPay = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            LogUtils.d(s);
            if (!api.isWXAppInstalled()) {
                //提醒用户没有安装微信
                Toast.makeText(BankPayActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                Gson gs = new Gson();
                WxPayBean wxPayBean = gs.fromJson(s, new TypeToken<WxPayBean>() {
                }.getType());
                if (!EmptyUtils.isEmpty(wxPayBean)) {
                    PayReq req = new PayReq();
                    req.appId = wxPayBean.getAppid();
                    req.partnerId = wxPayBean.getPartnerid();
                    req.prepayId = wxPayBean.getPrepayid();
                    req.packageValue = wxPayBean.getPackageValue();
                    req.nonceStr = wxPayBean.getNoncestr();
                    req.timeStamp = wxPayBean.getTimestamp();
                    req.sign = wxPayBean.getSign();
                    api.sendReq(req);
                }

            }
        }
    };
    /**
     * Created on the main thread with the no-argument constructor, so it handles messages on the
     * main looper. Message 1 carries the payV2 result map, which is wrapped in AliPayResult to
     * read its status. Nothing is returned to the page.
     */
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    TextUtils.equals(resultStatus, "9000");
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * The page's argument is passed as the Alipay order string. payV2 blocks until the payment UI
     * finishes, so it runs on a new thread and posts its result back through mAliHandler.
     */
    private BridgeHandler aliPay = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            LogUtils.d(s);
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(BankPayActivity.this);
                    Map<String, String> result = alipay.payV2(s, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mAliHandler.sendMessage(msg);
                }
            };


            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    };

    //微信客服
    private BridgeHandler wxKf = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            LogUtils.d(s);

            IWXAPI api2 = WXAPIFactory.createWXAPI(BankPayActivity.this, "YOUR_WECHAT_APP_ID");
            if (api2.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WECOM_CORP_ID";
                req.url = "https://work.weixin.qq.com/kfid/" + s;
                api2.sendReq(req);
            }
        }
    };

    /**
     * Shared by every download. onFinish answers {"code":1,"msg":"下载成功"} and onError answers code
     * 0 with "下载失败", both through the latest download callback.
     */
    private OnDownloadListener mOnDownloadListener = new OnDownloadListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFinish() {
            LogUtils.d("下载完成");
            if (null != downloadFileFunction) {
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("code", 1);
                    json.putOpt("msg", "下载成功");
                    downloadFileFunction.onCallBack(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError() {
            LogUtils.d("下载失败");
            if (null != downloadFileFunction) {
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("code", 0);
                    json.putOpt("msg", "下载失败");
                    downloadFileFunction.onCallBack(json.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Replaced on each downloadFile call, so when two downloads overlap, both completions answer
     * the newer request.
     */
    private CallBackFunction downloadFileFunction;
    /**
     * The argument is DownLoadFileBean JSON holding url, name and optional path. The file is saved
     * under external storage in that path, or in "means_download" when no path is given. Storage
     * permission must be granted first.
     */
    private BridgeHandler downloadFile = new BridgeHandler() {
        @Override
        public void handler(String s, CallBackFunction callBackFunction) {
            LogUtils.e(s);
            downloadFileFunction = callBackFunction;
            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(BankPayActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    hidePermissionDialog();
                    DownLoadFileBean downLoadFileBean = GsonUtil.getObject(s, DownLoadFileBean.class);
                    String url = downLoadFileBean.getUrl();
                    String fileName = downLoadFileBean.getName();
                    String filePath = downLoadFileBean.getPath();

                    String savePath = "";
                    if (EmptyUtils.isNotEmpty(filePath)) {
                        savePath = Environment.getExternalStorageDirectory() + "/" + filePath + "/";
                    } else {
                        savePath = Environment.getExternalStorageDirectory() + "/means_download/";
                    }
                    // Both checks use canonical paths: the folder must lie inside external
                    // storage, or be external storage itself, and the final file must lie inside
                    // that folder. A path such as "../x" resolves outside, so the request ends at
                    // onError.
                    if (!isWithinDir(Environment.getExternalStorageDirectory(), savePath, true)
                            || !isWithinDir(new File(savePath), savePath + fileName + FileUtil.getType(url), false)) {
                        mOnDownloadListener.onError();
                        return;
                    }
                    FileUtil.checkAndCreateDir(savePath);
                    //设置文件名，已存在时追加序号
                    String saveFileName = fileName;
                    int suffix = 1;
                    // Existing names get a counter: if "report" plus the URL-derived suffix
                    // exists, "report(1)", then "report(2)", and so on are tried.
                    while (FileUtil.filesExists(savePath + saveFileName + FileUtil.getType(url))) {
                        saveFileName = fileName + "(" + suffix + ")";
                        suffix++;
                    }
                    LogUtils.e(savePath + saveFileName + FileUtil.getType(url));
                    //开始下载
                    MyDownLoadAsyncTask downLoadAsyncTask = new MyDownLoadAsyncTask(url, savePath + saveFileName + FileUtil.getType(url), mOnDownloadListener);
                    downLoadAsyncTask.execute();

                }

                @Override
                public void permissionDenied(String[] permissions) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    };

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so that a sibling folder such as "/sdcard2" does not pass for base "/sdcard". For example,
     * base "/storage/emulated/0" and target "/storage/emulated/0/means_download" give true. Any
     * IOException counts as outside.
     */
    private static boolean isWithinDir(File baseDir, String path, boolean allowSame) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return (allowSame && target.equals(base)) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /** Takes a picture into a new file (photoUri), answered at request 1002. */
    private void startCamera(Intent intent) {
        if (Build.VERSION.SDK_INT >= 24) {
            String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
            File cropFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            photoUri = FileProvider.getUriForFile(BankPayActivity.this, getPackageName() + ".fileprovider", cropFile);
        } else {//其他使用原生方式
            photoUri = UrlUtil.getDestinationUri(BankPayActivity.this);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1002);
    }
}
