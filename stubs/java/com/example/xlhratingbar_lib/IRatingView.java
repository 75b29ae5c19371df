// Stand-in for XLHRatingBar's IRatingView (com.example.xlhratingbar_lib): the drawable of each star per state.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.widget.ImageView;

public interface IRatingView {
    int STATE_NONE = 0;
    int STATE_HALF = 1;
    int STATE_FULL = 2;

    /** Drawable resource of the star at position in the given state. */
    int getStateRes(int position, int state);

    default int getCurrentState(float rating, int numStars, int position) {
        float v = rating - position;
        return v >= 1 ? STATE_FULL : v >= 0.5f ? STATE_HALF : STATE_NONE;
    }

    default ImageView getRatingView(Context context, int numStars, int position) {
        return new ImageView(context);
    }
}
