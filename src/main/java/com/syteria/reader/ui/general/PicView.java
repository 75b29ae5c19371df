package com.syteria.reader.ui.general;

import android.view.View;

/** PicView */
public class PicView extends View {
}
