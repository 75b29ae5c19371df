package com.syteria.reader.ui.reading;

/** FilledViewListener */
public interface FilledViewListener {
}
