package com.syteria.reader.ui.general;

import android.widget.FrameLayout;

/** FlipperView */
public class FlipperView extends FrameLayout {
}
