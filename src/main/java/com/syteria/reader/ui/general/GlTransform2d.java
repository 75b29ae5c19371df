/*
 * Fixed centre, rotation and scale, with an opacity that can be changed but is clamped to 0..1,
 * from which a model matrix is built. getMatrix applies translate, then rotate about z, then
 * scale, so a point is scaled first, then rotated, then moved to the centre. The centre is copied
 * on construction, taking z as 0 when only two values are given, and getCenter returns a copy, so
 * neither side can change it afterwards.
 */
package com.syteria.reader.ui.general;

import android.opengl.Matrix;

/** 平面变换: 以center为中心旋转rotation度、缩放(sx, sy) */
public class GlTransform2d extends GlTransform {
    private final float[] mCenter;
    private final float mRotation;
    private final float mScaleX;
    private final float mScaleY;
    private float mOpacity = 1f;

    public GlTransform2d(float[] center, float rotation, float scaleX, float scaleY) {
        mCenter = new float[] { center[0], center[1], center.length > 2 ? center[2] : 0f };
        mRotation = rotation;
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    /** 带不透明度 */
    public GlTransform2d(float[] center, float rotation, float scaleX, float scaleY, float opacity) {
        this(center, rotation, scaleX, scaleY);
        setOpacity(opacity);
    }

    public float[] getCenter() { return mCenter.clone(); }
    public float getRotation() { return mRotation; }
    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }

    @Override
    public float getOpacity() { return mOpacity; }
    /**
     * Clamped: 1.5 becomes 1 and -0.2 becomes 0.
     */
    public void setOpacity(float opacity) { mOpacity = Math.max(0f, Math.min(1f, opacity)); }
    /**
     * Byte alpha: 255 gives 1 and 128 gives about 0.502.
     */
    public void setOpacity(int alpha) { setOpacity(alpha / 255f); }

    @Override
    public float[] getMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, mCenter[0], mCenter[1], mCenter[2]);
        Matrix.rotateM(m, 0, mRotation, 0f, 0f, 1f);
        Matrix.scaleM(m, 0, mScaleX, mScaleY, 1f);
        return m;
    }
}
