/*
 * A float x/y point passed between Java and the kernel.
 */
package com.syteria.kernel;

/** 内核坐标点 */
public class QzPos {
    public float mX;
    public float mY;

    public QzPos() {
    }

    public QzPos(float x, float y) {
        mX = x;
        mY = y;
    }
}
