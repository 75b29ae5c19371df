/*
 * Draws a battery icon whose filled part reflects a charge level from 0 to 100, with both layers
 * tintable by one color. The outline is drawn at its intrinsic size at the bounds' top-left
 * corner, and the fill is drawn over it, right-aligned and scaled to the level.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.UiUtils;

public class BatteryDrawable extends Drawable {
    private final Context mContext;
    private final Drawable mBatteryDrawable;
    private final Drawable mPowerDrawable;
    private int mPower = 0;

    public BatteryDrawable(Context context) {
        mContext = context;
        mBatteryDrawable = mContext.getResources().getDrawable(R.drawable.general__shared__battery);
        mPowerDrawable = mContext.getResources().getDrawable(R.drawable.general__shared__power);
    }

    public void setPower(int power) {
        if(mPower != power) {
            // Stored clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0; the redraw is
            // requested only when the incoming value differs from the stored one.
            mPower = Math.max(0, Math.min(power, 100));
            invalidateSelf();
        }
    }

    public void setColor(int color) {
        mBatteryDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mPowerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBatteryDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBatteryDrawable.getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A shared temporary Rect is borrowed here and must be released at the end of draw.
        Rect rect = UiUtils.tempRects.acquire();

        rect.left = bounds.left;
        rect.top = bounds.top;
        rect.right = rect.left + mBatteryDrawable.getIntrinsicWidth();
        rect.bottom = rect.top + mBatteryDrawable.getIntrinsicHeight();
        mBatteryDrawable.setBounds(rect);
        mBatteryDrawable.draw(canvas);

        // Fill width is proportional to the level but never narrower than the fill image, e.g.
        // outline width 40 at level 50 gives round(40 * 50 / 100) = 20.
        int powerWidth = Math.max(mPowerDrawable.getIntrinsicWidth(), Math.round(mBatteryDrawable.getIntrinsicWidth() * mPower / 100.0f));
        // Shifts the left edge so the fill is right-aligned, e.g. 40 - 20 = 20 pixels from the
        // outline's left.
        rect.left += (mBatteryDrawable.getIntrinsicWidth() - powerWidth);
        mPowerDrawable.setBounds(rect);
        mPowerDrawable.draw(canvas);

        UiUtils.tempRects.release(rect);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Applies the filter to both layers, replacing the SRC_IN tint set by setColor.
        mBatteryDrawable.setColorFilter(cf);
        mPowerDrawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
