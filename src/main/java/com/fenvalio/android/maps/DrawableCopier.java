/*
 * Copies a marker Drawable through its ConstantState so the copy's state can change apart from the
 * source.
 */
package com.fenvalio.android.maps;

import android.graphics.drawable.Drawable;

/**
 * 复制标注图片，使副本的状态与原图互不影响
 */
class DrawableCopier {
    private final Drawable drawable;

    DrawableCopier(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * 无法复制时返回原图
     */
    Drawable copy() {
        Drawable.ConstantState state = drawable.getConstantState();
        // mutate() gives the new copy its own state.
        return state == null ? drawable : state.newDrawable().mutate();
    }

    static void copyBounds(Drawable dst, Drawable src) {
        dst.setBounds(src.getBounds());
    }
}
