package com.syteria.reader.ui.reading;

import android.view.View;

/** RichLabelView */
public class RichLabelView extends View {
}
