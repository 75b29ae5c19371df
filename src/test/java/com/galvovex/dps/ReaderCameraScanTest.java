/*
 * Drives a camera QR scan end to end: a signed-in main screen opens the scanner, the test runs the
 * preview surface's callbacks, feeds one frame holding a web sign-in address to the camera's
 * preview callback, then hands the scanner's result back to the main screen. The frame is built at
 * the preview size the camera reports, and the scanner is torn down before its result is
 * delivered, so the main screen is expected to answer only with the sign-in confirmation dialog.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import run.ProgramRunner;
import run.StartApp;

/** QR scan with the camera from the home page: the scanner decodes the preview's frames. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderCameraScanTest extends AccountBase {
    /** A web sign-in code held before the camera: the scanner reads it from a preview frame and the home page asks
     *  the user to confirm the sign-in. */
    @Test
    public void cameraScanOfWebSignIn() throws Exception {
        ((android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        MainActivity main = signIn("reader01", "read123");
        idle(1000);
        main.findViewById(R.id.tv_topmenu_left).performClick();
        // Peeking leaves the request in the queue, so next(main) can still build the scanner from
        // it, and its intent is kept to route the scanner's result back at the end.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        // setup() takes the scanner through create, start and resume, as a real launch would.
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, next(main)).setup();
        CaptureActivity cap = scanner.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cap.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The callback list is copied first, so a callback that adds or removes holder callbacks
        // cannot disturb the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) cb.surfaceCreated(holder); // the preview shows
        // The scanner's camera is a private field of its camera manager, read by reflection to
        // reach the shadow that can deliver frames.
        Camera camera = ReflectionHelpers.getField(cap.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is delivered as if the camera had captured it, at the width and height the
        // preview was set to.
        shadowOf(camera).invokePreviewCallback(StartApp.previewFrame(
                "http://portal.example/appsignweblogin?platform=web&SessionID=S1001&TimeCode=1765790000", size.width, size.height));
        until(cap::isFinishing);
        scanner.pause().stop().destroy(); // the scanner closes (its camera and decoding thread stop)
        // The main screen gets the result under the request it made, with the code and data the
        // scanner finished with.
        shadowOf(main).receiveResult(asked.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        until(() -> dialog() != null && dialog().isShowing());
        assertNotNull(withText(dialog().getWindow().getDecorView(), "授权登录确定"));
    }
}
