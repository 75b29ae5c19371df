package com.syteria.reader.ui.reading;

import android.view.View;

/** SlideShowView */
public class SlideShowView extends View {
}
