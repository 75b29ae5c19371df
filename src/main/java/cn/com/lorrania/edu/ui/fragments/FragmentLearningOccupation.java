/*
 * Hosts a bridged WebView page and answers the page's native requests. initView registers named
 * BridgeHandler fields on MyWebView. Each handler either replies at once through its
 * CallBackFunction, or stores the callback in a field that a later path uses to reply:
 * onActivityResult, a presenter view callback, the download listener or onResume. Most handlers
 * request runtime permissions first, camera then storage, and act only inside the granted
 * callback. Photos are cropped, then returned as Base64 or uploaded depending on the type field.
 * Offline course packages live in DaoSession tables, download through DownLoadAsyncTask tasks kept
 * in MyApplication.downTasks, and are limited by a per-system storage quota.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.download.DownloadManager;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.event.LearningShowEvent;
import cn.com.lorrania.edu.event.LockScreenEvent;
import cn.com.lorrania.edu.event.ShowBottomNavigationEvent;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.greendao.DaoSession;
import cn.com.lorrania.edu.module.AndroidPageBean;
import cn.com.lorrania.edu.module.BankPayBean;
import cn.com.lorrania.edu.module.DownLoadFileBean;
import cn.com.lorrania.edu.module.H5CourseBean;
import cn.com.lorrania.edu.module.H5CourseListBean;
import cn.com.lorrania.edu.module.H5CourseResouseBean;
import cn.com.lorrania.edu.module.H5PlatformBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.SessionStorageBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.module.WxKfBean;
import cn.com.lorrania.edu.module.WxPayBean;
import cn.com.lorrania.edu.module.WxShareBean;
import cn.com.lorrania.edu.payment.alipay.AliPayResult;
import cn.com.lorrania.edu.presenter.NonDegreePresenter;
import cn.com.lorrania.edu.ui.activities.AutoCameraActivity;
import cn.com.lorrania.edu.ui.activities.BankPayActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.PaymentActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.BackgroundTasks;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.ImageUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.utils.StringUtils;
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
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.nirvana.tools.core.ComponentSdkCore;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements NonDegreeView so the NonDegreePresenter built in createPresenter can hand upload and
 * notice results back here. From here they go to the callbacks that the bridge handlers saved
 * earlier.
 */
public class FragmentLearningOccupation extends BaseFragment<NonDegreePresenter> implements NonDegreeView {

    /**
     * Log tag used by the file-chooser branches of onActivityResult and by setUrlPathInput.
     */
    private static final String TAG = FragmentLearningOccupation.class.getSimpleName();
    /**
     * Request code for the front-camera capture started by openCamera when data is "3". Its result
     * is read back from currentPhotoPath rather than from the returned intent.
     */
    private final static int REQUEST_IMAGE_CAPTURE = 101;
    private final static int MAX_SIZE = 1024 * 1024; // 1MB
    /**
     * Threshold of 512 * 1024 = 524288 bytes. When the first JPEG encoding is larger,
     * convertImageToBase64 re-encodes the photo at half width and half height.
     */
    private final static int MAX_SIZE2 = 512 * 1024; // 0.5MB
    /**
     * Bound by ButterKnife in onCreateView and null before that. The focus listener and the
     * visibility callbacks check it for null before use.
     */
    @BindView(R.id.webview)
    MyWebView mWebView;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Name of the hosting screen, passed in by the creator. It tags log lines and is handed to
     * MyWebView. When it contains "NonDegreeActivity", the showBottomNavigation handler stops
     * posting navigation events.
     */
    private String superName;

    /**
     * Page address with UrlUtil.addAndroidType already applied. initView loads it, and
     * onChildFragmentVisible loads it again each time it runs.
     */
    private String url;

    /**
     * WeChat API handle created by regToWx and replaced by getWxCode. gotoMini, wxShare and wxPay
     * use it to check that the client is installed, and wxPay sends its request through it.
     */
    private IWXAPI api;

    /**
     * Reply channel shared by openCamera, openCertificateCamera, getImg, getAlbum, getCamera and
     * openBankPay. Each of them overwrites it, so the handler called last owns the next camera,
     * crop, upload or bank-pay result. That result arrives through onActivityResult,
     * getDataSuccess or onImgSuccess.
     */
    private CallBackFunction mCameraCallBackFunction;

    /**
     * Marks which handler started the current picture flow: "openCamera", "getImg" or "getAlbum".
     * After UCrop returns, onActivityResult reads it to choose between replying with Base64 and
     * uploading through the presenter.
     */
    private String type;

    /**
     * True until the first granted setCacheStorage call. Only that first call compares used space
     * with the quota and may show the manage-cache or download dialog.
     */
    private boolean isFirst = true;

    /**
     * Cached quota read from the platform table by getPlatformSize, which queries again while the
     * value is 0. If no row exists it stays 0, so size < plat fails for any non-negative folder
     * size and no package download starts.
     */
    private double platSize = 0;

    /**
     * Request code for BankPayActivity. A RESULT_OK reply carries a "result" extra, which is sent
     * back on mCameraCallBackFunction.
     */
    private static int BANK_PAY = 70;

    /**
     * Absolute path set by createImageFile just before the front-camera intent starts. It is read
     * when REQUEST_IMAGE_CAPTURE returns, so it must not change between those two steps.
     */
    private String currentPhotoPath;

    /**
     * Absolute path of the last file made by createVideoFile.
     */
    private String currentVideoPath;

    /**
     * Upload token received as the data of getImg, getAlbum or getCamera. It is passed to
     * AutoCameraActivity and to the presenter upload calls after cropping.
     */
    private String imgToken;

    /**
     * Output location given to the system camera for request 1002. onActivityResult crops from
     * this URI, because the camera writes the full image there instead of returning it in the
     * intent.
     */
    private Uri photoUri;

    private Uri videoUri;

    private Subscription subscribe;

    /**
     * Subscription to LockScreenEvent created in initView.
     */
    private Subscription graySubscribe;

    /**
     * Context captured in onCreateView. Handlers that start activities or request permissions
     * after the view exists use it.
     */
    private Context context;

    /**
     * Callback saved by getNotReadMessage and answered in getNoticeListSuccess.
     */
    private CallBackFunction messageFunction;

    /**
     * Callback saved by getWxCode and answered in onResume, after the user comes back from the
     * WeChat authorization screen.
     */
    private CallBackFunction wxCodeFunction;

    /**
     * Passed to MyWebView.setCanBackPreviousPage in initView. It stays true unless the
     * three-argument constructor sets it.
     */
    private boolean canBack = true;

    /**
     * Callback saved by downloadFile. mOnDownloadListener answers it when a download finishes or
     * fails.
     */
    private CallBackFunction downloadFileFunction;

    /**
     * Final file path chosen by downloadFile. onFinish uses it to ask the media scanner to index
     * the new file.
     */
    private String mDownloadFilePath;

    /**
     * Set to 1 after getWxCode sends an authorization request. onResume replies once when it sees
     * 1, then resets it to 0.
     */
    private int wxCodeStatus = 0;

    /**
     * No-argument constructor that the framework uses when it recreates the fragment. Instances
     * built this way start with null superName and url.
     */
    public FragmentLearningOccupation() {
    }

    /**
     * Stores the host name and the page URL, adding the Android type marker through
     * UrlUtil.addAndroidType before the URL is ever loaded. canBack keeps its default of true.
     */
    @SuppressLint("ValidFragment")
    public FragmentLearningOccupation(String superName, String url) {
        this.superName = superName;
        this.url = UrlUtil.addAndroidType(url);
    }

    /**
     * Same as the two-argument constructor, but also sets whether the WebView may navigate back to
     * earlier pages.
     */
    @SuppressLint("ValidFragment")
    public FragmentLearningOccupation(String superName, String url, boolean canBack) {
        this.superName = superName;
        this.url = UrlUtil.addAndroidType(url);
        this.canBack = canBack;
    }

    /**
     * Inflates without a parent and binds the views. It then registers with WeChat and applies the
     * keyboard resize workaround to the host activity. All of this happens before initView
     * registers any handler that relies on api or mWebView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_occupation, null);
        unbinder = ButterKnife.bind(this, view);
        regToWx();
        AndroidBug5497Workaround.assistActivity(getActivity());
        context = getContext();
        // 窗口焦点变化且存在自定义视图时，按状态栏和导航栏高度调整WebView边距
        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // The listener fires on every window focus change, so the margins are applied
                // again each time the window regains focus while the WebView reports a custom
                // view.
                if (mWebView != null && mWebView.getCustomView() != null) {
                    if (StatusBarUtils.checkDeviceHasNavigationBar(getActivity())) {
                        LinearLayout.LayoutParams MWChromeClient = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        MWChromeClient.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, StatusBarUtils.getNavigationBarHeight(getActivity()));
                        mWebView.setLayoutParams(MWChromeClient);
                    } else {
                        LinearLayout.LayoutParams MWChromeClient = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        MWChromeClient.setMargins(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
                        mWebView.setLayoutParams(MWChromeClient);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Creates the WeChat API with signature checking turned on and registers the app id. gotoMini,
     * wxShare and wxPay call api, so this must run before them; onCreateView calls it right after
     * binding.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Replies with code 1 first and then finishes the host activity, so the answer goes out while
     * the activity and the WebView still exist.
     */
    private BridgeHandler close = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e("close:" + superName);
            function.onCallBack(getBackCodeString());
            getActivity().finish();
        }
    };

    /**
     * Returns the stored MemberBean as JSON. If SPUtil returns null, Gson serialises it as the
     * text null, which lets the page tell that nobody is logged in.
     */
    private BridgeHandler getLoginInfo = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
            LogUtils.d(new Gson().toJson(memberBean));
            function.onCallBack(new Gson().toJson(memberBean));
        }

    };

    /**
     * Replies with the device description that SystemUtils builds from the application context.
     */
    private BridgeHandler getPhoneInfo = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            function.onCallBack(SystemUtils.getPhoneInfo(ComponentSdkCore.getApplicationContext()));
        }

    };

    /**
     * The data string picks the source: empty shows an album/camera chooser, "1" opens the album,
     * "2" the camera and "3" the front camera. Camera permission is requested first and storage
     * only inside its granted callback, so a picker opens only after both are granted. Album and
     * camera results go through cropping; the front-camera path skips it and returns Base64 JSON.
     */
    private BridgeHandler openCamera = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            mCameraCallBackFunction = function;
            type = "openCamera";

            // The explanation dialog is shown only when the permission is missing. Argument 1 goes
            // with the camera check and 2 with the storage check. The request runs either way, and
            // both outcomes hide the dialog.
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.CAMERA)) {
                showPermissionDialog(1);
            }
            PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void permissionGranted(String[] permissions) {
                    if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog(2);
                    }
                    PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                                @RequiresApi(api = Build.VERSION_CODES.N)
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    hidePermissionDialog();
                                    if (EmptyUtils.isEmpty(data)) {
                                        StyledDialog.buildBottomItemDialog(Arrays.asList(new String[]{"相册", "相机"}), "取消", new MyItemDialogListener() {
                                            @Override
                                            public void onItemClick(CharSequence text, int position) {
                                                // Positions follow the item list: 0 is the album and
                                                // 1 is the camera. Choosing cancel reaches neither
                                                // case.
                                                switch (position) {
                                                    case 0:
                                                        Intent intent1 = new Intent();
                                                        intent1.setType("image/*");
                                                        intent1.setAction(Intent.ACTION_GET_CONTENT);
                                                        intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                                        startActivityForResult(intent1, 1001);
                                                        break;
                                                    case 1:
                                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                                            File photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                                                            photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
                                                        } else {
                                                            photoUri = UrlUtil.getDestinationUri(getActivity());
                                                        }
                                                        // The camera writes the full image to photoUri.
                                                        // Request 1002 in onActivityResult then starts
                                                        // cropping from that URI.
                                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                        startActivityForResult(intent2, 1002);
                                                        break;
                                                }
                                            }
                                        }).show();
                                    } else if ("1".equals(data)) {
                                        Intent intent1 = new Intent();
                                        intent1.setType("image/*");
                                        intent1.setAction(Intent.ACTION_GET_CONTENT);
                                        intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent1, 1001);
                                    } else if ("2".equals(data)) {
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                            File photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                                            photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
                                        } else {
                                            photoUri = UrlUtil.getDestinationUri(getActivity());
                                        }
                                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(intent2, 1002);
                                    } else if ("3".equals(data)) {
                                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Ensure that there's a camera activity to handle the intent
                                        if (intent2.resolveActivity(getActivity().getPackageManager()) != null) {
                                            // Create the File where the photo should go
                                            File photoFile = null;
                                            try {
                                                photoFile = createImageFile();
                                            } catch (IOException ex) {
                                                // Error occurred while creating the File
                                                ex.printStackTrace();
                                            }
                                            // If createImageFile threw, photoFile stays null,
                                            // nothing is started and the page gets no reply.
                                            if (photoFile != null) {
                                                Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider",
                                                        photoFile);
                                                intent2.putExtra("android.intent.extras.CAMERA_FACING", 1); // 1表示前置
                                                intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                                // The grant flag gives the camera app access to the
                                                // FileProvider URI. The result is later read from
                                                // currentPhotoPath, which createImageFile set.
                                                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                // REQUEST_IMAGE_CAPTURE skips cropping.
                                                // onActivityResult converts the saved file with
                                                // convertImageToBase64 and replies with a JSON
                                                // object whose field is base64Image.
                                                startActivityForResult(intent2, REQUEST_IMAGE_CAPTURE);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void permissionDenied(String[] permissions) {
                                    hidePermissionDialog();
                                }
                            },
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.CAMERA);
        }

    };

    /**
     * Starts PaymentActivity with the page's data as the trade number and replies code 1 at once.
     * The payment outcome is not reported through this callback.
     */
    private BridgeHandler openPay = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            Intent intent = new Intent(context, PaymentActivity.class);
            intent.putExtra("outTradeNo", data);
            startActivity(intent);
            function.onCallBack(getBackCodeString());
        }

    };

    /**
     * Takes a certificate type in data. After camera permission is granted, only 1, 2 and 3 open
     * the certificate camera. The 0x13 / 0x14 branch of onActivityResult reads a "result" path and
     * replies with the Base64 contents of that file.
     */
    private BridgeHandler openCertificateCamera = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            mCameraCallBackFunction = function;
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.CAMERA)) {
                showPermissionDialog(1);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            // This local int hides the type field, so this flow leaves the crop
                            // dispatch value unchanged. data must parse as a decimal integer.
                            int type = Integer.valueOf(data);

                            if (type > 0 && type < 4) {
                                CameraActivity.openCertificateCamera(getActivity(), type);
                            }
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.CAMERA);
        }

    };


    /**
     * Saves the upload token both in imgToken and in MyApplication.token, then shows an
     * album/camera chooser. Permissions are requested only after the user picks, and the chosen
     * position decides the intent. After cropping, onActivityResult sees type "getImg" and uploads
     * through basePresenter.update.
     */
    private BridgeHandler getImg = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            imgToken = data;
            MyApplication.token = data;
            mCameraCallBackFunction = function;
            StyledDialog.buildBottomItemDialog(Arrays.asList(new String[]{"相册", "相机"}), "取消", new MyItemDialogListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.CAMERA)) {
                        showPermissionDialog(1);
                    }
                    PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                                @RequiresApi(api = Build.VERSION_CODES.N)
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        showPermissionDialog(2);
                                    }
                                    PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                                                @RequiresApi(api = Build.VERSION_CODES.N)
                                                @Override
                                                public void permissionGranted(String[] permissions) {
                                                    hidePermissionDialog();
                                                    // Set only after both permissions are granted. A
                                                    // denied request leaves whatever type the previous
                                                    // flow stored.
                                                    type = "getImg";
                                                    switch (position) {
                                                        case 0:
                                                            Intent intent1 = new Intent();
                                                            intent1.setType("image/*");
                                                            intent1.setAction(Intent.ACTION_GET_CONTENT);
                                                            intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                                            startActivityForResult(intent1, 1001);
                                                            break;
                                                        case 1:
                                                            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                                                File photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                                                                photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
                                                            } else {
                                                                photoUri = UrlUtil.getDestinationUri(getActivity());
                                                            }
                                                            intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                            startActivityForResult(intent2, 1002);
                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void permissionDenied(String[] permissions) {
                                                    hidePermissionDialog();
                                                }
                                            },
                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                @Override
                                public void permissionDenied(String[] permissions) {
                                    hidePermissionDialog();
                                }
                            },
                            Manifest.permission.CAMERA);
                }
            }).show();
        }

    };

    /**
     * Same flow as getImg, but marks it "getAlbum". After cropping, that type uploads with
     * basePresenter.AppuploadAttachment instead of update.
     */
    private BridgeHandler getAlbum = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            imgToken = data;
            MyApplication.token = data;
            mCameraCallBackFunction = function;
            StyledDialog.buildBottomItemDialog(Arrays.asList(new String[]{"相册", "相机"}), "取消", new MyItemDialogListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.CAMERA)) {
                        showPermissionDialog(1);
                    }
                    PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                                @RequiresApi(api = Build.VERSION_CODES.N)
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        showPermissionDialog(2);
                                    }
                                    PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                                                @RequiresApi(api = Build.VERSION_CODES.N)
                                                @Override
                                                public void permissionGranted(String[] permissions) {
                                                    hidePermissionDialog();
                                                    type = "getAlbum";
                                                    // Builds a time-stamped path under a temp folder on
                                                    // external storage and creates the parent folder
                                                    // when it is absent.
                                                    File dir = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                                    if (!dir.getParentFile().exists())
                                                        dir.getParentFile().mkdirs();
                                                    Uri imageUri = Uri.fromFile(dir);
                                                    switch (position) {
                                                        case 0:
                                                            Intent intent1 = new Intent();
                                                            intent1.setType("image/*");
                                                            intent1.setAction(Intent.ACTION_GET_CONTENT);
                                                            intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                                            startActivityForResult(intent1, 1001);
                                                            break;
                                                        case 1:
                                                            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                                                File photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                                                                photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
                                                            } else {
                                                                photoUri = UrlUtil.getDestinationUri(getActivity());
                                                            }
                                                            intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                            startActivityForResult(intent2, 1002);
                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void permissionDenied(String[] permissions) {
                                                    hidePermissionDialog();
                                                }
                                            },
                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                @Override
                                public void permissionDenied(String[] permissions) {
                                    hidePermissionDialog();
                                }
                            },
                            Manifest.permission.CAMERA);
                }
            }).show();
        }

    };

    /**
     * Skips the chooser and cropping. After camera and storage permissions it starts
     * AutoCameraActivity with the token. Request 414 then replies with the "url" extra that
     * activity returns.
     */
    private BridgeHandler getCamera = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            imgToken = data;
            MyApplication.token = data;
            mCameraCallBackFunction = function;
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.CAMERA)) {
                showPermissionDialog(1);
            }
            PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                        @RequiresApi(api = Build.VERSION_CODES.N)
                        @Override
                        public void permissionGranted(String[] permissions) {
                            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showPermissionDialog(2);
                            }
                            PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.N)
                                        @Override
                                        public void permissionGranted(String[] permissions) {
                                            hidePermissionDialog();
                                            Intent intent = new Intent(getActivity(), AutoCameraActivity.class);
                                            intent.putExtra("imgToken", imgToken);
                                            startActivityForResult(intent, 414);
                                        }

                                        @Override
                                        public void permissionDenied(String[] permissions) {
                                            hidePermissionDialog();
                                        }
                                    },
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE );
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.CAMERA);
        }

    };

    /**
     * Once storage permission is granted, ImageUtils downloads the image at data. The code 1 reply
     * is sent straight away, whatever the permission outcome. Empty data produces only that reply.
     */
    private BridgeHandler saveImg = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            if (EmptyUtils.isNotEmpty(data)) {
                if (!PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(context, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                hidePermissionDialog();
                                ImageUtils.donwloadImg(context, data);
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                hidePermissionDialog();
                            }
                        },
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            function.onCallBack(getBackCodeString());
        }

    };

    /**
     * After storage permission, opens data as a URI with ACTION_VIEW. Like saveImg, it answers
     * code 1 at once, whatever the permission outcome.
     */
    private BridgeHandler openFile = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(data));
                            startActivity(intent);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            function.onCallBack(getBackCodeString());
        }

    };

    /**
     * Opens data as a URL in a new NonDegreeActivity and answers code 1.
     */
    private BridgeHandler openKf = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            Intent intent = new Intent(getActivity(), NonDegreeActivity.class);
            intent.putExtra("url", data);
            startActivity(intent);
            function.onCallBack(getBackCodeString());
        }

    };

    /**
     * Expects JSON with url and backStr. The saved callback receives BankPayActivity's "result"
     * extra only when request BANK_PAY ends with RESULT_OK. Otherwise nothing is sent.
     */
    private BridgeHandler openBankPay = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            mCameraCallBackFunction = function;
            Gson gson = new Gson();
            BankPayBean bankPayBean = gson.fromJson(data, new TypeToken<BankPayBean>() {
            }.getType());
            Intent intent = new Intent(getActivity(), BankPayActivity.class);
            intent.putExtra("url", bankPayBean.getUrl());
            intent.putExtra("backStr", bankPayBean.getBackStr());
            startActivityForResult(intent, BANK_PAY);
        }

    };


    /**
     * Replies code 1 before running reqDownLoadPackage, so the page hears success while downloads
     * continue in their tasks. If parsing or database work throws, the catch sends a second reply
     * with code 0. On permission denial no reply is sent.
     */
    private BridgeHandler reqDownloadPackage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            JSONObject result = new JSONObject();
                            try {
                                result.putOpt("code", "1");
                                function.onCallBack(result.toString());
                                reqDownLoadPackage(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    result.putOpt("code", "0");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                function.onCallBack(result.toString());
                            }
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    };

    /**
     * After storage permission, answers with getQueryPackageJson for the sysId and packageNo in
     * data. A denial produces no reply, as in the other storage-gated package handlers.
     */
    private BridgeHandler queryPackage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            String backStr = getQueryPackageJson(data).toString();
                            LogUtils.e("queryPackage=" + backStr);
                            function.onCallBack(backStr);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    };

    /**
     * Deletes one package's rows, running tasks and files through removePackageJson. It answers
     * with the resulting code, plus the error message when the deletion failed.
     */
    private BridgeHandler removePackage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            String backStr = removePackageJson(data).toString();
                            LogUtils.d(backStr);
                            function.onCallBack(backStr);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    };

    /**
     * Lists every stored package of the system id in data, with its status and size, through
     * getPackageListJson.
     */
    private BridgeHandler getPackageList = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            String backStr = getPackageListJson(data).toString();
                            LogUtils.e("getPackageList=" + backStr);
                            function.onCallBack(backStr);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    };

    /**
     * Reports the quota and the used space for the system id in data, through getCacheStorage.
     */
    private BridgeHandler getCacheStorage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            String backStr = getCacheStorage(data).toString();
                            LogUtils.d("getCacheStorage=" + backStr);
                            function.onCallBack(backStr);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    };

    /**
     * Saves the quota and replies. Only on the first granted call does it also compare the quota
     * with the space already used.
     */
    private BridgeHandler setCacheStorage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            hidePermissionDialog();
                            String backStr = setCacheStorage(data).toString();
                            LogUtils.d(backStr);
                            function.onCallBack(backStr);
                            // Example: maxStorage "500" with 620 already used in the system folder
                            // shows the manage-cache dialog. With 300 used, isNeedDownload decides
                            // whether to offer resuming unfinished resources.
                            if (isFirst) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    Double maxStorage = Double.valueOf(jsonObject.optString("maxStorage"));
                                    if (getSysIdSize(jsonObject.optString("sysId")) > maxStorage) {
                                        // The dialogs are posted to the UI thread through
                                        // BackgroundTasks rather than shown directly from the
                                        // permission callback.
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showManageCacheDialog(maxStorage);
                                            }
                                        });
                                    } else {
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
                                // Cleared even after a JSONException, so the quota check is
                                // attempted at most once per fragment instance.
                                isFirst = false;
                            }
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            hidePermissionDialog();
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    };


    /**
     * Splits data on ':' and handles only "applet:<id>:<path>". The member number and school
     * number are appended to the path as query parameters, starting with '&' when the path already
     * has '?'. Example: "applet:abc:pages/home" launches abc with
     * "pages/home?memberNo=<no>&schoolNumber=<school>". Nothing launches without a stored member
     * or an installed client, but code 1 is still returned.
     */
    private BridgeHandler gotoMini = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                if (memberBean != null) {
                    String[] miniproStr = data.split(":");
                    if ("applet".equals(miniproStr[0])) {
                        if (miniproStr[2].indexOf('?') != -1) {
                            WXUtil.gotoWXLaunchMiniProgram(miniproStr[1], miniproStr[2] + "&memberNo=" + memberBean.getMemberNo() + "&schoolNumber=" + memberBean.getSchoolNumber());
                        } else {
                            WXUtil.gotoWXLaunchMiniProgram(miniproStr[1], miniproStr[2] + "?memberNo=" + memberBean.getMemberNo() + "&schoolNumber=" + memberBean.getSchoolNumber());
                        }
                    }
                }
            }
            function.onCallBack(getBackCodeString());
        }

    };

    /**
     * Parses WxShareBean and opens WXEntryActivity with the share fields. flag is 1 only when the
     * bean's flag is exactly "1"; otherwise it is 0. This handler sends no reply to the page.
     */
    private BridgeHandler wxShare = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                WxShareBean wxShareBean = gson.fromJson(data, new TypeToken<WxShareBean>() {
                }.getType());
                if (!EmptyUtils.isEmpty(wxShareBean)) {
                    int flag = 0;
                    if (!EmptyUtils.isEmpty(wxShareBean.getFlag()) && "1".equals(wxShareBean.getFlag())) {
                        flag = 1;
                    }
                    Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("url", wxShareBean.getUrl());
                    intent.putExtra("title", wxShareBean.getTitle());
                    intent.putExtra("text", wxShareBean.getDescroption());
                    intent.putExtra("img", wxShareBean.getImg());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Copies the order fields from WxPayBean into a PayReq and sends it through api. The code 1
     * reply only means the request was handed to the client; the payment result does not come back
     * through this callback.
     */
    private BridgeHandler wxPay = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                WxPayBean wxPayBean = gson.fromJson(data, new TypeToken<WxPayBean>() {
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
            function.onCallBack(getBackCodeString());
        }
    };

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment. It receives the map from payV2 as a message with what 1.
     */
    private Handler mAliHandler = new Handler() {
        @SuppressWarnings("unused")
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
                    // resultStatus 为"9000"则代表支付成功，此处不做进一步处理
                    TextUtils.equals(resultStatus, "9000");
                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * data is the order string given to PayTask.payV2. payV2 runs synchronously, so it is called
     * on a new thread and its result map travels back through mAliHandler.
     */
    private BridgeHandler aliPay = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(getActivity());
                    // 调用支付接口，获取支付结果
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
            // The page gets code 1 as soon as the payment thread starts, not when the payment
            // ends.
            function.onCallBack(getBackCodeString());
        }
    };

    /**
     * Opens a WeChat customer-service chat for the kf id in data with a fixed corp id. It does so
     * only when the installed client reports a supported API level at or above the fixed
     * threshold. Otherwise nothing opens, but code 1 is still returned.
     */
    private BridgeHandler wxKf = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            int wxSdkVersion = wxApi.getWXAppSupportAPI();

            if (wxSdkVersion >= 671090490) {
                WXOpenCustomerServiceChat.Req chatReq = new WXOpenCustomerServiceChat.Req();
                chatReq.corpId = "YOUR_WX_CORP_ID";
                chatReq.url = "https://work.weixin.qq.com/kfid/" + data;
                wxApi.sendReq(chatReq);
            }
            function.onCallBack(getBackCodeString());
        }
    };

    /**
     * Same as wxKf, but both the corp id and the kf id come from WxKfBean JSON. Missing fields end
     * up in the request as null or as "null" in the URL.
     */
    private BridgeHandler openWxKfForCorp = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.d(data);
            Gson gson = new Gson();
            WxKfBean wxKfBean = gson.fromJson(data, new TypeToken<WxKfBean>() {
            }.getType());

            IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
            int wxSdkVersion = wxApi.getWXAppSupportAPI();

            if (wxSdkVersion >= 671090490) {
                WXOpenCustomerServiceChat.Req chatReq = new WXOpenCustomerServiceChat.Req();
                chatReq.corpId = wxKfBean.getCorpId();
                chatReq.url = "https://work.weixin.qq.com/kfid/" + wxKfBean.getKfId();
                wxApi.sendReq(chatReq);
            }
            function.onCallBack(getBackCodeString());
        }
    };

    /**
     * Saves the callback, then waits for storage and phone-state permissions. The base folder is
     * the public Downloads directory when a context is available, otherwise the external storage
     * root. The subfolder is the bean's path if one is given, else means_download.
     */
    private BridgeHandler downloadFile = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            downloadFileFunction = function;
            if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(2);
            }
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    hidePermissionDialog();
                    DownLoadFileBean downLoadFileBean = GsonUtil.getObject(data, DownLoadFileBean.class);
                    String downloadUrl = downLoadFileBean.getUrl();
                    String fileName = downLoadFileBean.getName();

                    // 直接设置保存路径
                    String saveDir = "";
                    String rootDir;
                    Context ctx = getContext();
                    if (ctx != null) {
                        String baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                        rootDir = baseDir;
                        if (EmptyUtils.isNotEmpty(downLoadFileBean.getPath())) {
                            saveDir = baseDir + File.separator + downLoadFileBean.getPath() + File.separator;
                        } else {
                            saveDir = baseDir + File.separator + "means_download" + File.separator;
                        }
                    } else {
                        rootDir = Environment.getExternalStorageDirectory().getPath();
                        if (EmptyUtils.isNotEmpty(downLoadFileBean.getPath())) {
                            saveDir = Environment.getExternalStorageDirectory() + File.separator + downLoadFileBean.getPath() + File.separator;
                        } else {
                            saveDir = Environment.getExternalStorageDirectory() + File.separator + "means_download" + File.separator;
                        }
                    }


                    // The target must resolve inside rootDir. A path or name containing ".."
                    // segments that climb out of it ends the download through onError, which
                    // replies code 0.
                    if (!isInsideDir(rootDir, saveDir + fileName + FileUtil.getType(downloadUrl))) {
                        LogUtils.e("下载失败：保存路径无效");
                        mOnDownloadListener.onError();
                        return;
                    }

                    // Example of the renaming loop: name "notes" with URL suffix ".pdf", where
                    // notes.pdf and notes(1).pdf already exist. The loop tries notes(1).pdf and
                    // then settles on notes(2).pdf.
                    FileUtil.checkAndCreateDir(saveDir);
                    // 检查文件是否已存在，如果存在则重命名
                    String fileNameWithoutExt = fileName;
                    int count = 1;
                    while (FileUtil.filesExists(saveDir  +  fileNameWithoutExt + FileUtil.getType(downloadUrl))) {
                        fileNameWithoutExt = fileName + "(" + count + ")";
                        count++;
                    }
                    // Kept in a field so onFinish can scan the same file after the asynchronous
                    // download completes.
                    mDownloadFilePath = saveDir  +  fileNameWithoutExt + FileUtil.getType(downloadUrl);
                    LogUtils.e(mDownloadFilePath);
                    // 开始下载
                    Context context = getContext();
                    // If the context has gone, the download does not start and the saved callback
                    // is never answered.
                    if (context != null && mOnDownloadListener != null) {
                        DownloadManager.getInstance().download(context, downloadUrl,
                                mDownloadFilePath, mOnDownloadListener);
                    } else {
                        LogUtils.e("下载失败：上下文或监听器为空");
                    }
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    hidePermissionDialog();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
    };

    /**
     * Canonical paths resolve ".", ".." and symbolic links, so the check compares real locations.
     * Adding the separator makes "/a/bc" fail against base "/a/b", and a target equal to the base
     * itself is rejected too. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One listener instance serves every download. downloadFile uses it, and reqDownLoadPackage
     * and h5Download hand the same instance to each DownLoadAsyncTask. Any onFinish or onError
     * call therefore replies on whatever callback downloadFile saved last, if any.
     */
    private OnDownloadListener mOnDownloadListener = new OnDownloadListener() {
        @Override
        public void onStart() {

        }

        // Replies with a numeric code 1 and a success message, unlike the string "1" from
        // getBackCodeString. Then it makes the new file visible to gallery apps, as long as the
        // file is still on disk.
        @Override
        public void onFinish() {
            LogUtils.d("下载完成");
            // 返回成功结果
            if (downloadFileFunction != null) {
                JSONObject result = new JSONObject();
                try {
                    result.putOpt("code", 1);
                    result.putOpt("msg", "下载成功");
                    downloadFileFunction.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 刷新媒体库，让系统图库等应用能够识别到新下载的文件
            if (!EmptyUtils.isEmpty(mDownloadFilePath)) {
                File downloadedFile = new File(mDownloadFilePath);
                if (downloadedFile.exists()) {
                    Context context = getContext();
                    if (context != null) {
                        // 方法1：使用MediaScannerConnection
                        MediaScannerConnection.scanFile(context,
                                new String[]{mDownloadFilePath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        LogUtils.d("媒体扫描完成: " + path + ", Uri: " + uri);
                                    }
                                });

                        // 方法2：发送广播通知系统媒体扫描器
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(downloadedFile));
                        context.sendBroadcast(intent);

                        LogUtils.d("已通知系统媒体扫描器扫描文件: " + mDownloadFilePath);
                    }
                }
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        // Replies with a numeric code 0 and a failure message. Nothing is scanned.
        @Override
        public void onError() {
            LogUtils.d("下载失败");
            // 返回失败结果
            if (downloadFileFunction != null) {
                JSONObject result = new JSONObject();
                try {
                    result.putOpt("code", 0);
                    result.putOpt("msg", "下载失败");
                    downloadFileFunction.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * When a member is stored, HomeIconsUtil.getRealUrl rewrites data for that member before it
     * opens in a new NonDegreeActivity. Otherwise data opens unchanged.
     */
    private BridgeHandler openWebview = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            MemberBean memberBean = getMemberBean();

            String url = data;
            if (memberBean != null) {
                url = HomeIconsUtil.getRealUrl(data, memberBean);
            }
            Intent intent = new Intent(getContext(), NonDegreeActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            function.onCallBack(getBackCodeString());
        }

    };

    /**
     * Replies the bare string "true" or "false", not JSON. A null or empty package name gives
     * "false", and so does getApplicationInfo throwing for an unknown package.
     */
    private BridgeHandler isInstalledApp = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            if (data == null || "".equals(data)) {
                LogUtils.e("null");
                function.onCallBack("false");
                return;
            }
            try {
                getContext().getPackageManager().getApplicationInfo(data,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                LogUtils.e("true");
                function.onCallBack("true");
            } catch (Exception e) {
                e.printStackTrace();
                function.onCallBack("false");
            }
        }
    };

    /**
     * Answers code "1" when openClass accepted the request. It answers "0" when the bean or its
     * class name was empty, or when starting the activity threw.
     */
    private BridgeHandler openAndroidPage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            JSONObject result = new JSONObject();
            try {
                if (openClass(data)) {
                    result.putOpt("code", "1");
                } else {
                    result.putOpt("code", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    result.putOpt("code", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            function.onCallBack(result.toString());
        }
    };

    /**
     * Stores a value in the process-wide MyApplication.h5SessionStorage map. Like
     * reqDownloadPackage, it replies code 1 before storing and sends a second reply with code 0 if
     * storing throws.
     */
    private BridgeHandler setSessionStorage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            JSONObject result = new JSONObject();
            try {
                result.putOpt("code", "1");
                function.onCallBack(result.toString());
                setSessionStorage(data);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    result.putOpt("code", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                function.onCallBack(result.toString());
            }
        }
    };

    /**
     * Looks up the value for packageNo and key. It returns the value with code 1, or code 0 alone
     * when the value is missing or empty.
     */
    private BridgeHandler getSessionStorage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            String backStr = getSessionStorage(data).toString();
            LogUtils.e("getSessionStorage=" + backStr);
            function.onCallBack(backStr);
        }
    };

    /**
     * Opens LoginActivity and replies code 1 at once.
     */
    private BridgeHandler gotoLogin = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            startActivity(new Intent(context, LoginActivity.class));
            function.onCallBack(getBackCodeString());
        }
    };

    /**
     * Converts data into a LearningShowEvent and posts it on RxBus for its subscribers, then
     * replies code 1.
     */
    private BridgeHandler showLearningFragment = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            LearningShowEvent learningShowEvent = GsonUtil.getObject(data, LearningShowEvent.class);
            RxBus.getInstance().post(learningShowEvent);
            function.onCallBack(getBackCodeString());
        }

    };

    private BridgeHandler showBottomNavigation = new BridgeHandler() {

        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            // Inside NonDegreeActivity the request is only acknowledged. Elsewhere the parsed
            // event is posted on RxBus.
            if (!superName.contains("NonDegreeActivity")) {
                ShowBottomNavigationEvent showBottomNavigationEvent = GsonUtil.getObject(data, ShowBottomNavigationEvent.class);
                RxBus.getInstance().post(showBottomNavigationEvent);
            }
            function.onCallBack(getBackCodeString());
        }

    };

    /**
     * The presenter fetches the notice list. The answer arrives in getNoticeListSuccess, which
     * replies through messageFunction.
     */
    private BridgeHandler getNotReadMessage = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            basePresenter.getNoticeList();
            messageFunction = function;
        }

    };

    /**
     * Rebuilds and re-registers the WeChat API, then sends an authorization request with scope
     * snsapi_userinfo. Nothing is answered here: wxCodeStatus = 1 makes the next onResume, after
     * the user returns, reply with the tokens. Without the client only a toast shows and the
     * callback is never answered.
     */
    private BridgeHandler getWxCode = new BridgeHandler() {
        @Override
        public void handler(String data, CallBackFunction function) {
            LogUtils.e(data);
            wxCodeFunction = function;
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);

            // 将应用的appId注册到微信
            api.registerApp("YOUR_WX_APP_ID");
            if (!api.isWXAppInstalled()) {
                Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                wxCodeStatus = 1;
            }
        }
    };

    /**
     * Supplies the presenter used as basePresenter. Passing this lets the presenter report through
     * the NonDegreeView methods of this class.
     */
    @Override
    protected NonDegreePresenter createPresenter() {
        return new NonDegreePresenter(this);
    }

    /**
     * The names registered here are the names the page calls, and each maps to one handler field
     * above. They are registered before loadUrl, so they exist by the time the page starts calling
     * them.
     */
    @Override
    protected void initView() {
        mWebView.setSuperName(superName);
        mWebView.setCanBackPreviousPage(canBack, this);
        mWebView.registerHandler("close", close);
        mWebView.registerHandler("getLoginInfo", getLoginInfo);
        mWebView.registerHandler("getPhoneInfo", getPhoneInfo);
        mWebView.registerHandler("openCamera", openCamera);
        mWebView.registerHandler("saveImg", saveImg);
        mWebView.registerHandler("openFile", openFile);
        mWebView.registerHandler("openKf", openKf);
        mWebView.registerHandler("reqDownloadPackage", reqDownloadPackage);
        mWebView.registerHandler("queryPackage", queryPackage);
        mWebView.registerHandler("removePackage", removePackage);
        mWebView.registerHandler("getPackageList", getPackageList);
        mWebView.registerHandler("getCacheStorage", getCacheStorage);
        mWebView.registerHandler("setCacheStorage", setCacheStorage);
        mWebView.registerHandler("gotoMini", gotoMini);
        mWebView.registerHandler("wxShare", wxShare);
        mWebView.registerHandler("wxPay", wxPay);
        mWebView.registerHandler("aliPay", aliPay);
        mWebView.registerHandler("wxKf", wxKf);
        mWebView.registerHandler("openWxKfForCorp", openWxKfForCorp);
        mWebView.registerHandler("openPay", openPay);
        mWebView.registerHandler("openCertificateCamera", openCertificateCamera);
        mWebView.registerHandler("openBankPay", openBankPay);
        mWebView.registerHandler("downloadFile", downloadFile);
        mWebView.registerHandler("openWebview", openWebview);
        mWebView.registerHandler("isInstalledApp", isInstalledApp);
        mWebView.registerHandler("openAndroidPage", openAndroidPage);
        mWebView.registerHandler("setSessionStorage", setSessionStorage);
        mWebView.registerHandler("getSessionStorage", getSessionStorage);
        mWebView.registerHandler("gotoLogin", gotoLogin);
        mWebView.registerHandler("showLearningFragment", showLearningFragment);
        mWebView.registerHandler("showBottomNavigation", showBottomNavigation);
        mWebView.registerHandler("getNotReadMessage", getNotReadMessage);
        mWebView.registerHandler("getWxCode", getWxCode);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes a MemberBean with member number "123" to JavaScript under the name "member" and
        // sends its JSON to the page's functionInJs handler. When the page answers, setMemberNo is
        // invoked in the page.
        MemberBean memberBean = new MemberBean();
        memberBean.setMemberNo("123");
        mWebView.addJavascriptInterface(memberBean,"member");
        mWebView.callHandler("functionInJs", new Gson().toJson(memberBean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("MainActivity.class", data);
                mWebView.loadUrl("javascript:setMemberNo()");
            }
        });
        LogUtils.e("mWebView" + "[" + superName + "]:" + this.url);
        mWebView.loadUrl(this.url);
        // Only logs when a LockScreenEvent reports a locked screen; no state changes.
        graySubscribe = RxBus.getInstance().toObserverable(LockScreenEvent.class).subscribe(new Action1<LockScreenEvent>() {
            @Override
            public void call(LockScreenEvent lockScreenEvent) {
                if (lockScreenEvent.isLockScreen()) {
                    LogUtils.e("Lock" + superName + lockScreenEvent.isLockScreen());
                }
            }
        });

    }

    /**
     * A series of independent if blocks, each matching its own request code, so a result reaches
     * only the block for its code. Bridge-handler results reply through mCameraCallBackFunction.
     * The chooser codes further down feed the WebView's file upload callbacks.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("ShowToast")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.e("oar:" + resultCode + "|" + requestCode);

        // Reply from AutoCameraActivity: the "url" extra goes straight to the page. A cancelled
        // capture sends nothing.
        if (requestCode == 414) {
            if (resultCode == Activity.RESULT_OK) {
                String url = intent.getStringExtra("url");
                mCameraCallBackFunction.onCallBack(url);
            }
        }

        // Reply from the certificate camera: the file at the "result" path is read and returned as
        // Base64.
        if (requestCode == 0x13 && resultCode == 0x14) {
            String path = intent.getStringExtra("result");
            mCameraCallBackFunction.onCallBack(FileUtil.getFileBase64StrByLocalFile(path));
        }

        // The bank-pay result extra must be present whenever BankPayActivity returns RESULT_OK,
        // because getExtras is read without a null check.
        if (resultCode == Activity.RESULT_OK && requestCode == BANK_PAY) {
            String result = intent.getExtras().getString("result");
            LogUtils.e(result);
            mCameraCallBackFunction.onCallBack(result);
        }

        // Crop pipeline: 1001 (album) and 1002 (camera) both call UrlUtil.doCrop, whose output
        // returns as UCrop.REQUEST_CROP, and only then does type decide the outcome. Example:
        // getImg, album pick, 1001, crop, REQUEST_CROP, then basePresenter.update with imgToken.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    final Uri resultUri = UCrop.getOutput(intent);
                    // openCamera returns the cropped file as Base64. getImg uploads it with update
                    // and getAlbum with AppuploadAttachment. The presenter's answer reaches the
                    // page through getDataSuccess or onImgSuccess.
                    if ("openCamera".equals(type)) {
                        LogUtils.e(resultUri.getPath());
                        String fileBase64StrByLocalFile = FileUtil.getFileBase64StrByLocalFile(resultUri.getPath());
                        mCameraCallBackFunction.onCallBack(fileBase64StrByLocalFile);
                    } else if ("getImg".equals(type)) {
                        basePresenter.update(new File(resultUri.getPath()), "img", imgToken);
                    } else if ("getCamera".equals(type) || "getAlbum".equals(type)) {
                        basePresenter.AppuploadAttachment(new File(resultUri.getPath()), "img", imgToken);
                    }
                    break;
                case 1002:
                    UrlUtil.doCrop(getActivity(), photoUri);
                    break;
                case 1001:
                    // The album intent returns the picked content URI in getData, whereas the
                    // camera wrote into photoUri.
                    UrlUtil.doCrop(getActivity(), intent.getData());
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // 图片已保存到指定文件，直接使用currentPhotoPath
                    LogUtils.e(currentPhotoPath);
                    // 直接将图片转成base64
                    String base64 = convertImageToBase64(currentPhotoPath);
                    // If conversion returned null, putOpt skips the null value and the page
                    // receives an empty JSON object.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("base64Image",base64);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCameraCallBackFunction.onCallBack(jsonObject.toString());
                    break;
            }
        }


        // 处理WebView文件选择、拍照、录音等返回结果
        if (resultCode == Activity.RESULT_OK) {
            // Chooser codes 2222, 4444 and 6666 take the URI from the returned intent; 5555 and
            // 7777 take it from paths that WebViewJSInterface saved before launching. If no upload
            // callback is pending, the method returns. The newer callback wins through
            // onActivityResultAboveL; otherwise the legacy one receives the URI and is cleared.
            if (requestCode == 2222) {
                Uri uri = null;
                uri = intent != null ? intent.getData() : null;

                Log.w(TAG, "{onActivityResult}" + "文件路径地址：" + String.valueOf(uri));
                LogUtils.e("mUploadCallbackAboveL.toString()=" + mWebView.getMyWebChromeClient().getmUploadCallbackAboveL());
                // This return leaves onActivityResult entirely. The later blocks only match other
                // request codes, so nothing meant for this result is skipped.
                if (mWebView.getMyWebChromeClient().getmUploadMessage() == null && mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
                    return;
                }
                if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                    onActivityResultAboveL(requestCode, intent);
                } else if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                    mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(uri);
                    mWebView.getMyWebChromeClient().setmUploadMessage(null);
                }
            }
            if (requestCode == 4444) {
                Uri uri = null;
                uri = intent.getData();
                Log.w(TAG, "{onActivityResult}" + "文件路径地址：" + uri.toString());
                if (mWebView.getMyWebChromeClient().getmUploadMessage() == null && mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
                    return;
                }
                if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                    onActivityResultAboveL(requestCode, intent);
                } else if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                    mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(uri);
                    mWebView.getMyWebChromeClient().setmUploadMessage(null);
                }
            }

            if (requestCode == 5555) {
                Uri uri = null;
                uri = Uri.fromFile(new File(WebViewJSInterface.mCurrentVideoPath));
                if (mWebView.getMyWebChromeClient().getmUploadMessage() == null && mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
                    return;
                }
                if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                    onActivityResultAboveL(requestCode, intent);
                } else if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                    mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(uri);
                    mWebView.getMyWebChromeClient().setmUploadMessage(null);
                }
            }

            if (requestCode == 6666) {
                Uri uri = null;
                uri = intent.getData();
                Log.w(TAG, "{onActivityResult}" + "文件路径地址：" + uri.toString());
                if (mWebView.getMyWebChromeClient().getmUploadMessage() == null && mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
                    return;
                }
                if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                    onActivityResultAboveL(requestCode, intent);
                } else if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                    mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(uri);
                    mWebView.getMyWebChromeClient().setmUploadMessage(null);
                }
            }

            if (requestCode == 7777) {
                Uri uri = null;
                uri = Uri.fromFile(new File(WebViewJSInterface.mCurrentPhotoPath));
                if (mWebView.getMyWebChromeClient().getmUploadMessage() == null && mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
                    return;
                }
                if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() != null) {
                    onActivityResultAboveL(requestCode, intent);
                } else if (mWebView.getMyWebChromeClient().getmUploadMessage() != null) {
                    mWebView.getMyWebChromeClient().getmUploadMessage().onReceiveValue(uri);
                    mWebView.getMyWebChromeClient().setmUploadMessage(null);
                }
            }

            // A camera capture meant for the page's input field. The photo is announced to the
            // media scanner and its path is written into the page with setInputText instead of an
            // upload callback.
            if (requestCode == 1111) {
                Uri uri = null;
                uri = Uri.fromFile(new File(WebViewJSInterface.mCurrentPhotoPath));

                //通知相册更新
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                mediaScanIntent.setData(uri);
                Activity activity = getActivity();
                activity.sendBroadcast(mediaScanIntent);
                Log.e(TAG, "WebViewJSInterface.mCurrentPhotoPath=" + WebViewJSInterface.mCurrentPhotoPath);
                setUrlPathInput(mWebView, "打开相机：" + WebViewJSInterface.mCurrentPhotoPath);
            }

            // A recorded audio file: the returned content URI is resolved to a file path with
            // GetPathFromUri4kitkat, and that path is written into the page's input field.
            if (requestCode == 3333) {
                Uri uri = null;
                if (intent != null) {
                    uri = intent.getData();
                }
                Log.w(TAG, "录音文件路径地址：" + uri.toString());
                String uripath = GetPathFromUri4kitkat.getPath(getActivity(), Uri.parse(uri.toString()));
                Log.w(TAG, "录音文件路径地址：" + uripath);
                setUrlPathInput(mWebView, "打开录音：" + uripath);
            }
        } else {
            // 相机或相册取消时, 把回调置为null
            if (resultCode == Activity.RESULT_CANCELED) {
                // onReceiveValue(null) tells the WebView that the chooser ended with nothing
                // selected. Clearing the reference afterwards keeps the same callback from being
                // answered twice.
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
    }


    /**
     * Fills the newer upload callback with a one-element array, or with null when no URI was
     * found. It then clears the callback so the next file chooser can be served. Request 1111 also
     * broadcasts a media scan for the photo.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, Intent intent) {
        if (mWebView.getMyWebChromeClient().getmUploadCallbackAboveL() == null) {
            return;
        }

        Uri[] results = null;
        Uri uri = null;

        if (requestCode == 2222) {
            if (intent != null) {
                uri = intent.getData();
            }
        } else if (requestCode == 4444) {
            if (intent != null) {
                uri = intent.getData();
            }
        } else if (requestCode == 5555) {
            uri = Uri.fromFile(new File(WebViewJSInterface.mCurrentVideoPath));
        } else if (requestCode == 6666) {
            if (intent != null) {
                uri = intent.getData();
            }
        } else if (requestCode == 7777) {
            uri = Uri.fromFile(new File(WebViewJSInterface.mCurrentPhotoPath));
        } else if (requestCode == 1111) {
            File imageFile = new File(WebViewJSInterface.mCurrentPhotoPath);
            uri = Uri.fromFile(imageFile);

            //通知相册更新
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(uri);
            Activity activity = getActivity();
            activity.sendBroadcast(mediaScanIntent);
        }

        Log.w(TAG, "{onActivityResultAboveL}文件路径地址：" + String.valueOf(uri));
        results = uri != null ? new Uri[]{uri} : null;
        mWebView.getMyWebChromeClient().getmUploadCallbackAboveL().onReceiveValue(results);
        mWebView.getMyWebChromeClient().setmUploadCallbackAboveL(null);
    }


    /**
     * Calls the page function setInputText with the text inside single quotes. From API 19,
     * evaluateJavascript is used and the page's return value is only logged; below 19 a toast is
     * shown instead.
     */
    private void setUrlPathInput(final WebView mWebView, String valueInput) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            mWebView.evaluateJavascript("setInputText('" + valueInput + "')", new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {

                    //此处为 js 返回的结果

                    Log.i(TAG, "onReceiveValue value=" + value);

                }

            });

        } else {

            Toast.makeText(getActivity(), "当前版本号小于19，无法支持evaluateJavascript，需要使用第三方库JSBridge", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 将图片转换为Base64字符串（超过0.5MB时尝试采样压缩）
     *
     * @param filePath 图片文件路径
     * @return Base64字符串，如果失败返回null
     */
    private String convertImageToBase64(String filePath) {
        // Example: a photo that encodes to 900 KB at quality 80 exceeds 512 KB. It is re-encoded
        // at quality 100, decoded at half size (4000 × 3000 becomes 2000 × 1500) and encoded at
        // quality 80 again. A 300 KB first result is returned unchanged. Any failure, including an
        // unreadable file where decodeFile gives null, returns null.
        try {
            // 1. 尝试将文件读取为Bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            // 2. 压缩Bitmap
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // 先尝试质量压缩
            int quality = 80;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            LogUtils.e("compressBitmap: quality=" + quality + ", size=" + byteArrayOutputStream.toByteArray().length / 1024 + "KB");
            // 如果质量压缩还不够，进行采样压缩
            if (byteArrayOutputStream.toByteArray().length > MAX_SIZE2) {
                LogUtils.e("compressBitmap: quality compression not enough, starting sample compression");

                // Emptied so that the second encoding replaces the first in the stream instead of
                // being appended after it.
                byteArrayOutputStream.reset();
                double sampleSize = Math.ceil(byteArrayOutputStream.toByteArray().length / (double) MAX_SIZE2);
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
                byte[] imageBytes = stream1.toByteArray();

                // 设置采样率选项
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                // inSampleSize 2 halves both width and height while decoding, leaving a quarter of
                // the pixels.
                options1.inSampleSize = 2;

                // 解码为采样后的Bitmap
                Bitmap resizedBitmap = BitmapFactory.decodeByteArray(
                        imageBytes, 0, imageBytes.length, options1);

                if (resizedBitmap != null) {
                    quality = 80;
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

                    // 释放新Bitmap内存
                    resizedBitmap.recycle();
                    resizedBitmap = null;
                }

                LogUtils.e("compressBitmap: quality=" + quality + ", size=" + byteArrayOutputStream.toByteArray().length / 1024 + "KB");

                try {
                    stream1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 3. 将压缩后的字节数组转成Base64字符串
            byte[] compressedBytes = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT breaks the output into lines of 76 characters, so the page receives
            // text with line breaks in it.
            String base64String = Base64.encodeToString(compressedBytes, Base64.DEFAULT);

            return base64String;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建临时图片文件
     */
    private File createImageFile() throws IOException {
        // 创建图片文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // createTempFile adds random digits between prefix and suffix, so two captures in the same
        // second still get distinct files in the app's external Pictures directory.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // 保存文件路径用于后续访问
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 创建临时视频文件
     */
    private File createVideoFile() throws IOException {
        // 创建视频文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Same naming scheme as createImageFile, producing an .mp4 file in the app's external
        // Movies directory.
        String videoFileName = "VID_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File video = File.createTempFile(videoFileName, ".mp4", storageDir);

        // 保存文件路径用于后续访问
        currentVideoPath = video.getAbsolutePath();
        return video;
    }

    /**
     * Builds the standard immediate reply: code "1", sent as a string. If putOpt threw, the reply
     * would be an empty object.
     */
    private String getBackCodeString() {
        JSONObject backStr = new JSONObject();
        try {
            backStr.putOpt("code", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backStr.toString();
    }


    /**
     * Offers to resume unfinished downloads; confirming calls h5Download.
     */
    private void showDownDialog() {
        DialogUtil.showIsNeedDownloadDialog(getActivity(), new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                h5Download();
            }
        });

    }


    /**
     * Shows the quota dialog. Confirming loads the MyDownLoad route of the site at
     * MyApplication.h5HrefUrl in this WebView.
     */
    private void showManageCacheDialog(double maxStorage) {
        DialogUtil.showManageCacheDialog(getActivity(), maxStorage, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                mWebView.loadUrl(MyApplication.h5HrefUrl + "/#/MyDownLoad");
            }
        });
    }

    /**
     * Presenter results of type "img" are passed to the page unchanged; other types are ignored.
     */
    @Override
    public void getDataSuccess(String str, String type) {
        switch (type) {
            case"img":
                mCameraCallBackFunction.onCallBack(str);
                break;
        }

    }

    /**
     * When the bean's code is "11" and its message is non-empty, the message is also shown in a
     * dialog. In every case the whole bean is serialised with Gson and sent to the page.
     */
    @Override
    public void onImgSuccess(UploadImageBean bean) {
        if (bean.getCode().equals("11")) {
            String msg = bean.getMsg();
            // 外部传进来的错误信息。
            if (msg != null && msg.length() > 0) {
                AlertDialog myDialog = new AlertDialog.Builder(getActivity()).setMessage(msg)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                myDialog.show();
            }
        }

        Gson gson = new Gson();
        String backStr = gson.toJson(bean);
        mCameraCallBackFunction.onCallBack(backStr);
    }

    /**
     * Reads the quota, stored as text in the platform row for sysId, and caches it in platSize.
     * While the cache holds 0, each call queries again; once it is non-zero, it is returned
     * without a query.
     */
    private double getPlatformSize(String sysId) {
        if (platSize == 0) {
            MyApplication app = (MyApplication) getActivity().getApplication();
            DaoSession daoSession = app.getDaoSession();
            List<H5PlatformBean> list = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));
            if (list != null && list.size() > 0) {
                platSize = Double.valueOf(list.get(0).getSysSize());
            }
        }
        return platSize;
    }

    /**
     * Returns the course rows that match both the system id and the package number.
     */
    private List<H5CourseBean> getCourse(String sysId, String packageno) {
        MyApplication app = (MyApplication) getActivity().getApplication();
        DaoSession daoSession = app.getDaoSession();
        List<H5CourseBean> list = daoSession.queryRaw(H5CourseBean.class, "where SYS_ID = ?  and PACKAGE_NO = ?", String.valueOf(sysId), String.valueOf(packageno));
        return list;
    }

    /**
     * With a non-empty resNo, returns that single resource of the package; with an empty one,
     * returns every resource of the package. reqDownLoadPackage and getQueryPackageJson pass "" to
     * get them all.
     */
    private List<H5CourseResouseBean> getRes(String packageno, String resNo) {
        MyApplication app = (MyApplication) getActivity().getApplication();
        DaoSession daoSession = app.getDaoSession();
        List<H5CourseResouseBean> list = null;
        if (!TextUtils.isEmpty(resNo)) {
            list = daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ? and RES_NO = ?", String.valueOf(packageno), resNo);
        } else {
            list = daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ?", String.valueOf(packageno));
        }
        return list;
    }

    /**
     * Deletes the package's course rows for this system, then every resource row of the package.
     * For each resource, a running task is cancelled, its downTasks entry is removed and its file
     * is deleted. Example path for resNo "R1" with URL suffix ".mp4" under sysId "S":
     * getAppDownload(activity, "/S") + "R1.mp4".
     */
    private void removePackage(String sysId, String packageno) {
        MyApplication app = (MyApplication) getActivity().getApplication();
        DaoSession daoSession = app.getDaoSession();
        List<H5CourseBean> list = daoSession.queryRaw(H5CourseBean.class, "where PACKAGE_NO = ? and SYS_ID = ?", String.valueOf(packageno), String.valueOf(sysId));
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                daoSession.delete(list.get(i));
            }
        }

        List<H5CourseResouseBean> list2 = daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ?", String.valueOf(packageno));
        if (list2 != null && list2.size() > 0) {
            for (int i = 0; i < list2.size(); i++) {
                daoSession.delete(list2.get(i));
                // The entry leaves downTasks whether or not its task was still running. The cancel
                // branch of reqDownLoadPackage, by contrast, removes only running tasks.
                if (MyApplication.downTasks != null && MyApplication.downTasks.containsKey(list2.get(i).getResNo())) {
                    DownLoadAsyncTask task = MyApplication.downTasks.get(list2.get(i).getResNo());
                    if (task.getStatus() == AsyncTask.Status.RUNNING) {
                        task.cancel(true);
                    }
                    MyApplication.downTasks.remove(list2.get(i).getResNo());
                }
                FileUtil.deleteFile(Constants.getAppDownload(getActivity(), "/" + sysId) + list2.get(i).getResNo() + FileUtil.getType(list2.get(i).getResUrl()));
            }
        }
    }

    /**
     * Upserts the course row from the request. It then makes sure the system has a platform row
     * with a non-zero quota, falling back to Constants.PROFESSION_EDUCATION_SIZE when the row is
     * missing or holds 0.
     */
    private void updateCourse(H5CourseListBean h5CourseBean) {
        H5CourseBean courseBean = new H5CourseBean();
        courseBean.setSysId(h5CourseBean.getSysId());
        courseBean.setPackageNo(h5CourseBean.getPackageNo());
        courseBean.setPackageName(h5CourseBean.getPackageName());
        courseBean.setStatus(h5CourseBean.getStatus());
        courseBean.setAction(h5CourseBean.getAction());

        MyApplication app = (MyApplication) getActivity().getApplication();
        DaoSession daoSession = app.getDaoSession();
        daoSession.insertOrReplace(courseBean);
        String sysId = h5CourseBean.getSysId();

        List<H5PlatformBean> list = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));
        if (list != null && list.size() > 0) {
            H5PlatformBean platformBean = list.get(0);
            if (Double.valueOf(platformBean.getSysSize()) == 0) {
                platformBean.setSysSize(Constants.PROFESSION_EDUCATION_SIZE);
                daoSession.insertOrReplace(platformBean);
            }
        } else {
            H5PlatformBean platformBean = new H5PlatformBean();
            platformBean.setSysId(h5CourseBean.getSysId());
            platformBean.setSysSize(Constants.PROFESSION_EDUCATION_SIZE);
            daoSession.insertOrReplace(platformBean);
        }

    }

    /**
     * Upserts one resource row built from the request fields. pNo is filled from resNo as well.
     */
    private void updateRes(String packageno, H5CourseListBean.H5CourseResouse h5CourseResouse) {
        H5CourseResouseBean resouseBean = new H5CourseResouseBean();
        resouseBean.setPackageNo(packageno);
        resouseBean.setResNo(h5CourseResouse.getResNo());
        resouseBean.setResName(h5CourseResouse.getResName());
        resouseBean.setpNo(h5CourseResouse.getResNo());
        resouseBean.setAttribute(h5CourseResouse.getAttribute());
        resouseBean.setResUrl(h5CourseResouse.getResUrl());
        resouseBean.setNeeded(h5CourseResouse.getNeeded());
        resouseBean.setLocalPath(h5CourseResouse.getLocalPath());
        resouseBean.setResType(h5CourseResouse.getResType());
        resouseBean.setProgress(h5CourseResouse.getProgress());
        MyApplication app = (MyApplication) getActivity().getApplication();
        DaoSession daoSession = app.getDaoSession();
        daoSession.insertOrReplace(resouseBean);
    }

    /**
     * The course row is updated first for every action. "cancel" stops the package's running
     * tasks. Any other action walks the resource list and starts a DownLoadAsyncTask per resource
     * while size < plat. Both values are read once before the loop. Example: quota 1000 with 400
     * used starts every qualifying resource in this request.
     */
    private void reqDownLoadPackage(String data) {
        H5CourseListBean h5CourseListBean = GsonUtil.getObject(data, H5CourseListBean.class);
        updateCourse(h5CourseListBean);
        if ("cancel".equals(h5CourseListBean.getAction())) {
            // Only tasks in RUNNING state are cancelled and removed from the map; pending or
            // finished entries stay.
            if (MyApplication.downTasks != null) {
                List<H5CourseResouseBean> list = getRes(h5CourseListBean.getPackageNo(), "");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (MyApplication.downTasks.containsKey(list.get(i).getResNo())) {
                            DownLoadAsyncTask task = MyApplication.downTasks.get(list.get(i).getResNo());
                            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                                task.cancel(true);
                                MyApplication.downTasks.remove(list.get(i).getResNo());
                            }
                        }
                    }
                }
            }
        } else {
            if (h5CourseListBean != null && h5CourseListBean.getResourceList() != null && h5CourseListBean.getResourceList().size() > 0) {
                double size = getSysIdSize(h5CourseListBean.getSysId());
                double plat = getPlatformSize(h5CourseListBean.getSysId());
                for (int i = 0; i < h5CourseListBean.getResourceList().size(); i++) {
                    H5CourseListBean.H5CourseResouse h5CourseResouse = h5CourseListBean.getResourceList().get(i);
                    List<H5CourseResouseBean> list = getRes(h5CourseListBean.getPackageNo(), h5CourseResouse.getResNo());
                    // Every resource file lives at getAppDownload(activity, "/" + sysId) + resNo +
                    // URL suffix. removePackage, getQueryPackageJson and getPackageListJson
                    // rebuild the same path, so all four must change together.
                    String toPath = Constants.getAppDownload(getActivity(), "/" + h5CourseListBean.getSysId()) + h5CourseResouse.getResNo() + FileUtil.getType(h5CourseResouse.getResUrl());
                    if (list != null && list.size() != 0) {
                        updateRes(h5CourseListBean.getPackageNo(), h5CourseResouse);
                        // A resource that already has a row starts downloading only when needed is
                        // true. A new resource, in the branch below, starts without that check.
                        if (h5CourseResouse.isNeeded()) {
                            if (size < plat) {
                                DownLoadAsyncTask task = new DownLoadAsyncTask(getActivity(), h5CourseResouse.getResUrl(),
                                        toPath,
                                        list.get(0), h5CourseListBean.getSysId(), plat, mOnDownloadListener);
                                task.execute();
                                MyApplication.downTasks.put(list.get(0).getResNo(), task);
                            }
                        }
                    } else {
                        updateRes(h5CourseListBean.getPackageNo(), h5CourseResouse);
                        // Read back after the insert so the task receives the stored row rather
                        // than the request object.
                        List<H5CourseResouseBean> list2 = getRes(h5CourseListBean.getPackageNo(), h5CourseResouse.getResNo());
                        if (list2 != null && list2.size() > 0) {
                            if (size < plat) {
                                DownLoadAsyncTask task = new DownLoadAsyncTask(getActivity(), h5CourseResouse.getResUrl(), toPath,
                                        list2.get(0), h5CourseListBean.getSysId(), plat, mOnDownloadListener);
                                task.execute();
                                MyApplication.downTasks.put(list2.get(0).getResNo(), task);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replies code 0 with sysId and packageNo when the course or its resources are missing.
     * Otherwise each resource is listed with its fields and its file size. Those at progress 100
     * also get localPath rewritten to Constants.PROFESSION_EDUCATION_LOCAL_URL plus the file path,
     * saved to the database. status is "1" while any resource is below 100.
     */
    private JSONObject getQueryPackageJson(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            List<H5CourseBean> list = getCourse(obj.optString("sysId"), obj.optString("packageNo"));
            if (list != null && list.size() > 0) {
                List<H5CourseResouseBean> list2 = getRes(obj.optString("packageNo"), "");
                if (list2 != null && list2.size() > 0) {
                    String status = "0";
                    JSONArray array = new JSONArray();
                    int finish = 0;
                    for (int i = 0; i < list2.size(); i++) {
                        if (list2.get(i).getProgress() == 100) {
                            list2.get(i).setLocalPath(Constants.PROFESSION_EDUCATION_LOCAL_URL + Constants.getAppDownload(getActivity(), "/" + obj.optString("sysId")) + list2.get(i).getResNo() + FileUtil.getType(list2.get(i).getResUrl()));
                            MyApplication app = (MyApplication) getActivity().getApplication();
                            DaoSession daoSession = app.getDaoSession();
                            daoSession.update(list2.get(i));
                            finish = finish + 1;
                        } else {
                            status = "1";
                        }
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("resNo", list2.get(i).getResNo());
                        jsonObject1.put("resName", list2.get(i).getResName());
                        jsonObject1.put("pNo", list2.get(i).getpNo());
                        jsonObject1.put("attribute", list2.get(i).getAttribute());
                        jsonObject1.put("resType", list2.get(i).getResType());
                        jsonObject1.put("needed", list2.get(i).getNeeded());
                        jsonObject1.put("localPath", list2.get(i).getLocalPath());
                        jsonObject1.put("resUrl", list2.get(i).getResUrl());
                        jsonObject1.put("progress", list2.get(i).getProgress());
                        jsonObject1.put("size", FileUtil.getFileSize(new File(Constants.getAppDownload(getActivity(), "/" + obj.optString("sysId")) + list2.get(i).getResNo() + FileUtil.getType(list2.get(i).getResUrl()))));
                        array.put(jsonObject1);
                    }
                    // Integer division truncates: 2 of 3 finished gives 200 / 3 = 66, reported as
                    // "66%". list2 is non-empty here, so the divisor is never zero.
                    int process = finish * 100 / list2.size();
                    jsonObject.putOpt("resourceList", array);
                    jsonObject.putOpt("code", "1");
                    jsonObject.putOpt("sysId", obj.optString("sysId"));
                    jsonObject.putOpt("packageNo", obj.optString("packageNo"));
                    jsonObject.putOpt("packageName", list.get(0).getPackageName());
                    jsonObject.putOpt("status", status);
                    jsonObject.putOpt("progress", process + "%");
                    jsonObject.putOpt("action", list.get(0).getAction());
                } else {
                    jsonObject.putOpt("code", "0");
                    jsonObject.putOpt("sysId", obj.optString("sysId"));
                    jsonObject.putOpt("packageNo", obj.optString("packageNo"));
                }
            } else {
                jsonObject.putOpt("code", "0");
                jsonObject.putOpt("sysId", obj.optString("sysId"));
                jsonObject.putOpt("packageNo", obj.optString("packageNo"));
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

    /**
     * Returns code 1 after removePackage succeeds, or code 0 with the exception message if parsing
     * or deletion throws.
     */
    private JSONObject removePackageJson(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            removePackage(obj.optString("sysId"), obj.optString("packageNo"));
            jsonObject.putOpt("code", "1");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.putOpt("code", "0");
                jsonObject.putOpt("msg", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * For each course of the system, sums the file sizes of its resources and reports status "1"
     * if any resource is below progress 100. Packages without resource rows are left out. code is
     * "1" only when at least one package was listed; packageList is present either way.
     */
    private JSONObject getPackageListJson(String data) {
        MyApplication app = (MyApplication) getActivity().getApplication();
        DaoSession daoSession = app.getDaoSession();

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            boolean isPackage = false;
            String sysId = obj.optString("sysId");
            List<H5CourseBean> list = daoSession.queryRaw(H5CourseBean.class, "where SYS_ID = ?", String.valueOf(sysId));
            JSONArray array = new JSONArray();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String packageNo = list.get(i).getPackageNo();
                    List<H5CourseResouseBean> list2 = daoSession.queryRaw(H5CourseResouseBean.class, "where PACKAGE_NO = ?", String.valueOf(packageNo));
                    String status = "0";
                    double totalSize = 0;
                    if (list2 != null && list2.size() > 0) {
                        for (int j = 0; j < list2.size(); j++) {
                            if (list2.get(j).getProgress() != 100) {
                                status = "1";
                            }
                            String filePath = Constants.getAppDownload(getActivity(), "/" + obj.optString("sysId")) + list2.get(j).getResNo() + FileUtil.getType(list2.get(j).getResUrl());
                            File file = new File(filePath);
                            totalSize = totalSize + FileUtil.getFileSize(file);
                        }
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("packageNo", list.get(i).getPackageNo());
                        jsonObject1.put("packageName", list.get(i).getPackageName());
                        jsonObject1.put("status", status);
                        jsonObject1.put("size", totalSize);
                        array.put(jsonObject1);
                        isPackage = true;
                    }
                }
            }
            if (isPackage) {
                jsonObject.putOpt("code", "1");
                jsonObject.putOpt("sysId", obj.optString("sysId"));
                jsonObject.putOpt("packageList", array);
            } else {
                jsonObject.putOpt("code", "0");
                jsonObject.putOpt("sysId", obj.optString("sysId"));
                jsonObject.putOpt("packageList", array);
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

    /**
     * maxStorage is parsed from the stored quota text with Long.valueOf. A stored value such as
     * "1.5" therefore throws, and the general catch answers code 0 alone. Without a platform row,
     * the quota is reported as 0. usedStorage is the current size of the system's download folder.
     */
    private JSONObject getCacheStorage(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            long maxStorage = 0;
            JSONObject obj = new JSONObject(data);
            MyApplication app = (MyApplication) getActivity().getApplication();
            DaoSession daoSession = app.getDaoSession();
            String sysId = obj.optString("sysId");
            List<H5PlatformBean> list = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));
            if (list != null && list.size() > 0) {
                maxStorage = Long.valueOf(list.get(0).getSysSize());
            }
            double usedStorage = getSysIdSize(obj.optString("sysId"));
            jsonObject.putOpt("code", "1");
            jsonObject.putOpt("sysId", obj.optString("sysId"));
            jsonObject.putOpt("maxStorage", maxStorage);
            jsonObject.putOpt("usedStorage", usedStorage);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                jsonObject.putOpt("code", "0");
                jsonObject.optString("sysId");
            } catch (JSONException e1) {
                e1.printStackTrace();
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

    /**
     * Upserts the quota text exactly as received and echoes it back with the current used size.
     * Missing JSON fields become empty strings through optString, so an absent sysId still writes
     * a row keyed by "".
     */
    private JSONObject setCacheStorage(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject obj = new JSONObject(data);
            MyApplication app = (MyApplication) getActivity().getApplication();
            DaoSession daoSession = app.getDaoSession();
            String sysId = obj.optString("sysId");
            List<H5PlatformBean> list = daoSession.queryRaw(H5PlatformBean.class, "where SYS_ID = ?", String.valueOf(sysId));
            if (list != null && list.size() > 0) {
                H5PlatformBean platformBean = list.get(0);
                platformBean.setSysSize(obj.optString("maxStorage"));
                daoSession.insertOrReplace(platformBean);
            } else {
                H5PlatformBean platformBean = new H5PlatformBean();
                platformBean.setSysId(obj.optString("sysId"));
                platformBean.setSysSize(obj.optString("maxStorage"));
                daoSession.insertOrReplace(platformBean);
            }
            double usedStorage = getSysIdSize(obj.optString("sysId"));
            jsonObject.putOpt("code", "1");
            jsonObject.putOpt("sysId", obj.optString("sysId"));
            jsonObject.putOpt("maxStorage", obj.optString("maxStorage"));
            jsonObject.putOpt("usedStorage", usedStorage);
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                jsonObject.putOpt("code", "0");
                jsonObject.putOpt("msg", e.getMessage());
                jsonObject.optString("sysId");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.putOpt("code", "0");
                jsonObject.putOpt("msg", e.getMessage());
                jsonObject.optString("sysId");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Size of the system's download folder as computed by FileUtil.getDirectorySize. Any exception
     * yields 0.
     */
    private double getSysIdSize(String sysId) {
        double dirSize = 0;
        try {
            dirSize = FileUtil.getDirectorySize(Constants.getAppDownload(getActivity(), "/" + sysId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * The one-element array lets the anonymous listener set the flag. The method returns whatever
     * the flag holds when requestPermission returns. The query looks for any non-cancelled course
     * of Constants.PROFESSION_EDUCATION that has a resource below progress 100.
     */
    private boolean isNeedDownload() {
        boolean[] needDownLoad = {false};
        if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);
        }
        PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        hidePermissionDialog();
                        try {
                            MyApplication app = (MyApplication) getActivity().getApplication();
                            DaoSession daoSession = app.getDaoSession();
                            String sysId = Constants.PROFESSION_EDUCATION;
                            List<H5CourseBean> list = daoSession.queryRaw(H5CourseBean.class, "where SYS_ID = ? and ACTION != 'cancel'", String.valueOf(sysId));
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    String packageNo = list.get(i).getPackageNo();
                                    List<H5CourseResouseBean> list2 = daoSession.queryRaw(H5CourseResouseBean.class, "where PROGRESS != 100 and PACKAGE_NO = ?", String.valueOf(packageNo));
                                    if (list2 != null && list2.size() > 0) {
                                        needDownLoad[0] = true;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        hidePermissionDialog();
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return needDownLoad[0];
    }

    /**
     * Restarts every resource below progress 100 in every course of
     * Constants.PROFESSION_EDUCATION; unlike isNeedDownload, cancelled courses are included. Each
     * task starts only while the folder size, read once before the loop, is below the quota. Each
     * task is stored in downTasks under its resNo, replacing any earlier entry.
     */
    private void h5Download() {
        if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);
        }
        PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        hidePermissionDialog();
                        try {
                            MyApplication app = (MyApplication) getActivity().getApplication();
                            DaoSession daoSession = app.getDaoSession();
                            String sysId = Constants.PROFESSION_EDUCATION;
                            List<H5CourseBean> list = daoSession.queryRaw(H5CourseBean.class, "where SYS_ID = ?", String.valueOf(sysId));
                            if (list != null && list.size() > 0) {
                                double size = getSysIdSize(list.get(0).getSysId());
                                double plat = getPlatformSize(list.get(0).getSysId());
                                for (int i = 0; i < list.size(); i++) {
                                    String packageNo = list.get(i).getPackageNo();
                                    List<H5CourseResouseBean> list2 = daoSession.queryRaw(H5CourseResouseBean.class, "where PROGRESS != 100 and PACKAGE_NO = ?", String.valueOf(packageNo));
                                    if (list2 != null && list2.size() > 0) {
                                        for (int j = 0; j < list2.size(); j++) {
                                            if (size < plat) {
                                                DownLoadAsyncTask task = new DownLoadAsyncTask(getActivity(),
                                                        list2.get(j).getResUrl(),
                                                        Constants.getAppDownload(getActivity(), "/" + Constants.PROFESSION_EDUCATION) + list2.get(j).getResNo() + FileUtil.getType(list2.get(j).getResUrl()),
                                                        list2.get(j), list.get(i).getSysId(), plat, mOnDownloadListener);
                                                task.execute();
                                                MyApplication.downTasks.put(list2.get(j).getResNo(), task);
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
                    public void permissionDenied(String[] permissions) {
                        hidePermissionDialog();
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Logged-in member as stored by SPUtil under "member". openWebview and openClass use it as the
     * login check.
     */
    private MemberBean getMemberBean() {
        return SPUtil.getObject("member", MemberBean.class);
    }

    /**
     * Returns false only when data yields no class name. "LearningServices" opens
     * MyApplication.kfUrl and posts a TimeEvent for "MAIN4" when a member is stored, and opens the
     * login screen otherwise. Any other name starts an explicit activity with the bean's string
     * parameters as extras. Exceptions from starting it propagate to openAndroidPage.
     */
    private boolean openClass(String data) {
        AndroidPageBean androidPageBean = GsonUtil.getObject(data, AndroidPageBean.class);

        if (androidPageBean != null && EmptyUtils.isNotEmpty(androidPageBean.getClassName())) {
            String className = androidPageBean.getClassName();
            switch (className) {
                case "LearningServices":
                    if (getMemberBean() != null) {
                        Intent intent = new Intent(getContext(), NonDegreeActivity.class);
                        intent.putExtra("url", MyApplication.kfUrl);
                        startActivity(intent);
                        RxBus.getInstance().post(new TimeEvent(true, "MAIN4", StringUtils.getSerialNo()));
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                    break;
                default:
                    Intent intent = new Intent();
                    intent.setClassName(context, androidPageBean.getClassName());
                    if (EmptyUtils.isNotEmpty(androidPageBean.getStringParams())) {
                        for (int i = 0; i < androidPageBean.getStringParams().size(); i++) {
                            intent.putExtra(androidPageBean.getStringParams().get(i).getKey(), androidPageBean.getStringParams().get(i).getValue());
                        }
                    }
                    startActivity(intent);
                    break;

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The key is packageNo + "-" + key, so packageNo "P1" with key "last" is stored under
     * "P1-last". A later call with the same pair writes under the same key.
     */
    private void setSessionStorage(String data) {
        LogUtils.d(data);
        SessionStorageBean sessionStorageBean = GsonUtil.getObject(data, SessionStorageBean.class);
        MyApplication.h5SessionStorage.put(sessionStorageBean.getPackageNo() + "-" + sessionStorageBean.getKey(), sessionStorageBean.getValue());
    }

    private JSONObject getSessionStorage(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            SessionStorageBean sessionStorageBean = GsonUtil.getObject(data, SessionStorageBean.class);
            String value = MyApplication.h5SessionStorage.get(sessionStorageBean.getPackageNo() + "-" + sessionStorageBean.getKey());
            if (EmptyUtils.isEmpty(value)) {
                jsonObject.putOpt("code", "0");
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

    /**
     * A count of zero or less is reported as 0. When the bean is null, only code 1 is sent.
     */
    @Override
    public void getNoticeListSuccess(MessageCenterDataBean messageCenterDataBean) {
        JSONObject backStr = new JSONObject();
        try {
            backStr.putOpt("code", "1");
            if (messageCenterDataBean != null) {
                if (messageCenterDataBean.getNotRead() > 0) {
                    backStr.putOpt("notRead", messageCenterDataBean.getNotRead());
                } else {
                    backStr.putOpt("notRead", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messageFunction.onCallBack(backStr.toString());
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    /**
     * Reloads the page from url on every call, discarding the current page state.
     */
    protected void onChildFragmentVisible() {
        mWebView.loadUrl(url);
    }

    /**
     * Resumes and pauses the WebView together with the fragment's visibility, so a hidden page is
     * paused.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * Completes getWxCode. The tokens in Constants are sent only when all seven are non-empty, and
     * wxCode is then cleared so it is not reported twice. wxCodeStatus is reset on every resume,
     * so only the first resume after a request replies.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wxCodeStatus == 1) {
            JSONObject backStr = new JSONObject();
            try {
                if (!TextUtils.isEmpty(Constants.wxCode) && !TextUtils.isEmpty(Constants.access_token) && !TextUtils.isEmpty(Constants.expires_in) &&
                        !TextUtils.isEmpty(Constants.refresh_token) && !TextUtils.isEmpty(Constants.openid) && !TextUtils.isEmpty(Constants.scope) &&
                        !TextUtils.isEmpty(Constants.unionid)) {
                    backStr.putOpt("code", "1");
                    backStr.putOpt("wxCode", Constants.wxCode);
                    backStr.putOpt("access_token", Constants.access_token);
                    backStr.putOpt("expires_in", Constants.expires_in);
                    backStr.putOpt("refresh_token", Constants.refresh_token);
                    backStr.putOpt("openid", Constants.openid);
                    backStr.putOpt("scope", Constants.scope);
                    backStr.putOpt("unionid", Constants.unionid);
                    Constants.wxCode = "";
                } else {
                    backStr.putOpt("code", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wxCodeFunction.onCallBack(backStr.toString());
            LogUtils.e("getWxCode code=" + backStr.optString("code"));
        }
        wxCodeStatus = 0;
    }

    /**
     * Releases the ButterKnife bindings and posts TimeEvent(false, null, null) on RxBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }
}
