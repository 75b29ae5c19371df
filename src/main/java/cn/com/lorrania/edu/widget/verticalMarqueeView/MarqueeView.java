/*
 * Builds one TextView child per notice inside a ViewFlipper and lets the flipper cycle through
 * them with upward slide animations. startWithList can be called again to replace the notices, and
 * each call clears the old children first. Taps reach a listener that can be set before or after
 * the list.
 */
package cn.com.lorrania.edu.widget.verticalMarqueeView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One-line notices that scroll up one after another (every 3 s); a tap reports the notice shown.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming view slides from one view height below into place. The outgoing view moves
        // from its place to one height above. Both take 500 ms, so each 3-second flip is a
        // half-second upward scroll.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startWithList(List<String> notices) {
        // Stopping and clearing first keeps an old list from flipping on or mixing with the new
        // children.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // The index is copied for the lambda. The listener field is read at tap time, so a
            // listener set later still fires.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(notices.get(i));
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position, tv);
            });
            addView(tv);
        }
        // A single notice stays still, and an empty list leaves the view blank without flipping.
        if (notices.size() > 1) startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
