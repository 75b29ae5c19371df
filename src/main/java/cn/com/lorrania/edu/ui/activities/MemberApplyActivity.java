/*
 * Collects and submits one of several student-status applications, with the kind chosen by the
 * "type" intent extra, or shows an earlier application read-only when the "status" extra is
 * anything but "-99". initView reads the extras and sets which form sections each type shows.
 * getData then asks the presenter for the student's info and, for a new application, the workflow
 * steps; the presenter's callbacks fill the header, pickers and flow list. Click checks the fields
 * for the current type and builds a key/value map for submitApply. When a signature is switched
 * on, submission waits for AutographActivity and happens in onActivityResult instead. Images go
 * from gallery or camera through cropping to uploadFileNew, and onUploadFileNewSuccess stores the
 * returned URLs in upImgUrl, upImgUrl2 or upImageList, which submission reads later.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ApplyDelayItemAdapter;
import cn.com.lorrania.edu.adapter.RequestsAdapter;
import cn.com.lorrania.edu.adapter.UpImageAdapter;
import cn.com.lorrania.edu.adapter.WorkFlowAdapter;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.module.CourseByTermBean;
import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.module.JsonBean;
import cn.com.lorrania.edu.module.MemberApplyBean;
import cn.com.lorrania.edu.module.RequestsBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.module.SubmitApplyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.MemberApplyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.MemberApplyView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements MemberApplyView so the presenter made in createPresenter can report results through
 * the on... and get...Success callbacks below. Every network request in this class goes through
 * the inherited basePresenter field.
 */
public class MemberApplyActivity extends BaseActivity<MemberApplyPresenter> implements MemberApplyView {

    /**
     * ButterKnife fills the bound views in onCreate through ButterKnife.bind, so none of them may
     * be touched before that call.
     */
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_school_no)
    TextView tvSchoolNo;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_specialty)
    TextView tvSpecialty;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    /**
     * This pair and its check boxes are only ever disabled here, when an existing application is
     * shown read-only in onGetMemberApplySuccess.
     */
    @BindView(R.id.ll_spinner1)
    LinearLayout llSpinner1;
    @BindView(R.id.ll_spinner2)
    LinearLayout llSpinner2;
    @BindView(R.id.tv_spinner_name1)
    TextView tvSpinnerName1;
    @BindView(R.id.tv_spinner_name2)
    TextView tvSpinnerName2;
    @BindView(R.id.check_spinner1)
    CheckBox checkSpinner1;
    @BindView(R.id.check_spinner2)
    CheckBox checkSpinner2;
    /**
     * The two rows below form the refund choice for type "5". clickSpinnerQuit makes them act as a
     * radio pair and records the choice in refundType.
     */
    @BindView(R.id.ll_spinner1_quit)
    LinearLayout llSpinner1Quit;
    @BindView(R.id.ll_spinner2_quit)
    LinearLayout llSpinner2Quit;
    @BindView(R.id.tv_spinner_name1_quit)
    TextView tvSpinnerName1Quit;
    @BindView(R.id.tv_spinner_name2_quit)
    TextView tvSpinnerName2Quit;
    @BindView(R.id.check_spinner1_quit)
    CheckBox checkSpinner1Quit;
    @BindView(R.id.check_spinner2_quit)
    CheckBox checkSpinner2Quit;

    @BindView(R.id.ll_spinner)
    LinearLayout llSpinner;
    @BindView(R.id.ll_spinner_quit)
    LinearLayout llSpinnerQuit;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.ll_study)
    LinearLayout llStudy;
    @BindView(R.id.ll_retire)
    LinearLayout llRetire;
    @BindView(R.id.ll_term)
    LinearLayout llTerm;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_term_name)
    TextView tvTermName;
    @BindView(R.id.tv_text_name)
    TextView tvTextName;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.ll_more_text)
    LinearLayout llMoreText;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * The first single-image upload slot. It belongs to upImgUrl, which is sent as materialUrl and
     * filled when status is still START_STATUS.
     */
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.ll_up_img)
    LinearLayout llUpImg;
    @BindView(R.id.iv_up_img)
    ImageView ivUpImg;
    @BindView(R.id.iv_up_img_close)
    ImageView ivUpImgClose;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_where)
    TextView tvWhere;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_where)
    ImageView ivWhere;
    @BindView(R.id.iv_date)
    ImageView ivDate;
    @BindView(R.id.ll_secedeToArea)
    LinearLayout llSecedeToArea;
    @BindView(R.id.tv_mian)
    TextView tvMian;
    @BindView(R.id.ll_mian)
    LinearLayout llMian;
    @BindView(R.id.iv_mian)
    ImageView ivMian;
    @BindView(R.id.tv_zong)
    TextView tvZong;
    @BindView(R.id.iv_zong)
    ImageView ivZong;
    @BindView(R.id.tv_zhi)
    TextView tvZhi;
    @BindView(R.id.iv_zhi)
    ImageView ivZhi;
    @BindView(R.id.ll_zong_zhi)
    LinearLayout llZongZhi;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.et_company)
    EditText etCompany;
    /**
     * The second upload slot, used in the follow-up stage of types "2", "3" and "5". It belongs to
     * upImgUrl2, which is sent as material2Url.
     */
    @BindView(R.id.ll_up_img_2)
    LinearLayout llUpImg2;
    @BindView(R.id.iv_up_img_2)
    ImageView ivUpImg2;
    @BindView(R.id.iv_up_img_close_2)
    ImageView ivUpImgClose2;
    @BindView(R.id.iv_up_2)
    ImageView ivUp2;
    @BindView(R.id.tv_apply_no)
    TextView tvApplyNo;
    @BindView(R.id.rv_apply_content)
    RecyclerView rvApplyContent;
    @BindView(R.id.tv_apply_term)
    TextView tvApplyTerm;
    @BindView(R.id.ll_apply_term)
    LinearLayout llApplyTerm;
    @BindView(R.id.ll_apply_content)
    LinearLayout llApplyContent;
    @BindView(R.id.tv_download_word)
    TextView tvDownloadWord;
    @BindView(R.id.ll_download_word)
    LinearLayout llDownloadWord;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.fl_up2)
    FrameLayout flUp2;
    /**
     * A multi-image list used only by type "8". It shows upImageList through upImageAdapter
     * instead of the single slot.
     */
    @BindView(R.id.rv_up_image)
    RecyclerView rvUpImage;
    @BindView(R.id.ll_up_imgs)
    LinearLayout llUpImgs;

    /**
     * Built anew in onWorkFlowSuccess or onGetMemberApplySuccess, whichever delivers a flow list;
     * no other code keeps a reference to it.
     */
    private WorkFlowAdapter applyAdapter;
    /**
     * The application kind from the intent. "1"–"6", "8" and "9" have branches in initView, Click
     * and the callbacks; any other value falls through to the defaults and gets no type-specific
     * setup or submission.
     */
    private String type;
    /**
     * Replaced in initView by the intent's "status" extra. Comparing it with START_STATUS decides
     * between a new application and the read-only view of an existing one.
     */
    private String status = "-99";
    /**
     * Read from the intent in initView and again in getData. It identifies the existing
     * application for getMemberApply and for the follow-up submissions sent with type "0".
     */
    private String applyNo;
    /**
     * The termNo of the item picked in showTermDialog. It stays null until a pick, which is what
     * the empty checks for types "2" and "3" detect.
     */
    private String termId;
    /**
     * The status value that marks a fresh application. It is also passed as -99 to workFlow in
     * getData.
     */
    public static final String START_STATUS = "-99";
    /**
     * Formats the date picked in setBirthday as year-month-day with zero-padded fields before it
     * goes into tvDate and then signoutTime.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Picker data built in getCityAreaListSuccess. The lists are index-aligned: options1Items[i]
     * is a province, options2Items[i] its city names, options3Items[i][j] the area names of city
     * j.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * These code lists mirror the three name lists above index for index. showPickerView can
     * therefore turn a selected (options1, options2, options3) position into ids.
     */
    private List<CityAreaBean> options1CodeItems = new ArrayList<>();
    private List<List<CityAreaBean.CityBean>> options2CodeItems = new ArrayList<>();
    private List<List<List<CityAreaBean.CityBean>>> options3CodeItems = new ArrayList<>();

    // 籍贯
    private String mAncestryProvince;
    // 籍贯
    private String mTbancestryPlace, mAncestryPlace, mAncestryHomeCity, mAncestryHomeTown;
    /**
     * Filled by onUploadFileNewSuccess for non-list uploads while status is START_STATUS. The
     * close button resets it to "", which the upload-required checks treat as missing.
     */
    private String upImgUrl;//上传照片
    /**
     * Filled by onUploadFileNewSuccess once status is no longer START_STATUS. The follow-up
     * submissions require it and send it with the stored applyNo.
     */
    private String upImgUrl2;//上传照片
    /**
     * The dictionary item id of the chosen headquarters. Picking a new one in
     * showActionSheetDialog resets zhiId, so a detachment from the old headquarters can't be
     * submitted with it.
     */
    private String zongId;//总队
    private String zhiId;//支队
    /**
     * Set only at the end of getCityAreaListSuccess. Click checks it and shows a "please wait"
     * toast instead of opening an empty picker.
     */
    private boolean isAncestryLoaded = false;
    /**
     * Assigned in onStudentInfoSuccess. The course dialog, the download links, the signature name
     * and the type "9" confirmation all read it, so they depend on that callback having run.
     */
    private StudentInfoBean infoBean;
    /**
     * Kept so the dialog's own button handlers can dismiss the dialog created in
     * showMutilAlertDialog.
     */
    private AlertDialog alertDialog3;
    /**
     * Holds the indices ticked in the course dialog, as strings such as "0" or "3". Because the
     * list holds Strings, remove(which + "") removes by value, not by position.
     */
    private List<String> courseIndexList = new ArrayList<>();
    /**
     * Comma-joined course numbers built when the course dialog is confirmed. An empty value blocks
     * type "8" submission.
     */
    private String courseNo = "";
    /**
     * The signature result returned by AutographActivity, sent as writtenConfirm.
     */
    private String nameUrl;
    /**
     * Where the camera writes its picture. It is saved and restored with the instance state, so a
     * capture that outlives a recreation of the activity still crops the right file in
     * onActivityResult.
     */
    private Uri photoUri;
    /**
     * For a new application the list ends with a "" entry, seeded in initView and kept last on
     * each upload. A list of just that entry counts as "nothing uploaded".
     */
    private List<String> upImageList = new ArrayList<>();
    private UpImageAdapter upImageAdapter;
    /**
     * Either "1" or "2" after a choice or after loading a type "5" application. tv_download uses
     * "2" to pick the second template and any other value, including null, to pick the first.
     */
    private String refundType;
    /**
     * Per-application switches from the intent. A null value, or any value other than "1", turns
     * the matching upload, destination, signature or requirement off in every check here.
     */
    private ApplyOffonBean offonBean;
    // 防止快速点击
    private static long lastClickTime;
    /**
     * The submit button ignores a tap that comes within 1000 ms of the last accepted one. Because
     * lastClickTime is static, this window spans instances of the activity.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    protected int getLayoutId() {
        // The bound fields above must all exist in this layout for ButterKnife.bind to succeed.
        return R.layout.activity_member_apply;
    }

    @Override
    protected MemberApplyPresenter createPresenter() {
        // The presenter gets this activity as its MemberApplyView, so its callbacks land in the
        // methods below.
        return new MemberApplyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come right after super.onCreate, before anything uses the annotated views.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the camera target saved in onSaveInstanceState; the key must match the one
            // used there.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera target so the 1002 result can still find the photo after a
        // recreation.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void initView() {
        super.initView();
        // type and status are used with switch and equals below with no null guard, so callers
        // must always pass both extras.
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        applyNo = getIntent().getStringExtra("applyNo");
        offonBean =  (ApplyOffonBean) getIntent().getSerializableExtra("offon");
        // An existing application shows its number at the top. Only a new one gets the "" add
        // entry that the image list keeps last.
        if (!status.equals(START_STATUS)) {
            tvApplyNo.setText("申请记录编号：" + applyNo);
            tvApplyNo.setVisibility(View.VISIBLE);
        } else {
            upImageList.add("");
        }
        // The adapter reports an item action by name: "delete" removes that position from
        // upImageList, and "up" shows the list of accepted documents before opening the gallery or
        // camera picker.
        upImageAdapter = new UpImageAdapter(R.layout.item_up_img, upImageList,this, status, new RequestsAdapter.OnItemListener() {
            @Override
            public void onItemClick(String type, int pos) {
                switch (type) {
                    case "delete":
                        SoftKeyboardUtils.hide(MemberApplyActivity.this);
                        // Removing by position and refreshing the whole list keeps the adapter in
                        // step with upImageList, which both the adapter and submission read.
                        upImageList.remove(pos);
                        upImageAdapter.notifyDataSetChanged();
                        break;
                    case "up":
                        SoftKeyboardUtils.hide(MemberApplyActivity.this);
                        // The instructions are shown before every upload from the list. The picker
                        // opens only after "OK" is tapped, and the dialog is then dismissed.
                        new AlertDialog.Builder(MemberApplyActivity.this).setTitle("请上传")
                                .setMessage("1. 毕业证书（或学籍证明）\n" +
                                        "2.申请《计算机应用基础（本）》课程免修免考，请上传全国计算机等级考试一级B或以上级别证书;\n" +
                                        "申请《管理英语4》课程免修免考，请上传大学英语等级考试CET四级或以上级别证书（2006年1月以前）;\n" +
                                        "申请《人文英语1》《人文英语2》《管理英语1》《管理英语2》《管理英语3》课程免修免考，请上传全国公共英语等级考试PETS三级或以上级别证书；\n" +
                                        "申请《人文英语3》《人文英语4》课程免修免考，省级教育行政部门组织的成人教育学位英语考试合格证书")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showDialogGallery();
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemPop(String type, RequestsBean.Data beans) {

            }
        });
        // Vertical list of the type "8" attachments. The empty ItemDecoration adds no spacing.
        rvUpImage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvUpImage.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rvUpImage.setAdapter(upImageAdapter);

        // Sets the title, the submit label and which sections are visible for each type. Types "5"
        // and "6" also rely on the layout's default visibility for the sections not named here.
        switch (type) {
            case "1"://退伍 登记申请
                setPageTitle("退役登记申请");
                tvCommit.setText("提交");
                // City data is requested only for types "1" and "4". The picker that uses it
                // belongs to type "1"'s destination row, which is shown only when that switch is
                // on.
                basePresenter.getCityAreaList();
                llRetire.setVisibility(View.VISIBLE);
                llZongZhi.setVisibility(View.GONE);
                llCompany.setVisibility(View.GONE);
                llTerm.setVisibility(View.GONE);
                llMoreText.setVisibility(View.GONE);
                tvTextName.setText("补充说明");
                //带offon的 如果没有offon就不走
                if((offonBean != null)&&("1".equals(offonBean.getUploadOffon()))){
                    llUpImg.setVisibility(View.VISIBLE);
                }else {
                    llUpImg.setVisibility(View.GONE);
                }

                // The destination row appears only when the switch is "1". Click also applies the
                // destination check only in that case, so a hidden row never blocks submission.
                if((offonBean != null)&&("1".equals(offonBean.getSecedeToAreaOffon()))){
                    llSecedeToArea.setVisibility(View.VISIBLE);
                }else {
                    llSecedeToArea.setVisibility(View.GONE);
                }
                break;
            case "2"://休学
                setPageTitle("学籍异动申请");
                tvCommit.setText("提交");
                llRetire.setVisibility(View.GONE);
                llZongZhi.setVisibility(View.GONE);
                llCompany.setVisibility(View.GONE);
                llTerm.setVisibility(View.VISIBLE);
                // Types "2" and "3" share a layout and differ only in labels and messages. A term
                // is chosen later through getApplyTermList and showTermDialog.
                tvTermName.setText("休学学期");
                llMoreText.setVisibility(View.VISIBLE);
                tvTextName.setText("休学说明");

                if((offonBean != null)&&("1".equals(offonBean.getUploadOffon()))){
                    llUpImg.setVisibility(View.VISIBLE);
                }else {
                    llUpImg.setVisibility(View.GONE);
                }
                break;
            case "3"://复学
                setPageTitle("学籍异动申请");
                tvCommit.setText("提交");
                llRetire.setVisibility(View.GONE);
                llZongZhi.setVisibility(View.GONE);
                llCompany.setVisibility(View.GONE);
                llTerm.setVisibility(View.VISIBLE);
                tvTermName.setText("复学学期");
                llMoreText.setVisibility(View.VISIBLE);
                tvTextName.setText("复学说明");
                if((offonBean != null)&&("1".equals(offonBean.getUploadOffon()))){
                    llUpImg.setVisibility(View.VISIBLE);
                }else {
                    llUpImg.setVisibility(View.GONE);
                }
                break;
            case "4"://转学
                setPageTitle("调动（转学申请）");
                tvCommit.setText("提交");
                // Type "4" uses the headquarters and detachment pickers, and its submission sends
                // zongId and zhiId.
                basePresenter.getCityAreaList();
                llRetire.setVisibility(View.GONE);
                llZongZhi.setVisibility(View.VISIBLE);
                llCompany.setVisibility(View.GONE);
                llTerm.setVisibility(View.GONE);
                llMoreText.setVisibility(View.GONE);
                tvTextName.setText("补充说明");
                if((offonBean != null)&&("1".equals(offonBean.getUploadOffon()))){
                    llUpImg.setVisibility(View.VISIBLE);
                }else {
                    llUpImg.setVisibility(View.GONE);
                }
                break;
            case "5":
                setPageTitle("退学申请");
                tvTextName.setText("退学说明");
                tvCommit.setText("退学申请");
                llStudy.setVisibility(View.VISIBLE);
                // The refund rows start hidden for a new type "5" application. refundType is then
                // only set when an existing application is loaded.
                llSpinnerQuit.setVisibility(View.GONE);
                llMoreText.setVisibility(View.VISIBLE);
                break;
            case "6": //缓考申请
                setPageTitle("缓考申请");
                tvTextName.setText("补充说明");
                tvCommit.setText("缓考申请");
                if((offonBean != null)&&("1".equals(offonBean.getUploadOffon()))){
                    llUpImg.setVisibility(View.VISIBLE);
                }else {
                    llUpImg.setVisibility(View.GONE);
                }
                llMoreText.setVisibility(View.VISIBLE);
                break;
            case "8": //免修免考申请
                setPageTitle("免修免考");
                tvTextName.setText("补充说明");
                tvCommit.setText("免修免考申请");
                llMian.setVisibility(View.VISIBLE);
                // Type "8" always hides the single upload slot and uses the multi-image list
                // instead, which is shown only when its upload switch is on.
                llUpImg.setVisibility(View.GONE);

                if((offonBean != null)&&("1".equals(offonBean.getUploadOffon()))){
                    llUpImgs.setVisibility(View.VISIBLE);
                }else {
                    llUpImgs.setVisibility(View.GONE);
                }
                llMoreText.setVisibility(View.VISIBLE);
                break;
            case "9": //论文延期申请
                setPageTitle("论文延期申请");
                tvTextName.setText("补充说明");
                tvCommit.setText("论文延期申请");
                llApplyTerm.setVisibility(View.VISIBLE);
                llApplyContent.setVisibility(View.VISIBLE);
                if((offonBean != null)&&("1".equals(offonBean.getUploadOffon()))){
                    llUpImg.setVisibility(View.VISIBLE);
                }else {
                    llUpImg.setVisibility(View.GONE);
                }
                // The template link for type "9" gets its text and underline in
                // onStudentInfoSuccess, once infoBean is known.
                llDownloadWord.setVisibility(View.VISIBLE);
                llMoreText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only recolours the submit button between red and gray by whether the explanation
                // is empty. Validation in Click still decides whether anything is sent.
                if (s.toString().length() > 0) {
                    tvCommit.setTextColor(Color.WHITE);
                    tvCommit.setBackgroundResource(R.drawable.bg_button_red);
                } else {
                    tvCommit.setTextColor(Color.BLACK);
                    tvCommit.setBackgroundResource(R.drawable.bg_button_gray);
                }
            }
        });
        // Data is requested only after all views and the adapter exist, because the callbacks
        // write into them.
        getData();
    }

    /**
     * Tapping a row or its check box selects that refund option and unselects the other. This
     * keeps exactly one box checked and refundType in step with it.
     */
    @OnClick({R.id.check_spinner1_quit, R.id.check_spinner2_quit, R.id.ll_spinner1_quit, R.id.ll_spinner2_quit})
    void clickSpinnerQuit(View view) {
        switch (view.getId()) {
            case R.id.ll_spinner1_quit:
            case R.id.check_spinner1_quit:
                refundType = "1";
                checkSpinner1Quit.setChecked(true);
                checkSpinner2Quit.setChecked(false);
                // The selected label turns red, and the other takes a semi-transparent gray given
                // as an ARGB hex string.
                tvSpinnerName1Quit.setTextColor(Color.parseColor("#F26961"));
                tvSpinnerName2Quit.setTextColor(Color.parseColor("#803C3C3C"));
                break;
            case R.id.ll_spinner2_quit:
            case R.id.check_spinner2_quit:
                refundType = "2";
                checkSpinner1Quit.setChecked(false);
                checkSpinner2Quit.setChecked(true);
                tvSpinnerName1Quit.setTextColor(Color.parseColor("#803C3C3C"));
                tvSpinnerName2Quit.setTextColor(Color.parseColor("#F26961"));
                break;
        }
    }

    private void getData() {
        applyNo = getIntent().getStringExtra("applyNo");
        // Student info is always requested. For an existing application, onStudentInfoSuccess then
        // asks for the saved record, so the record loads only after the header data arrives.
        basePresenter.studentInfo(applyNo);
        if (status.equals(START_STATUS)) {
            // Only a new application fetches the generic workflow here. An existing one gets its
            // own flow from getMemberApply.
            basePresenter.workFlow(type,-99);
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_up,R.id.tv_download,R.id.tv_download_word, R.id.tv_date, R.id.iv_date, R.id.iv_where, R.id.tv_where, R.id.tv_commit, R.id.iv_up_img_close, R.id.tv_term, R.id.iv_mian, R.id.tv_mian, R.id.tv_zong, R.id.iv_zong, R.id.tv_zhi, R.id.iv_zhi, R.id.iv_up_2, R.id.iv_up_img_close_2})
    void Click(View view) {
        int id = view.getId();
        // Only the submit button is throttled. With a last accepted tap at t=5000 ms, a tap at
        // 5600 returns at once, and one at 6000 is accepted and moves the mark to 6000.
        if (id == R.id.tv_commit) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
            }else {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_date:
            case R.id.tv_date:
                SoftKeyboardUtils.hide(this);
                setBirthday(R.id.tv_date);
                break;
            case R.id.iv_mian:
            case R.id.tv_mian:
                SoftKeyboardUtils.hide(this);
                // Requires infoBean from onStudentInfoSuccess; the course list comes from the
                // student info, not from a separate request.
                showMutilAlertDialog(infoBean.getCourseList());
                break;
            case R.id.iv_where:
            case R.id.tv_where:
                SoftKeyboardUtils.hide(this);
                if (isAncestryLoaded) {
                    showPickerView();
                } else {
                    MyToastUtil.showShort("正在初始化数据，请稍后");
                }
                break;
            case R.id.tv_zong:
            case R.id.iv_zong:
                SoftKeyboardUtils.hide(this);
                // An empty parent id asks for the top-level list. The view id travels with the
                // request and comes back as the flag in onGetDataItemPageSuccess, which shows
                // which picker to fill.
                basePresenter.getDataItemPage("", R.id.tv_zong);
                break;
            case R.id.tv_zhi:
            case R.id.iv_zhi:
                SoftKeyboardUtils.hide(this);
                // With no headquarters chosen yet, tapping the detachment field opens the
                // headquarters list instead, since detachments are fetched by zongId.
                if (TextUtils.isEmpty(zongId)) {
                    basePresenter.getDataItemPage("", R.id.tv_zong);
                } else {
                    basePresenter.getDataItemPage(zongId, R.id.tv_zhi);
                }

                break;
            case R.id.iv_up_img_close:
                SoftKeyboardUtils.hide(this);
                // Clearing the URL to "" is what makes the upload-required checks fail again. The
                // preview and close icon are hidden to match.
                upImgUrl = "";
                ivUpImg.setVisibility(View.GONE);
                ivUpImgClose.setVisibility(View.GONE);
                break;
            case R.id.iv_up_img_close_2:
                SoftKeyboardUtils.hide(this);
                upImgUrl2 = "";
                ivUpImg2.setVisibility(View.GONE);
                ivUpImgClose2.setVisibility(View.GONE);
                break;
            case R.id.iv_up:
                SoftKeyboardUtils.hide(this);
                showDialogGallery();
                break;
            // Both upload buttons open the same chooser. The slot that gets the result is chosen
            // later by status in onUploadFileNewSuccess, not by which button was tapped.
            case R.id.iv_up_2:
                SoftKeyboardUtils.hide(this);
                showDialogGallery();
                break;
            case R.id.tv_term:
                SoftKeyboardUtils.hide(this);
                basePresenter.getApplyTermList();
                break;
            case R.id.tv_commit://提交信息
                SoftKeyboardUtils.hide(this);
                // Each case checks its own required fields in order and stops at the first missing
                // one with a toast. Only after all checks pass is a map sent with submitApply.
                switch (type) {
                    case "1":
                        // An empty date or an untouched destination fails. The destination check
                        // also rejects the prompt text the field starts with.
                        if (TextUtils.isEmpty(tvDate.getText().toString())) {
                            MyToastUtil.showShort("请选择退伍时间");
                            return;
                        }
                        if((offonBean != null)&&("1".equals(offonBean.getSecedeToAreaOffon()))){
                            if ((TextUtils.isEmpty(tvWhere.getText().toString()) || "点击选择省市".equals(tvWhere.getText().toString()))) {
                                MyToastUtil.showShort("请选择去向");
                                return;
                            }
                        }

                        if (TextUtils.isEmpty(etAddress.getText().toString())) {
                            MyToastUtil.showShort("请输入详细地址");
                            return;
                        }
                        if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            MyToastUtil.showShort("请输入其他联系人电话");
                            return;
                        }
                        // An upload is required only when both the "must" and the "upload"
                        // switches are "1". If either is off, upImgUrl may be null or "" and is
                        // sent as it is.
                        if((offonBean != null)&&("1".equals(offonBean.getUploadMust()))&&("1".equals(offonBean.getUploadOffon()))){
                            if (TextUtils.isEmpty(upImgUrl)) {
                                MyToastUtil.showShort("请上传申请凭证");
                                return;
                            }
                        }

                        // With the signature switch on, nothing is submitted here. After storage
                        // permission is granted, AutographActivity opens with request code 3, and
                        // onActivityResult sends the same fields plus writtenConfirm.
                        if((offonBean != null)&&("1".equals(offonBean.getAutographOffon()))){
                            if (!PermissionsUtil.hasPermission(getApplication(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showPermissionDialog(2);
                            }
                            PermissionsUtil.requestPermission(this, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                    Intent intent = new Intent(MemberApplyActivity.this, AutographActivity.class);
                                    intent.putExtra("name", infoBean.getRealName());
                                    startActivityForResult(intent, 3);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }else {
                            // ParamUtil pairs keys and values by position. The address field is
                            // sent under companyInfo and the date under signoutTime, so the two
                            // lists must stay the same length and order.
                            Map<String, Object> map = new ParamUtil("type", "abstractExplain", "materialUrl", "companyInfo", "signoutTime", "toArea", "mobile").setValues(type, etText.getText().toString(),
                                    upImgUrl, etAddress.getText().toString(), tvDate.getText().toString(), tvWhere.getText().toString(), etPhone.getText().toString()).getParamMap();
                            basePresenter.submitApply(map, true);
                        }
                        break;
                    case "2":
                        // A new application needs a term and an explanation. At status "1" the
                        // stamped file is required instead, and statuses other than START_STATUS
                        // and "1" send nothing.
                        if (START_STATUS.equals(status) && TextUtils.isEmpty(termId)) {
                            MyToastUtil.showShort("请选择休学学期");
                            return;
                        }
                        if (START_STATUS.equals(status) && TextUtils.isEmpty(etText.getText().toString())) {
                            MyToastUtil.showShort("请填写休学说明");
                            return;
                        }
                        if ("1".equals(status) && TextUtils.isEmpty(upImgUrl2)) {
                            MyToastUtil.showShort("请上传盖章文件");
                            return;
                        }
                        if (START_STATUS.equals(status)) {
                            Map<String, Object> map = new ParamUtil("type", "abstractExplain", "termNo").setValues(type, etText.getText().toString(), termId).getParamMap();
                            basePresenter.submitApply(map, true);
                        } else if ("1".equals(status)) {
                            // The follow-up is sent with type "0" and the stored applyNo, and
                            // carries only the stamped file. It does not repeat the original
                            // fields.
                            Map<String, Object> map = new ParamUtil("type", "applyNo", "material2Url").setValues("0", applyNo, upImgUrl2).getParamMap();
                            basePresenter.submitApply(map, true);
                        }
                        break;
                    case "3":
                        if (START_STATUS.equals(status) && TextUtils.isEmpty(termId)) {
                            MyToastUtil.showShort("请选择复学学期");
                            return;
                        }
                        if (START_STATUS.equals(status) && TextUtils.isEmpty(etText.getText().toString())) {
                            MyToastUtil.showShort("请填写复学说明");
                            return;
                        }
                        if ("1".equals(status) && TextUtils.isEmpty(upImgUrl2)) {
                            MyToastUtil.showShort("请上传盖章文件");
                            return;
                        }
                        if (START_STATUS.equals(status)) {
                            Map<String, Object> map = new ParamUtil("type", "abstractExplain", "termNo").setValues(type, etText.getText().toString(), termId).getParamMap();
                            basePresenter.submitApply(map, true);
                        } else if ("1".equals(status)) {
                            Map<String, Object> map = new ParamUtil("type", "applyNo", "material2Url").setValues("0", applyNo, upImgUrl2).getParamMap();
                            basePresenter.submitApply(map, true);
                        }
                        break;
                    case "4":
                        // The headquarters must be chosen before the detachment. zhiId is reset to
                        // "" whenever the headquarters changes, so this check catches a stale
                        // pair.
                        if (TextUtils.isEmpty(zongId)) {
                            MyToastUtil.showShort("请选择总队");
                            return;
                        }
                        if (TextUtils.isEmpty(zhiId)) {
                            MyToastUtil.showShort("请选择支队");
                            return;
                        }
                        if((offonBean != null)&&("1".equals(offonBean.getUploadMust()))&&("1".equals(offonBean.getUploadOffon()))){
                            if (TextUtils.isEmpty(upImgUrl)) {
                                MyToastUtil.showShort("请上传申请凭证");
                                return;
                            }
                        }

                        // Same signature path as type "1", but with request code 4.
                        // onActivityResult then sends the headquarters, detachment and company
                        // fields.
                        if((offonBean != null)&&("1".equals(offonBean.getAutographOffon()))){
                            if (!PermissionsUtil.hasPermission(getApplication(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showPermissionDialog(2);
                            }
                            PermissionsUtil.requestPermission(this, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                    Intent intent = new Intent(MemberApplyActivity.this, AutographActivity.class);
                                    intent.putExtra("name", infoBean.getRealName());
                                    startActivityForResult(intent, 4);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }else {
                            Map<String, Object> map = new ParamUtil("type", "abstractExplain", "materialUrl", "headquartersNo", "detachmentNo", "companyInfo").setValues(type, etText.getText().toString(),
                                    upImgUrl, zongId, zhiId, etCompany.getText().toString()).getParamMap();
                            basePresenter.submitApply(map, true);
                        }
                        break;
                    case "5"://退学
                        // A new withdrawal needs only its explanation. At status "31" the stamped
                        // file must be uploaded, and it is sent as a type "0" follow-up with the
                        // applyNo.
                        if (START_STATUS.equals(status) && TextUtils.isEmpty(etText.getText().toString())) {
                            MyToastUtil.showShort("请填写退学说明");
                            return;
                        }
                        if ("31".equals(status) && TextUtils.isEmpty(upImgUrl2)) {
                            MyToastUtil.showShort("请上传盖章文件");
                            return;
                        }

                        if (START_STATUS.equals(status)) {
                            Map<String, Object> map = new ParamUtil("type", "abstractExplain").setValues(type, etText.getText().toString()
                            ).getParamMap();
                            basePresenter.submitApply(map, true);
                        } else if ("31".equals(status)) {
                            Map<String, Object> map = new ParamUtil("type", "applyNo", "material2Url").setValues("0", applyNo, upImgUrl2).getParamMap();
                            basePresenter.submitApply(map, true);
                        }
                        break;
                    case "6": //缓考
                        if((offonBean != null)&&("1".equals(offonBean.getUploadMust()))&&("1".equals(offonBean.getUploadOffon()))){
                            if (TextUtils.isEmpty(upImgUrl)) {
                                MyToastUtil.showShort("请上传申请凭证");
                                return;
                            }
                        }
                        // For type "6" the explanation is always required, even though the button
                        // colour alone doesn't enforce it.
                        if (TextUtils.isEmpty(etText.getText().toString())) {
                            MyToastUtil.showShort("请填写补充说明");
                            return;
                        }
                        Map<String, Object> map6 = new ParamUtil("type", "abstractExplain", "materialUrl").setValues(type, etText.getText().toString(),
                                upImgUrl).getParamMap();
                        basePresenter.submitApply(map6, true);
                        break;
                    case "8"://免修免考

                        if((offonBean != null)&&("1".equals(offonBean.getUploadMust()))&&("1".equals(offonBean.getUploadOffon()))){
                            // Treats a null list, an empty list, or a list holding only the "" add
                            // entry as "nothing uploaded".
                            if((upImageList == null) || (upImageList != null && upImageList.size() == 0) || (upImageList != null && upImageList.size() == 1 && "".equals(upImageList.get(0)))){
                                MyToastUtil.showShort("请上传申请凭证");
                                return;
                            }
                        }

                        if (TextUtils.isEmpty(etText.getText().toString())) {
                            MyToastUtil.showShort("请填写补充说明");
                            return;
                        }
                        if (TextUtils.isEmpty(courseNo)) {
                            MyToastUtil.showShort("请选择免修免考课程");
                            return;
                        }
                        // Joins every list entry with a comma and then cuts the last character.
                        // For a list ["a","b"] this builds "a,b," and then "a,b".
                        String materialUrls = "";
                        for (int i = 0; i < upImageList.size(); i++) {
                            materialUrls = materialUrls + upImageList.get(i) + ",";
                        }
                        materialUrls = materialUrls.substring(0, materialUrls.length() - 1);
                        Map<String, Object> map8 = new ParamUtil("type", "abstractExplain", "materialUrl", "courseNo").setValues(type, etText.getText().toString(),
                                materialUrls, courseNo).getParamMap();
                        basePresenter.submitApply(map8, true);
                        break;
                    case "9": //论文延期
                        if((offonBean != null)&&("1".equals(offonBean.getUploadMust()))&&("1".equals(offonBean.getUploadOffon()))){
                            if (TextUtils.isEmpty(upImgUrl)) {
                                MyToastUtil.showShort("请上传申请凭证");
                                return;
                            }
                        }

                        if (TextUtils.isEmpty(etText.getText().toString())) {
                            MyToastUtil.showShort("请填写补充说明");
                            return;
                        }
                        // When the student info has a delay explanation, it is shown first, and
                        // the same map is sent only on confirm. "Cancel" does nothing, and the
                        // form stays as it is.
                        if(EmptyUtils.isNotEmpty(infoBean.getApplyDelayExplain())){
                            DialogUtil.showTip2Dialog(this, "温馨提示",
                                    infoBean.getApplyDelayExplain(), "再想想", "确认", new DialogUtil.OnListener() {

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onConfirm() {
                                            Map<String, Object> map9 = new ParamUtil("type", "abstractExplain", "materialUrl").setValues(type, etText.getText().toString(),
                                                    upImgUrl).getParamMap();
                                            basePresenter.submitApply(map9, true);
                                        }
                                    });
                        }else{
                            Map<String, Object> map9 = new ParamUtil("type", "abstractExplain", "materialUrl").setValues(type, etText.getText().toString(),
                                    upImgUrl).getParamMap();
                            basePresenter.submitApply(map9, true);
                        }


                        break;
                }
                break;
            case R.id.tv_download_word:

                // Storage permission is asked for before the template link opens. The link itself
                // is handed to whatever app handles ACTION_VIEW for that URL.
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        hidePermissionDialog();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse( infoBean.getAcademicPostponeUrl());
                        intent.setData(content_url);
                        startActivity(intent);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.tv_download:
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        hidePermissionDialog();
                        // refundType "2" opens the second withdrawal template, and any other
                        // value, including none chosen, opens the first.
                        if ("2".equals(refundType)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(infoBean.getTxPDFdownloadPath2());
                            intent.setData(content_url);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(infoBean.getTxPDFdownloadPath());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Shows every course in beans as an unticked multi-choice item. Both buttons clear
     * courseIndexList, so each opening of the dialog starts from an empty selection.
     */
    public void showMutilAlertDialog(List<CourseByTermBean> beans) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            String name = beans.get(i).getCourseName();
            list.add(name);
        }
        final String[] items = list.toArray(new String[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("免修免考课程选择");
        builder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // which is the item's position in beans. It is stored as text and turned back
                    // into an index with parseInt when the dialog is confirmed.
                    courseIndexList.add(which + "");
                } else {
                    courseIndexList.remove(which + "");
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                courseNo = "";
                String st = "";
                if (courseIndexList.size() > 0) {
                    for (int i = 0; i < courseIndexList.size(); i++) {
                        // Builds the numbers with "," and the display names with a full-width
                        // comma. Ticking items 0 and 2 gives "n0,n2," before trimming, where n0
                        // and n2 are those courses' numbers.
                        courseNo = courseNo + beans.get(Integer.parseInt(courseIndexList.get(i))).getCourseNo() + ",";
                        st = st + beans.get(Integer.parseInt(courseIndexList.get(i))).getCourseName() + "，";
                    }
                    // Removes the trailing separator from both strings. With no ticks the prompt
                    // text comes back and courseNo stays "".
                    courseNo = courseNo.substring(0, courseNo.length() - 1);
                    st = st.substring(0, st.length() - 1);
                    tvMian.setText(st);
                } else {
                    tvMian.setText("点击选择");
                }
                courseIndexList.clear();
                alertDialog3.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                courseIndexList.clear();
                alertDialog3.dismiss();
            }
        });
        alertDialog3 = builder.create();
        alertDialog3.show();
    }


    @Override
    public void onError(String error) {
        // Errors only close the loading indicator, and the form keeps whatever it already showed.
        hideLoading();
    }

    @Override
    public void onStudentInfoSuccess(StudentInfoBean signRecordBean) {
        // The saved record is requested here rather than in getData, so onGetMemberApplySuccess
        // runs after infoBean is set.
        if (!status.equals(START_STATUS)) {
            basePresenter.getMemberApply(applyNo);
        }
        if (signRecordBean != null) {
            this.infoBean = signRecordBean;
            // The photo is cropped to a circle, and the default head image is shown if loading
            // fails.
            Glide.with(this).load(signRecordBean.getMemberPhotoUrl()).apply(new RequestOptions()
                    .error(R.drawable.head_default)
                    .circleCrop()).into(ivIcon);
            tvName.setText("" + signRecordBean.getRealName());
            tvSchoolNo.setText("" + signRecordBean.getSchoolNumber());
            tvStartTime.setText("入学时间：" + signRecordBean.getSignInTime());
            tvSpecialty.setText("专业：" + signRecordBean.getMajorName());
            // The fifth header line depends on type: the teaching site for "1"–"3", the original
            // site for "4", the graduation time for "5", the exam names for "6", and hidden for
            // "8" and "9".
            switch (type) {
                case "1":
                case "2":
                case "3":
                    tvEndTime.setText("教学站点：" + signRecordBean.getHeadquartersName() + signRecordBean.getDetachmentName());
                    break;
                case "4":
                    tvEndTime.setText("原教学站点：" + signRecordBean.getHeadquartersName() + signRecordBean.getDetachmentName());
                    break;
                case "5":
                    tvEndTime.setText("预计毕业时间：" + signRecordBean.getGraduateTime());
                    break;
                case "6": //缓考申请期终考试
                    // With no final exam to defer, type "6" can't go on. The dialog can't be
                    // cancelled, and its button closes the activity.
                    if (EmptyUtils.isEmpty(signRecordBean.getFinalExamList())) {
                        new AlertDialog.Builder(this)
                                .setMessage("当前没有可申请的终考")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        // Joins the exam names with a full-width comma and drops the last one. Two
                        // exams A and B give "A，B".
                        String name = "";
                        for (int i = 0; i < signRecordBean.getFinalExamList().size(); i++) {
                            name = name + signRecordBean.getFinalExamList().get(i).getExamName() + "，";
                        }
                        name = name.substring(0, name.length() - 1);
                        tvEndTime.setText("即将参加考试：" + name);
                    }
                    break;
                case "8"://免修免考申请
                    tvEndTime.setVisibility(View.GONE);
                    break;
                case "9"://论文延期
                    tvEndTime.setVisibility(View.GONE);
                    tvApplyTerm.setText(signRecordBean.getApplyDelayTerm());
                    // Type "9" lists the delay items from the student info and shows the template
                    // name as underlined text for tv_download_word.
                    ApplyDelayItemAdapter applyDelayItemAdapter = new ApplyDelayItemAdapter(R.layout.item_apply_delay_item,signRecordBean.getApplyDelayItem(), this);
                    // 设置布局管理器
                    rvApplyContent.setLayoutManager(new LinearLayoutManager(this,  LinearLayoutManager.VERTICAL, false));
                    rvApplyContent.addItemDecoration(new RecyclerView.ItemDecoration() {});
                    rvApplyContent.setAdapter(applyDelayItemAdapter);
                    tvDownloadWord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tvDownloadWord.setText(signRecordBean.getAcademicPostponeName());
                    break;
            }
            // The login and passed-course counts are shown for every type, and the block appears
            // only once info has arrived.
            tvContent1.setText("累计登录：" + signRecordBean.getLoginSum() + "次");
            tvContent2.setText("通过考试：" + signRecordBean.getPassCourseSum() + "门");
            llContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWorkFlowSuccess(List<WorkFlowBean> beans, int status) {
        if (beans != null) {
            // The workflow adapter gets the status reported with the steps. Refresh and load-more
            // are turned off because this screen never pages.
            applyAdapter = new WorkFlowAdapter(R.layout.item_work_flow, beans, "", this,status, false);
            recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {});
            recyclerview.setAdapter(applyAdapter);
            trl.setEnableRefresh(false);
            trl.setEnableLoadmore(false);
        }
    }

    @Override
    public void getCityAreaListSuccess(List<CityAreaBean> beans) {
        // A null result leaves isAncestryLoaded false, so the destination picker stays blocked
        // with the "please wait" toast.
        if (beans == null) {
            return;
        }
        options1CodeItems = beans;
        // Walks provinces, then cities, then areas, and appends one entry per province to each of
        // the six lists. A province with 2 cities of 3 areas each adds a 2-name city list and two
        // 3-name area lists.
        for (int i = 0; i < options1CodeItems.size(); i++) {//遍历省份
            List<String> options2Items_City = new ArrayList<>();
            List<List<String>> options3Items_Dist = new ArrayList<>();
            List<CityAreaBean.CityBean> options2Items_City_code = new ArrayList<>();
            List<List<CityAreaBean.CityBean>> options3Items_Dist_code = new ArrayList<>();

            List<JsonBean.CityBean> options2Items_City_old = new ArrayList<>();
            for (int m = 0; m < options1CodeItems.get(i).getChilds().size(); m++) {
                String cityName = options1CodeItems.get(i).getChilds().get(m).getName();
                options2Items_City.add(cityName);
                List<String> cityList = new ArrayList<>();
                // The same child is kept both as a code bean, for ids, and by name, so names and
                // ids share one index.
                CityAreaBean.CityBean cityBean = (CityAreaBean.CityBean) options1CodeItems.get(i).getChilds().get(m);
                options2Items_City_code.add(cityBean);

                List<CityAreaBean.CityBean> areaList = new ArrayList<>();
                CityAreaBean.CityBean areaBean = (CityAreaBean.CityBean) options1CodeItems.get(i).getChilds().get(m);
                for (int n = 0; n < areaBean.getChilds().size(); n++) {
                    String areaName = areaBean.getChilds().get(n).getName();
                    cityList.add(areaName);
                }
                options3Items_Dist.add(cityList);
                areaList.addAll(options1CodeItems.get(i).getChilds().get(m).getChilds());
                options3Items_Dist_code.add(areaList);

                // The picker's first level needs JsonBean objects, so a parallel JsonBean with the
                // city names and their area names is built from the code beans.
                JsonBean.CityBean cityBean_l = new JsonBean.CityBean();
                cityBean_l.setName(cityName);
                cityBean_l.setArea(cityList);
                options2Items_City_old.add(cityBean_l);
            }
            JsonBean jsonBean = new JsonBean();
            jsonBean.setName(options1CodeItems.get(i).getName());
            jsonBean.setCityList(options2Items_City_old);
            options1Items.add(jsonBean);
            options2Items.add(options2Items_City);
            options2CodeItems.add(options2Items_City_code);
            options3Items.add(options3Items_Dist);
            options3CodeItems.add(options3Items_Dist_code);
        }
        // Set only after every province is added, so a picker opened from Click never sees
        // half-built lists.
        isAncestryLoaded = true;
    }

    @Override
    public void getTermListSuccess(List<TermBean.Term> beans) {
        // The term list is shown straight away as an action sheet; the pick fills tvTerm and
        // termId.
        showTermDialog(beans);
    }

    @Override
    public void onGetDataItemPageSuccess(DataItemBean beans, int flag) {
        // The flag is the view id the request was made for, so one callback serves both the
        // headquarters and detachment pickers.
        showActionSheetDialog(beans.getData(), flag);
    }

    @Override
    public void onUploadFileNewSuccess(String url, boolean isImg) {
        if (url != null) {
            // isImg is true only for type "8" crops. In that case remove("") takes out the first
            // add entry, the URL is appended, and "" is added back, so ["a",""] becomes
            // ["a","b",""].
            if(isImg){
                upImageList.remove("");
                upImageList.add(url);
                upImageList.add("");
                upImageAdapter.notifyDataSetChanged();
            }else{
                // For single-slot uploads the status chooses the slot. A new application fills
                // upImgUrl, and a follow-up fills upImgUrl2 with its own preview and close icon.
                if (status.equals(START_STATUS)) {
                    upImgUrl = url;
                    Glide.with(this).load(upImgUrl).into(ivUpImg);
                    ivUpImg.setVisibility(View.VISIBLE);
                    ivUpImgClose.setVisibility(View.VISIBLE);
                } else {
                    upImgUrl2 = url;
                    Glide.with(this).load(upImgUrl2).into(ivUpImg2);
                    ivUpImg2.setVisibility(View.VISIBLE);
                    ivUpImgClose2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onGetMemberApplySuccess(MemberApplyBean bean) {
        if (bean != null) {
            // Fills each type's fields from the saved record and disables them. For most types the
            // submit button is hidden. Types "2", "3" and "5" keep it only in the stages where a
            // stamped file can still be sent.
            switch (String.valueOf(bean.getType())) {
                case "1":
                    llSpinner1.setEnabled(false);
                    llSpinner2.setEnabled(false);
                    checkSpinner1.setEnabled(false);
                    checkSpinner2.setEnabled(false);
                    // Keeps the first ten characters of the stored time, so the returned value
                    // must be at least that long.
                    tvDate.setText(bean.getSignoutTime().substring(0, 10));
                    tvDate.setEnabled(false);
                    ivDate.setEnabled(false);
                    // The destination row is shown only when a real destination was saved, not
                    // when the value is empty or the prompt text.
                    if(EmptyUtils.isEmpty(bean.getToArea()) || "点击选择省市".equals(bean.getToArea())){
                        llSecedeToArea.setVisibility(View.GONE);
                    }else {
                        llSecedeToArea.setVisibility(View.VISIBLE);
                    }
                    tvWhere.setText(bean.getToArea());
                    tvWhere.setEnabled(false);
                    ivWhere.setEnabled(false);
                    etAddress.setText(bean.getCompanyInfo());
                    etAddress.setEnabled(false);
                    etPhone.setText(bean.getMobile());
                    etPhone.setEnabled(false);
                    if(EmptyUtils.isEmpty(bean.getMaterialUrl())){
                        llUpImg.setVisibility(View.GONE);
                    }else {
                        llUpImg.setVisibility(View.VISIBLE);
                    }
                    ivUpImg.setVisibility(View.VISIBLE);
                    ivUpImgClose.setVisibility(View.GONE);
                    ivUp.setEnabled(false);
                    Glide.with(this).load(bean.getMaterialUrl()).into(ivUpImg);
                    etText.setText(bean.getAbstractExplain());
                    etText.setEnabled(false);
                    tvCommit.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                case "3":
                    llSpinner1.setEnabled(false);
                    llSpinner2.setEnabled(false);
                    checkSpinner1.setEnabled(false);
                    checkSpinner2.setEnabled(false);
                    tvTerm.setText(bean.getTermName());
                    tvTerm.setEnabled(false);
                    etText.setText(bean.getAbstractExplain());
                    etText.setEnabled(false);
                    // At status 1 the second upload slot opens for the stamped file, and
                    // submission in Click matches that with the "1" follow-up branch.
                    if (bean.getStatus() == 1) {
                        llUpImg2.setVisibility(View.VISIBLE);
                    }
                    // These statuses end the stamped-file step. The saved file is shown without a
                    // close icon, uploads are disabled, and the submit button is hidden.
                    if (bean.getStatus() == 32 || bean.getStatus() == 3 || bean.getStatus() == 99 || bean.getStatus() == -1) {
                        llUpImg2.setVisibility(View.VISIBLE);
                        ivUpImg2.setVisibility(View.VISIBLE);
                        ivUpImgClose2.setVisibility(View.GONE);
                        ivUp2.setEnabled(false);
                        Glide.with(this).load(bean.getMaterial2Url()).into(ivUpImg2);
                        tvCommit.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "4":
                    llSpinner1.setEnabled(false);
                    llSpinner2.setEnabled(false);
                    checkSpinner1.setEnabled(false);
                    checkSpinner2.setEnabled(false);
                    // For transfers the header is rewritten with the original site stored in the
                    // record, replacing the one from the student info.
                    tvEndTime.setText("原教学站点：" + bean.getSourcePteachingName() + bean.getSourceTeachingName());
                    tvZong.setText(bean.getHeadquartersName());
                    tvZong.setEnabled(false);
                    ivZong.setEnabled(false);
                    tvZhi.setText(bean.getDetachmentName());
                    tvZhi.setEnabled(false);
                    ivZhi.setEnabled(false);
                    etCompany.setText(bean.getCompanyInfo());
                    etCompany.setEnabled(false);
                    if(EmptyUtils.isEmpty(bean.getMaterialUrl())){
                        llUpImg.setVisibility(View.GONE);
                    }else {
                        llUpImg.setVisibility(View.VISIBLE);
                    }
                    ivUpImg.setVisibility(View.VISIBLE);
                    ivUpImgClose.setVisibility(View.GONE);
                    ivUp.setEnabled(false);
                    Glide.with(this).load(bean.getMaterialUrl()).into(ivUpImg);
                    etText.setText(bean.getAbstractExplain());
                    etText.setEnabled(false);
                    tvCommit.setVisibility(View.INVISIBLE);
                    break;
                case "5":
                    // Any refund type other than "2" shows the first option as checked. Copying
                    // refundType makes tv_download open the template that matches the stored
                    // choice.
                    if ("2".equals(bean.getRefundType())) {
                        checkSpinner2Quit.setChecked(true);
                    } else {
                        checkSpinner1Quit.setChecked(true);
                    }
                    refundType = bean.getRefundType();
                    llSpinner1Quit.setEnabled(false);
                    llSpinner2Quit.setEnabled(false);
                    checkSpinner1Quit.setEnabled(false);
                    checkSpinner2Quit.setEnabled(false);
                    etText.setText(bean.getAbstractExplain());
                    etText.setEnabled(false);
                    if (bean.getStatus() == 1) {
                        tvCommit.setVisibility(View.INVISIBLE);
                    }

                    // In these stages the template download and the stamped-file area appear, but
                    // the upload frame itself stays hidden.
                    if (bean.getStatus() == 31 || bean.getStatus() == 32 || bean.getStatus() == 3 || bean.getStatus() == 4) {
                        llUpImg2.setVisibility(View.VISIBLE);
                        tvDownload.setVisibility(View.VISIBLE);
                        flUp2.setVisibility(View.GONE);
                    }
                    // Along with status 1, these statuses hide the submit button. Status 31 is the
                    // one stage where a type "5" follow-up can be sent.
                    if (bean.getStatus() == 32 || bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 99 || bean.getStatus() == -1) {
                        tvCommit.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "6":
                    if(EmptyUtils.isEmpty(bean.getMaterialUrl())){
                        llUpImg.setVisibility(View.GONE);
                    }else {
                        llUpImg.setVisibility(View.VISIBLE);
                    }
                    ivUpImg.setVisibility(View.VISIBLE);
                    ivUpImgClose.setVisibility(View.GONE);
                    ivUp.setEnabled(false);
                    Glide.with(this).load(bean.getMaterialUrl()).into(ivUpImg);
                    etText.setText(bean.getAbstractExplain());
                    etText.setEnabled(false);
                    tvCommit.setVisibility(View.INVISIBLE);
                    break;
                case "8":

                    if(EmptyUtils.isEmpty(bean.getMaterialUrl())){
                        llUpImgs.setVisibility(View.GONE);
                    }else {
                        llUpImgs.setVisibility(View.VISIBLE);
                    }

                    // Replaces the list with the stored URLs split on commas. Because no "" entry
                    // is added back, the read-only list shows no add tile.
                    upImageList.clear();
                    String[] strings = bean.getMaterialUrl().split(",");
                    for (int i = 0; i < strings.length; i++) {
                        upImageList.add(strings[i]);
                    }
                    upImageAdapter.notifyDataSetChanged();
                    etText.setText(bean.getAbstractExplain());
                    etText.setEnabled(false);
                    tvCommit.setVisibility(View.INVISIBLE);
                    // The stored course names are shown as text, and both course controls are
                    // disabled.
                    tvMian.setText(bean.getCourseName());
                    tvMian.setEnabled(false);
                    ivMian.setEnabled(false);
                    break;
                case "9":

                    if(EmptyUtils.isEmpty(bean.getMaterialUrl())){
                        llUpImg.setVisibility(View.GONE);
                    }else {
                        llUpImg.setVisibility(View.VISIBLE);
                    }

                    ivUpImg.setVisibility(View.VISIBLE);
                    ivUpImgClose.setVisibility(View.GONE);
                    ivUp.setEnabled(false);
                    Glide.with(this).load(bean.getMaterialUrl()).into(ivUpImg);
                    etText.setText(bean.getAbstractExplain());
                    etText.setEnabled(false);
                    tvCommit.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
            // The application's own flow is shown with its return explanation and status,
            // replacing any generic workflow.
            if (bean.getMyApplyFlow() != null) {
                applyAdapter = new WorkFlowAdapter(R.layout.item_work_flow, bean.getMyApplyFlow(), bean.getBackExplain(), this, bean.getStatus(), false);
                recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {});
                recyclerview.setAdapter(applyAdapter);
                trl.setEnableRefresh(false);
                trl.setEnableLoadmore(false);
            }
        }
        // The content block is shown even when the record is null, so the header from the student
        // info stays visible.
        llContent.setVisibility(View.VISIBLE);
    }

    private void showActionSheetDialog(List<DataItemBean.Data> beans, int pos) {
        // keys and values are index-aligned with the menu items, so the tapped position maps
        // straight to an id and a label.
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        final ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            DataItemBean.Data data = beans.get(i);
            keys.add(data.getDataDictItemId());
            values.add(data.getItemValue());
            mMenuItems.add(new DialogMenuItem(data.getItemValue(), 0));
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(this, mMenuItems, null);
        dialog.title("==请选择==").titleTextSize_SP(16.f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pos is the view id the list was fetched for. A new headquarters clears the
                // detachment and resets its label; a detachment pick sets only zhiId.
                if (pos == R.id.tv_zong) {
                    tvZong.setText(values.get(position));
                    zongId = keys.get(position);
                    zhiId = "";
                    tvZhi.setText("选择支队");
                } else if (pos == R.id.tv_zhi) {
                    zhiId = keys.get(position);
                    tvZhi.setText(values.get(position));
                }
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onSubmitApplySuccess(SubmitApplyBean bean) {
        if (bean != null){
            // Type "1" shows the server's message when there is one. With an empty message it
            // falls to the last branch and shows the generic success toast.
            if("1".equals(type) && !TextUtils.isEmpty(bean.getOutMsg())){
                MyToastUtil.showShort(bean.getOutMsg());
                finish();
            }
            else if("4".equals(type)){
                // For type "4" the popArray settings decide between a dialog with a link and
                // content, closed by confirming, and a toast with the server's message.
                ApplyOffonBean.Apply4Submit apply4Submit = offonBean.getPopArray().getApply4Submit();
                if(apply4Submit != null && apply4Submit.isPop()){
                    DialogUtil.showQuitSchoolDialog(MemberApplyActivity.this,apply4Submit.getUrl(),"",apply4Submit.getContent(),"",new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                }else{
                    MyToastUtil.showShort(bean.getOutMsg());
                    finish();
                }
            } else {
                MyToastUtil.showShort("提交成功");
                finish();
            }
        }else {
            MyToastUtil.showShort("提交成功");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 3 and 4 come back from AutographActivity. Each sends the same fields as its direct
        // path in Click plus writtenConfirm, passing false as the second argument instead of true.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            nameUrl = data.getStringExtra("nameUrl");
            Map<String, Object> map = new ParamUtil("type", "abstractExplain", "materialUrl", "companyInfo", "signoutTime", "toArea", "mobile","writtenConfirm").setValues(type, etText.getText().toString(),
                    upImgUrl, etAddress.getText().toString(), tvDate.getText().toString(), tvWhere.getText().toString(), etPhone.getText().toString(),nameUrl).getParamMap();
            basePresenter.submitApply(map,false);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            nameUrl = data.getStringExtra("nameUrl");
            Map<String, Object> map = new ParamUtil("type", "abstractExplain", "materialUrl", "headquartersNo", "detachmentNo", "companyInfo","writtenConfirm").setValues(type, etText.getText().toString(),
                    upImgUrl, zongId, zhiId, etCompany.getText().toString(),nameUrl).getParamMap();
            basePresenter.submitApply(map,false);
        }
        // Runs after the signature check on every successful result and handles the image
        // pipeline: 1001 and 1002 go to cropping, and the crop result goes to upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    // 剪切成功之后，上传图片
                    final Uri resultUri = UCrop.getOutput(data);
                    if (type.equals("8")) {
                        basePresenter.uploadFileNew(new File(resultUri.getPath()), true);
                    } else {
                        basePresenter.uploadFileNew(new File(resultUri.getPath()), false);
                    }
                    break;
                case 1001:
                    // A gallery pick is cropped from the content URI the picker returned.
                    UrlUtil.doCrop(this, data.getData());
                    break;
                case 1002:
                    // A camera shot is cropped from photoUri, which was set before the capture
                    // started.
                    UrlUtil.doCrop(this, photoUri);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only defers to the base class; this activity releases nothing of its own.
        super.onDestroy();
    }

    private void showDialogGallery() {
        // The bottom sheet offers gallery (position 0) and camera (position 1). Camera permission
        // is requested first, then storage, and both are asked for whichever source is chosen.
        StyledDialog.buildBottomItemDialog(Arrays.asList("相册", "相机"), "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, final int position) {
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                    showPermissionDialog(1);
                }
                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        if (!PermissionsUtil.hasPermission(getApplication(),
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();
                                switch (position) {
                                    case 0:
                                        Intent intent1 = new Intent();
                                        intent1.setType("image/*");
                                        // GET_CONTENT with an image type and the openable category
                                        // asks for a picture that can be opened as a stream; the
                                        // result arrives as request code 1001.
                                        intent1.setAction("android.intent.action.GET_CONTENT");
                                        intent1.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent1, 1001);
                                        break;
                                    case 1:
                                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // From Android N, file URIs can't be shared with another
                                        // app. The photo file in the app's pictures directory is
                                        // therefore exposed through FileProvider, and the
                                        // authority must match the provider the app declares.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // The current time in milliseconds gives each capture
                                            // its own file name.
                                            String destinationFileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), destinationFileName);
                                            photoUri = FileProvider.getUriForFile(MemberApplyActivity.this, getPackageName() + ".fileprovider", file);
                                        } else {
                                            photoUri = UrlUtil.getDestinationUri(MemberApplyActivity.this);
                                        }
                                        // The camera writes to photoUri instead of returning a
                                        // thumbnail, and the 1002 result then crops that file.
                                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(captureIntent, 1002);
                                        break;
                                }
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.CAMERA);
            }
        }).show();
    }

    /**
     * 把原始图片转成jpg格式
     * fileName 原路径
     * destName 目标路径
     */
    private void convertToJpg(String fileName, String destName) {
        // The bitmap is re-encoded as JPEG at quality 80 into destName. The buffer is flushed only
        // when compress reports success, and try-with-resources closes the stream on every path.
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        try (BufferedOutputStream jpegStream = new BufferedOutputStream(new FileOutputStream(destName))) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpegStream)) {
                jpegStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void setBirthday(int flag) {
        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so these set 1 January 1900 and 1 January 3000 as the
        // picker's range.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(3000, 0, 1);
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the date field is filled. The flag lets the same picker serve other fields,
                // but tv_date is the only one handled.
                if (flag == R.id.tv_date) {
                    String yearMonthDay = TimeUtils.date2String(date, dateFormat);
                    tvDate.setText(yearMonthDay);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .build();
        pvTime.show();
    }


    //省市区选择
    private void showPickerView() {
        // Only province and city are set on the picker, so the options3 value the library passes
        // back is used only through the guarded area lookups. The names and ids land in fields,
        // while tvWhere alone is sent as toArea.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Every lookup is guarded by a size check, so a missing level yields "" rather
                // than an index error. The displayed text is "province city", separated by a
                // single space.
                String tx_name1 = options1Items.size() > 0 ? options1Items.get(options1).getName() : "";
                String tx_name2 = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
                String tx_name3 = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";
                mAncestryProvince = tx_name1;
                mTbancestryPlace = tx_name2;
                mAncestryPlace = options1CodeItems.size() > 0 ? options1CodeItems.get(options1).getId() : "";
                mAncestryHomeCity = options2CodeItems.size() > 0 && options2CodeItems.get(options1).size() > 0 ?
                        options2CodeItems.get(options1).get(options2).getId() : "";
                mAncestryHomeTown = options2CodeItems.size() > 0 && options3CodeItems.get(options1).size() > 0 && options3CodeItems.get(options1).get(options2).size() > 0 ?
                        options3CodeItems.get(options1).get(options2).get(options3).getId() : "";
                tvWhere.setText(mAncestryProvince + " " + mTbancestryPlace);
            }
        })
                .setTitleText("==请选择==")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // Two levels: provinces with their city names. The area lists built earlier are not shown.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    private void initSpinner() {
    }

    private void showTermDialog(List<TermBean.Term> beans) {
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        final ArrayList<DialogMenuItem> mMenuItems = new ArrayList<>();
        // Terms are shown by name, and the parallel keys list keeps each termNo.
        for (int i = 0; i < beans.size(); i++) {
            TermBean.Term bean = beans.get(i);
            keys.add(bean.getTermNo());
            values.add(bean.getTermName());
            mMenuItems.add(new DialogMenuItem(bean.getTermName(), 0));
        }

        final ActionSheetDialog dialog = new ActionSheetDialog(this, mMenuItems, null);
        dialog.title("==请选择==").titleTextSize_SP(16.f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen termNo becomes termId, which types "2" and "3" send as termNo and
                // require before a new submission.
                tvTerm.setText(values.get(position));
                termId = keys.get(position);
                dialog.dismiss();
            }
        });
    }
}
