/*
 * GIF image view with a display-mode enum carrying codes 0 to 2, and a discard method that runs
 * the view's detach-from-window handling on demand.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;

import pl.droidsonroids.gif.GifImageView;

public class QzeGifView extends GifImageView {

    public enum GifModel {
        QZE_SHOW_GIF_STATIC(0), 
        QZE_SHOW_GIF_CLICK(1), 
        QZE_SHOW_GIF_UNKNOW(2);
        
        private final int value;

        GifModel(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public QzeGifView(Context context) {
        super(context);
    }

    public void discard() {
        onDetachedFromWindow();
    }
}
