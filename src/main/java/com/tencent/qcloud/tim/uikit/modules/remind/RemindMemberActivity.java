/*
 * Hosts the member-picker fragment and passes the chosen member back to the caller. The extras of
 * each incoming intent, from onCreate or onNewIntent, become the arguments of a new
 * RemindMemberFragment that replaces the container's contents. With no extras the activity just
 * closes. A child result with code 1 carries a "member_select" contact, which is returned with the
 * same code before finishing.
 */
package com.tencent.qcloud.tim.uikit.modules.remind;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

public class RemindMemberActivity extends BaseActivity {

    private RemindMemberFragment mChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_member_activity);
        getData(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent.getExtras());
    }

    private void getData(Bundle data) {
        if (data == null) {
            startSplashActivity();
        } else {
            mChatFragment = new RemindMemberFragment();
            mChatFragment.setArguments(data);
            // commitAllowingStateLoss lets the replacement go through even after the state has
            // been saved, as can happen when onNewIntent arrives. The fragment swap may then be
            // lost on restore.
            getFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        }
    }

    private void startSplashActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is what the member list and search flows use for a chosen member. Any other code
        // leaves this screen open.
        if (resultCode == 1) {
            ContactItemBean mContactItemBean = (ContactItemBean) data.getSerializableExtra("member_select");
            Intent intent = new Intent();
            intent.putExtra("member_select", mContactItemBean);
            setResult(1, intent);
            finish();
        }
    }
}
