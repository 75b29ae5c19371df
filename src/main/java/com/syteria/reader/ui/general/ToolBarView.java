package com.syteria.reader.ui.general;

import android.widget.LinearLayout;

/** ToolBarView */
public class ToolBarView extends LinearLayout {
}
