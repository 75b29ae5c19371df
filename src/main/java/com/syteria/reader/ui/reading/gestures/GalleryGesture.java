package com.syteria.reader.ui.reading.gestures;

import com.syteria.core.ui.ViewGesture;

/** GalleryGesture */
public class GalleryGesture extends ViewGesture {
}
