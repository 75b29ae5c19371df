/*
 * Lets the user edit one profile text value, either a name or an ID-card number, chosen by the
 * "type" extra. initView fills the input from the "content" extra and sets the title to match the
 * type. confirm maps the type to a server field key and hands the trimmed text to the presenter.
 * The presenter's updateSuccess callback shows a toast and closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.UpdateNicknamePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.UpdateNickNameView;

public class UpdateNicknameActivity extends BaseActivity<UpdateNicknamePresenter> implements UpdateNickNameView {

    /**
     * contentString holds the trimmed text last submitted by confirm, while content is only the
     * starting value passed in.
     */
    private String type,content,contentString;//type=nickname昵称，type=idcard身份证

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatenickname;
    }

    @Override
    protected UpdateNicknamePresenter createPresenter() {
        return new UpdateNicknamePresenter(this);
    }

    @BindView(R.id.tv_cancel)
    TextView tvCancel;//自定义加紧凑ActionBar
    @BindView(R.id.tv_title)
    TextView tvTitle;//自定义加紧凑ActionBar标题
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;//自定义加紧凑ActionBar完成按钮
    @BindView(R.id.et)
    EditText et;//编辑输入框
    @BindView(R.id.iv_clear)
    ImageView ivClear;//清除输入内容
    @OnClick({R.id.tv_cancel})
    void goBack(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Both extras are read once here, so a type outside the two handled values leaves the
        // layout's default title in place.
        type=getIntent().getStringExtra("type");
        content=getIntent().getStringExtra("content");
        if(!TextUtils.isEmpty(content)){
            et.setText(content);
            // Puts the cursor after the prefilled text so the user can keep typing at the end.
            et.setSelection(content.length());
        }

        if("nickname".equals(type)){
            tvTitle.setText("设置姓名");
        }else if("idcard".equals(type)){
            tvTitle.setText("设置证件号码");
        }
    }

    @OnClick({R.id.tv_confirm})
    void confirm(){
        contentString= et.getText().toString().trim();
        // Blank or whitespace-only input is ignored with no message, so nothing is sent.
        if(TextUtils.isEmpty(contentString)){
            return;
        }
        // The key names the member field the presenter updates, matching "memberName" for a name
        // and "idCard" for an ID number.
        String key="";
        if("nickname".equals(type)){
            key="memberName";
        }else if("idcard".equals(type)){
            key="idCard";
        }
        basePresenter.updateMember(key,contentString);
    }
    @OnClick({R.id.iv_clear})
    void clear(){
        et.setText("");
    }
    @Override
    public void updateSuccess(Object baseObjectBean) {
        showToast("修改成功");
        finish();
    }

}
