/*
 * Checks feedback from the "my" tab. Submitting with no text must be refused on the screen with a
 * toast, and a typed text must be stored on the server under reader01's user id.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.FeedbackActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Feedback from the "my" tab: an empty text is refused on the screen, a text reaches the server. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderFeedbackTest extends AccountBase {
    @Test
    public void sendFeedback() throws Exception {
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_suggest).performClick();
        FeedbackActivity fb = follow(main, FeedbackActivity.class);
        // With the field still empty, the submit is refused with a toast, and nothing is expected
        // to reach the server.
        assertEquals("请输入反馈意见!", toastAfter(() -> fb.findViewById(R.id.my_opt).performClick()));
        type(fb, R.id.my_feedback_tv, "希望增加夜间模式");
        assertEquals("提交成功!", toastAfter(() -> fb.findViewById(R.id.my_opt).performClick()));
        // The server keeps the message under userId 10001, reader01's id, in its msg field.
        assertEquals("希望增加夜间模式", stored("feedback", "userId", "10001", "msg"));
    }
}
