package com.syteria.reader.ui.reading.gestures;

import com.syteria.core.ui.ViewGesture;

/** GalleryWatchingGesture */
public class GalleryWatchingGesture extends ViewGesture {
}
