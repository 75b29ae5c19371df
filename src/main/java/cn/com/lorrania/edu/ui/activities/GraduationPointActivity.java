/*
 * Lets the user pick a main teaching site and then a sub-site from lists fetched by parent id, and
 * hands both choices back to the screen that opened it. A tap on either row calls getDataItemPage,
 * whose presenter callback passes the items to showActionSheetDialog. A pick in that sheet writes
 * zongId or zhiId and the matching label. Because sub-sites are fetched under zongId, that list
 * only opens once a main site is set, and a new main site clears the sub-site. clickConfirm2 puts
 * the ids and names on the launching intent and finishes with RESULT_OK.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.module.MemberApplyBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.module.SubmitApplyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.presenter.MemberApplyPresenter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.view.MemberApplyView;
import cn.com.lorrania.edu.view.base.BaseView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

//毕业教学站点
public class GraduationPointActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.tv_zong)
    TextView tvZong;
    @BindView(R.id.iv_zong)
    ImageView ivZong;
    @BindView(R.id.tv_zhi)
    TextView tvZhi;
    @BindView(R.id.iv_zhi)
    ImageView ivZhi;
    @BindView(R.id.tv_confirm2)
    TextView tvConfirm2;
    /**
     * Null until the first pick from the main list. It decides which list a sub-site tap opens and
     * whether confirm may proceed.
     */
    private String zongId; //总站点
    /**
     * Reset to "" whenever a main site is picked, so it never names a sub-site of an earlier main
     * site.
     */
    private String zhiId; //支站点

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handlers, which read tvZong and
        // tvZhi.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graduation_point;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("教学站（点）");
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick({R.id.tv_zong, R.id.iv_zong, R.id.tv_zhi, R.id.iv_zhi})
    void clickPoint(View view) {
        switch (view.getId()) {
            case R.id.tv_zong:
            case R.id.iv_zong:
                SoftKeyboardUtils.hide(this);
                // An empty parent id asks for the top-level list. The view id rides along to the
                // callback so the sheet knows which row to fill.
                getDataItemPage("", R.id.tv_zong);
                break;
            case R.id.tv_zhi:
            case R.id.iv_zhi:
                SoftKeyboardUtils.hide(this);
                // The sub-site list needs a parent id, so until a main site is chosen this tap
                // opens the main list instead.
                if (TextUtils.isEmpty(zongId)) {
                    getDataItemPage("", R.id.tv_zong);
                } else {
                    getDataItemPage(zongId, R.id.tv_zhi);
                }
                break;
        }
    }

    @OnClick(R.id.tv_confirm2)
    void clickConfirm2() {
        // Only the main site is required; a missing sub-site is returned as empty values.
        if (EmptyUtils.isEmpty(zongId)) {
            MyToastUtil.showShort("请选择新的教学站点");
            return;
        }
        // Reuses the launching intent, so any extras it arrived with are returned alongside the
        // new ones.
        Intent intent = getIntent();
        intent.putExtra("zongId", zongId);
        intent.putExtra("zhiId", zhiId);
        intent.putExtra("zongName", tvZong.getText().toString());
        // Without a sub-site, tvZhi holds placeholder text, so an empty name is sent instead of
        // that text.
        intent.putExtra("zhiName", EmptyUtils.isEmpty(zhiId) ? "" : tvZhi.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a new presenter for each request, with a view that only acts on
     * onGetDataItemPageSuccess. Errors and loading calls do nothing, so a failed fetch simply
     * opens no sheet.
     */
    void getDataItemPage(String parentId, int viewId) {
        new MemberApplyPresenter(new MemberApplyView() {
            @Override
            public void onGetMemberApplySuccess(MemberApplyBean memberApplyBean) {

            }

            @Override
            public void onGetDataItemPageSuccess(DataItemBean dataItemBean, int viewId) {
                showActionSheetDialog(dataItemBean.getData(), viewId);
            }

            @Override
            public void onWorkFlowSuccess(List<WorkFlowBean> list, int position) {

            }

            @Override
            public void onSubmitApplySuccess(SubmitApplyBean submitApplyBean) {

            }

            @Override
            public void onStudentInfoSuccess(StudentInfoBean d) {

            }

            @Override
            public void getTermListSuccess(List<TermBean.Term> termList) {

            }

            @Override
            public void getCityAreaListSuccess(List<CityAreaBean> cityAreaList) {

            }

            @Override
            public void onUploadFileNewSuccess(String path, boolean isXls) {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        }).getDataItemPage(parentId, viewId);
    }

    /**
     * Fills three lists index by index, so a clicked position maps straight back to an id and a
     * label. For example, tapping row 2 yields keys.get(2) as the id and values.get(2) as the
     * text.
     */
    private void showActionSheetDialog(List<DataItemBean.Data> data, int viewId) {
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        final ArrayList<DialogMenuItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItemBean.Data d = data.get(i);
            keys.add(d.getDataDictItemId());
            values.add(d.getItemValue());
            list.add(new DialogMenuItem(d.getItemValue(), 0));
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(this, list, null);
        dialog.title("==请选择==").titleTextSize_SP(16f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // viewId is the id given to getDataItemPage, which selects the field this pick
                // updates.
                if (viewId == R.id.tv_zong) {
                    tvZong.setText(values.get(position));
                    zongId = keys.get(position);
                    // Choosing a main site clears the sub-site id and resets its label, keeping
                    // both consistent with the new parent.
                    zhiId = "";
                    tvZhi.setText("选择支队");
                } else if (viewId == R.id.tv_zhi) {
                    zhiId = keys.get(position);
                    tvZhi.setText(values.get(position));
                }
                dialog.dismiss();
            }
        });
    }
}
