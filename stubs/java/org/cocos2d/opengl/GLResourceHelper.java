// Stands in for cocos2d-android's GLResourceHelper: remembers each resource's loader (for a reload).
package org.cocos2d.opengl;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GLResourceHelper {
    public interface Resource { }

    public interface GLResourceLoader {
        void load(Resource res);
    }

    private static final GLResourceHelper shared = new GLResourceHelper();
    /** Work for the GL thread; there is none here, so loads run at once and this stays empty. */
    private final ConcurrentLinkedQueue<Runnable> taskQueue = new ConcurrentLinkedQueue<Runnable>();
    private final Map<Resource, GLResourceLoader> reloadMap = new WeakHashMap<Resource, GLResourceLoader>();

    public static GLResourceHelper sharedHelper() { return shared; }

    public synchronized void addLoader(Resource res, GLResourceLoader loader) {
        reloadMap.put(res, loader);
        loader.load(res);
    }
}
