/*
 * Shows one group notice in full. initView reads the notification passed in the "group_notice"
 * extra and uses only its id to ask the presenter for that notice. The presenter's
 * getGroupNoticeSuccess then hands the returned notice to setDatas, which fills the views and
 * sends a read report and a points request. The list callbacks of the shared view interface do
 * nothing on this screen.
 */
package com.tencent.qcloud.tim.uikit.modules.group.notice;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.activity.BaseActivity;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.presenter.GroupNoticePresenter;
import com.tencent.qcloud.tim.uikit.app.view.GroupNoticeView;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class GroupNoticeDetailActivity extends BaseActivity<GroupNoticePresenter> implements GroupNoticeView {
    private TitleBarLayout mTitleBar;
    private ImageView mIconImg;
    private TextView mUserTextView;
    private TextView mTimeTextView;
    private TextView mNoticeTextView;
    private TextView mTitleTextView;
    private ImageView mPictureImg;
    private GroupNoticeBean.TIMNotification mGroupNoticeBean;
    private Button mEditBtn;

    @Override
    protected GroupNoticePresenter createPresenter() {
        return new GroupNoticePresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.group_notice_detail_activity;
    }
    @Override
    protected void initView() {
        super.initView();
        mTitleBar = findViewById(R.id.group_notice_titlebar);
        mTitleBar.setTitle(getResources().getString(R.string.group_notice), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        // If the extra is missing the cast yields null, no request is made and the fields stay
        // empty.
        mGroupNoticeBean= (GroupNoticeBean.TIMNotification) getIntent().getSerializableExtra("group_notice");
        mUserTextView=findViewById(R.id.tv_user);
        mTimeTextView=findViewById(R.id.tv_time);
        mIconImg=findViewById(R.id.iv_icon);
        mNoticeTextView=findViewById(R.id.tv_notice);
        mTitleTextView=findViewById(R.id.tv_title);
        mPictureImg=findViewById(R.id.iv_picture);
        if (mGroupNoticeBean!=null){
            // The screen shows the copy returned by this request, not the object passed in the
            // intent.
            basePresenter.getNotice(mGroupNoticeBean.getId());
        }
    }

    private void setDatas(GroupNoticeBean.TIMNotification notice) {
        // A null response leaves the views unchanged and skips the read report and the points
        // request.
        if (notice!=null){
            // Same time rule as the list rows: the update time when present, else the creation
            // time.
            mTimeTextView.setText(TextUtils.isEmpty(notice.getUpdateTime())?notice.getCreateTime():notice.getUpdateTime());
            mNoticeTextView.setText(notice.getContent());
            mTitleTextView.setText("标题:"+notice.getTitle());
            mUserTextView.setText(notice.getUser());
            // Hides the picture for an empty or null URL; otherwise shows it and loads it with
            // Glide bound to this activity.
            if (TextUtils.isEmpty(notice.getUrl())){
                mPictureImg.setVisibility(View.GONE);
            }else{
                mPictureImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(notice.getUrl()).into(mPictureImg);
            }
            //标记已读，增加积分
            SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
            String account = preferences.getString("account", "");
            String member_no = preferences.getString("member_no", "");
            // These run on every successful load, so reopening the same notice sends both requests
            // again. The read report passes the notice id, its IM group id and the account, while
            // the points request passes only the member number.
            basePresenter.noticeReading(notice.getId(),notice.getImGroupId(), account);
            basePresenter.addMemberIntegral(member_no);
        }
    }

    @Override
    public void getGroupNoticeSuccess(GroupNoticeBean.TIMNotification notice) {
        setDatas(notice);
    }

    /**
     * This screen does not load lists, so both list callbacks are empty.
     */
    @Override
    public void getGroupNoticeListSuccess(GroupNoticeBean noticeBeans) {

    }

    @Override
    public void getGroupNoticeListFail() {

    }
}
