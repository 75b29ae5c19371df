/*
 * Shows the help centre: a four-column grid of entry buttons, a list of common questions, the
 * service hours and a phone contact. initView reads the cached member and config through SPUtil.
 * Only a member with a non-empty school number gets the two guide buttons, the Q&A request and a
 * visible rl_help. Answers come back through getHelpSuccess into a list the adapter shares.
 * Tapping a question opens TextDataActivity, and the phone row opens the dialer after a
 * confirmation dialog.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.HelpAdapter;
import cn.com.lorrania.edu.adapter.HelpBtnAdapter;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.HelpBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.HelpPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.HelpView;

import java.util.ArrayList;
import java.util.List;

/*
 * 帮助中心
 */
public class HelpActivity extends BaseActivity<HelpPresenter> implements HelpView {

    @BindView(R.id.rv_help)
    RecyclerView recyclerView;

    @BindView(R.id.tv_workTime)
    TextView tvWorkTime;

    @BindView(R.id.rv_btn)
    RecyclerView rvBtn;

    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;

    /**
     * Shared with courseAdapter by reference, so updates change its contents in place.
     */
    private final List<HelpBean> courseList = new ArrayList<>();

    private HelpAdapter courseAdapter;

    private HelpBtnAdapter helpBtnAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }


    @Override
    protected HelpPresenter createPresenter() {
        return new HelpPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setPageTitle( "帮助中心");

        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        List<String> button = new ArrayList<>();
        // A null member is treated like a missing school number. With a school number the buttons
        // are 学习指南, 使用指南, 学习服务, 问题反馈, one full row of four; without one, only the last two appear.
        // INVISIBLE hides rl_help but keeps its space.
        if(memberBean != null) {
            if (!EmptyUtils.isEmpty(memberBean.getSchoolNumber())) {
                button.add("学习指南");
                button.add("使用指南");
                basePresenter.getCommonQa();
                rlHelp.setVisibility(View.VISIBLE);
            }else {
                rlHelp.setVisibility(View.INVISIBLE);
            }
        }else {
            rlHelp.setVisibility(View.INVISIBLE);
        }
        button.add("学习服务");
        button.add("问题反馈");

        helpBtnAdapter = new HelpBtnAdapter(R.layout.item_help_btn, button, this  );
        rvBtn.setLayoutManager(new GridLayoutManager(this,4));
        // Empty decoration, so it adds no offsets.
        rvBtn.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rvBtn.setAdapter(helpBtnAdapter);


        // A question click passes its HelpBean.Childes; the question and answer travel to
        // TextDataActivity as the title and content extras.
        courseAdapter = new HelpAdapter(R.layout.item_help_list,courseList,this,new HelpAdapter.OnItemDialogListener(){

            @Override
            public void onContinueItemClick(HelpBean.Childes childes) {
                Intent intent = new Intent(HelpActivity.this, TextDataActivity.class);
                intent.putExtra("title",childes.getQuestion());
                intent.putExtra("content",childes.getAnswer());
                startActivity(intent);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(courseAdapter);
        // Without a cached config the work-time label keeps its layout text.
        ConfigBean configBean = SPUtil.getObject("cache_bean",ConfigBean.class);
        if (configBean != null){
            tvWorkTime.setText(configBean.getWorkTime());
        }
    }

    /**
     * Reads the config again at click time; with no config or an empty phone number the click does
     * nothing. ACTION_DIAL only opens the dialer with the number filled in.
     */
    @OnClick(R.id.ll_phone_call)
    void clickCall() {
        ConfigBean configBean = SPUtil.getObject("cache_bean",ConfigBean.class);
        final String phone = configBean != null ? configBean.getPhone() : null;
        if (!TextUtils.isEmpty(phone)) {
            DialogUtil.getInstance().showCustomService(this, "联系客服", "拨打电话: " + phone, new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" +  phone));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void getHelpSuccess(List<HelpBean> model) {
        // A null result keeps the current list; otherwise the contents are replaced and the
        // adapter redrawn.
        if(model != null){
            courseList.clear();
            courseList.addAll(model);
            courseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Failures are ignored, and the list keeps what it showed.
     */
    @Override
    public void getDataFail(String errorMsg) {

    }
}
