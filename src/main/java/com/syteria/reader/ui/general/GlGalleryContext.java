package com.syteria.reader.ui.general;

/** GL画廊环境 */
public interface GlGalleryContext {
}
