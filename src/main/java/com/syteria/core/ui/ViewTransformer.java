package com.syteria.core.ui;

/** 可变换视图 */
public interface ViewTransformer {
}
