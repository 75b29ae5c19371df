/*
 * Shows a vertical list of the SelectMemberNoBean entries passed in the launching Intent under
 * "selectMember", plus a prompt that counts them, and a back button that closes the screen.
 * initView reads the extra, hands that same list to SelectMemberNOAdapter and builds the prompt
 * from its size, so the list and the count always agree.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.SelectMemberNOAdapter;
import cn.com.lorrania.edu.module.SelectMemberNoBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberNoActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.stv)
    TextView stv;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_text)
    TextView tvText;
    private List<SelectMemberNoBean> datas = new ArrayList<>();
    private SelectMemberNOAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the goBack click handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_memberno;
    }

    @Override
    protected void initView() {
        super.initView();
        // The extra must be a serialized List of SelectMemberNoBean; the unchecked cast replaces
        // the empty list created at the field.
        datas = (List<SelectMemberNoBean>) getIntent().getSerializableExtra("selectMember");
        adapter = new SelectMemberNOAdapter(R.layout.item_select_memberno, datas, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(adapter);
        // The count goes into the middle of the sentence, so a list of three entries puts 3 into
        // the text.
        tvText.setText("系统检测到您有" + datas.size() + "个有效账号，请挑选一个进行密码设置");
    }

    @OnClick({R.id.iv_back})
    void goBack() {
        finish();
    }
}
