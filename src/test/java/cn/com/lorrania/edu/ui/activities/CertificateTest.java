/*
 * Walks from the Me tab to the certificate list as a signed-in member, opens the only certificate
 * and saves its picture. The results are checked through Robolectric's records of toasts and
 * content-resolver inserts.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import org.robolectric.shadows.ShadowToast;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.SignedInTest;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CertificateTest extends SignedInTest {
    /** Me -> 我的证书: a certificate from the list opens with its date and title; its picture is saved to the gallery. */
    @Test
    public void viewAndSaveCertificate() throws Exception {
        logIn("13800000001", "123456");
        Activity list = meMenu(Robolectric.buildActivity(MainActivity.class).setup().get(), "我的证书");
        // The seed data holds one certificate, so the list has loaded once exactly one row is laid
        // out.
        until(() -> ((RecyclerView) list.findViewById(R.id.rv)).getChildCount() == 1);
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).performClick();
        answerPermission(true); // storage, asked by the list
        Activity info = next(list);
        // The certificate's date and title are shown run together in one text.
        assertTrue(texts(info.getWindow().getDecorView()).contains("2024-01-10获得2023年度优秀学员"));
        tap(info, "保存图片");
        until(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The save is checked through the first insert the content resolver recorded, which must
        // be a JPEG image row in the media store.
        ContentValues saved = shadowOf(info.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
