// Stand-in for the bokecc live-room login screen (com.bokecc.dwlivedemo.activity.LiveLoginActivity): shows the room.
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveLoginActivity extends Activity {
    public TextView roomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomView = new TextView(this);
        roomView.setPadding(32, 32, 32, 32);
        roomView.setText("直播间：" + extra("roomId") + "\n观看者：" + extra("memberName") + "\n地址：" + extra("memberAddress"));
        setContentView(roomView);
    }

    private String extra(String key) {
        Bundle b = getIntent().getExtras();
        Object v = b == null ? null : b.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
