package com.syteria.reader.ui.reading;

import android.view.View;

/** DocImageView */
public abstract class DocImageView extends View {
}
