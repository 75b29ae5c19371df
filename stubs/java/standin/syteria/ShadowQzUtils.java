// Stands in for the native reading kernel's utilities (com.syteria.kernel.QzUtils): book ids are an
// MD5 of the given text; simplified-to-traditional conversion and blurring leave their input as is.
package standin.syteria;

import android.graphics.Bitmap;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;

/**
 * Book ids come out as lowercase hex MD5 and the device id as the ANDROID_ID of the current
 * application, each empty on failure.
 */
@Implements(className = "com.syteria.kernel.QzUtils")
public class ShadowQzUtils {
    @Implementation
    protected static String chs2chtText(String text) {
        return text;
    }

    @Implementation
    protected static void blurBitmap(Bitmap bitmap, int radius) {
    }

    @Implementation
    protected static String calcUniversalBookId(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected static String getDeviceId() {
        try {
            android.content.Context app = (android.content.Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
