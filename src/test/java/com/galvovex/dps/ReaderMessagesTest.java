/*
 * Checks messages from the "my" tab. The message list must show the server's two messages with
 * m1002 first, and opening it must mark only that one read on the server. The notice tab must open
 * a separate list holding one notice.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.MessageActivity;
import com.galvovex.dps.main.my.MessageListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Messages from the "my" tab: the server's messages, newest first; opening one marks it read there; the notice tab. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderMessagesTest extends AccountBase {
    @Test
    public void readMessages() throws Exception {
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_msg).performClick();
        MessageActivity msgs = follow(main, MessageActivity.class);
        ListView lv = list(msgs, R.id.my_message_list);
        // The server's seed holds two messages for reader01, and both must appear.
        assertEquals(2, lv.getAdapter().getCount());
        // Newest first means the first row is message m1002, the one opened next.
        assertEquals("新书上架", ((TextView) row(lv, 0).findViewById(R.id.my_msg_name)).getText().toString());
        clickRow(lv, 0);
        // Marking read is a server call, so the test waits until isnew for m1002 flips from "1" to
        // "0".
        until(() -> "0".equals(stored("messages", "pid", "m1002", "isnew")));
        assertEquals("0", stored("messages", "pid", "m1002", "isnew"));
        // m1001 keeps "1", showing that only the opened message was marked read.
        assertEquals("1", stored("messages", "pid", "m1001", "isnew"));

        // The notice tab is a separate screen, started from the message screen.
        msgs.findViewById(R.id.my_msg_note).performClick();
        MessageListActivity notes = follow(msgs, MessageListActivity.class);
        ListView nl = list(notes, R.id.my_message_list);
        // One notice is expected, and its first row must show 欢迎使用.
        assertEquals(1, nl.getAdapter().getCount());
        assertEquals("欢迎使用", ((TextView) row(nl, 0).findViewById(R.id.my_msg_name)).getText().toString());
    }
}
