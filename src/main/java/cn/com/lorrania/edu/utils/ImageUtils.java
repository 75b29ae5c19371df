/*
 * Picture helpers that save bitmaps to the system gallery, render QR codes, stamp a text watermark
 * and grab a video's first frame. donwloadImg fetches or decodes a picture on a new thread and
 * hands it to saveBitmap. It then posts the result toast back through BackgroundTasks onto the UI
 * thread. Remote addresses, for pictures and videos alike, go through ServerMap.map before they
 * are opened. Failures end in false or null rather than an exception.
 */
package cn.com.lorrania.edu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import cn.com.lorrania.edu.net.ServerMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Picture helpers: save to the gallery, QR codes, watermarks, video thumbnails.
 */
public class ImageUtils {

    /** Saves the bitmap to the system gallery; true on success. */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return false;
        ContentValues values = new ContentValues();
        // The name is the current time in milliseconds, so two saves in the same millisecond share
        // a display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return false;
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Saves a picture given as URL or Base64 (data URI) to the gallery in the background, then toasts. */
    public static void donwloadImg(final Context context, final String image) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (image.startsWith("http")) {
                    try (InputStream in = new URL(ServerMap.map(image)).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    // Anything not starting with http is taken as Base64, and the text after the
                    // first comma is decoded. With no comma, indexOf gives -1, so decoding starts
                    // at index 0 and uses the whole string.
                    byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed fetch or decode leaves bitmap null, which saveBitmap turns into false, so
            // the failure toast still shows.
            final boolean saved = saveBitmap(context, bitmap);
            BackgroundTasks.getInstance().runOnUiThread(() -> MyToastUtil.showShort(saved ? "图片已保存到相册" : "图片保存失败"));
        }).start();
    }

    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // MARGIN 1 keeps the quiet zone to one module, and the matrix comes back at the
            // requested width and height.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each module bit becomes one opaque pixel, row by row: pixel (x, y) sits at y
                    // * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copy of the bitmap with the text drawn at its bottom centre; recycles the source if asked. */
    public static Bitmap addTextWatermark(Bitmap src, String text, boolean recycle) {
        if (src == null) return null;
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size follows the width: a 1080 px wide bitmap gets 67.5 px text. Its baseline sits
        // a third of the text size above the bottom edge.
        paint.setTextSize(result.getWidth() / 16f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, result.getWidth() / 2f, result.getHeight() - paint.getTextSize() / 3, paint);
        if (recycle && !src.isRecycled()) src.recycle();
        return result;
    }

    /** First frame of a (local or remote) video scaled to the size, null if unreadable. */
    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) retriever.setDataSource(ServerMap.map(path), new HashMap<>());
            else retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            // Without a positive width and height the frame comes back unscaled.
            if (frame == null || width <= 0 || height <= 0) return frame;
            return Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // release runs on every path, including early returns and errors, because it sits
                // in finally.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
