/*
 * Opens book 1001 at page 1, then clicks the first PointReadView and the first HyperlinksView
 * found in the page layout. For the sound, ShadowMediaPlayer is given the file's media info, and
 * every player created afterwards is collected, so the first one must start playing. For the link,
 * the test takes the next activity the reader starts and builds WebViewActivity from that intent
 * to read the URL its WebView loaded.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.view.plugins.hylnk.HyperlinksView;
import com.galvovex.dps.view.plugins.hylnk.WebViewActivity;
import com.galvovex.dps.view.plugins.pointread.PointReadView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import run.ProgramRunner;

/** Page 1's hot zones: a point-read zone plays its sound, a link zone opens its page in the in-book browser. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubHotZonesTest extends DpubBase {
    @Test
    public void zonesPlayAndLink() throws Exception {
        ReaderActivity reader = open();
        String data = Constant.DOWNLOADSPATH + "/1001/JournalData/";
        // ShadowMediaPlayer needs info registered for a data source before a player on it can
        // prepare; this one is 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data + "PluginRes/sound.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Set before the click, so players.get(0) is the first player the zone creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        find(reader.getReaderLayout(), PointReadView.class).performClick();
        assertTrue(waitFor(() -> !players.isEmpty() && players.get(0).isPlaying()));

        find(reader.getReaderLayout(), HyperlinksView.class).performClick();
        // The read returns null until an activity is started, and waitFor keeps the last read, so
        // link is the started intent, or null once the tries run out.
        Intent link = waitFor(() -> shadowOf(reader).getNextStartedActivity(), java.util.Objects::nonNull);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("file://" + data + "PluginRes/page.html", shadowOf(page).getLastLoadedUrl());
    }
}
