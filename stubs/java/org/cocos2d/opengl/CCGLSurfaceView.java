// Stands in for cocos2d-android's CCGLSurfaceView: a plain View that draws the director's running scene and
// passes touches to it; its holder reports created/destroyed as the view is attached and detached.
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

import java.util.ArrayList;
import java.util.List;

public class CCGLSurfaceView extends View {
    private final List<SurfaceHolder.Callback> callbacks = new ArrayList<SurfaceHolder.Callback>();
    private final SurfaceHolder holder = new Holder();
    private boolean paused;

    public CCGLSurfaceView(Context context) { super(context); }

    public SurfaceHolder getHolder() { return holder; }

    /**
     * Only sets a flag that keeps onDraw from drawing the scene, where GLSurfaceView's onPause
     * pauses its rendering thread.
     */
    public void onPause() { paused = true; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(callbacks)) c.surfaceCreated(holder);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(callbacks)) c.surfaceChanged(holder, PixelFormat.TRANSPARENT, w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(callbacks)) c.surfaceDestroyed(holder);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        if (!paused && scene != null) scene.drawIn(canvas, getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        return scene != null && scene.dispatchTouch(event);
    }

    private class Holder implements SurfaceHolder {
        public void addCallback(Callback callback) { callbacks.add(callback); }
        public void removeCallback(Callback callback) { callbacks.remove(callback); }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { CCGLSurfaceView.this.setKeepScreenOn(screenOn); }
        /**
         * Both lockCanvas forms and getSurface give null here, where a SurfaceView's holder gives
         * a canvas to draw into once its surface exists. setType, setFixedSize and setFormat are
         * also ignored.
         */
        public Canvas lockCanvas() { return null; }
        public Canvas lockCanvas(Rect dirty) { return null; }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, getWidth(), getHeight()); }
        public Surface getSurface() { return null; }
    }
}
