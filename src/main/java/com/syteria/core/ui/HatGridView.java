package com.syteria.core.ui;

import android.widget.FrameLayout;

/** HatGridView */
public class HatGridView extends FrameLayout {
}
