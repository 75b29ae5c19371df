/*
 * Declares a view that supplies the transform matrix it applies to a given child.
 */
package com.syteria.core.ui;

import android.graphics.Matrix;
import android.view.View;

/** 对子视图施加变换的视图 */
public interface ViewTransformer {
    Matrix getChildTransformMatrix(View child);
}
