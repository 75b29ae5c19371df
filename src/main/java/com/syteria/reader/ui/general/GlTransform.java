/*
 * Base for a GL model transform, exposing a 4x4 matrix and an opacity.
 */
package com.syteria.reader.ui.general;

/** GL模型的变换: 4x4列主序矩阵与不透明度 */
public abstract class GlTransform {
    public abstract float[] getMatrix();

    public abstract float getOpacity();
}
