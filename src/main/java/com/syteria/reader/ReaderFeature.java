package com.syteria.reader;

import com.syteria.core.app.Feature;

/** 阅读器外壳功能 */
public interface ReaderFeature extends Feature {
}
