// Stand-in for XLHRatingBar (com.example.xlhratingbar_lib): a row of stars; a tap on an enabled bar sets the rating.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class XLHRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onChange(float rating, int numStars);
    }

    private int numStars = 5;
    private float rating;
    private IRatingView ratingView;
    private OnRatingChangeListener listener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        build();
    }

    public void setNumStars(int n) {
        numStars = n;
        build();
    }

    public void setRating(float r) {
        rating = r;
        build();
    }

    public float getRating() {
        return rating;
    }

    public void setRatingView(IRatingView view) {
        ratingView = view;
        build();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener l) {
        listener = l;
    }

    private void build() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            final int pos = i;
            ImageView star;
            if (ratingView != null) {
                star = ratingView.getRatingView(getContext(), numStars, i);
                star.setImageResource(ratingView.getStateRes(i, ratingView.getCurrentState(rating, numStars, i)));
            } else {
                star = new ImageView(getContext());
                star.setImageResource(rating - i >= 0.5f ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            }
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) return;
                    setRating(pos + 1);
                    if (listener != null) listener.onChange(rating, numStars);
                }
            });
            addView(star);
        }
    }
}
