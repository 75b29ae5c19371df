package com.syteria.reader.ui.reading.gestures;

import com.syteria.core.ui.ViewGesture;

/** FootnoteGesture */
public class FootnoteGesture extends ViewGesture {
}
