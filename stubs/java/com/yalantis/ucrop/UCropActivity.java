// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop): crops the source to the asked aspect ratio (centred), writes the output Uri, returns it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI), dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // No crop screen is shown: the centred crop is written and the activity finishes at once.
        // uCrop's own activity lets the user move, zoom and rotate the image before saving.
        try (InputStream is = "file".equals(src.getScheme()) ? new FileInputStream(src.getPath()) : getContentResolver().openInputStream(src)) {
            Bitmap b = BitmapFactory.decodeStream(is);
            float ax = in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), ay = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            int w = b.getWidth(), h = b.getHeight();
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = Math.round(h * ax / ay);
                else h = Math.round(w * ay / ax);
            }
            Bitmap out = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
            String format = in.getStringExtra(UCrop.EXTRA_FORMAT);
            try (OutputStream os = "file".equals(dst.getScheme()) ? new FileOutputStream(dst.getPath()) : getContentResolver().openOutputStream(dst)) {
                out.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG,
                        in.getIntExtra(UCrop.EXTRA_QUALITY, 90), os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, dst));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
