/*
 * Exposes openCamera and openAudio to page scripts, and builds the capture intents that
 * MyWebChromeClient also uses. Each capture intent gets a new file under the app's external files
 * directory and records its absolute path in a static field, so the host can find the file once
 * the result arrives. A later intent of the same kind overwrites that path.
 */
package cn.com.lorrania.edu.widget.mywebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * "android" object of the pages: opens the camera (result 1111, file in mCurrentPhotoPath) or
 * the sound recorder (result 3333). The capture paths are shared with the chooser.
 */
public class WebViewJSInterface {

    /**
     * These are static and shared by every instance, so only the most recent photo and video paths
     * are kept.
     */
    public static String mCurrentPhotoPath;
    public static String mCurrentVideoPath;

    private final MyWebView webView;

    public WebViewJSInterface(MyWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void openCamera() {
        // Methods called from JavaScript run on a background thread, so the start is posted to the
        // view's UI thread.
        webView.post(() -> webView.startForResult(photoIntent(webView.getContext()), 1111));
    }

    @JavascriptInterface
    public void openAudio() {
        // No output file is supplied here, so the recording's location comes only from the
        // returned result.
        webView.post(() -> webView.startForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), 3333));
    }

    static Intent photoIntent(Context context) {
        File file = captureFile(context, ".jpg");
        mCurrentPhotoPath = file.getAbsolutePath();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uriFor(context, file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    static Intent videoIntent(Context context) {
        File file = captureFile(context, ".mp4");
        mCurrentVideoPath = file.getAbsolutePath();
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uriFor(context, file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private static File captureFile(Context context, String suffix) {
        File dir = new File(context.getExternalFilesDir(null), "capture");
        dir.mkdirs();
        // The name is the current millisecond plus the suffix, so a photo and a video made in the
        // same millisecond still differ by extension.
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    private static Uri uriFor(Context context, File file) {
        try {
            // A FileProvider content Uri is tried first, and a plain file Uri is used if that
            // throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }
}
