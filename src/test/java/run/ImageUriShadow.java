/*
 * Decodes a file: URI's picture with BitmapFactory and sets it as a bitmap; any other URI, or
 * null, goes to ImageView's own method through a reflector.
 */
package run;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** As on Android, ImageView.setImageURI shows a file: URI's picture (the host's decoder path can't open files on this JVM). */
@Implements(ImageView.class)
public class ImageUriShadow extends ShadowView {
    @RealObject private ImageView self;

    @Implementation
    protected void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) self.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        else reflector(ImageViewReflector.class, self).setImageURI(uri);
    }

    @ForType(ImageView.class)
    interface ImageViewReflector {
        /**
         * Direct runs the real ImageView method rather than this shadow, which would call itself
         * again.
         */
        @Direct
        void setImageURI(Uri uri);
    }
}
