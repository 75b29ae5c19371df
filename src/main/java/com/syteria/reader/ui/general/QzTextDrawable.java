package com.syteria.reader.ui.general;

import android.graphics.drawable.Drawable;

/** QzTextDrawable */
public class QzTextDrawable extends Drawable {
}
