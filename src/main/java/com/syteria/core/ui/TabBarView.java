package com.syteria.core.ui;

import android.widget.LinearLayout;

/** TabBarView */
public class TabBarView extends LinearLayout {
}
