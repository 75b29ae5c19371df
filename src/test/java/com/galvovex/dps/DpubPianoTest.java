package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.controlpanel.music.piano.PianoActivity;
import com.galvovex.dps.view.controlpanel.music.piano.PianoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import run.ProgramRunner;

/** The reader's piano, registered in the manifest (nothing in the code starts it): a key pressed plays its note. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubPianoTest extends DpubBase {
    /** A key pressed on the piano plays its note's sound. */
    @Test
    public void piano() throws Exception {
        PianoActivity piano = Robolectric.buildActivity(PianoActivity.class).setup().get();
        waitFor(() -> piano.findViewById(R.id.btn_close_piano).getVisibility() == View.VISIBLE); // the sounds are loaded
        idle(300);
        PianoView keys = find(piano.getWindow().getDecorView(), PianoView.class);
        java.lang.reflect.Field f = PianoActivity.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        SoundPool pool = (SoundPool) f.get(piano);
        int white = piano.getResources().getIdentifier("white1", "raw", piano.getPackageName());
        boolean played = false;
        long t = SystemClock.uptimeMillis();
        for (int x = 5; x < keys.getWidth() && !played; x += 10) { // along the lower edge, where only white keys are
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, keys.getHeight() - 5, 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, keys.getHeight() - 5, 0));
            for (int n = 1; n <= 52 && !played; n++)
                played = shadowOf(pool).wasResourcePlayed(piano.getResources().getIdentifier("white" + n, "raw", piano.getPackageName()));
        }
        assertTrue(white != 0 && played);
    }

    /** Back pressed twice while the sounds still load: the piano stays and shows once they are loaded. */
    @Test
    public void backWhileLoading() throws Exception {
        java.util.List<Runnable> loading = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add); // the sounds are still loading
        PianoActivity piano = Robolectric.buildActivity(PianoActivity.class).setup().get();
        for (int i = 0; i < 2; i++) { // the showing dialog takes the key, else the activity
            Dialog d = ShadowDialog.getLatestDialog();
            if (d.isShowing()) d.onBackPressed();
            else piano.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        loading.forEach(Runnable::run);
        waitFor(() -> piano.findViewById(R.id.btn_close_piano).getVisibility() == View.VISIBLE);
        assertFalse(piano.isFinishing());
    }
}
