/*
 * Checks push for reader01. The main screen must give the server the token XG holds for the app.
 * The test then broadcasts an XG notification to the app's own receivers. The message mark on the
 * "my" tab must light, and the notification's title must appear among the messages.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.MessageActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Push: the main screen registers with XG and gives the server its token; a notification reaches the reader's
 *  MessageReceiver, lights the "my" tab's message mark and shows among the messages. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderPushTest extends AccountBase {
    @Test
    public void registerAndReceive() throws Exception {
        MainActivity main = my("reader01", "read123");
        // The token is the one XG's config holds for the app, the value the main screen is
        // expected to send.
        String token = XGPushConfig.getToken(RuntimeEnvironment.getApplication());
        // The token upload is asynchronous, so the test waits until the server holds it for user
        // 10001.
        until(() -> token.equals(stored("pushTokens", "userId", "10001", "token")));
        assertEquals(token, stored("pushTokens", "userId", "10001", "token"));

        // setPackage keeps the broadcast to the app's own receivers. The custom content carries
        // the message's type, title, text, time and pid as a JSON string.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 7L).putExtra(XGPushBaseReceiver.EXTRA_TITLE, "课程通知")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "明天开课")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"msgtype\":\"1\",\"msgtitle\":\"课程通知\","
                        + "\"msgcontent\":\"明天开课\",\"msgtime\":\"1700000000000\",\"msgPid\":\"p77\"}"));
        // The mark on the "my" tab's message entry lights once the receiver has handled the
        // notification.
        until(() -> main.findViewById(R.id.my_msg_image).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_msg_image).getVisibility());
        main.findViewById(R.id.my_msg).performClick();
        MessageActivity msgs = follow(main, MessageActivity.class);
        ListView lv = list(msgs, R.id.my_message_list);
        // Every row is checked, because the test sets no position for the new message among the
        // others.
        boolean found = false;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            found |= "课程通知".equals(((TextView) row(lv, i).findViewById(R.id.my_msg_name)).getText().toString());
        }
        assertEquals(true, found);
    }
}
