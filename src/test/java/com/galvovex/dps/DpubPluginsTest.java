package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import com.fenvalio.android.maps.MapView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.view.plugins.audio.AudioView;
import com.galvovex.dps.view.plugins.magicpic.MagicPicView;
import com.galvovex.dps.view.plugins.mapnew.TianDiTu;
import com.galvovex.dps.view.plugins.panor.PanoramaActivity;
import com.galvovex.dps.view.plugins.panor.PanoramaView;
import com.galvovex.dps.view.plugins.quiz.QuizActivity;
import com.galvovex.dps.view.plugins.quiz.QuizView15;
import com.galvovex.dps.view.plugins.video.VideoPlayer;
import com.galvovex.dps.view.plugins.video.VideoPlayerView;
import java.util.ArrayList;
import java.util.List;
import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** Page 3 declares a map, audio, video, panorama, quiz and magic picture; each runs through its engine's stand-in. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubPluginsTest extends DpubBase {
    @Test
    public void pagePluginsRun() throws Exception {
        ReaderActivity reader = open();
        String media = Constant.DOWNLOADSPATH + "/1001/JournalData/PluginRes/";
        ShadowMediaPlayer.MediaInfo seconds = new ShadowMediaPlayer.MediaInfo(3000, 0); // what the device's decoders read
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "sound.mp3"), seconds);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reader, Uri.parse(media + "clip.mp4"), null), seconds);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        reader.scrollPage(2);
        ViewGroup page = shown(reader, 3);

        // magic picture: its cocos2d scene runs over the page
        assertNotNull(find(page, MagicPicView.class));
        assertNotNull(waitFor(() -> CCDirector.sharedDirector().getRunningScene(), java.util.Objects::nonNull));

        // map: a tap on the cover opens the map engine's view at the plugin's centre
        ((ViewGroup) find(page, TianDiTu.class)).getChildAt(0).performClick();
        MapView map = waitFor(() -> find(page, MapView.class), java.util.Objects::nonNull);
        assertEquals(39.9, map.getMapCenter().getLatitudeE6() / 1e6, 0.01);
        assertEquals(116.4, map.getMapCenter().getLongitudeE6() / 1e6, 0.01);
        // the right arrow key pans the map east
        int lon = map.getMapCenter().getLongitudeE6();
        map.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(map.getMapCenter().getLongitudeE6() > lon);

        // audio plays from its button; video plays in place
        ((ViewGroup) find(page, AudioView.class)).getChildAt(0).performClick();
        ((ViewGroup) find(page, VideoPlayerView.class)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> !players.isEmpty() && players.get(0).isPlaying()));
        assertTrue(waitFor(() -> find(page, VideoPlayer.class).isPlaying()));

        // panorama: the poster opens the full-screen viewer on the cube's six faces
        find(page, PanoramaView.class).performClick();
        PanoramaActivity pano = open(reader, PanoramaActivity.class);
        assertFalse(pano.isFinishing());
        for (String face : new String[] {"FRONT", "BACK", "LEFT", "RIGHT", "TOP", "BOTTOM"}) {
            assertTrue(new java.io.File(pano.getIntent().getStringExtra(face)).isFile());
        }

        // quiz: the icon opens the quiz; its answers (as the page's script gives them) go to the cloud store
        ((ViewGroup) find(page, QuizView15.class)).getChildAt(0).performClick();
        QuizActivity quiz = open(reader, QuizActivity.class);
        String attempt = android.util.Base64.encodeToString("[{\"question_id\":\"q1\",\"userAnswer\":\"A\"}]".getBytes(), 2);
        quiz.setJsonData("{\"quiz_id\":{\"value\":\"quiz1\"},\"quiz_attempt\":{\"value\":\"1\"},\"question_attempt\":{\"value\":\"" + attempt + "\"}}");
        String stats = waitFor(() -> stored("statistics"), s -> s.contains("ITTestScore"));
        assertTrue(stats, stats.contains("quiz1"));
        // a page in the quiz that asks for the device's location is not given it
        boolean[] located = {true};
        shadowOf(quiz.mWebView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://app.example", (origin, allow, retain) -> located[0] = allow);
        assertFalse(located[0]);
    }

    /** The cloud store's records of a kind, read under its lock. */
    static String stored(String collection) {
        synchronized (ReaderServer.store()) {
            return ReaderServer.store().list(collection).toString();
        }
    }

    static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity(), java.util.Objects::nonNull);
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertNotNull("not declared: " + type.getName(), from.getPackageManager().resolveActivity(next, 0)); // a device starts only declared activities
        T a = Robolectric.buildActivity(type, next).setup().get();
        idle(500);
        return a;
    }
}
