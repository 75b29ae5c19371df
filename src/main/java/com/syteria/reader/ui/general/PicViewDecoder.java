package com.syteria.reader.ui.general;

/** PicViewDecoder */
public interface PicViewDecoder {
}
