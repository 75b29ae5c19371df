package com.syteria.reader.ui.reading;

/** SlideFilm */
public class SlideFilm {
}
