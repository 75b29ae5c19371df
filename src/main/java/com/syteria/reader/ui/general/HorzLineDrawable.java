package com.syteria.reader.ui.general;

import android.graphics.drawable.Drawable;

/** HorzLineDrawable */
public class HorzLineDrawable extends Drawable {
}
