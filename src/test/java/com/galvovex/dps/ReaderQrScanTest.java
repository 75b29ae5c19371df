package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.base.code.webview.WebActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import run.ProgramRunner;

/** QR scan from the home page: a picked image holding a QR code (made here) is decoded and its web address opened;
 *  a card's code is sent for activation and the refusal shown. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderQrScanTest extends AccountBase {
    @Test
    public void scanPickedImage() throws Exception {
        String text = "http://portal.example/help/guide.html";
        // the phone is on silent: no beep (the host can't close the beep's raw file descriptor on this JDK)
        ((android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        MainActivity main = signIn("reader01", "read123");
        idle(1000);
        Intent web = scan(main, text);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(text, web.getStringExtra("file_url"));

        // an organisation's card (number and password after ? and &): the licence server refuses it, as its reply says
        Intent card = scan(main, "http://portal.example/card?C1001&P2002");
        assertEquals(MainActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("激活失败，请前往书架查看资源", card.getStringExtra("msg"));
    }

    /** Opens the scanner from the home page and picks an image holding a QR code of text (made here): what it starts. */
    private static Intent scan(MainActivity main, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        main.findViewById(R.id.tv_topmenu_left).performClick();
        CaptureActivity cap = follow(main, CaptureActivity.class);
        File f = new File(cap.getCacheDir(), "qr.png");
        ImageIO.write(img, "png", f);
        cap.findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cap).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(cap).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return next(cap);
    }
}
