package com.syteria.reader.ui.general;

import android.view.View;

/** PinView */
public class PinView extends View {
}
