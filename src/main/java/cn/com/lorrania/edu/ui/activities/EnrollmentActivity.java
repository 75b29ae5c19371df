/*
 * Shows an enrollment web page in a bridge-enabled WebView and answers the page's native requests:
 * ID-card images, other photos, dialing, opening registration and closing. initView reads the
 * cached member and opens the page at once. getDataSuccess opens the page only when both the
 * returned record and the member carry the needed numbers; otherwise it shows an ID form, whose
 * confirmation goes to the presenter and then to regMemberIdAuthSuccess. Picture requests keep the
 * page's JSON and reply callback in shared fields, so a newer request replaces an earlier one.
 * onActivityResult then sends the image through cropping to a presenter upload, whose success
 * method replies to the page through that stored callback.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.AbListBean;
import cn.com.lorrania.edu.module.GetCameraBean;
import cn.com.lorrania.edu.module.IdCardBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.TellPhoneBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.presenter.EnrollmentPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.FilterUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StatusBarUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.EnrollmentView;
import cn.com.lorrania.edu.widget.MyWebView;

import com.blankj.utilcode.util.LogUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Arrays;

/**
 * description: 费用报读 webView
 */

public class EnrollmentActivity extends BaseActivity<EnrollmentPresenter> implements EnrollmentView {

    /**
     * Set by ButterKnife.bind in onCreate; like every bound view here it is null until that call.
     */
    @BindView(R.id.webview)
    MyWebView mWebView;
    @BindView(R.id.tv_err)
    TextView   tvErr;
    /**
     * Container of the name and ID-number form, shown in place of the web view when getDataSuccess
     * finds an ID or record number missing.
     */
    @BindView(R.id.ll_idcard)
    LinearLayout   llIdcard;
    @BindView(R.id.ev_name)
    EditText       evName;
    @BindView(R.id.ev_idcard)
    EditText       evIdcard;
    /**
     * Filled in getDataSuccess with two string resources in different colours.
     */
    @BindView(R.id.tv_hint)
    TextView       tvHint;

    private String URL = "http://203.0.113.10:8081/student.html";

    /**
     * mCameraCallBackFunction is replaced by each idCard or getCamera request. It is answered
     * later from onActivityResult or from onHeadSuccess, onImgSuccess or onCardSuccess.
     */
    private CallBackFunction mPayCallBackFunction, mCameraCallBackFunction;
    /**
     * Result codes compared in onActivityResult; the gallery and system camera use the literal
     * codes 1001 and 1002, which none of these equal.
     */
    private static final int OPENPAYMENT = 1, IDCARD = 10001, HEAD = 10002, CREDENTIAL = 10003;

    private MemberBean     memberBean;
    /**
     * Raw JSON from the page's last picture request, parsed again after cropping to choose which
     * upload to run.
     */
    private String         cameraData;
    private AbListBean     abListBean;

    /**
     * type marks which handler started the pick: "idCard", "HEAD" or "OTHER"; after cropping only
     * "idCard" is tested, and the rest are split by the parsed JSON type.
     */
    private String  type,imgPath;
    /**
     * Target Uri passed to the system camera as EXTRA_OUTPUT, so the photo is written there; kept
     * in a field because onActivityResult crops from it on code 1002.
     */
    private Uri photoUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads the bound view fields.
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
    }
    @Override
    protected EnrollmentPresenter createPresenter() {
        // Passes this activity as the EnrollmentView, so presenter results return through the view
        // methods overridden below.
        return new EnrollmentPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Member cached under the key "member"; null means no saved login.
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean==null){
            // No web view setup happens on this path, so no bridge handlers are registered.
            DialogUtil.getInstance().showLogin(this);
        }else {
            // memberBean is non-null here, which initWebView depends on for the member number and
            // phone.
            tvErr.setVisibility(View.GONE);
            llIdcard.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            initWebView();
        }
    }

    /**
     * The back key first walks back through web history; only when the page has no history does
     * the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //改写物理返回键的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Switches to network-only loading before going back so the earlier page is fetched
            // fresh; nothing resets this mode afterwards, so later loads keep it.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
            mWebView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Checks run in order and stop at the first failure: empty name, then empty ID
                // number, then IdCardUtils.check. For example, with both fields empty only the
                // name toast appears.
                if(TextUtils.isEmpty(evName.getText().toString())) {
                    showToast("请输入姓名");
                }else if(TextUtils.isEmpty(evIdcard.getText().toString())){
                    showToast("请输入身份证号码");
                }else if(!IdCardUtils.check(evIdcard.getText().toString())) {
                    showToast("请输入有效身份证号");
                }else {
                    // The presenter's success reply arrives in regMemberIdAuthSuccess.
                    basePresenter.regMemberIdAuth(evName.getText().toString(),evIdcard.getText().toString());
                }
                break;
        }
    }

    @Override
    public void getDataSuccess(AbListBean abListBean) {
        tvErr.setVisibility(View.GONE);
        this.abListBean = abListBean;
        // The form is shown if any of four conditions holds: the record is null, its number is
        // empty, the member is null, or the member's ID is empty. For example, a member with an ID
        // but a record with an empty number still sees the form.
        if (abListBean==null|| TextUtils.isEmpty(abListBean.getAbNo())||memberBean==null|| TextUtils.isEmpty(memberBean.getIdCard())){
            llIdcard.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            // setFilters replaces every filter already on the field, including any length limit
            // set in the layout.
            evIdcard.setFilters(new InputFilter[]{FilterUtils.filterCredentialNo});
            // Builds the hint as HTML with two font colours so Html.fromHtml can render it as
            // coloured text.
            String str = "<font color=\"#818181\">" + getString(R.string.apply_id_card_hint) + "</font><font color=\"#be002f\">"+getString(R.string.apply_id_card_hint2) +"</font>";
            tvHint.setText(Html.fromHtml(str));
        }else {
            llIdcard.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // All four conditions above were false, so memberBean is non-null for initWebView.
            initWebView();
        }
    }

    void initWebView() {
        // Handlers are registered before the page loads so the page can call them by these names
        // as soon as it runs.
        mWebView.registerHandler("idCard", idCard);
        mWebView.registerHandler("getCamera", getCamera);
        mWebView.registerHandler("tellPhone", tellPhone);
        mWebView.registerHandler("registration", registration);
        mWebView.registerHandler("close", close);

        // A fresh bean carries only the member number, so the object exposed to the page and the
        // JSON sent to it hold nothing else from the cached member.
        MemberBean  bean = new MemberBean();
        bean.setMemberNo(memberBean.getMemberNo());
        // Exposes the bean to page scripts under the name "member".
        mWebView.addJavascriptInterface(bean, "member");
        // Sends the member JSON to the page's "functionInJs" handler; when the page replies, the
        // reply is logged and the page's setMemberNo() is run.
        mWebView.callHandler("functionInJs", new Gson().toJson(bean), new CallBackFunction(){
            @Override
            public void onCallBack(String data) {
                Log.e("MainActivity.class",data);
                mWebView.loadUrl("javascript:setMemberNo()");
            }
        });
        // The page URL carries the member number and mobile phone as query parameters,
        // concatenated as plain text.
        mWebView.loadUrl("https://enroll.example/t-site/student.html?no=" + memberBean.getMemberNo()+"&phone="+memberBean.getMobilePhone());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT);

        // Looks up the platform's navigation bar height resource by name; getIdentifier returns 0
        // when no such resource exists.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = getResources().getDimensionPixelSize(resourceId);

        // The top margin equals the status bar height and the bottom margin the navigation bar
        // height, so the page sits between the system bars.
        linearParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this),0,navigationBarHeight);
        mWebView.setLayoutParams(linearParams);
    }

    /**
     * Stores the page's JSON and callback, then offers album or camera; either choice sets type to
     * "idCard", so the cropped image later goes to parseIDCard.
     */
    private BridgeHandler idCard = new BridgeHandler() {
        @Override
        public void handler(String cameraDatas, final CallBackFunction function) {
            LogUtils.e(cameraDatas);
            cameraData = cameraDatas;
            mCameraCallBackFunction = function;
            StyledDialog.buildBottomItemDialog(Arrays.asList("相册","相机"), "取消", new MyItemDialogListener() {
                @Override
                public void onItemClick(CharSequence itemName, int which) {
                    type = "idCard";
                    switch (which){
                        case 0:
                            // The explanation dialog (2 for storage, 1 for camera) is only shown
                            // when a permission is missing, but the request is made either way;
                            // both outcomes hide the dialog.
                            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showPermissionDialog(2);
                            }
                            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    // Gallery pick uses code 1001, whose result onActivityResult
                                    // sends to cropping.
                                    startActivityForResult(intent, 1001);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            break;
                        case 1:
                            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                                showPermissionDialog(1);
                            }
                            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // From API 24, file Uris may not be handed to other apps, so
                                    // the camera gets a FileProvider content Uri for a file in the
                                    // app's own external pictures folder.
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        // Names the file fr_crop_ followed by the current
                                        // milliseconds, so each capture gets a new file.
                                        String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                        File mediaFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);//私有目录
                                        // The authority, package name plus ".fileprovider", must
                                        // match a FileProvider declared for the app, or
                                        // getUriForFile throws.
                                        photoUri = FileProvider.getUriForFile(EnrollmentActivity.this, getPackageName() + ".fileprovider", mediaFile);
                                    } else {
                                        photoUri = UrlUtil.getDestinationUri(EnrollmentActivity.this);
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    // Camera capture uses code 1002; onActivityResult crops from
                                    // photoUri, not from the result intent.
                                    startActivityForResult(intent, 1002);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                }
                            }, Manifest.permission.CAMERA);
                            break;
                    }

                }
            }).show();
        }

    };

    /**
     * Stores the page's JSON and callback and parses the JSON into GetCameraBean; a parse failure
     * is only printed and leaves the bean null.
     */
    private BridgeHandler getCamera = new BridgeHandler() {

        @Override
        public void handler(String cameraDatas, final CallBackFunction function) {
            LogUtils.e(cameraDatas);
            cameraData = cameraDatas;
            mCameraCallBackFunction = function;
            GetCameraBean cameraBean = null;
            try {
                cameraBean = new Gson().fromJson(cameraData, new TypeToken<GetCameraBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The branch tests the raw text for "inch_photo" rather than the parsed type, so any
            // JSON containing that text takes the head-photo path.
            if (cameraData.contains("inch_photo")){
                // A local copy that the anonymous listener below can capture.
                GetCameraBean finalCameraBean = cameraBean;
                StyledDialog.buildBottomItemDialog(Arrays.asList("相册","相机"), "取消", new MyItemDialogListener() {
                    @Override
                    public void onItemClick(CharSequence itemName, int which) {
                        // type "HEAD" is not "idCard", so a cropped album image here goes to the
                        // branch chosen by the parsed JSON type.
                        type = "HEAD";
                        switch (which){
                            case 0:
                                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    showPermissionDialog(2);
                                }
                                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent, 1001);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                break;
                            case 1:
                                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                                    showPermissionDialog(1);
                                }
                                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                        // The camera choice here opens MyCameraActivity instead of
                                        // the system camera. It passes "head" plus the ID number
                                        // and record number from the JSON, and its result comes
                                        // back on code HEAD with a "url" extra that is handed to
                                        // the page without cropping.
                                        Intent intent = new Intent(EnrollmentActivity.this, MyCameraActivity.class);
                                        intent.putExtra("fromType", "head");
                                        intent.putExtra("idCard", finalCameraBean.getIdCard());
                                        intent.putExtra("abNo", finalCameraBean.getAbNo());
                                        startActivityForResult(intent, HEAD);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                    }
                                }, Manifest.permission.CAMERA);
                                break;
                        }

                    }
                }).show();
            }else {
                // Any other photo type: album or system camera, both ending in cropping and then
                // updatePhoto.
                StyledDialog.buildBottomItemDialog(Arrays.asList("相册","相机"), "取消", new MyItemDialogListener() {
                    @Override
                    public void onItemClick(CharSequence itemName, int which) {
                        //图片缓存路径
                        imgPath = Environment.getExternalStorageDirectory() + "/temp/" + System.currentTimeMillis() + ".jpg";
                        File file = new File(imgPath);
                        // Creates the temp folder's parents only when they are missing; this runs
                        // on every item click.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }

                        Uri.fromFile(file);
                        // After cropping, "OTHER" leads to updateStudentPhoto or updatePhoto
                        // depending on whether the parsed type equals "inch_photo".
                        type = "OTHER";
                        switch (which){
                            case 0:
                                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    showPermissionDialog(2);
                                }
                                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent, 1001);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                break;
                            case 1:
                                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                                    showPermissionDialog(1);
                                }
                                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                            File mediaFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);//私有目录
                                            photoUri = FileProvider.getUriForFile(EnrollmentActivity.this, getPackageName() + ".fileprovider", mediaFile);
                                        } else {
                                            photoUri = UrlUtil.getDestinationUri(EnrollmentActivity.this);
                                        }
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(intent, 1002);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                    }
                                }, Manifest.permission.CAMERA);
                                break;
                        }

                    }
                }).show();

            }
        }

    };


    /**
     * Opens the dialer for the number in the page's JSON; ACTION_DIAL only fills in the number and
     * does not place a call. The page's callback is never answered.
     */
    private BridgeHandler tellPhone = new BridgeHandler() {

        @Override
        public void handler(String phone, final CallBackFunction function) {
            LogUtils.d(phone);
            try {
                TellPhoneBean phoneBean = null;
                // Gson returns null for empty input, so a missing phone ends in an exception that
                // the catch below only prints.
                phoneBean = new Gson().fromJson(phone, new TypeToken<TellPhoneBean>() {
                }.getType());
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneBean.getPhone());
                intent.setData(data);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens RegisterAgentActivity; the page's payload is ignored and its callback is not answered.
     */
    private BridgeHandler registration = new BridgeHandler() {

        @Override
        public void handler(String registrationType, final CallBackFunction function) {
            Intent intent = new Intent(EnrollmentActivity.this, RegisterAgentActivity.class);
            startActivity(intent);
        }

    };

    /**
     * Ends this activity when the page asks; the callback is not answered.
     */
    private BridgeHandler close = new BridgeHandler() {

        @Override
        public void handler(String data, final CallBackFunction function) {
            finish();
        }

    };

    /**
     * Shows the error text but leaves the form and web view visibility as they were.
     */
    @Override
    public void getDataFail(String errMsg) {
        tvErr.setText(errMsg);
        tvErr.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the page first, then stores the entered name and ID on the cached member. initWebView
     * reads only the member number and phone, so running it before the update does not change the
     * URL.
     */
    @Override
    public void regMemberIdAuthSuccess(Object object) {
        llIdcard.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        initWebView();
        memberBean.setIdCard(evIdcard.getText().toString());
        memberBean.setMemberName(evName.getText().toString());
        // Saving under "member" means the next initView and getDataSuccess see the ID, and the
        // form is skipped.
        SPUtil.setObject("member", memberBean);
        // Also publishes the ID through the shared Constants field for code that reads it there.
        Constants.credentialNo = memberBean.getIdCard();
    }

    /**
     * Two passes: the first hands extras from the payment, ID-card, head or credential screens to
     * a page callback; the second runs the crop-then-upload flow on results 1001, 1002 and
     * UCrop.REQUEST_CROP. Both run only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == OPENPAYMENT && resultCode == Activity.RESULT_OK) {
            boolean type = intent.getBooleanExtra("type", false);
            // Turns the boolean extra into the text "true" or "false" for the page.
            String respStr = "" + type;
            mPayCallBackFunction.onCallBack(respStr);
        } else if (requestCode == IDCARD && resultCode == Activity.RESULT_OK) {
            String jsonStr = intent.getStringExtra("jsonStr");
            LogUtils.e(jsonStr);
            mCameraCallBackFunction.onCallBack(jsonStr);
        }else if (requestCode == HEAD && resultCode == Activity.RESULT_OK) {
            // MyCameraActivity reports the image location in the "url" extra, which goes to the
            // page as is.
            String url = intent.getStringExtra("url");
            LogUtils.e(url);
            mCameraCallBackFunction.onCallBack(url);
        }else if (requestCode == CREDENTIAL && resultCode == Activity.RESULT_OK) {
            String url = intent.getStringExtra("url");
            LogUtils.e(url);
            mCameraCallBackFunction.onCallBack(url);
        }
        if (resultCode == Activity.RESULT_OK) { //是否剪切图片
            switch (requestCode){
                case 1002:
                    // The system camera wrote its image to photoUri, so cropping starts from
                    // there.
                    UrlUtil.doCrop(this, photoUri);
                    break;
                case 1001:
                    // For a gallery pick the chosen image's content Uri is the result intent's
                    // data.
                    UrlUtil.doCrop(EnrollmentActivity.this, intent.getData());
                    break;
                case UCrop.REQUEST_CROP:
                    // UCrop.getOutput gives the Uri of the cropped image file.
                    Uri output = UCrop.getOutput(intent);
                    GetCameraBean  cameraBean = null;
                    try {
                        // Parses the stored JSON again; on failure the bean stays null, no upload
                        // starts and the page gets no answer.
                        cameraBean = new Gson().fromJson(cameraData, new TypeToken<GetCameraBean>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cameraBean!=null){
                        // Example: type "idCard" calls parseIDCard with the JSON type. Otherwise
                        // JSON type "inch_photo" calls updateStudentPhoto with the ID and record
                        // numbers, and any other JSON type calls updatePhoto, which also passes
                        // that type.
                        if ("idCard".equals(type)) {
                            basePresenter.parseIDCard(new File(output.getPath()),cameraBean.getType());
                        }else {
                            if ("inch_photo".equals(cameraBean.getType())){
                                basePresenter.updateStudentPhoto(new File(output.getPath()),cameraBean.getIdCard(),cameraBean.getAbNo());
                            }else {
                                basePresenter.updatePhoto(new File(output.getPath()), cameraBean.getIdCard(),cameraBean.getType(), cameraBean.getAbNo());
                            }
                        }
                        // Returns once an upload has started; the reply to the page comes later
                        // from a presenter success method.
                        return;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //头像
    @Override
    public void onHeadSuccess(UploadImageBean imageUrlBean) {
        // Shows the server message in an OK dialog only when the code is "11" and the message is
        // not empty, with both checked for null first.
        if (imageUrlBean.getCode() != null && imageUrlBean.getMsg() != null) {
            if (imageUrlBean.getCode().equals("11") && !TextUtils.isEmpty(imageUrlBean.getMsg())) {
                new AlertDialog.Builder(this)
                        .setMessage(imageUrlBean.getMsg())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
        // The page receives the image URL whether or not the message dialog was shown.
        mCameraCallBackFunction.onCallBack(imageUrlBean.getUrl());
    }

    @Override
    public void onImgSuccess(UploadImageBean imageUrlBean) {
        // Same message dialog rule as onHeadSuccess, but with no null check on the code first.
        if (imageUrlBean.getCode().equals("11") && !TextUtils.isEmpty(imageUrlBean.getMsg())) {
            new AlertDialog.Builder(this)
                    .setMessage(imageUrlBean.getMsg())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
        // Unlike onHeadSuccess, the page receives the whole result serialized as JSON, not only
        // the URL.
        String jsonStr = new Gson().toJson(imageUrlBean);
        mCameraCallBackFunction.onCallBack(jsonStr);
    }

    //身份证
    @Override
    public void onCardSuccess(IdCardBean cardBean) {
        LogUtils.e(new Gson().toJson(cardBean));
        String jsonStr = new Gson().toJson(cardBean);
        // The parsed ID-card result goes to the page as JSON through the callback stored by the
        // idCard handler.
        mCameraCallBackFunction.onCallBack(jsonStr);

    }

    @Override
    protected int getLayoutId() {
        // Layout holding the web view, error text and ID form bound above.
        return R.layout.activity_enrollment;
    }
}
