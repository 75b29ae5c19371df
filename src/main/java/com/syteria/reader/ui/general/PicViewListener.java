package com.syteria.reader.ui.general;

/** PicViewListener */
public interface PicViewListener {
}
