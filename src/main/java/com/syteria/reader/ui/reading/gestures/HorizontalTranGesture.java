package com.syteria.reader.ui.reading.gestures;

import com.syteria.core.ui.ViewGesture;

/** HorizontalTranGesture */
public class HorizontalTranGesture extends ViewGesture {
}
