/*
 * Measures itself at the full width the parent offers and a height scaled from the drawable's
 * intrinsic size; with no drawable or no known width it falls back to normal ImageView measuring.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full-width image whose height follows the picture's aspect ratio.
 */
public class DynamicHeightImageView extends AppCompatImageView {
    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Drawables without a size, such as plain colours, report an intrinsic width of -1, and
        // the check also prevents dividing by zero.
        if (d != null && d.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height = width × intrinsic height / intrinsic width: a 1080 px width and a 400×300
            // image give 810 px, and the parent's height spec is ignored.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
