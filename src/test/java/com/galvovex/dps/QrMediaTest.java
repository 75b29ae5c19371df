/*
 * Builds a QR picture of a video URL on the test server and feeds it to CaptureActivity as an
 * album pick. It then checks that VideoPlayerActivity gets the URL and starts playing it. A second
 * test picks a text file instead and expects the format-error toast.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.video.VideoPlayer;
import com.galvovex.dps.view.video.VideoPlayerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import run.ProgramRunner;

/** QR media: a QR code picked from the album that names an .mp4 opens it in VideoPlayerActivity, which plays it. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class QrMediaTest extends DpubBase {
    @Test
    public void qrVideoPlays() throws Exception {
        // The server's base address comes from the reader.server system property, so the URL holds
        // whatever host and port the run uses.
        String url = System.getProperty("reader.server") + "/files/video-1005.mp4";
        // level Q, mask 0: the app's decode (QRCodeReader, no TRY_HARDER) reads this picture for every port 1024-65535;
        // zxing's defaults leave about 3 ports in 1000 whose data draws a false finder pattern
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        hints.put(EncodeHintType.QR_MASK_PATTERN, 0);
        // zxing scales the code to the requested 240 by 240 size, so each matrix cell maps to one
        // bitmap pixel below.
        BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 240, 240, hints);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Set cells become opaque black and the rest opaque white, the dark-on-light picture a QR
        // reader expects.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) qr.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the saved picture keeps every pixel; the quality argument is
            // ignored for PNG.
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers a 3000 ms clip with no preparation delay under the same Uri the activity will
        // play, so the shadow MediaPlayer can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).create().start().get(); // the album needs no camera preview
        scan.findViewById(R.id.photo).performClick(); // the album
        // The album is opened with startActivityForResult; its intent is taken so the reply can be
        // matched to it.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // Answers the pick as a gallery would, with RESULT_OK and the PNG's file Uri as data.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        VideoPlayerActivity video = follow(scan, VideoPlayerActivity.class);
        assertEquals(url, video.getIntent().getStringExtra("video_url"));
        // Polls until the VideoPlayer view is in the window and reports that it is playing.
        assertTrue(waitFor(() -> {
            VideoPlayer player = find(video.getWindow().getDecorView(), VideoPlayer.class);
            return player != null && player.isPlaying();
        }));
    }

    @Test
    public void albumFileThatIsNoPictureIsToldApart() throws Exception {
        File txt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("no picture".getBytes("UTF-8"));
        }
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).create().start().get();
        scan.findViewById(R.id.photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The text file comes back as if it were the picked picture, so the only expected outcome
        // is the toast saying the picture format is wrong.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        assertTrue(waitFor(() -> "图片格式有误!".equals(ShadowToast.getTextOfLatestToast())));
    }
}
