/*
 * Draws three bars whose heights are fractions of the view height. setStart posts the animate
 * Runnable, which picks new random heights, redraws, and posts itself again every 150 ms while
 * playing is true. setPause clears the flag and the pending callback, leaving the last heights on
 * screen. Detaching removes the callback, so the loop ends with the view.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * "Now playing" bars beside an audio row: they jump while started and stand still when paused.
 */
public class MusicVisualizer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Starting heights shown before any animation, as fractions of the view height.
     */
    private final float[] heights = {0.4f, 0.8f, 0.6f};
    private boolean playing;

    private final Runnable animate = new Runnable() {
        @Override
        public void run() {
            // Each new height falls between 0.2 and 1.0, so a bar never disappears.
            for (int i = 0; i < heights.length; i++) heights[i] = 0.2f + random.nextFloat() * 0.8f;
            invalidate();
            if (playing) postDelayed(this, 150);
        }
    };

    public MusicVisualizer(Context context) {
        this(context, null);
    }

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStart() {
        playing = true;
        // Removing the callback first stops repeated setStart calls from running two loops at
        // once.
        removeCallbacks(animate);
        post(animate);
    }

    public void setPause() {
        playing = false;
        removeCallbacks(animate);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(animate);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into bars with equal gaps between them: three bars need 5 slots, so a
        // 50 px view gives 10 px bars at x = 0, 20 and 40.
        float w = getWidth() / (heights.length * 2f - 1);
        for (int i = 0; i < heights.length; i++) {
            float left = i * 2 * w;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + w, getHeight(), paint);
        }
    }
}
