package com.syteria.reader.ui.reading.gestures;

import com.syteria.core.ui.ViewGesture;

/** MarkPageGesture */
public class MarkPageGesture extends ViewGesture {
}
