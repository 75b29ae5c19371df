/*
 * Lists and removes a favourite through the "my" tab. The test seeds one favourite on the server
 * for user 10001 and goods 1001, then opens the favourites screen. It removes that favourite with
 * a long press and 删除, then checks the server no longer holds it.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.FavoriteActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Favourites from the "my" tab: the list the server keeps, and removing one (long press, 删除). */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderFavoritesTest extends AccountBase {
    @Test
    public void listAndRemove() throws Exception {
        // User 10001 is the account reader01 signs in as, so this favourite belongs to the user
        // shown below.
        put("favorites", "{\"id\":\"90001\",\"userid\":\"10001\",\"uuid\":\"1001\",\"createDate\":\"2024-03-06 09:00:00\"}");
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_favorite).performClick();
        FavoriteActivity fav = follow(main, FavoriteActivity.class);
        ListView lv = list(fav, R.id.my_favorite_list);
        // The first row must show the name of goods 1001, the uuid seeded above.
        assertEquals("大学语文（样书）", ((android.widget.TextView) row(lv, 0).findViewById(R.id.my_fav_name)).getText().toString());
        // A long press opens a dialog whose 删除 entry removes the favourite.
        longClickRow(lv, 0);
        withText(dialog().getWindow().getDecorView(), "删除").performClick();
        toasted("取消收藏成功");
        // No favourite should remain for user 10001 once the success toast has shown.
        assertNull(stored("favorites", "userid", "10001", "uuid"));
    }
}
