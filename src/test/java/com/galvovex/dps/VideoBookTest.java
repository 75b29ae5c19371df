/*
 * Checks that a book of type 4 opens in VideoActivity and that its VideoPlayer reaches a playing
 * state. ShadowMediaPlayer is first given media info for the book's local file, then book 1005 is
 * opened through the base class, and the test polls the activity's view tree for a playing player.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.net.Uri;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.video.VideoActivity;
import com.galvovex.dps.view.video.VideoPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import run.ProgramRunner;

/** A video book (type 4) opens from LoadingActivity in VideoActivity and plays. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class VideoBookTest extends BookTypesBase {
    @Test
    public void videoBookPlays() throws Exception {
        // MediaInfo(3000, 0) describes a 3000 ms clip that prepares with no delay. The info is
        // found only if the player's data source equals this Uri: the type-4 local path plus
        // 1005.mp4.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(FileHelper.getBookLocalPath(4) + "1005.mp4"), null), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoActivity video = openBook("1005", "微课：函数", 4, "video-1005.mp4", VideoActivity.class);
        // The player is searched for again on each poll, because it may not be in the tree yet.
        // waitFor's result is asserted, so a player that never starts fails the test.
        assertTrue(waitFor(() -> {
            VideoPlayer player = find(video.getWindow().getDecorView(), VideoPlayer.class);
            return player != null && player.isPlaying();
        }));
    }
}
