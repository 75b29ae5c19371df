/*
 * Lets a user pick a sex from two rows and submit it through the presenter. The current value
 * arrives as the "sex" intent extra and seeds selSex. Tapping a row updates selSex and shows only
 * that row's check image. confirm sends selSex, and the screen closes when updateSuccess is
 * called; the codes are "1" for the men row and "0" for the women row.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.UpdateSexPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.UpdateSexView;

public class UpdateSexActivity extends BaseActivity<UpdateSexPresenter> implements UpdateSexView{
    @BindView(R.id.ll_men)
    LinearLayout llMen;
    @BindView(R.id.ll_women)
    LinearLayout llWomen;
    @BindView(R.id.iv_men)
    ImageView ivMen;
    @BindView(R.id.iv_women)
    ImageView ivWomen;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * The value confirm will send; it starts equal to the incoming extra and changes only through
     * men or women.
     */
    private String selSex;
    private String sex;

    @Override
    protected UpdateSexPresenter createPresenter() {
        return new UpdateSexPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatesex;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("修改性别");
        sex = getIntent().getStringExtra("sex");
        selSex = sex;
        // Any extra other than "0" or "1", including a missing one, leaves both images as the
        // layout defines them. selSex then holds that value, or null when the extra is absent.
        if("0".equals(sex)){
            ivMen.setVisibility(View.INVISIBLE);
            ivWomen.setVisibility(View.VISIBLE);

        } else if("1".equals(sex)){
            ivMen.setVisibility(View.VISIBLE);
            ivWomen.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.tv_cancel)
    void back(){
        // Closes the screen without calling the presenter.
        finish();
    }

    @OnClick(R.id.tv_confirm)
    void confirm(){
        // A null or empty selection, which occurs only when the extra was missing or empty and no
        // row was tapped, makes the tap do nothing.
        if(TextUtils.isEmpty(selSex)){
            return;
        }
        // Sends the selection even when it equals the original value.
        basePresenter.updateSex(selSex);
    }

    @Override
    public void updateSuccess(Object result) {
        showToast("修改成功");
        finish();
    }

    @OnClick(R.id.ll_men)
    void men(){
        selSex = "1";
        ivMen.setVisibility(View.VISIBLE);
        ivWomen.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.ll_women)
    void women(){
        selSex = "0";
        ivMen.setVisibility(View.INVISIBLE);
        ivWomen.setVisibility(View.VISIBLE);
    }


}
