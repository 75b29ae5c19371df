/*
 * Builds the picker screen. It inflates a RemindMemberLayout and has it load the group named by
 * the "chatInfo" argument. The title bar's left button closes the host activity, and touching the
 * search field opens RemindSearchActivity. That search is started from the activity with request
 * code 1, so its result reaches the host's onActivityResult.
 */
package com.tencent.qcloud.tim.uikit.modules.remind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.remind.search.RemindSearchActivity;

public class RemindMemberFragment extends BaseFragment {

    private View mBaseView;
    private TitleBarLayout mTitleBar;
    private RemindMemberLayout mChatLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.remind_member_fragment, container, false);
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        init();
        return mBaseView;
    }

    private void init() {
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The arguments must hold a ChatInfo under "chatInfo"; its id is used as the group id.
        ChatInfo chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        mChatLayout.setGroup(chatInfo);
        mChatLayout.getSearchView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_DOWN starts one search per touch. Returning false lets the
                // field still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    Intent intent = new Intent(getActivity(), RemindSearchActivity.class);
                    intent.putExtra("chatInfo", (ChatInfo) getArguments().getSerializable("chatInfo"));
                    // Started through the activity, not the fragment, so the result goes to
                    // RemindMemberActivity's onActivityResult.
                    getActivity().startActivityForResult(intent, 1);
                }
                return false;
            }
        });

    }

}
