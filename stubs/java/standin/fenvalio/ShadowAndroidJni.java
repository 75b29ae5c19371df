// Stands in for the native MapEngine behind com.fenvalio.maps.AndroidJni (offline vector map): keeps the map
// centre (degrees), level and rotation, converts map/screen points linearly at 256*2^level pixels per 360 degrees,
// and draws the map as a plain solid bitmap.
package standin.fenvalio;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.fenvalio.maps.AndroidJni", isInAndroidSdk = false)
public class ShadowAndroidJni {
    private static Bitmap bitmap;
    private static int width, height, level, rotate;
    private static float centerX, centerY;
    private static boolean showLabel = true;

    @Resetter
    public static void reset() {
        bitmap = null;
        width = height = level = rotate = 0;
        centerX = centerY = 0;
        showLabel = true;
    }

    private static double degreesPerPixel() { return 360.0 / (256 * Math.pow(2, level)); }

    @Implementation
    protected static int initcallback(Object callback, Bitmap map) { bitmap = map; return 0; }

    @Implementation
    protected static int InitMapEngine(String appDir, String engineDat, String offlineDat, int w, int h) {
        width = w;
        height = h;
        return 0;
    }

    @Implementation
    protected static void UnInitMapEngine() { reset(); }

    @Implementation
    protected static void SetScreenScale(float scale) { }

    @Implementation
    protected static int DrawMap() {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.isMutable()) bitmap.eraseColor(Color.rgb(242, 239, 233));
        return 0;
    }

    /** The screen point (x, y) becomes the centre. */
    @Implementation
    protected static int MoveMap(int x, int y) {
        float[] p = new float[2];
        ScreenToMap(new int[] { x, y }, p);
        centerX = p[0];
        centerY = p[1];
        return 0;
    }

    @Implementation
    protected static int SetMapScale(int l) { level = Math.max(0, l); return 0; }

    @Implementation
    protected static int GetMapScale() { return level; }

    @Implementation
    protected static int SetMapCenter(float x, float y) { centerX = x; centerY = y; return 0; }

    @Implementation
    protected static void GetMapCenter(float[] c) { c[0] = centerX; c[1] = centerY; }

    @Implementation
    protected static int SetMapRotate(float angle) { rotate = (int) angle; return 0; }

    @Implementation
    protected static int GetMapRotate() { return rotate; }

    @Implementation
    protected static void MapToScreen(float[] map, int[] screen) {
        screen[0] = (int) Math.round(width / 2.0 + (map[0] - centerX) / degreesPerPixel());
        screen[1] = (int) Math.round(height / 2.0 - (map[1] - centerY) / degreesPerPixel());
    }

    @Implementation
    protected static void ScreenToMap(int[] screen, float[] map) {
        map[0] = (float) (centerX + (screen[0] - width / 2.0) * degreesPerPixel());
        map[1] = (float) (centerY - (screen[1] - height / 2.0) * degreesPerPixel());
    }

    /** Offline map files are not read by this engine. */
    @Implementation
    protected static void SetOfflineMap(String[] maps) { }

    @Implementation
    protected static void OnSizeChange(int w, int h, Bitmap map) { width = w; height = h; bitmap = map; }

    /** This engine requests no downloads, so there is no request to combine data into. */
    @Implementation
    protected static int CombineDownloadData(int requestId, byte[] data) { return -1; }

    @Implementation
    protected static void SetShowLable(boolean show) { showLabel = show; }

    @Implementation
    protected static boolean GetShowLable() { return showLabel; }

    @Implementation
    protected static int SetPoiIconSize(int size) { return 0; }

    /** Offline map headers are not checked: no offline data is read by this engine. */
    @Implementation
    protected static void TestMapHeader() { }
}
