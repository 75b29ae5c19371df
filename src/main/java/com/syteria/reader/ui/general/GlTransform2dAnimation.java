/*
 * Animation whose current transform blends linearly from the start transform toward a target,
 * weighted by GlAnimation progress. Each call builds a new GlTransform2d from the centre,
 * rotation, both scales and opacity. If no start transform is set, or it is not a GlTransform2d,
 * the target itself is returned.
 */
package com.syteria.reader.ui.general;

/** 平面变换动画: 中心、角度、缩放与不透明度按时间从起始值线性过渡到目标值 */
public class GlTransform2dAnimation extends GlAnimation {
    private final GlTransform2d mTarget;

    public GlTransform2dAnimation(GlTransform2d target, long duration) {
        this(target, duration, null);
    }

    public GlTransform2dAnimation(GlTransform2d target, long duration, GlAnimationListener listener) {
        super(duration, listener);
        mTarget = target;
    }

    @Override
    public GlTransform getCurrentTransform() {
        if (!(getStartTransform() instanceof GlTransform2d))
            return mTarget;
        GlTransform2d from = (GlTransform2d) getStartTransform();
        float t = getProgress();
        float[] a = from.getCenter(), b = mTarget.getCenter();
        // Example: rotation 0 to 90 at progress 0.5 gives 45; angles blend numerically, so 350 to
        // 10 sweeps back through 180.
        GlTransform2d cur = new GlTransform2d(new float[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t },
                from.getRotation() + (mTarget.getRotation() - from.getRotation()) * t,
                from.getScaleX() + (mTarget.getScaleX() - from.getScaleX()) * t,
                from.getScaleY() + (mTarget.getScaleY() - from.getScaleY()) * t);
        // Opacity goes through setOpacity, so the blended value is clamped to 0..1.
        cur.setOpacity(from.getOpacity() + (mTarget.getOpacity() - from.getOpacity()) * t);
        return cur;
    }
}
