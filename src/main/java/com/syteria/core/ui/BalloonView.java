package com.syteria.core.ui;

import android.widget.FrameLayout;

/** BalloonView */
public class BalloonView extends FrameLayout {
}
