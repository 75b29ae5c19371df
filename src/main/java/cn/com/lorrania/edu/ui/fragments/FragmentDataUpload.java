/*
 * Lets an applicant attach ten application images (a head photo, two ID sides, four diploma images
 * and three other images) and keeps each slot in step with the server through DataUploadPresenter.
 * Tapping an empty slot may first play a guide video; the bottom sheet then records the slot key
 * in type and opens the gallery or camera. onActivityResult sends the picked or shot image through
 * cropping and then to the presenter for upload. The presenter's callbacks set one flag per slot,
 * and showClose, showOkImg and isCanSubmit read those flags. type and photoUri are written before
 * another activity is launched and read when it returns, so they are kept in the saved instance
 * state.
 */
package cn.com.lorrania.edu.ui.fragments;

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
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.module.UploadImageListBean;
import cn.com.lorrania.edu.presenter.DataUploadPresenter;
import cn.com.lorrania.edu.ui.activities.TextActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.DataUploadView;
import cn.com.lorrania.edu.widget.VideoAlertDialog;

import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FragmentDataUpload extends BaseFragment<DataUploadPresenter> implements DataUploadView {

    /**
     * Collapsible upload sections; each one is shown or hidden by its matching *Flag field in
     * showUpload.
     */
    @BindView(R.id.ll_head_up)
    LinearLayout llHead;
    @BindView(R.id.ll_id_card_up)
    LinearLayout llIdCard;
    @BindView(R.id.ll_diploma_up)
    LinearLayout llDiploma;
    @BindView(R.id.ll_diploma_up_2)
    LinearLayout llDiploma2;
    @BindView(R.id.ll_other_up)
    LinearLayout llOther;

    @BindView(R.id.tv_diploma_title)
    TextView tvDiplomaTitle;
    @BindView(R.id.rl_diploma_2)
    RelativeLayout rlDiploma2Title;

    /**
     * Completion marks for each section, toggled in showOkImg from the per-slot upload flags.
     */
    @BindView(R.id.iv_head_ok)
    ImageView ivHeadOk;
    @BindView(R.id.iv_id_card_ok)
    ImageView ivIdCardOk;
    @BindView(R.id.iv_diploma_ok)
    ImageView ivDiplomaOk;
    @BindView(R.id.iv_diploma_2_ok)
    ImageView ivDiploma2Ok;
    @BindView(R.id.iv_other_ok)
    ImageView ivOtherOk;
    /**
     * Delete buttons, one per image slot, shown by showClose only when that slot holds an uploaded
     * image.
     */
    @BindView(R.id.iv_head_close)
    ImageView ivHeadClose;
    @BindView(R.id.iv_id_card_1_close)
    ImageView ivIdCard1Close;
    @BindView(R.id.iv_id_card_2_close)
    ImageView ivIdCard2Close;
    @BindView(R.id.iv_diploma_1_close)
    ImageView ivDiploma1Close;
    @BindView(R.id.iv_diploma_2_close)
    ImageView ivDiploma2Close;
    @BindView(R.id.iv_diploma_3_close)
    ImageView ivDiploma3Close;
    @BindView(R.id.iv_diploma_4_close)
    ImageView ivDiploma4Close;
    @BindView(R.id.iv_other_1_close)
    ImageView ivOther1Close;
    @BindView(R.id.iv_other_2_close)
    ImageView ivOther2Close;
    @BindView(R.id.iv_other_3_close)
    ImageView ivOther3Close;

    //教育部学历
    @BindView(R.id.tv_diploma_text1)
    TextView tvText1;
    //中国高等教育学历认证报告
    @BindView(R.id.tv_diploma_text2)
    TextView tvText2;
    //错误材料
    @BindView(R.id.tv_diploma_text3)
    TextView tvText3;

    //申请流程
    @BindView(R.id.tv_diploma_text4)
    TextView tvText4;
    /**
     * Link text for the second processing guide, filled with a clickable span in initView.
     */
    @BindView(R.id.tv_diploma_text5)
    TextView tvText5;


    /**
     * The ten image slots; each shows a placeholder drawable until Glide loads the server copy
     * into it.
     */
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_id_card_1)
    ImageView ivIdCard1;
    @BindView(R.id.iv_id_card_2)
    ImageView ivIdCard2;
    @BindView(R.id.iv_diploma_1)
    ImageView ivDiploma1;
    @BindView(R.id.iv_diploma_2)
    ImageView ivDiploma2;
    @BindView(R.id.iv_diploma_3)
    ImageView ivDiploma3;
    @BindView(R.id.iv_diploma_4)
    ImageView ivDiploma4;
    @BindView(R.id.iv_other_1)
    ImageView ivOther1;
    @BindView(R.id.iv_other_2)
    ImageView ivOther2;
    @BindView(R.id.iv_other_3)
    ImageView ivOther3;

    /**
     * Expanded (true) or collapsed (false) state of each section, flipped by Click and applied by
     * showUpload.
     */
    private boolean headFlag = true;
    private boolean idCardFlag = true;
    private boolean diplomaFlag = true;
    private boolean diploma2Flag = true;
    private boolean otherFlag = true;

    private Unbinder unbinder;
    /**
     * Key of the slot whose image is being picked, set before the picker launches and read in
     * onActivityResult to pick the crop size and the upload type.
     */
    private String type = "";
    /**
     * Application number from the host activity's intent, sent with every list, upload and delete
     * request.
     */
    private String abNo;

    /**
     * Camera output location; the capture result does not return it, so it must survive until
     * onActivityResult handles request 1002.
     */
    private Uri photoUri;

    private VideoAlertDialog videoDialog;
    private AlertDialog.Builder builder;
    /**
     * Application data read from the global Constants.APPLYINFO on each onVisible.
     */
    private ApplyResgisterInfoBean resgisterInfo;
    /**
     * Specialty level group from the application; "2" shows the second diploma section and makes
     * it required in isCanSubmit.
     */
    private String level;

    /**
     * Whether each slot currently holds a server-side image. Upload and list callbacks set these,
     * and delete callbacks clear them. They drive the delete buttons, the completion marks, the
     * choice between guide video and picker, and isCanSubmit.
     */
    private boolean headBln = false;
    private boolean idCard1Bln = false;
    private boolean idCard2Bln = false;
    private boolean diploma1Bln = false;
    private boolean diploma2Bln = false;
    private boolean diploma3Bln = false;
    private boolean diploma4Bln = false;
    private boolean other1Bln = false;
    private boolean other2Bln = false;
    private boolean other3Bln = false;

    /**
     * Slot keys sent to the presenter and matched in the switches of onUpdateSuccess and
     * onDeleteSuccess. They are final fields set from literals, so Java treats them as constants,
     * which lets them serve as case labels.
     */
    private final String HEAD = "inch_photo";
    private final String CREDENTIAL_FRONT = "credential_front";
    private final String CREDENTIAL_BACK = "credential_back";
    private final String DEGREE1 = "degree1";
    private final String DEGREE2 = "degree2";
    private final String DEGREE3 = "degree3";
    private final String DEGREE4 = "degree4";
    private final String OTHER1 = "other1";
    private final String OTHER2 = "other2";
    private final String OTHER3 = "other3";

    /**
     * Stays -1 while no application info has been read. Once set, it enables the list request, and
     * any value other than 0 locks the slots in onListSuccess.
     */
    private int applyStatus = -1;

    /**
     * The presenter created here is the basePresenter that every upload, list and delete call
     * below goes through.
     */
    @Override
    protected DataUploadPresenter createPresenter() {
        return new DataUploadPresenter(this);
    }

    /**
     * Inflates without a parent and binds the ButterKnife fields; the Unbinder is kept so
     * onDestroy can release the bindings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_data_upload, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            type = savedInstanceState.getString("type", "");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putString("type", type);
    }

    /**
     * Chains the external screens: request 1001 (gallery) and 1002 (camera) both lead to UCrop,
     * and the crop result leads to an upload. Cancelled results do nothing, so the slot keeps its
     * previous image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The gallery returns the chosen image in the result intent. The head photo gets a
                // crop call with 150 and 210, and every other slot uses the default crop.
                case 1001:
                    if (HEAD.equals(type)) {
                        UrlUtil.doCrop(getActivity(), data.getData(), 150, 210);
                    } else {
                        UrlUtil.doCrop(getActivity(), data.getData());
                    }
                    break;
                // The camera wrote to photoUri, which was passed as EXTRA_OUTPUT, so the result
                // intent is not read here.
                case 1002:
                    if (HEAD.equals(type)) {
                        UrlUtil.doCrop(getActivity(), photoUri, 150, 210);
                    } else {
                        UrlUtil.doCrop(getActivity(), photoUri);
                    }
                    break;
                // Here type decides the upload path: the head photo goes to updateStudentPhoto,
                // and every other key goes to updatePhoto with the key itself.
                case UCrop.REQUEST_CROP:
                    final Uri resultUri = UCrop.getOutput(data);
                    if (HEAD.equals(type)) {
                        // The head photo is uploaded only after the user confirms the cropped
                        // preview; closing the dialog without confirming uploads nothing.
                        DialogUtil.getInstance().showHeadConfirm1(getActivity(), resultUri.getPath(), new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                basePresenter.updateStudentPhoto(new File(resultUri.getPath()), abNo);
                            }
                        });
                    } else {
                        // Other slots upload right away. The presenter is expected to call
                        // onUpdateSuccess with a bean carrying this same key.
                        basePresenter.updatePhoto(new File(resultUri.getPath()), type, abNo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Releases the view bindings made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Builds five link texts, each opening TextActivity with a title and a page address. The span
     * bounds are character offsets into the appended text, so changing any text means recounting
     * them. setSpan throws if an end bound passes the text length.
     */
    @Override
    protected void initView() {
        SpannableStringBuilder sb1 = new SpannableStringBuilder();
        sb1.append("请点击查看《教育部学历证书电子注册备案表》样张");
        // Offsets 6 to 20 cover the 14-character title between the angle brackets: 《 sits at index
        // 5 and 》 at index 20, which is the exclusive end.
        sb1.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getActivity(), TextActivity.class);
                            intent.putExtra("name", "教育部学历证书电子注册备案表样张");
                            intent.putExtra("url", "https://files.school.example/file-server/tips/example/dzzcbab.html");
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.black));
                            ds.setUnderlineText(true);
                        }
                    }, 6, 20
                , 0);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the text is drawn but
        // taps do nothing.
        tvText1.setMovementMethod(LinkMovementMethod.getInstance());
        tvText1.setText(sb1, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb2 = new SpannableStringBuilder();
        sb2.append("或《中国高等教育学历认证报告》样张");
        // 《 sits at index 1, so the 12-character title spans 2 to 14.
        sb2.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getActivity(), TextActivity.class);
                            intent.putExtra("name", "中国高等教育学历认证报告样张");
                            intent.putExtra("url", "https://files.school.example/file-server/tips/example/xlrzbg.html");
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.black));
                            ds.setUnderlineText(true);
                        }
                    }, 2, 14
                , 0);
        tvText2.setMovementMethod(LinkMovementMethod.getInstance());
        tvText2.setText(sb2, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb3 = new SpannableStringBuilder();
        sb3.append("请注意不要提供错误的学历证明材料，点击查看错误材料样张");
        // The span runs from index 17, just after the comma, to 27, the full length of the text,
        // so the whole trailing phrase is the link. This link also uses a different color from the
        // others.
        sb3.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getActivity(), TextActivity.class);
                            intent.putExtra("name", "错误材料样张");
                            intent.putExtra("url", "https://files.school.example/file-server/tips/example/cwzm.html");
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.read_dot_bg));
                            ds.setUnderlineText(true);
                        }
                    }, 17, 27
                , 0);
        tvText3.setMovementMethod(LinkMovementMethod.getInstance());
        tvText3.setText(sb3, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb4 = new SpannableStringBuilder();
        sb4.append("请点击查看《申请军队学历认证报告流程》");
        // The 12-character title starts at 6 after 《 at index 5, so the exclusive end is 18.
        sb4.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getActivity(), TextActivity.class);
                            intent.putExtra("name", "申请军队学历认证报告流程");
                            intent.putExtra("url", "https://files.school.example/file-server/tips/rzbglc/rzbglc.html");
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.black));
                            ds.setUnderlineText(true);
                        }
                    }, 6, 18
                , 0);
        tvText4.setMovementMethod(LinkMovementMethod.getInstance());
        tvText4.setText(sb4, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder sb5 = new SpannableStringBuilder();
        sb5.append("请点击查看《申请学历证书电子注册备案表流程》");
        // The 15-character title starts at 6, so the exclusive end is 21.
        sb5.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getActivity(), TextActivity.class);
                            intent.putExtra("name", "申请学历证书电子注册备案表流程");
                            intent.putExtra("url", "https://files.school.example/file-server/tips/zcbablc/zcbablc.html");
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.black));
                            ds.setUnderlineText(true);
                        }
                    }, 6, 21
                , 0);
        tvText5.setMovementMethod(LinkMovementMethod.getInstance());
        tvText5.setText(sb5, TextView.BufferType.SPANNABLE);


    }

    /**
     * Runs each time the page becomes visible. It reapplies section visibility, reloads the
     * application info, requests the stored image list, applies the diploma layout for the level,
     * and redraws the delete buttons and marks from the current flags.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs before the level check below, which may then hide the second diploma section
        // directly and clear its flag.
        showUpload();
        abNo = getActivity().getIntent().getStringExtra("abNo");
        // If the global info is null, applyStatus keeps its previous value, so on a first visit it
        // stays -1 and no list is requested.
        ApplyResgisterInfoBean bean = Constants.APPLYINFO;
        resgisterInfo = bean;
        if (resgisterInfo != null) {
            applyStatus = resgisterInfo.getStatus();
        }
        // The picture list answers in onListSuccess, which fills slots and may lock them.
        if (applyStatus != -1) {
            basePresenter.getPictureList(abNo);
        }

        if (resgisterInfo != null && resgisterInfo.getResult() != null) {
            level = resgisterInfo.getResult().getSpecialtyLevelGroup();
            // For level "2", the first diploma section is retitled for the prior qualification and
            // the second section and its header are shown. For any other level, both are hidden
            // and diploma2Flag is cleared, so a later showUpload keeps the section hidden.
            if ("2".equals(level)) {
                tvDiplomaTitle.setText("前置学历证书");
                llDiploma2.setVisibility(View.VISIBLE);
                rlDiploma2Title.setVisibility(View.VISIBLE);
            } else {
                tvDiplomaTitle.setText("学历证书");
                diploma2Flag = false;
                llDiploma2.setVisibility(View.GONE);
                rlDiploma2Title.setVisibility(View.GONE);
            }
        }
        // These redraw from flags that may still be stale until onListSuccess arrives.
        showClose();

        showOkImg();
    }

    /**
     * Applies each *Flag field to its section: true shows the section and false removes it from
     * the layout.
     */
    private void showUpload() {
        if (headFlag) {
            llHead.setVisibility(View.VISIBLE);
        } else {
            llHead.setVisibility(View.GONE);
        }
        if (idCardFlag) {
            llIdCard.setVisibility(View.VISIBLE);
        } else {
            llIdCard.setVisibility(View.GONE);
        }
        if (diplomaFlag) {
            llDiploma.setVisibility(View.VISIBLE);
        } else {
            llDiploma.setVisibility(View.GONE);
        }
        if (diploma2Flag) {
            llDiploma2.setVisibility(View.VISIBLE);
        } else {
            llDiploma2.setVisibility(View.GONE);
        }
        if (otherFlag) {
            llOther.setVisibility(View.VISIBLE);
        } else {
            llOther.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a section's mark to VISIBLE when the section is complete and INVISIBLE otherwise, which
     * keeps the mark's space in the layout.
     */
    private void showOkImg() {
        if (headBln) {
            ivHeadOk.setVisibility(View.VISIBLE);
        } else {
            ivHeadOk.setVisibility(View.INVISIBLE);
        }
        // The ID section needs both sides; the front alone leaves the mark hidden.
        if (idCard1Bln && idCard2Bln) {
            ivIdCardOk.setVisibility(View.VISIBLE);
        } else {
            ivIdCardOk.setVisibility(View.INVISIBLE);
        }
        // Each diploma section counts as complete with either of its two images. For example,
        // diploma2Bln true with diploma1Bln false still shows the mark.
        if (diploma1Bln || diploma2Bln) {
            ivDiplomaOk.setVisibility(View.VISIBLE);
        } else {
            ivDiplomaOk.setVisibility(View.INVISIBLE);
        }
        if (diploma3Bln || diploma4Bln) {
            ivDiploma2Ok.setVisibility(View.VISIBLE);
        } else {
            ivDiploma2Ok.setVisibility(View.INVISIBLE);
        }
        // The "other" section never shows a mark, whatever its slots hold.
        ivOtherOk.setVisibility(View.INVISIBLE);
    }

    /**
     * Tapping a section header toggles that section between expanded and collapsed.
     */
    @OnClick({R.id.rl_head, R.id.rl_id_card, R.id.rl_diploma, R.id.rl_diploma_2, R.id.ll_other})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                headFlag = !headFlag;
                showUpload();
                break;
            case R.id.rl_id_card:
                idCardFlag = !idCardFlag;
                showUpload();
                break;
            case R.id.rl_diploma:
                diplomaFlag = !diplomaFlag;
                showUpload();
                break;
            case R.id.rl_diploma_2:
                diploma2Flag = !diploma2Flag;
                showUpload();
                break;
            case R.id.ll_other:
                otherFlag = !otherFlag;
                showUpload();
                break;
        }
    }

    /**
     * Before any head photo exists, the guide video plays first and closing it opens the picker
     * through showVideo. Once a photo exists, the picker opens directly.
     */
    @OnClick(R.id.iv_head)
    void updateHead(View view) {
        if (!headBln) {
            showVideo(view, "https://files.school.example/file-server/tips/photo.mp4");
        } else {
            showDialogGallery();
        }
    }

    /**
     * Slots are grouped in pairs (ID front and back, diploma 1 and 2, diploma 3 and 4), and a pair
     * shares one guide video. The video plays only while neither image of the pair is uploaded.
     * The three "other" slots have no video and go straight to the picker.
     */
    @OnClick({R.id.iv_id_card_1, R.id.iv_id_card_2,
            R.id.iv_diploma_1, R.id.iv_diploma_2, R.id.iv_diploma_3,
            R.id.iv_diploma_4, R.id.iv_other_1, R.id.iv_other_2,
            R.id.iv_other_3
    })
    void updateIcon(View view) {
        switch (view.getId()) {
            case R.id.iv_id_card_1:
            case R.id.iv_id_card_2:
                if (!idCard1Bln && !idCard2Bln) {
                    showVideo(view, "https://files.school.example/file-server/tips/identity.mp4");
                } else {
                    showDialogGalleryAndCamera(view);
                }
                break;
            case R.id.iv_diploma_1:
            case R.id.iv_diploma_2:
                if (!diploma1Bln && !diploma2Bln) {
                    showVideo(view, "https://files.school.example/file-server/tips/degree_base.mp4");
                } else {
                    showDialogGalleryAndCamera(view);
                }
                break;
            case R.id.iv_diploma_3:
            case R.id.iv_diploma_4:
                if (!diploma3Bln && !diploma4Bln) {
                    showVideo(view, "https://files.school.example/file-server/tips/degree_extend.mp4");
                } else {
                    showDialogGalleryAndCamera(view);
                }
                break;
            case R.id.iv_other_1:
            case R.id.iv_other_2:
            case R.id.iv_other_3:
                showDialogGalleryAndCamera(view);
                break;
        }
    }

    /**
     * Bottom sheet for every slot except the head. Item 0 opens the gallery and item 1 opens the
     * camera; cancelling leaves type unchanged.
     */
    private void showDialogGalleryAndCamera(View view) {
        List<String> list = Arrays.asList("相册", "相机");
        StyledDialog.buildBottomItemDialog(list, "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int pos) {
                // The slot key is chosen from the tapped view at item-click time, so it is already
                // set when the picker result reaches onActivityResult.
                switch (view.getId()) {
                    case R.id.iv_id_card_1:
                        type = CREDENTIAL_FRONT;
                        break;
                    case R.id.iv_id_card_2:
                        type = CREDENTIAL_BACK;
                        break;
                    case R.id.iv_diploma_1:
                        type = DEGREE1;
                        break;
                    case R.id.iv_diploma_2:
                        type = DEGREE2;
                        break;
                    case R.id.iv_diploma_3:
                        type = DEGREE3;
                        break;
                    case R.id.iv_diploma_4:
                        type = DEGREE4;
                        break;
                    case R.id.iv_other_1:
                        type = OTHER1;
                        break;
                    case R.id.iv_other_2:
                        type = OTHER2;
                        break;
                    case R.id.iv_other_3:
                        type = OTHER3;
                        break;
                }
                switch (pos) {
                    //相册
                    case 0:
                        // The pre-check only decides whether the explanation dialog appears; the
                        // permission request below runs in every case, and both of its callbacks
                        // close that dialog.
                        if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        // On grant, opens any openable image with result code 1001; on denial,
                        // nothing launches and type keeps the value just set.
                        PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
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
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    //相机
                    case 1:
                        if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.CAMERA)) {
                            showPermissionDialog(1);
                        }
                        PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // From Android N onward, a file Uri cannot be handed to another
                                // app, so the capture target is a timestamp-named JPEG in the
                                // app's external Pictures directory, exposed through FileProvider.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                    File albumDir =
                                            new File(
                                                    FragmentDataUpload.this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                                    fileName);
                                    // The authority, the package name followed by ".fileprovider",
                                    // must match a provider declared in the manifest; otherwise
                                    // getUriForFile throws.
                                    photoUri = FileProvider.getUriForFile(FragmentDataUpload.this.getActivity(), FragmentDataUpload.this.getActivity().getPackageName() + ".fileprovider", albumDir);
                                } else {
                                    photoUri = UrlUtil.getDestinationUri(FragmentDataUpload.this.getActivity());
                                }
                                // The camera writes the full image to photoUri, and the case for
                                // 1002 in onActivityResult reads it from there.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(intent, 1002);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.CAMERA);
                        break;
                    default:
                        break;
                }

            }

        }).show();
    }

    /**
     * Head-photo version of the picker sheet. It runs the same gallery and camera steps, always
     * with the HEAD key.
     */
    private void showDialogGallery() {
        List<String> list = Arrays.asList("相册", "相机");
        StyledDialog.buildBottomItemDialog(list, "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int pos) {
                // Setting HEAD here makes onActivityResult use the head crop size and the
                // confirm-then-updateStudentPhoto path.
                type = HEAD;
                switch (pos) {
                    //相册
                    case 0:
                        if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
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
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    //相机
                    case 1:
                        if (!PermissionsUtil.hasPermission(ReflectionUtils.getApplication(), Manifest.permission.CAMERA)) {
                            showPermissionDialog(1);
                        }
                        PermissionsUtil.requestPermission(getContext(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                    File albumDir =
                                            new File(
                                                    FragmentDataUpload.this.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                                    fileName);
                                    photoUri = FileProvider.getUriForFile(FragmentDataUpload.this.getActivity(), FragmentDataUpload.this.getActivity().getPackageName() + ".fileprovider", albumDir);
                                } else {
                                    photoUri = UrlUtil.getDestinationUri(FragmentDataUpload.this.getActivity());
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
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Guide-video buttons next to the section titles. They play the video whatever the upload
     * state is.
     */
    @OnClick({R.id.iv_head_video, R.id.iv_id_card_video, R.id.iv_diploma_video, R.id.iv_diploma_2_video})
    void videoClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_video:
                showVideo(view, "https://files.school.example/file-server/tips/photo.mp4");
                break;
            case R.id.iv_id_card_video:
                showVideo(view, "https://files.school.example/file-server/tips/identity.mp4");
                break;
            case R.id.iv_diploma_video:
                showVideo(view, "https://files.school.example/file-server/tips/degree_base.mp4");
                break;
            case R.id.iv_diploma_2_video:
                showVideo(view, "https://files.school.example/file-server/tips/degree_extend.mp4");
                break;
        }
    }

    /**
     * Opens a new video dialog on each call, replacing the earlier field reference, and passes
     * videoId to startVideo.
     */
    private void showVideo(View view, String videoId) {
        videoDialog = new VideoAlertDialog(getActivity());
        videoDialog.setCloseClickListener(new VideoAlertDialog.OnCloseClickListener() {
            @Override
            public void onClick() {
                // Closing the video continues to the picker only when an image slot opened it. The
                // video buttons handled in videoClick match no case, so closing one of those just
                // ends the dialog.
                switch (view.getId()) {
                    case R.id.iv_head:
                        showDialogGallery();
                        break;
                    case R.id.iv_id_card_1:
                    case R.id.iv_id_card_2:
                    case R.id.iv_diploma_1:
                    case R.id.iv_diploma_2:
                    case R.id.iv_diploma_3:
                    case R.id.iv_diploma_4:
                    case R.id.iv_other_1:
                    case R.id.iv_other_2:
                    case R.id.iv_other_3:
                        showDialogGalleryAndCamera(view);
                        break;
                }
            }
        });
        videoDialog.startVideo(videoId);
        videoDialog.show();
    }

    /**
     * Each delete button follows its own slot flag, unlike the section marks, which combine flags.
     */
    private void showClose() {
        ivHeadClose.setVisibility(headBln ? View.VISIBLE : View.GONE);
        ivIdCard1Close.setVisibility(idCard1Bln ? View.VISIBLE : View.GONE);
        ivIdCard2Close.setVisibility(idCard2Bln ? View.VISIBLE : View.GONE);
        ivDiploma1Close.setVisibility(diploma1Bln ? View.VISIBLE : View.GONE);
        ivDiploma2Close.setVisibility(diploma2Bln ? View.VISIBLE : View.GONE);
        ivDiploma3Close.setVisibility(diploma3Bln ? View.VISIBLE : View.GONE);
        ivDiploma4Close.setVisibility(diploma4Bln ? View.VISIBLE : View.GONE);
        ivOther1Close.setVisibility(other1Bln ? View.VISIBLE : View.GONE);
        ivOther2Close.setVisibility(other2Bln ? View.VISIBLE : View.GONE);
        ivOther3Close.setVisibility(other3Bln ? View.VISIBLE : View.GONE);
    }

    /**
     * Head upload callback. It sets headBln and redraws the delete buttons; showOkImg is not
     * called here.
     */
    @Override
    public void onHeadSuccess(UploadImageBean uploadImageBean) {
        Glide.with(this).load(uploadImageBean.getUrl()).into(ivHead);
        headBln = true;
        showClose();
    }

    /**
     * Callback after a non-head upload. The bean's type picks the slot, which gets the new image
     * and a set flag, and then buttons, marks and a success toast are refreshed.
     */
    @Override
    public void onUpdateSuccess(UploadImageBean bean) {
        // The type must not be null, because a switch on a null String throws
        // NullPointerException. A key matching none of the cases changes no slot but still
        // triggers the refresh and toast.
        switch (bean.getType()) {
            case CREDENTIAL_FRONT:
                Glide.with(this).load(bean.getUrl()).into(ivIdCard1);
                idCard1Bln = true;
                break;
            case CREDENTIAL_BACK:
                Glide.with(this).load(bean.getUrl()).into(ivIdCard2);
                idCard2Bln = true;
                break;
            case DEGREE1:
                Glide.with(this).load(bean.getUrl()).into(ivDiploma1);
                diploma1Bln = true;
                break;
            case DEGREE2:
                Glide.with(this).load(bean.getUrl()).into(ivDiploma2);
                diploma2Bln = true;
                break;
            case DEGREE3:
                Glide.with(this).load(bean.getUrl()).into(ivDiploma3);
                diploma3Bln = true;
                break;
            case DEGREE4:
                Glide.with(this).load(bean.getUrl()).into(ivDiploma4);
                diploma4Bln = true;
                break;
            case OTHER1:
                Glide.with(this).load(bean.getUrl()).into(ivOther1);
                other1Bln = true;
                break;
            case OTHER2:
                Glide.with(this).load(bean.getUrl()).into(ivOther2);
                other2Bln = true;
                break;
            case OTHER3:
                Glide.with(this).load(bean.getUrl()).into(ivOther3);
                other3Bln = true;
                break;
        }

        showClose();
        showOkImg();
        showToast("保存成功");
    }

    /**
     * Fills slots from the server's stored images. A null entry leaves its slot untouched, so this
     * can set a flag but never clears one.
     */
    @Override
    public void onListSuccess(UploadImageListBean bean) {
        if (bean.getInch_photo() != null) {
            Glide.with(this).load(bean.getInch_photo()).into(ivHead);
            headBln = true;
        }
        if (bean.getCredential_front() != null) {
            Glide.with(this).load(bean.getCredential_front()).into(ivIdCard1);
            idCard1Bln = true;
        }
        if (bean.getCredential_back() != null) {
            Glide.with(this).load(bean.getCredential_back()).into(ivIdCard2);
            idCard2Bln = true;
        }
        if (bean.getDegree1() != null) {
            Glide.with(this).load(bean.getDegree1()).into(ivDiploma1);
            diploma1Bln = true;
        }
        if (bean.getDegree2() != null) {
            Glide.with(this).load(bean.getDegree2()).into(ivDiploma2);
            diploma2Bln = true;
        }
        if (bean.getDegree3() != null) {
            Glide.with(this).load(bean.getDegree3()).into(ivDiploma3);
            diploma3Bln = true;
        }
        if (bean.getDegree4() != null) {
            Glide.with(this).load(bean.getDegree4()).into(ivDiploma4);
            diploma4Bln = true;
        }
        if (bean.getOther1() != null) {
            Glide.with(this).load(bean.getOther1()).into(ivOther1);
            other1Bln = true;
        }
        if (bean.getOther2() != null) {
            Glide.with(this).load(bean.getOther2()).into(ivOther2);
            other2Bln = true;
        }
        if (bean.getOther3() != null) {
            Glide.with(this).load(bean.getOther3()).into(ivOther3);
            other3Bln = true;
        }
        showClose();
        showOkImg();
        // An applyStatus of -1 (no info) or 0 keeps the page editable. Any other value locks it:
        // slots stop reacting to taps, delete buttons are hidden, and empty slots are removed, so
        // only the uploaded images stay on screen.
        if (applyStatus != -1 && applyStatus != 0) {
            ivHead.setClickable(false);
            ivIdCard1.setClickable(false);
            ivIdCard2.setClickable(false);
            ivDiploma1.setClickable(false);
            ivDiploma2.setClickable(false);
            ivDiploma3.setClickable(false);
            ivDiploma4.setClickable(false);
            ivOther1.setClickable(false);
            ivOther2.setClickable(false);
            ivOther3.setClickable(false);
            ivHeadClose.setVisibility(View.GONE);
            ivIdCard1Close.setVisibility(View.GONE);
            ivIdCard2Close.setVisibility(View.GONE);
            ivDiploma1Close.setVisibility(View.GONE);
            ivDiploma2Close.setVisibility(View.GONE);
            ivDiploma3Close.setVisibility(View.GONE);
            ivDiploma4Close.setVisibility(View.GONE);
            ivOther1Close.setVisibility(View.GONE);
            ivOther2Close.setVisibility(View.GONE);
            ivOther3Close.setVisibility(View.GONE);

            // These run after showClose above, so no delete button comes back until some later
            // call redraws them.
            if (!headBln) {
                ivHead.setVisibility(View.GONE);
            }
            if (!idCard1Bln) {
                ivIdCard1.setVisibility(View.GONE);
            }
            if (!idCard2Bln) {
                ivIdCard2.setVisibility(View.GONE);
            }
            if (!diploma1Bln) {
                ivDiploma1.setVisibility(View.GONE);
            }
            if (!diploma2Bln) {
                ivDiploma2.setVisibility(View.GONE);
            }
            if (!diploma3Bln) {
                ivDiploma3.setVisibility(View.GONE);
            }
            if (!diploma4Bln) {
                ivDiploma4.setVisibility(View.GONE);
            }
            if (!other1Bln) {
                ivOther1.setVisibility(View.GONE);
            }
            if (!other2Bln) {
                ivOther2.setVisibility(View.GONE);
            }
            if (!other3Bln) {
                ivOther3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public check that the required images exist. It shows a toast for the first missing item and
     * returns false, in this order: head, both ID sides, then the diploma sections for level "2".
     * Other levels need no diploma, and "other" images are never required. getContext must be
     * non-null, so the fragment must be attached.
     */
    public boolean isCanSubmit() {
        if (!headBln) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_upload_head));
            return false;
        }
        if (!idCard1Bln || !idCard2Bln) {
            MyToastUtil.showShort(getContext().getString(R.string.apply_upload_id_card));
            return false;
        }

        // Example: at level "2" with the head, both ID sides and diploma2 only, the first diploma
        // check passes, but the second section has neither image, so the apply_upload_diploma2
        // toast shows and false is returned.
        if ("2".equals(level)) {
            if (!diploma1Bln && !diploma2Bln) {
                MyToastUtil.showShort(getContext().getString(R.string.apply_upload_diploma));
                return false;
            }

            if ("2".equals(level)) {
                if (!diploma3Bln && !diploma4Bln) {
                    MyToastUtil.showShort(getContext().getString(R.string.apply_upload_diploma2));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Maps each slot's delete button to its slot key and asks for confirmation.
     */
    @OnClick({R.id.iv_head_close, R.id.iv_id_card_1_close, R.id.iv_id_card_2_close,
            R.id.iv_diploma_1_close, R.id.iv_diploma_2_close, R.id.iv_diploma_3_close,
            R.id.iv_diploma_4_close, R.id.iv_other_1_close, R.id.iv_other_2_close,
            R.id.iv_other_3_close
    })
    void onClose(View view) {
        switch (view.getId()) {
            case R.id.iv_head_close:
                deleteClick(HEAD);
                break;
            case R.id.iv_id_card_1_close:
                deleteClick(CREDENTIAL_FRONT);
                break;
            case R.id.iv_id_card_2_close:
                deleteClick(CREDENTIAL_BACK);
                break;
            case R.id.iv_diploma_1_close:
                deleteClick(DEGREE1);
                break;
            case R.id.iv_diploma_2_close:
                deleteClick(DEGREE2);
                break;
            case R.id.iv_diploma_3_close:
                deleteClick(DEGREE3);
                break;
            case R.id.iv_diploma_4_close:
                deleteClick(DEGREE4);
                break;
            case R.id.iv_other_1_close:
                deleteClick(OTHER1);
                break;
            case R.id.iv_other_2_close:
                deleteClick(OTHER2);
                break;
            case R.id.iv_other_3_close:
                deleteClick(OTHER3);
                break;
        }
    }

    //删除
    private void deleteClick(String type) {
        // The parameter hides the type field, so a deletion does not change the slot key pending
        // for the picker. A new builder is made each time, and cancelling only closes the dialog.
        builder = new AlertDialog.Builder(getActivity()).setMessage("是否确认删除该图片？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The slot keeps its image until the presenter reports success through
                        // onDeleteSuccess.
                        basePresenter.deletePhoto(abNo, type);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Puts back the slot's placeholder drawable and clears its flag, so the next tap may play the
     * guide video again and isCanSubmit will report the slot as missing.
     */
    @Override
    public void onDeleteSuccess(String type) {
        switch (type) {
            case HEAD:
                Glide.with(this).load(R.drawable.ic_back_head).into(ivHead);
                headBln = false;
                break;
            case CREDENTIAL_FRONT:
                Glide.with(this).load(R.drawable.ic_back_id_card1).into(ivIdCard1);
                idCard1Bln = false;
                break;
            case CREDENTIAL_BACK:
                Glide.with(this).load(R.drawable.ic_back_id_card2).into(ivIdCard2);
                idCard2Bln = false;
                break;
            case DEGREE1:
                Glide.with(this).load(R.drawable.ic_back_diploma).into(ivDiploma1);
                diploma1Bln = false;
                break;
            case DEGREE2:
                Glide.with(this).load(R.drawable.ic_back_diploma).into(ivDiploma2);
                diploma2Bln = false;
                break;
            case DEGREE3:
                Glide.with(this).load(R.drawable.ic_back_diploma).into(ivDiploma3);
                diploma3Bln = false;
                break;
            case DEGREE4:
                Glide.with(this).load(R.drawable.ic_back_diploma).into(ivDiploma4);
                diploma4Bln = false;
                break;
            case OTHER1:
                Glide.with(this).load(R.drawable.ic_back_other).into(ivOther1);
                other1Bln = false;
                break;
            case OTHER2:
                Glide.with(this).load(R.drawable.ic_back_other).into(ivOther2);
                other2Bln = false;
                break;
            case OTHER3:
                Glide.with(this).load(R.drawable.ic_back_other).into(ivOther3);
                other3Bln = false;
                break;
        }

        showClose();
        showOkImg();

    }

    /**
     * Does nothing, so a no-info reply leaves the slots and flags as they were.
     */
    @Override
    public void onNoInfo(String msg) {
    }
}
