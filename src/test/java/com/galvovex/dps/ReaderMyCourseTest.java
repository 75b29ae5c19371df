/*
 * Checks the 我的课程 entry on 首页 for reader02. The entry must become visible after sign-in and must
 * open a course list naming both of reader02's courses. Two later instances of the old course page
 * then show that modules loaded while online still appear once the network is gone.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.home.MyCourseActivity;
import com.galvovex.dps.main.home.MyCourseOldActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** 首页's 我的课程 entry: shown to a member of the platform's courses, it lists the member's courses by name. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderMyCourseTest extends AccountBase {
    @Test
    public void memberOpensCourses() throws Exception {
        // reader02 is the account expected to be a course member, so the entry should appear for
        // it.
        MainActivity main = signIn("reader02", "read456");
        View entry = main.findViewById(R.id.iv_applink_2);
        // The entry only becomes visible some time after sign-in, so the test waits for that
        // before it clicks.
        until(() -> entry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        MyCourseActivity courses = follow(main, MyCourseActivity.class);
        View list = courses.findViewById(R.id.module_layout);
        // The course names arrive after the screen opens, so the test waits until both are
        // present.
        until(() -> withText(list, "大学语文") != null && withText(list, "高等数学") != null);
        assertNotNull(withText(list, "大学语文"));
        assertNotNull(withText(list, "高等数学"));
        // the old course page keeps the modules it loads, and shows them again with no network
        View loaded = Robolectric.buildActivity(MyCourseOldActivity.class).setup().get().findViewById(R.id.module_layout);
        until(() -> withText(loaded, "学习资源") != null);
        // Clearing the active network info makes the app see no connection for the next instance.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyCourseOldActivity offline = Robolectric.buildActivity(MyCourseOldActivity.class).setup().get();
        // The progress layout going away marks the end of the offline load.
        until(() -> offline.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        // The offline instance must still show 学习资源, which only the online instance loaded.
        assertNotNull(withText(offline.findViewById(R.id.module_layout), "学习资源"));
    }
}
