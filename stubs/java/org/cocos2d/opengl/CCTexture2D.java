// Stands in for cocos2d-android's CCTexture2D: a bitmap filled by its loader.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.nodes.CCTextureCache;

public class CCTexture2D implements GLResourceHelper.Resource {
    private Bitmap bitmap;

    public void setLoader(GLResourceHelper.GLResourceLoader loader) {
        GLResourceHelper.sharedHelper().addLoader(this, loader);
        CCTextureCache.sharedTextureCache().addTexture(this);
    }

    public void initWithImage(Bitmap image) { bitmap = image; }

    public Bitmap getBitmap() { return bitmap; }

    public void releaseTexture() { bitmap = null; }

    public float getWidth() { return bitmap == null ? 0 : bitmap.getWidth(); }

    public float getHeight() { return bitmap == null ? 0 : bitmap.getHeight(); }
}
