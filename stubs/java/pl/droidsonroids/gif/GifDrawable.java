// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): decodes with glide's served GIF decoder and plays the frames.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> listeners = new ArrayList<>();
    private Bitmap frame;
    private boolean running, scheduled;
    private int loops;

    /**
     * Reads the whole stream into memory, so any InputStream works here; the library's GifDrawable
     * instead throws IllegalArgumentException for a stream that does not support marking.
     */
    public GifDrawable(InputStream in) throws IOException {
        this(readAll(in));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            public Bitmap obtain(int w, int h, Bitmap.Config c) { return Bitmap.createBitmap(w, h, c); }
            public void release(Bitmap b) { }
            public byte[] obtainByteArray(int n) { return new byte[n]; }
            public void release(byte[] a) { }
            public int[] obtainIntArray(int n) { return new int[n]; }
            public void release(int[] a) { }
        });
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) throw new IOException("not a GIF");
        decoder.advance();
        frame = decoder.getNextFrame();
        running = true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Shows the next frame; after the last one the listeners hear of a finished loop. */
    @Override
    public void run() {
        scheduled = false;
        if (!running) return;
        decoder.advance();
        // The animation loops forever here because the GIF's own loop count is ignored; the
        // library's GifDrawable stops once that count of loops is reached.
        if (decoder.getCurrentFrameIndex() == 0) {
            loops++;
            for (AnimationListener l : new ArrayList<>(listeners)) l.onAnimationCompleted(loops - 1);
            if (!running) return;
        }
        frame = decoder.getNextFrame();
        invalidateSelf();
    }

    public void addAnimationListener(AnimationListener l) {
        listeners.add(l);
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        scheduled = false;
        unscheduleSelf(this);
    }

    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isPlaying() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) canvas.drawBitmap(frame, null, getBounds(), paint);
        if (running && !scheduled) {
            scheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(decoder.getNextDelay(), 20));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
