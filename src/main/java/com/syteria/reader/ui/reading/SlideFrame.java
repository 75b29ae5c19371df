package com.syteria.reader.ui.reading;

/** SlideFrame */
public class SlideFrame {
}
