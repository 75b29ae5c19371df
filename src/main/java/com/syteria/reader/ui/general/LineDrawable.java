package com.syteria.reader.ui.general;

import android.graphics.drawable.Drawable;

/** LineDrawable */
public class LineDrawable extends Drawable {
}
