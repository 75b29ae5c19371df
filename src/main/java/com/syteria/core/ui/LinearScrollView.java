package com.syteria.core.ui;

import android.widget.LinearLayout;

/** LinearScrollView */
public class LinearScrollView extends LinearLayout implements Scrollable {
}
