package com.syteria.reader.ui.reading;

/** ImageBrowser */
public interface ImageBrowser {
}
