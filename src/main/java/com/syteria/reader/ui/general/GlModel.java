/*
 * Base for GL models holding a world matrix from the viewport, a local matrix of their own (both
 * starting as identity) and an alpha. rebuild copies the world matrix, runs the subclass's onBuild
 * and marks the model built, while destroy clears that mark. mvpMatrix returns world times local
 * as a new array on each call, so the local transform acts on vertices first.
 */
package com.syteria.reader.ui.general;

import android.opengl.Matrix;

/** GL模型: 在GL线程上按世界矩阵与自身矩阵绘制 */
public abstract class GlModel {
    protected final float[] mWorldMatrix = new float[16];
    protected final float[] mLocalMatrix = new float[16];
    protected float mAlpha = 1f;
    private boolean mBuilt = false;

    protected GlModel() {
        Matrix.setIdentityM(mWorldMatrix, 0);
        Matrix.setIdentityM(mLocalMatrix, 0);
    }

    /** 视口变化后按新的世界矩阵重建(GL线程) */
    public void rebuild(float[] worldMatrix) {
        // Copied, not kept, so the caller may reuse its array; it must hold at least 16 floats.
        System.arraycopy(worldMatrix, 0, mWorldMatrix, 0, 16);
        onBuild();
        mBuilt = true;
    }

    public final boolean hasBuilt() { return mBuilt; }
    public void setLocalMatrix(float[] matrix) { System.arraycopy(matrix, 0, mLocalMatrix, 0, 16); }
    public void setAlpha(float alpha) { mAlpha = alpha; }

    /** 世界矩阵 x 自身矩阵 */
    protected final float[] mvpMatrix() {
        float[] m = new float[16];
        Matrix.multiplyMM(m, 0, mWorldMatrix, 0, mLocalMatrix, 0);
        return m;
    }

    protected abstract void onBuild();

    public abstract void draw();

    public void destroy() {
        mBuilt = false;
    }
}
