// Stand-in for the native CEBX document kernel (library xekmerc) behind
// com.galvovex.cebxkit.CEBXFileWrapper: starting the kernel only needs its folders; the other
// natives stay Robolectric's no-ops.
package standin.reader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(className = "com.galvovex.cebxkit.CEBXFileWrapper")
public class ShadowCEBXFileWrapper {

    /** Initialised when the resource and working folders exist or can be made. */
    @Implementation
    protected boolean Init(String resDir, String workDir) {
        boolean ok = dir(resDir) && dir(workDir);
        setInitialized(ok ? 1L : 0L);
        return ok;
    }

    @Implementation
    protected boolean Destroy() {
        setInitialized(0L);
        return true;
    }

    private static void setInitialized(long value) {
        try {
            java.lang.reflect.Field f = Class.forName("com.galvovex.cebxkit.CEBXFileWrapper").getDeclaredField("mInitialized");
            f.setAccessible(true);
            f.setLong(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean dir(String path) {
        if (path == null) return false;
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }
}
