package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.controlpanel.music.metronome.Metronome;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;
import run.ProgramRunner;

/** The reader's metronome, registered in the manifest (nothing in the code starts it). */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubMetronomeTest extends DpubBase {
    /** The metronome's switch sets the pointer swinging and the light flashing; exit closes it. */
    @Test
    public void metronome() throws Exception {
        Metronome m = Robolectric.buildActivity(Metronome.class).setup().get();
        m.findViewById(R.id.swing_swithbut_bg).performClick();
        waitFor(() -> !shadowOf((View) m.findViewById(R.id.metronome_light_off_imageView)).getAnimations().isEmpty()); // ticks come from its own thread
        assertFalse(shadowOf((View) m.findViewById(R.id.balancing_point_imageView)).getAnimations().isEmpty());
        assertFalse(shadowOf((View) m.findViewById(R.id.metronome_light_off_imageView)).getAnimations().isEmpty());
        m.findViewById(R.id.swing_exit_btn).performClick();
        assertTrue(m.isFinishing());
    }

    /** Once switched on, the beats sound the click. */
    @Test
    public void metronomeClicks() throws Exception {
        Metronome m = Robolectric.buildActivity(Metronome.class).setup().get();
        m.findViewById(R.id.swing_swithbut_bg).performClick();
        waitFor(() -> m.index >= 2); // the first beat, with its click, is over
        assertTrue(shadowOf(ReflectionHelpers.<SoundPool>getField(m, "soundPool")).wasResourcePlayed(R.raw.beep));
    }
}
