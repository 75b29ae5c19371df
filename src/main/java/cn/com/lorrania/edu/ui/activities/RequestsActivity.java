/*
 * Shows the member's application records and a grid of buttons for starting new applications; the
 * presenter makes every request and answers through the view callbacks. Each onStart, getData asks
 * for student info and the graduation-type banner. The student-info callback then requests a page
 * of records by sign-in time, and the page callback fills or extends the shared list. A button tap
 * checks whether its type is open; the check callback opens a form directly or first makes another
 * request whose callback opens it. isClicked blocks repeat taps until a failure, a refusal or the
 * next onStart clears it.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.RequestsAdapter;
import cn.com.lorrania.edu.adapter.RequestsBtnAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.module.ApplyIconListBean;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.GraduationtypeBean;
import cn.com.lorrania.edu.module.LeaveSchoolBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.RequestsBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.presenter.RequestsPresenter;
import cn.com.lorrania.edu.presenter.TextDataPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.RequestsView;
import cn.com.lorrania.edu.view.TextDataView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 个人申请页面
 */

public class RequestsActivity extends BaseActivity<RequestsPresenter> implements RequestsView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; it switches between the content and empty states,
     * and its error state holds the retry view wired up in initView.
     */
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    /**
     * Lists the application records from dataList; its item callbacks drive delete, withdraw,
     * download and reminder.
     */
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    /**
     * Pull-to-refresh and auto load-more container; both gestures change page and call getData,
     * and every page result or failure must end its animations.
     */
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    /**
     * Four-column grid of apply-type buttons, filled from applyIconListBeanList.
     */
    @BindView(R.id.rv_btn)
    RecyclerView rvBtn;
    /**
     * Banner row that onShowGtypeResultSuccess shows or hides.
     */
    @BindView(R.id.ll_information)
    LinearLayout llInformation;
    @BindView(R.id.tv_information)
    TextView tvInformation;

    /**
     * Last student info received; it supplies the sign-in time used to request records and the PDF
     * path used by the download action.
     */
    private StudentInfoBean infoBean;
    /**
     * Status sent to every form opened for a new application; existing records send their own
     * status instead.
     */
    private final static String START_STATUS = "-99";
    private RequestsAdapter adapter;
    /**
     * The same list object is given to RequestsAdapter, so it is only cleared or appended in place
     * and then followed by notifyDataSetChanged; replacing it would disconnect the adapter.
     */
    private final List<RequestsBean.Data> dataList = new ArrayList<>();
    private RequestsBtnAdapter requestsBtnAdapter;
    /**
     * Last non-null availability result from checkApplyTypeAvailable, passed as the "offon" extra
     * to every form and info screen opened from here.
     */
    private ApplyOffonBean offonBean;
    /**
     * One-based page number sent with the record request; 1 means replace the list, anything
     * higher means append.
     */
    private int page = 1;
    /**
     * Backing list of the button grid, shared with RequestsBtnAdapter in the same way dataList is
     * shared with the record adapter.
     */
    private List<ApplyIconListBean> applyIconListBeanList = new ArrayList<>();
    /**
     * Guard against repeat button taps while an availability check or follow-up request is
     * running. Set on tap; cleared on error, refusal, a pay block, or in onStart.
     */
    private boolean isClicked = false;

    /**
     * Gives BaseActivity the presenter it exposes as basePresenter; the presenter reports back
     * through the RequestsView methods below.
     */
    @Override
    protected RequestsPresenter createPresenter() {
        return new RequestsPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_requests;
    }

    /**
     * Builds both lists, the refresh container and the retry click, then asks for the apply-type
     * icons. Records are not loaded here but by getData from onStart.
     */
    @Override
    protected void initView() {
        super.initView();
        setPageTitle("个人申请");
        // A button reports its type string; the tap is ignored while isClicked is true, so a
        // double tap sends one availability check, and onCheckTypeSuccess or onError takes over.
        requestsBtnAdapter = new RequestsBtnAdapter(R.layout.item_requests_btn,
                applyIconListBeanList, this, new RequestsBtnAdapter.OnItemListener() {
            @Override
            public void onItemClick(String type) {
                if (!isClicked) {
                    isClicked = true;
                    basePresenter.checkApplyTypeAvailable(type);
                }
            }
        });
        rvBtn.setLayoutManager(new GridLayoutManager(this, 4));
        rvBtn.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        rvBtn.setAdapter(requestsBtnAdapter);
        // Row actions come back as a type string and the row position; each branch reads the
        // record from dataList at that position.
        adapter = new RequestsAdapter(R.layout.item_requests, dataList, this, new RequestsAdapter.OnItemListener() {
            @Override
            public void onItemClick(String type, final int position) {
                switch (type) {
                    //删除
                    case "delete":
                        new AlertDialog.Builder(RequestsActivity.this)
                                .setTitle("注意")
                                .setMessage("是否要删除该申请？")
                                //取消
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                //继续删除
                                .setPositiveButton("继续删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        basePresenter.removeMemberApply(dataList.get(position).getApplyNo(), "2");
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        break;
                    //撤回
                    case "withdraw":
                        // Records of type 10 get a different warning text; for example type 10
                        // shows the second message and type 4 keeps the first.
                        String msg = "是否要撤回该申请";
                        if (Integer.parseInt("10") == dataList.get(position).getType()) {
                            msg = "是否要撤回该申请（只针对本科）";
                        }
                        new AlertDialog.Builder(RequestsActivity.this)
                                .setTitle("注意")
                                .setMessage(msg)
                                //取消
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                //继续撤回
                                .setPositiveButton("继续撤回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        basePresenter.removeMemberApply(dataList.get(position).getApplyNo(), "1");
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                        break;
                    //下载
                    case "download":

                        // When storage permission is not yet held, an explanation dialog is shown
                        // first; the grant and deny callbacks both hide it.
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }

                        // Once granted, the URL comes from the cached student info, not from the
                        // tapped row, and is opened with ACTION_VIEW so another app handles it.
                        PermissionsUtil.requestPermission(RequestsActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                //用户已经同意该权限
                                hidePermissionDialog();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(infoBean.getTxPDFdownloadPath());
                                LogUtils.e(content_url.toString());
                                intent.setData(content_url);
                                startActivity(intent);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    //催促
                    case "reminder":

                        basePresenter.reminder(dataList.get(position).getApplyNo());

                        break;
                }
            }

            @Override
            public void onItemPop(String type, RequestsBean.Data data) {
                switch (type) {
                    case "withdraw":
                        //撤回弹窗
                        if (data.getStatus() == 111) {
                            basePresenter.checkApplyTypeAvailableAndPop(String.valueOf(data.getType()), 2);
                        } else {
                            basePresenter.checkApplyTypeAvailableAndPop(String.valueOf(data.getType()), 1);
                        }
                        break;
                }
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        // Tapping a row opens its detail screen by record type: 10 goes to the graduation form
        // with isFromDetail set, 11 to the degree form, and any other type to the member form,
        // which also gets the type. The status is sent as a string in each case.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (dataList.get(i).getType() == Integer.parseInt("10")) {
                    Intent intent = new Intent(RequestsActivity.this, GraduationApplyActivity.class);
                    intent.putExtra("status", dataList.get(i).getStatus() + "");
                    intent.putExtra("applyNo", dataList.get(i).getApplyNo());
                    intent.putExtra("isFromDetail", true);
                    startActivity(intent);
                } else if (dataList.get(i).getType() == Integer.parseInt("11")) {
                    Intent intent = new Intent(RequestsActivity.this, DegreeApplyActivity.class);
                    intent.putExtra("status", dataList.get(i).getStatus() + "");
                    intent.putExtra("applyNo", dataList.get(i).getApplyNo());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                    intent.putExtra("status", dataList.get(i).getStatus() + "");
                    intent.putExtra("type", dataList.get(i).getType() + "");
                    intent.putExtra("applyNo", dataList.get(i).getApplyNo());
                    startActivity(intent);
                }
            }
        });
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        trl.setAutoLoadMore(true);
        // Refresh resets page to 1 and load-more increments it before getData; for example two
        // load-mores leave page at 3, and a pull then sets it back to 1 so the next result clears
        // the list.
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                getData();
            }
        });
        // The retry view inside the error state is routed to this activity's onClick.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        // Only the icon list is requested here; records are left to onStart.
        basePresenter.getApplyIconList();
    }

    /**
     * Starts both loads for the screen. Records do not come from here directly: they are requested
     * in onStudentInfoSuccess, so a failed student-info request leaves the list as it was.
     */
    private void getData() {
        //获取学生基本信息
        basePresenter.studentInfo();
        basePresenter.showGtypeResult();
    }

    /**
     * The back arrow and the title both close the screen; the right title view fetches text entry
     * 3 and opens its title and link in the web view activity.
     */
    @OnClick({R.id.iv_back, R.id.tv_title, R.id.tv_title_right})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_title:
                finish();
                break;
            case R.id.tv_title_right:
                // A one-off presenter with its own view; loading and failure are ignored, so
                // nothing happens if the request fails.
                new TextDataPresenter(new TextDataView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void getDataSuccess(TextDataBean data) {
                        Intent intent = new Intent(RequestsActivity.this, RecommendWebViewActivity.class);
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("url", data.getLinkUrl());
                        startActivity(intent);
                    }

                    @Override
                    public void getDataFail(String msg) {

                    }
                }).getAppMyVariousTextData(3);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Clears the tap guard so a failed check or follow-up request does not leave the buttons
     * blocked.
     */
    @Override
    public void onError(String msg) {
        hideLoading();
        isClicked = false;
    }

    /**
     * Handles the availability answer for a tapped button. A null answer keeps the previous
     * offonBean; with none at all the tap is released and nothing opens. Most types first block
     * members whose pay attribute says not paid, showing its message, and then need getIsavailable
     * to equal "1".
     */
    @Override
    public void onCheckTypeSuccess(String type, ApplyOffonBean offonBean) {
        if (null != offonBean) {
            this.offonBean = offonBean;
        }
        if (null == this.offonBean) {
            isClicked = false;
            return;
        }
        // Cached member from SPUtil; when it or its pay attribute is missing, the pay block is
        // skipped and only availability decides.
        final MemberBean bean = SPUtil.getObject("member", MemberBean.class);
        switch (type) {
            case "1":
                if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
                    MyToastUtil.showShort(bean.getPayAttr().getNotPayMsg());
                    isClicked = false;
                } else {
                    if ("1".equals(this.offonBean.getIsavailable())) {
                        Intent intent6 = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                        intent6.putExtra("type", "1");
                        intent6.putExtra("status", START_STATUS);
                        intent6.putExtra("offon", this.offonBean);
                        startActivity(intent6);
                    } else {
                        MyToastUtil.showShort("暂未开放！");
                        isClicked = false;
                    }
                }
                break;
            case "4":
                if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
                    MyToastUtil.showShort(bean.getPayAttr().getNotPayMsg());
                    isClicked = false;
                } else {
                    if ("1".equals(this.offonBean.getIsavailable())) {
                        Intent intent7 = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                        intent7.putExtra("type", "4");
                        intent7.putExtra("status", START_STATUS);
                        intent7.putExtra("offon", this.offonBean);
                        startActivity(intent7);
                    } else {
                        MyToastUtil.showShort("暂未开放！");
                        isClicked = false;
                    }
                }
                break;
            // Type 5 has no pay check; when open it fetches leave-school details, and
            // onLeaveSchoolSuccess opens the form after the member confirms a dialog.
            case "5":
                if ("1".equals(this.offonBean.getIsavailable())) {
                    basePresenter.getLeaveSchool();
                } else {
                    MyToastUtil.showShort("暂未开放！");
                    isClicked = false;
                }
                break;
            case "6":
                if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
                    MyToastUtil.showShort(bean.getPayAttr().getNotPayMsg());
                    isClicked = false;
                } else {
                    if ("1".equals(this.offonBean.getIsavailable())) {
                        Intent intent = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                        intent.putExtra("type", "6");
                        intent.putExtra("status", START_STATUS);
                        intent.putExtra("offon", this.offonBean);
                        startActivity(intent);
                    } else {
                        MyToastUtil.showShort("暂未开放！");
                        isClicked = false;
                    }
                }
                break;
            case "8":
                if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
                    MyToastUtil.showShort(bean.getPayAttr().getNotPayMsg());
                    isClicked = false;
                } else {
                    if ("1".equals(this.offonBean.getIsavailable())) {
                        Intent intent1 = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                        intent1.putExtra("type", "8");
                        intent1.putExtra("status", START_STATUS);
                        intent1.putExtra("offon", this.offonBean);
                        startActivity(intent1);
                    } else {
                        MyToastUtil.showShort("暂未开放！");
                        isClicked = false;
                    }
                }
                break;
            case "9":
                if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
                    MyToastUtil.showShort(bean.getPayAttr().getNotPayMsg());
                    isClicked = false;
                } else {
                    if ("1".equals(this.offonBean.getIsavailable())) {
                        // When apply9delay asks for a pop-up, the form opens only after
                        // confirmation: an empty URL shows a text dialog, otherwise the dialog
                        // that also gets the URL. With no pop-up, or pop turned off, the form
                        // opens at once.
                        ApplyOffonBean.Apply9delay apply9delay = this.offonBean.getPopArray().getApply9delay();
                        if (apply9delay != null && apply9delay.isPop()) {
                            if (TextUtils.isEmpty(apply9delay.getUrl())) {
                                DialogUtil.showPopDialog(this, apply9delay.getContent(), new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent7 = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                                        intent7.putExtra("type", "9");
                                        intent7.putExtra("status", START_STATUS);
                                        intent7.putExtra("offon", RequestsActivity.this.offonBean);
                                        startActivity(intent7);
                                    }
                                });
                            } else {
                                DialogUtil.showQuitSchoolDialog(RequestsActivity.this, apply9delay.getUrl(), "", apply9delay.getContent(), "", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent7 = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                                        intent7.putExtra("type", "9");
                                        intent7.putExtra("status", START_STATUS);
                                        intent7.putExtra("offon", RequestsActivity.this.offonBean);
                                        startActivity(intent7);
                                    }
                                });
                            }
                        } else {
                            Intent intent = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                            intent.putExtra("type", "9");
                            intent.putExtra("status", START_STATUS);
                            intent.putExtra("offon", this.offonBean);
                            startActivity(intent);
                        }
                    } else {
                        MyToastUtil.showShort("暂未开放！");
                        isClicked = false;
                    }
                }
                break;
            // Types 10 and 11 fetch user info first; onGraduationSuccess and onDegreeSuccess open
            // the info screens. isClicked stays set until onError or onStart.
            case "10":
                if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
                    MyToastUtil.showShort(bean.getPayAttr().getNotPayMsg());
                    isClicked = false;
                } else {
                    if ("1".equals(this.offonBean.getIsavailable())) {
                        basePresenter.getUserInfoInGraduateApply("");
                    } else {
                        MyToastUtil.showShort("暂未到申请毕业时间！");
                        isClicked = false;
                    }
                }
                break;
            case "11":
                if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
                    MyToastUtil.showShort(bean.getPayAttr().getNotPayMsg());
                    isClicked = false;
                } else {
                    if ("1".equals(this.offonBean.getIsavailable())) {
                        basePresenter.getUserInfoInDegreeApply("");
                    } else {
                        MyToastUtil.showShort("暂未开放！");
                        isClicked = false;
                    }
                }
                break;
        }
    }

    /**
     * Opens the degree info screen with the fetched details, a new-application status and the
     * cached availability result.
     */
    @Override
    public void onDegreeSuccess(DegreeInfoBean degreeInfoBean) {
        Intent intent = new Intent(RequestsActivity.this, DegreeInfoActivity.class);
        intent.putExtra("type", "11");
        intent.putExtra("status", START_STATUS);
        intent.putExtra("bean", degreeInfoBean);
        intent.putExtra("offon", offonBean);
        startActivity(intent);
    }

    /**
     * Replaces the grid's contents in place; a null list leaves the current buttons unchanged.
     */
    @Override
    public void onApplyIconSuccess(List<ApplyIconListBean> applyIconListBeanList) {
        if (applyIconListBeanList != null) {
            this.applyIconListBeanList.clear();
            this.applyIconListBeanList.addAll(applyIconListBeanList);
            requestsBtnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the withdraw pop-up from the popType set in onItemPop: 1 uses Apply10Cancel1 and 2
     * uses Apply10Cancel2. Nothing is shown unless that entry exists and has pop set. An empty URL
     * gives a text dialog, otherwise the URL dialog, and neither has a confirm action.
     */
    @Override
    public void onCheckTypeAndPopSuccess(ApplyOffonBean offonBean, int popType) {
        switch (popType) {
            case 1:
                //撤回
                final ApplyOffonBean.Apply10Cancel1 apply10Cancel1 = offonBean.getPopArray().getApply10Cancel1();
                if (apply10Cancel1 != null && apply10Cancel1.isPop()) {
                    if (TextUtils.isEmpty(apply10Cancel1.getUrl())) {
                        DialogUtil.showPopDialog(this, apply10Cancel1.getContent(), null);
                    } else {
                        DialogUtil.showQuitSchoolDialog(this, apply10Cancel1.getUrl(), "", apply10Cancel1.getContent(), "", null);
                    }
                }
                break;
            case 2:
                //撤回
                final ApplyOffonBean.Apply10Cancel2 apply10Cancel2 = offonBean.getPopArray().getApply10Cancel2();
                if (apply10Cancel2 != null && apply10Cancel2.isPop()) {
                    if (TextUtils.isEmpty(apply10Cancel2.getUrl())) {
                        DialogUtil.showPopDialog(this, apply10Cancel2.getContent(), null);
                    } else {
                        DialogUtil.showQuitSchoolDialog(this, apply10Cancel2.getUrl(), "", apply10Cancel2.getContent(), "", null);
                    }
                }
                break;
        }
    }

    /**
     * The banner shows only when the result is present, flagged to show and has a non-empty
     * description; tapping it opens a dialog with the result's gType, its content and the value
     * 10. Any other result, or a failure, hides the row.
     */
    @Override
    public void onShowGtypeResultSuccess(final GraduationtypeBean bean) {
        if (bean != null && bean.isShow() && !TextUtils.isEmpty(bean.getStatusDescribe())) {
            llInformation.setVisibility(View.VISIBLE);
            tvInformation.setText(bean.getStatusDescribe());
            tvInformation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.showFinishSchoolDialog(RequestsActivity.this, bean.getgType(), bean.getContent(), Integer.parseInt("10"));
                }
            });
        } else {
            llInformation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowGtypeResultFail() {
        llInformation.setVisibility(View.GONE);
    }

    /**
     * Opens the graduation info screen with the fetched details, type "10", a new-application
     * status and the cached availability result.
     */
    @Override
    public void onGraduationSuccess(GraduationInfoBean bean) {
        Intent intent3 = new Intent(RequestsActivity.this, GraduationInforActivity.class);
        intent3.putExtra("type", "10");
        intent3.putExtra("status", START_STATUS);
        intent3.putExtra("bean", bean);
        intent3.putExtra("offon", offonBean);
        startActivity(intent3);
    }

    /**
     * Shows a dialog built from the teacher's QR code, phone and two sentences. Confirming sets
     * the application-wide isFirstClickQuitSchool flag to 1 before opening the type 5 form.
     */
    @Override
    public void onLeaveSchoolSuccess(LeaveSchoolBean bean) {
        DialogUtil.showQuitSchoolDialog(this, bean.getTeacherQrCode(), bean.getTeacherMobile(), bean.getTeacherSentence1(), bean.getTeacherSentence2(),
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        MyApplication.isFirstClickQuitSchool = 1;
                        Intent intent2 = new Intent(RequestsActivity.this, MemberApplyActivity.class);
                        intent2.putExtra("type", "5");
                        intent2.putExtra("status", START_STATUS);
                        intent2.putExtra("offon", offonBean);
                        startActivity(intent2);
                    }
                });
    }

    /**
     * Ends both refresh animations first, then merges the page. On page 1 the list is cleared, so
     * an empty first page shows the empty state. An empty later page leaves the list and view
     * state as they were; for example page 3 returning no rows keeps the rows from pages 1 and 2.
     */
    @Override
    public void onGetMemberApplyPageSuccess(RequestsBean bean) {
        if (null != trl) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        if (page == 1) {
            dataList.clear();
        }
        if (bean != null && !bean.getData().isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(bean.getData());
        } else if (page == 1) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only stops the refresh animations; the list and view state stay as they were.
     */
    @Override
    public void onFail() {
        if (null != trl) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    /**
     * A null result starts no record request. Otherwise the sign-in time and the current page
     * drive getMemberApplyPage, so page has to be set before getData runs.
     */
    @Override
    public void onStudentInfoSuccess(StudentInfoBean infoBean) {
        if (infoBean != null) {
            this.infoBean = infoBean;
            basePresenter.getMemberApplyPage(infoBean.getSignInTime(), page, null);
        }
    }

    /**
     * Any removal, whether delete or withdraw, reloads from the first page so the list matches the
     * server.
     */
    @Override
    public void onRemoveSuccess() {
        page = 1;
        getData();
    }

    @Override
    public void onReminderSuccess() {
        MyToastUtil.showShort("操作成功");
        page = 1;
        getData();
    }

    /**
     * Runs each time the screen becomes visible, including on return from a form, so the tap guard
     * is cleared and the records reload from page 1. A missing cached member closes the screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MemberBean bean = SPUtil.getObject("member", MemberBean.class);
        if (null == bean) {
            finish();
        }
        page = 1;
        isClicked = false;
        getData();
    }

    /**
     * Posts a TimeEvent with false and two nulls on the shared RxBus for its subscribers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().post(new TimeEvent(false, null, null));
    }
}
