/*
 * Profile screen for one user. initView reads the user's ChatInfo and shows the id as the name
 * until the IM SDK returns a nickname. It wires a chat button that opens ChatActivity and a
 * complaint button that asks the ComplaintPresenter for complaint types. The presenter answers
 * through the ComplaintView callbacks, which offer the types in a dialog and file the chosen one.
 * Both buttons are hidden when the profile is the logged-in user's own.
 */
package com.tencent.qcloud.tim.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.app.activity.BaseActivity;
import com.tencent.qcloud.tim.uikit.app.module.ComplaintTypeBean;
import com.tencent.qcloud.tim.uikit.app.presenter.ComplaintPresenter;
import com.tencent.qcloud.tim.uikit.app.view.ComplaintView;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.utils.Constants;

import java.util.Collections;
import java.util.List;

/**
 * Profile of the user in the "content" extra (a ChatInfo): name and id, a button to chat with them and one to file a
 * complaint about them.
 */
public class FriendProfileActivity extends BaseActivity<ComplaintPresenter> implements ComplaintView {
    /** passiveSourceType of a complaint about a user. */
    private static final int COMPLAINT_USER = 1;

    private ChatInfo mChatInfo;
    private TextView mNameView;

    @Override
    protected ComplaintPresenter createPresenter() {
        return new ComplaintPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tim_friend_profile_activity;
    }

    @Override
    protected void initView() {
        TitleBarLayout titleBar = findViewById(R.id.tim_profile_title);
        titleBar.setTitle("详细资料", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen closes when no profile was passed, and returning here keeps the null ChatInfo
        // from being used below.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("content");
        if (mChatInfo == null) {
            finish();
            return;
        }
        mNameView = findViewById(R.id.tim_profile_name);
        ((TextView) findViewById(R.id.tim_profile_id)).setText("ID: " + mChatInfo.getId());
        // The id serves as the name until the profile lookup returns.
        mNameView.setText(mChatInfo.getId());
        // The lookup is asynchronous, and an error leaves the id as the name.
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(mChatInfo.getId()), false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // Only a non-empty nickname from the first returned profile replaces the name.
                if (!profiles.isEmpty() && !TextUtils.isEmpty(profiles.get(0).getNickName())) {
                    mNameView.setText(profiles.get(0).getNickName());
                }
            }
        });
        Button chat = findViewById(R.id.tim_profile_chat);
        Button complaint = findViewById(R.id.tim_profile_complaint);
        // Users cannot chat with or complain about themselves.
        if (mChatInfo.getId().equals(TIMManager.getInstance().getLoginUser())) {
            chat.setVisibility(View.GONE);
            complaint.setVisibility(View.GONE);
        }
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(mChatInfo.getId());
                // The chat name is whatever the name view shows at tap time, so it is either the
                // id or the loaded nickname.
                chatInfo.setChatName(mNameView.getText().toString());
                Intent intent = new Intent(FriendProfileActivity.this, ChatActivity.class);
                intent.putExtra(Constants.CHAT_INFO, chatInfo);
                startActivity(intent);
                // The profile closes once the chat opens.
                finish();
            }
        });
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's answer arrives in getComplaintTypeSuccess or
                // getComplaintTypeFail.
                basePresenter.getComplaintType();
            }
        });
    }

    /**
     * Offers the types; the one picked is sent as a complaint about this user by the logged-in account.
     */
    @Override
    public void getComplaintTypeSuccess(final List<ComplaintTypeBean> typeBeans) {
        // A missing or empty type list shows a toast instead of an empty dialog.
        if (typeBeans == null || typeBeans.isEmpty()) {
            ToastUtil.toastLongMessage("暂无投诉类型");
            return;
        }
        // Dialog items are the type names in list order, so the picked position indexes typeBeans
        // directly; e.g. picking the second item sends typeBeans.get(1).getType().
        String[] names = new String[typeBeans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = typeBeans.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle("投诉").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reporting account is read from saved preferences and is empty when none is
                // stored.
                String account = getSharedPreferences(Constants.USERINFO, MODE_PRIVATE).getString(Constants.ACCOUNT, "");
                basePresenter.complaintAdd(account, typeBeans.get(which).getType(), COMPLAINT_USER, mChatInfo.getId());
            }
        }).show();
    }

    @Override
    public void getComplaintTypeFail() {
        ToastUtil.toastLongMessage("获取投诉类型失败");
    }
}
