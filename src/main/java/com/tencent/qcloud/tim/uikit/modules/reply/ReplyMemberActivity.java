/*
 * Hosts ReplyMemberFragment and passes the launch extras to it as arguments. When an existing
 * instance receives a new intent, the fragment is replaced by a fresh one built from the new
 * extras.
 */
package com.tencent.qcloud.tim.uikit.modules.reply;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;

public class ReplyMemberActivity extends BaseActivity {
    private ReplyMemberFragment mChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_member_activity);
        getData(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent.getExtras());
    }

    /**
     * 加载界面中的fragment
     */
    private void getData(Bundle bundle) {
        mChatFragment = new ReplyMemberFragment();
        mChatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replacement go through even after state has been saved,
        // at the risk of losing it if the activity is later restored.
        getFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
    }


    private void startSplashActivity() {
        finish();
    }
}
