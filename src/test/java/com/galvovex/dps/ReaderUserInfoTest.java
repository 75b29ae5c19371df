/*
 * Adds a share record for reader01 to the store, signs in on the my tab, and waits until four
 * values show: the name, a property total of 50.00, one history item and one share. Tapping the
 * avatar then opens UserInfoActivity, whose view tree must hold the user name and the user ID
 * 10001 in one text.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.UserInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The "my" tab shows the user centre's data for the user; the avatar opens the user's info. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderUserInfoTest extends AccountBase {
    @Test
    public void myTabShowsUser() throws Exception {
        // The added share record is what makes the share total 1 below.
        put("shares", "{\"loginName\":\"reader01\",\"uuid\":\"1010\"}");
        MainActivity main = my("reader01", "read123");
        // All four values are awaited in one condition, because any of their answers may be the
        // last to arrive.
        until(() -> "reader01".equals(text(main, R.id.fullname)) && "50.00".equals(text(main, R.id.my_property_total))
                && "1".equals(text(main, R.id.my_history_total)) && "1".equals(text(main, R.id.my_share_total))); // each from its own answer
        assertEquals("reader01", text(main, R.id.fullname));
        assertEquals("50.00", text(main, R.id.my_property_total));
        assertEquals("1", text(main, R.id.my_history_total));
        assertEquals("1", text(main, R.id.my_share_total)); // 1 + 0
        main.findViewById(R.id.my_user_img).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        assertTrue(withText(info.getWindow().getDecorView(), "用户名：reader01\n用户ID：10001") != null);
    }
}
