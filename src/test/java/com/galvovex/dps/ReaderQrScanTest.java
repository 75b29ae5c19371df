package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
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
 *  a card's code is sent for activation and the refusal shown on the main screen, whose 前往 opens the shelf. */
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
        // the main screen runs already and is singleTask: the host hands it the intent; its 前往 opens the shelf
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(card.getComponent(), 0).launchMode);
        main.onNewIntent(card);
        View shown = dialog().getWindow().getDecorView();
        assertNotNull(withText(shown, "激活失败，请前往书架查看资源"));
        withText(shown, "前往").performClick();
        boolean[] shelf = new boolean[1];
        until(() -> shelf[0] = main.findViewById(R.id.shelf_layout).isShown());
        assertTrue(shelf[0]);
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
