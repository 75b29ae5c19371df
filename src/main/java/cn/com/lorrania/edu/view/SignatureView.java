/*
 * Records finger strokes into one Path and repaints the whole path onto an offscreen bitmap after
 * each touch; onDraw just copies that bitmap to the screen. onSizeChanged makes a fresh bitmap at
 * the new size and redraws the kept path, so strokes survive a resize. The signed flag starts
 * false, turns true on a move or lift, and only clear resets it. save refuses to write until it is
 * set.
 */
package cn.com.lorrania.edu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handwritten signature pad: draws the finger's strokes, tells whether anything was signed,
 * and saves the signature as PNG.
 */
public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * Background colour the bitmap is erased to. 0 is fully transparent, so the saved PNG has a
     * clear background by default.
     */
    private int canvasColor = 0;
    private boolean signed;
    private float lastX, lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xff000000);
        paint.setStrokeWidth(10);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setCanvasColor(int color) {
        canvasColor = color;
        if (bitmap != null) redraw();
    }

    /** Whether anything has been drawn since the last clear. */
    public boolean getSigstatus() {
        return signed;
    }

    public void clear() {
        path.reset();
        signed = false;
        if (bitmap != null) redraw();
        invalidate();
    }

    /** Writes the signature as PNG to path (folders created); false if nothing was signed. */
    public boolean save(String filePath) throws IOException {
        if (!signed || bitmap == null) return false;
        File file = new File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void redraw() {
        // Erasing first means each redraw paints the full path from scratch with the current
        // paint. A colour or width change therefore applies to every stroke at the next redraw.
        bitmap.eraseColor(canvasColor);
        bitmapCanvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Returning true for the down event is what keeps move and up events coming for
                // this gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control and the midpoint the end: from (10,10) to
                // (20,30) the curve ends at (15,20), which smooths the line.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                signed = true;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // A tap with no move still sets signed, since the lift alone marks the pad as
                // used.
                signed = true;
                break;
            default:
                // Other actions, such as cancel, draw nothing and are not consumed.
                return false;
        }
        if (bitmapCanvas != null) redraw();
        invalidate();
        return true;
    }
}
