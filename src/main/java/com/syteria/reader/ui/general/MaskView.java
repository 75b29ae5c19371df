package com.syteria.reader.ui.general;

import android.view.View;

/** MaskView */
public class MaskView extends View {
}
