// Stands in for cocos2d-android's CCSprite: draws its texture's bitmap.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private CCTexture2D texture;

    public static CCSprite sprite(CCTexture2D texture) {
        CCSprite s = new CCSprite();
        s.texture = texture;
        s.setContentSize(texture.getWidth(), texture.getHeight());
        s.setAnchorPoint(0.5f, 0.5f);
        return s;
    }

    public CCTexture2D getTexture() { return texture; }

    /**
     * Draws through an Android Canvas with the bitmap flipped vertically, where cocos2d-android
     * draws sprites with OpenGL ES.
     */
    @Override
    protected void draw(Canvas canvas) {
        Bitmap b = texture.getBitmap();
        if (b == null || b.isRecycled()) return;
        CGSize size = getContentSize();
        canvas.save();
        canvas.translate(0, size.height);
        canvas.scale(1, -1);
        canvas.drawBitmap(b, null, new RectF(0, 0, size.width, size.height), null);
        canvas.restore();
    }
}
