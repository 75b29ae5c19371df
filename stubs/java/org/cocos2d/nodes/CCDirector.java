// Stands in for cocos2d-android's CCDirector: runs one scene in the attached view (drawn on its canvas; no GL).
package org.cocos2d.nodes;

import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

import javax.microedition.khronos.opengles.GL10;

public class CCDirector {
    /** There is no GL context here. */
    public static GL10 gl;
    private static final CCDirector shared = new CCDirector();
    private View view;
    private CCScene runningScene;

    public static CCDirector sharedDirector() { return shared; }

    public void attachInView(View view) { this.view = view; }

    public void attachInView(View view, float scale) { attachInView(view); }

    public void setAnimationInterval(double interval) { }

    /** The attached view's size, or the screen's before it is laid out. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0) return CGSize.make(view.getWidth(), view.getHeight());
        if (view == null) return CGSize.make(0, 0);
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return CGSize.make(dm.widthPixels, dm.heightPixels);
    }

    public void runWithScene(CCScene scene) {
        if (runningScene != null && runningScene != scene) runningScene.onExit();
        runningScene = scene;
        redraw();
    }

    public CCScene getRunningScene() { return runningScene; }

    public void purgeCachedData() { CCTextureCache.sharedTextureCache().removeAllTextures(); }

    public void end() {
        if (runningScene != null) runningScene.cleanup();
        runningScene = null;
        view = null;
    }

    void redraw() { if (view != null) view.postInvalidate(); }
}
