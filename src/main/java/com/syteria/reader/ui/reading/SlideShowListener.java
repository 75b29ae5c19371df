package com.syteria.reader.ui.reading;

/** SlideShowListener */
public interface SlideShowListener {
}
