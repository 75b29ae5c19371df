/*
 * Lets a signed-in user send a problem report: a chosen type, a required description, up to four
 * images and optional contact text. It also shows a header marker for unread replies. The
 * presenter does all network work: it loads the type list during setup, refreshes the unread count
 * on every resume, uploads each cropped image and submits the form, and the results come back
 * through the FeedbackView callbacks below. Images go from the gallery or camera through
 * onActivityResult into a crop step and then an upload, and onUploadFileNewSuccess appends each
 * URL it receives to upImageList. That list and selectId are the state read when the form is sent.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FeedbackTypeAdapter;
import cn.com.lorrania.edu.adapter.RequestsAdapter;
import cn.com.lorrania.edu.adapter.UpImageAdapter;
import cn.com.lorrania.edu.module.AddFeedbackBean;
import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.module.FeedbackTypeBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.NotReadCountBean;
import cn.com.lorrania.edu.module.RequestsBean;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.FeedbackPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.FeedbackView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackView {

    @BindView(R.id.et_problemDescribe)
    EditText etProblemDescribe;
    @BindView(R.id.rv_up_image)
    RecyclerView rvUpImage;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.tv_title_2)
    TextView tvTitleRight;
    @BindView(R.id.iv_title_2)
    ImageView ivRight;

    /**
     * Built around upImageList, and every change to that list is followed by notifyDataSetChanged
     * on this adapter.
     */
    private UpImageAdapter upImageAdapter;
    /**
     * Uploaded image URLs in order, followed by one empty string as a placeholder while fewer than
     * four images are held. With four images there is no placeholder, so the list never holds more
     * than four entries.
     */
    private List<String> upImageList = new ArrayList<>();
    private FeedbackTypeAdapter typeAdapter;
    private List<FeedbackTypeBean> feedbackTypeList = new ArrayList<>();

    /**
     * Where the camera writes its photo; it is kept in the saved state because it is read again
     * when result 1002 arrives.
     */
    private Uri photoUri;
    /**
     * Id of the last tapped feedback type; it stays null until the user taps one and is sent as
     * the "type" value.
     */
    private String selectId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the capture target, so a camera result delivered after the activity was
            // recreated still finds the photo file.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("问题反馈");

        // Seeds the placeholder, so the list starts with one empty entry and no images.
        upImageList.add("");
        upImageAdapter = new UpImageAdapter(R.layout.item_feedback_up_img, upImageList, this, "-99", new RequestsAdapter.OnItemListener() {
            @Override
            public void onItemClick(String type, int position) {
                switch (type) {
                    case "up":
                        SoftKeyboardUtils.hide(FeedbackActivity.this);
                        showDialogGallery();
                        break;
                    case "delete":
                        SoftKeyboardUtils.hide(FeedbackActivity.this);
                        // When the list is full (four images, no placeholder), removing one must
                        // also bring back the trailing empty slot; for example, deleting position
                        // 1 from [a,b,c,d] gives [a,c,d,""]. Otherwise the placeholder is already
                        // there and only the tapped entry is removed.
                        if (upImageList.size() == 4 && EmptyUtils.isNotEmpty(upImageList.get(3))) {
                            upImageList.remove(position);
                            upImageList.add("");
                        } else {
                            upImageList.remove(position);
                        }
                        upImageAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onItemPop(String id, RequestsBean.Data data) {

            }
        });
        rvUpImage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvUpImage.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rvUpImage.setAdapter(upImageAdapter);
        // Lets the description box scroll its own text while it sits inside a parent that also
        // handles touches.
        etProblemDescribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int resId = v.getId();
                if (resId == R.id.et_problemDescribe) {
                    // While the text can scroll, the parent is told not to intercept the gesture,
                    // and this is undone on ACTION_UP so the parent scrolls normally again.
                    // Returning false still lets the EditText handle the touch itself.
                    if (canVerticalScroll(etProblemDescribe)) {
                        //触摸滚动父布局
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //滚动完毕还原让父布局
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // Requests the type list; the type chips appear only once onFeedbackTypeSuccess answers.
        basePresenter.getMyProblemFeedbackTypeList();
    }

    /**
     * Handles both the header's right text and the submit button. Repeated fast taps on the same
     * view are dropped by isFastDoubleClick before anything runs.
     */
    @OnClick({R.id.tv_ok, R.id.tv_title_2})
    void clickOk(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.tv_title_2:
                // Asks the presenter for page 1 of the answer list, then opens
                // FeedbackListActivity.
                basePresenter.getMyProblemAnswerPagedList(1);
                startActivity(new Intent(this, FeedbackListActivity.class));
                break;
            case R.id.tv_ok:
                // Submission runs only when a member object is stored under "member"; otherwise
                // the tap does nothing.
                MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                if (memberBean != null) {
                    if (EmptyUtils.isEmpty(etProblemDescribe.getText().toString())) {
                        MyToastUtil.showShort("请填写问题描述");
                        return;
                    }
                    // Works on a copy so the placeholder stays in upImageList. remove("") drops
                    // the single empty slot, so [a,b,""] is sent as a JSON array of a and b, and a
                    // form with no images sends "[]".
                    List<String> ossList = new ArrayList<>();
                    ossList.addAll(upImageList);
                    ossList.remove("");
                    String imgUrl = new Gson().toJson(ossList);//图片
                    // The four keys are listed in the same order as the four values. selectId may
                    // still be null here if no type was tapped.
                    Map<String, Object> map = new ParamUtil("type", "problemDescribe", "problemUrl", "contact")
                            .setValues(selectId, etProblemDescribe.getText().toString(), imgUrl, etContact.getText().toString())
                            .getParamMap();
                    basePresenter.adMyProblemFeedback(map);
                }
                break;
        }
    }

    /**
     * Decides whether the text can scroll from the range, which is the text layout height minus
     * the visible height (view height less top and bottom compound padding). For a 600 px layout
     * in a 400 px view with 20 px padding on each side, the range is 600 - 360 = 240, so any
     * scroll position gives true. Text only 100 px tall gives -260, and at scrollY 0 both tests
     * fail, so the result is false. A range of exactly zero returns false at once.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //剩余的可滚动的距离
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());

        if (scrollRange == 0) return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }


    /**
     * Offers the gallery (position 0) or the camera (position 1) in a bottom sheet; their results
     * come back through onActivityResult under 1001 and 1002.
     */
    private void showDialogGallery() {
        List<String> list = Arrays.asList("相册", "相机");
        StyledDialog.buildBottomItemDialog(list, "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                switch (position) {
                    case 0:
                        //打开相册
                        Intent intent = new Intent();
                        // Accepts any image type from an openable source; the chosen URI arrives
                        // as the result data.
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 1001);
                        break;
                    // The explanation dialog opens only when camera permission is not yet held.
                    // The request is made either way, and both the grant and deny callbacks hide
                    // that dialog.
                    case 1:
                        //用相机权限
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                            showPermissionDialog(1);
                        }
                        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();
                                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                    File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    File file = new File(path, fileName);
                                    photoUri = FileProvider.getUriForFile(FeedbackActivity.this, getPackageName() + ".fileprovider", file);
                                } else {
                                    photoUri = UrlUtil.getDestinationUri(FeedbackActivity.this);
                                }
                                // With EXTRA_OUTPUT the camera app writes the photo to photoUri,
                                // which is why the result handler reads photoUri and not the
                                // intent data.
                                intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(intent2, 1002);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks, captures and crops stop here, leaving the image list
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery and camera results both go to cropping first, and only the crop result, read
        // from its output URI's path as a local file, is uploaded.
        switch (requestCode) {
            case 1001:// 相册
                UrlUtil.doCrop(FeedbackActivity.this, data.getData());
                break;
            case 1002: // 相机
                UrlUtil.doCrop(FeedbackActivity.this, photoUri);
                break;
            case UCrop.REQUEST_CROP:
                Uri uriCrop = UCrop.getOutput(data);
                basePresenter.uploadFileNew(new File(uriCrop.getPath()), true);
                break;
        }
    }

    private void doCrop(Uri uri) {
        //裁剪
        UCrop.Options options = new UCrop.Options();//创建一个参数设置类
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setHideBottomControls(true);

        UCrop.of(uri, UrlUtil.getDestinationUri(this))
                .withOptions(options)
                .start(this);
    }

    @Override
    public void onError(String error) {
        // Only ends the loading indicator; no message is shown for the error.
        hideLoading();
    }

    @Override
    public void onUploadFileNewSuccess(String imgUrl) {
        if (imgUrl != null) {
            if (upImageList.size() < 4) {
                upImageList.remove("");
                upImageList.add(imgUrl);
                upImageList.add("");
                upImageAdapter.notifyDataSetChanged();
            } else {
                upImageList.remove("");
                upImageList.add(imgUrl);
                upImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFeedbackSuccess(AddFeedbackBean addFeedbackBean) {
        if (addFeedbackBean != null) {
            if (1 == addFeedbackBean.getIsLimit()) {
                etProblemDescribe.setText(addFeedbackBean.getProblemDescribe());
                MyToastUtil.showShort(addFeedbackBean.getMsg());
            } else {
                MyToastUtil.showShort("提交成功");
                finish();
            }
        }
    }

    @Override
    public void onFeedbackTypeSuccess(List<FeedbackTypeBean> list) {
        if (list != null) {
            feedbackTypeList.clear();
            feedbackTypeList.addAll(list);

            typeAdapter = new FeedbackTypeAdapter(R.layout.item_feedback_type, feedbackTypeList, this, new FeedbackTypeAdapter.OnItemListener() {
                @Override
                public void onItemClick(String id) {
                    selectId = id;
                }
            });
            rvType.setLayoutManager(new GridLayoutManager(this, 3));
            rvType.addItemDecoration(new RecyclerView.ItemDecoration() {});
            rvType.setAdapter(typeAdapter);
        }
    }

    @Override
    public void onFeedbackListSuccess(List<FeedbackListBean.FeedbackListData> dataList) {

    }

    @Override
    public void onNotReadCountSuccess(NotReadCountBean notReadCountBean) {
        if (notReadCountBean != null) {
            if ("1".equals(notReadCountBean.getNotReadNum())) {
                ivRight.setVisibility(View.VISIBLE);
            } else {
                ivRight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the unread count each time the screen comes back to the front, for example
        // after returning from the list screen.
        super.onResume();
        basePresenter.getMyProblemNotReadCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
