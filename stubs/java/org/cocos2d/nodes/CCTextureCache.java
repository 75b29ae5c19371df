// Stands in for cocos2d-android's CCTextureCache: the textures loaded so far.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final List<CCTexture2D> textures = new ArrayList<CCTexture2D>();

    public static CCTextureCache sharedTextureCache() { return shared; }

    public synchronized void addTexture(CCTexture2D texture) { textures.add(texture); }

    public synchronized void removeAllTextures() {
        for (CCTexture2D t : textures) t.releaseTexture();
        textures.clear();
    }

    /** Drops the textures that hold no image. */
    public synchronized void removeUnusedTextures() {
        for (Iterator<CCTexture2D> it = textures.iterator(); it.hasNext(); ) if (it.next().getBitmap() == null) it.remove();
    }
}
