/*
 * Inflates a ReplyMemberLayout and wires up its controls. The title bar's left click closes the
 * hosting activity. Touching the search field opens ReplySearchActivity.
 */
package com.tencent.qcloud.tim.uikit.modules.reply;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.reply.search.ReplySearchActivity;

public class ReplyMemberFragment extends BaseFragment {
    private View mBaseView;
    private ReplyMemberLayout mChatLayout;
    private TitleBarLayout mTitleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.reply_member_fragment, container, false);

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
        mChatLayout.getSearchView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The search screen opens only on ACTION_DOWN, so a single gesture starts it once.
                // Returning false leaves the touch unconsumed, so the field still handles it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(getActivity(), ReplySearchActivity.class);
                    getActivity().startActivity(intent);
                }
                return false;
            }
        });
    }
}
