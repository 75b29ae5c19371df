/*
 * Opens book 1004 as type 3 through openBook and checks that AudioActivity shows its title and
 * that a MediaPlayer it made is playing. Every MediaPlayer created during the test is collected by
 * a create listener, and media info is registered for the book's local file before it opens.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.media.MediaPlayer;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.audio.AudioActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import run.ProgramRunner;

/** An audio book (type 3) opens from LoadingActivity in AudioActivity and plays its file. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class AudioBookTest extends BookTypesBase {
    @Test
    public void audioBookPlays() throws Exception {
        RuntimeEnvironment.getApplication(); // the app sets the book folders
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // ShadowMediaPlayer can only prepare a data source that has media info, here 3000 ms long
        // with no preparation delay. The path must equal openBook's: the type-3 folder plus "1004"
        // and the ".wav" taken from "audio-1004.wav".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileHelper.getBookLocalPath(3) + "1004.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0)); // what the device's decoder reads
        AudioActivity audio = openBook("1004", "古诗朗读", 3, "audio-1004.wav", AudioActivity.class);
        assertEquals("古诗朗读", waitFor(() -> ((TextView) audio.findViewById(R.id.audio_title)).getText().toString(), "古诗朗读"::equals));
        // The newest player is checked, since the activity may have made more than one.
        assertTrue(waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying()));
    }
}
