package com.syteria.reader.ui.reading.gestures;

import com.syteria.core.ui.ViewGesture;

/** ImageSelectionGesture */
public class ImageSelectionGesture extends ViewGesture {
}
