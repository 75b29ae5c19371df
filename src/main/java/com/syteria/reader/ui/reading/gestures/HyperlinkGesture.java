package com.syteria.reader.ui.reading.gestures;

import com.syteria.core.ui.ViewGesture;

/** HyperlinkGesture */
public class HyperlinkGesture extends ViewGesture {
}
