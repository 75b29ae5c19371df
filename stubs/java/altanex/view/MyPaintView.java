// Stands in for the vector-drawing library's MyPaintView: the drawing API over a PaintView and its core (pen,
// commands, shapes as JSON, recording and playback of shape snapshots, images from the file path).
package altanex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;

import altanex.jni.Chars;
import altanex.jni.Floats;
import altanex.jni.GiCoreView;
import altanex.jni.MgStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MyPaintView {
    private final PaintView view;
    private final GiCoreView core;
    private final Set<String> addedImages = new HashSet<String>();

    public MyPaintView(Context context) { this(new PaintView(context), context); }

    public MyPaintView(PaintView view, Context context) {
        this.view = view;
        this.core = view.core;
    }

    public View getView() { return view; }

    public void postInvalidate() { view.postInvalidate(); }

    public void setCommandName(String name) { core.setCommand(name); }

    public String getCommandName() { return core.getCommandName(); }

    public void setShapeType(String type) { core.setCommand(type); }

    public void onSelect() { core.setCommand("select"); }

    public void onEraser() { core.setCommand("erase"); }

    public void setOnCommandChangedListener(OnCommandChanged listener) { core.setListener(listener); }

    public void setColorPen(int color) { core.setColor(color); }

    public void setRedPen() { core.setColor(Color.RED); }

    public void setBluePen() { core.setColor(Color.BLUE); }

    public void setBlackPen() { core.setColor(Color.BLACK); }

    public int getPenColor() { return core.getColor(); }

    public void penWidthChanged(int width) { core.setWidth(width); }

    /** A width set in pixels reads back negated; both brush popups take -width as the pen's width. */
    public float getPenWidth() { return -core.getWidth(); }

    public void penAlphaChanged(int alpha) { core.setAlpha(alpha); }

    public int getPenAlpha() { return core.getAlpha(); }

    public void penStyleChanged(int style) { core.setStyle(style); }

    public int getPenStyle() { return core.getStyle(); }

    public void setBkColor(int color) { core.setBkColor(color); }

    /** Handle and context-button images: this core draws no handles or context buttons. */
    public void setBitmapIDs(int[] ids) { }

    public void setContextButtonImages(int[] ids) { }

    /** Zooming the drawing is not supported by this core. */
    public void setZoomFeature(int feature) { }

    public void setGestureEnable(boolean enabled) {
        if (!enabled) view.cancelPan();
        view.gestureEnabled = enabled;
    }

    /** True: the view takes the touches (to draw) and keeps the parent from taking them. */
    public void setDisallowInterceptTouchEvent(boolean disallow) {
        if (!disallow) view.cancelPan();
        view.takesTouches = disallow;
        ViewParent parent = view.getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallow);
    }

    public boolean isPainted() { return view.painted; }

    public void setFilePath(String path) { core.setFilePath(path); }

    public String getFilePath() { return core.getFilePath(); }

    public void addImage(String name) {
        addedImages.add(name);
        core.addImage(name);
    }

    /** Deletes the image files added here that no shape refers to any more. */
    public void clearAllUnusedFiles() {
        for (String name : addedImages) {
            if (core.getImageNames().contains(name)) continue;
            File f = new File(name);
            if (!f.isAbsolute()) f = new File(core.getFilePath(), name);
            f.delete();
        }
        addedImages.retainAll(core.getImageNames());
    }

    public String getSaveContent(boolean all) { return core.getContent(false); }

    public void loadFromString(String content) { core.setContent(content, false); }

    public void clearShapes() { core.setContent(null, false); }

    public void record(MgStorage s) { s.setContent(core.getContent(false)); }

    public void getDynamicShapes(MgStorage s) { s.setContent(core.getContent(true)); }

    public void playback(MgStorage s) { core.setContent(s.getContent(), false); }

    public void setDynamicShapes(MgStorage s) { core.setContent(s.getContent(), true); }

    public void clearRemainShapes() { core.clearDynamicShapes(); }

    public int getChangeCount() { return core.getChangeCount(); }

    public int getRedrawCount() { return core.getRedrawCount(); }

    /** This core recognises no solids, so no dimensions are given. */
    public int getDimensions(Floats values, Chars keys) { return 0; }

    /** The drawing as PNG, at the view's size (the screen's before layout). */
    public byte[] getCanvasBitmap() {
        int w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) {
            w = view.getResources().getDisplayMetrics().widthPixels;
            h = view.getResources().getDisplayMetrics().heightPixels;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        core.draw(new Canvas(b));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        b.recycle();
        return out.toByteArray();
    }

    public void release() {
        core.setListener(null);
        core.clearDynamicShapes();
    }
}
