package com.syteria.core.ui;

import android.widget.LinearLayout;

/** LinearSelectableView */
public class LinearSelectableView extends LinearLayout {
}
