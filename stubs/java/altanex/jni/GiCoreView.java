// Stands in for the native vector-drawing core: keeps the shapes drawn with one-finger pans (free strokes and
// shapes by their drag box), erases and moves them, draws them on a Canvas and reads/writes them as JSON.
package altanex.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import altanex.view.OnCommandChanged;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gestures build a pending shape in current: a began pan starts it with the chosen color, alpha,
 * width and style, moves extend it (free strokes append points, other types keep only two
 * corners), and the end of the pan adds it to the shape list and raises changeCount, while any
 * other state drops it. Erase and select pick the newest shape within half its stroke width plus a
 * fixed margin, or inside its widened box. draw paints the background, the saved shapes, the
 * dynamic shapes and then the pending one, and images are read from the file path on first draw
 * and cached until setFilePath clears the cache. getContent and setContent turn the same fields
 * into JSON and back, and every public method that reads or changes the shape lists is
 * synchronized, unlike the command and pen setters.
 */
public class GiCoreView {
    private static final float HIT = 12;
    private final View view;
    private final List<Shape> shapes = new ArrayList<Shape>();
    private final List<Shape> dynamicShapes = new ArrayList<Shape>();
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
    private Shape current, selected;
    private String command = "splines", drawCommand = "splines", filePath;
    private int color = 0xFF000000, alpha = 255, style, bkColor, changeCount, redrawCount;
    private float width = 5, lastX, lastY;
    private boolean moved;
    private OnCommandChanged listener;

    private static class Shape {
        String type, image;
        int color, style;
        float width;
        float[] pts;
    }

    public GiCoreView(View view) { this.view = view; }

    public boolean onGesture(GiGestureType type, GiGestureState state, int fingers, float x, float y, float x1, float y1) {
        return onGesture(type, state, fingers, x, y, x1, y1, true);
    }

    /** One-finger pans draw, erase or move; a tap selects in "select". Zoom and rotate are not handled. */
    public synchronized boolean onGesture(GiGestureType type, GiGestureState state, int fingers, float x, float y,
            float x1, float y1, boolean switchGesture) {
        if (type == GiGestureType.kSingleTap && "select".equals(command)) {
            select(hit(x, y));
        } else if (type != GiGestureType.kSinglePan) {
            return false;
        } else if (state == GiGestureState.kGestureBegan) {
            moved = false;
            if ("erase".equals(command)) erase(x, y);
            else if ("select".equals(command)) select(hit(x, y));
            else {
                current = new Shape();
                current.type = command;
                current.color = (color & 0xFFFFFF) | (alpha << 24);
                current.width = width;
                current.style = style;
                current.pts = new float[] { x, y, x, y };
            }
        } else if (state == GiGestureState.kGestureMoved) {
            if ("erase".equals(command)) erase(x, y);
            else if ("select".equals(command) && selected != null) {
                for (int i = 0; i < selected.pts.length; i += 2) { selected.pts[i] += x - lastX; selected.pts[i + 1] += y - lastY; }
                moved = true;
            } else if (current != null) {
                extend(current, x, y);
                redrawCount++;
            }
        } else if (state == GiGestureState.kGestureEnded) {
            if (current != null) {
                extend(current, x, y);
                shapes.add(current);
                current = null;
                changeCount++;
            } else if (moved) {
                changeCount++;
            }
        } else {
            current = null;
        }
        lastX = x;
        lastY = y;
        view.postInvalidate();
        return true;
    }

    private void extend(Shape s, float x, float y) {
        if (!"splines".equals(s.type)) {
            s.pts[2] = x;
            s.pts[3] = y;
            return;
        }
        float[] p = new float[s.pts.length + 2];
        System.arraycopy(s.pts, 0, p, 0, s.pts.length);
        p[p.length - 2] = x;
        p[p.length - 1] = y;
        s.pts = p;
    }

    private Shape hit(float x, float y) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Shape s = shapes.get(i);
            if ("splines".equals(s.type)) {
                for (int j = 0; j < s.pts.length; j += 2)
                    if (Math.hypot(s.pts[j] - x, s.pts[j + 1] - y) <= s.width / 2 + HIT) return s;
            } else {
                RectF r = box(s.pts);
                r.inset(-HIT, -HIT);
                if (r.contains(x, y)) return s;
            }
        }
        return null;
    }

    private void erase(float x, float y) {
        Shape s = hit(x, y);
        if (s == null) return;
        shapes.remove(s);
        if (s == selected) selected = null;
        changeCount++;
    }

    private void select(Shape s) {
        selected = s;
        if (listener != null) listener.onShapeSelChanged();
        view.postInvalidate();
    }

    private static RectF box(float[] p) {
        return new RectF(Math.min(p[0], p[2]), Math.min(p[1], p[3]), Math.max(p[0], p[2]), Math.max(p[1], p[3]));
    }

    private static Path path(Shape s) {
        Path path = new Path();
        float[] p = s.pts;
        if ("splines".equals(s.type) || "line".equals(s.type)) {
            path.moveTo(p[0], p[1]);
            for (int i = "line".equals(s.type) ? 2 : 0; i < p.length; i += 2) path.lineTo(p[i], p[i + 1]);
            return path;
        }
        RectF r = box(p);
        if ("square".equals(s.type) || "circle".equals(s.type)) {
            float side = Math.min(r.width(), r.height());
            r.set(r.left, r.top, r.left + side, r.top + side);
        }
        if ("ellipse".equals(s.type) || "circle".equals(s.type)) {
            path.addOval(r, Path.Direction.CW);
        } else if ("triangle".equals(s.type)) {
            path.moveTo(r.centerX(), r.top);
            path.lineTo(r.right, r.bottom);
            path.lineTo(r.left, r.bottom);
            path.close();
        } else if ("diamond".equals(s.type)) {
            path.moveTo(r.centerX(), r.top);
            path.lineTo(r.right, r.centerY());
            path.lineTo(r.centerX(), r.bottom);
            path.lineTo(r.left, r.centerY());
            path.close();
        } else {
            path.addRect(r, Path.Direction.CW);
        }
        return path;
    }

    public synchronized void draw(Canvas canvas) {
        if (bkColor != 0) canvas.drawColor(bkColor);
        for (Shape s : shapes) draw(canvas, s);
        for (Shape s : dynamicShapes) draw(canvas, s);
        if (current != null) draw(canvas, current);
    }

    private void draw(Canvas canvas, Shape s) {
        if (s.image != null) {
            Bitmap b = images.get(s.image);
            if (b == null && filePath != null) {
                b = BitmapFactory.decodeFile(new File(s.image).isAbsolute() ? s.image : filePath + File.separator + s.image);
                if (b != null) images.put(s.image, b);
            }
            if (b != null) canvas.drawBitmap(b, null, box(s.pts), null);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(s.color);
        paint.setStrokeWidth(s == selected ? s.width + 2 : s.width);
        if (s.style != 0) paint.setPathEffect(new DashPathEffect(s.style == 1 ? new float[] { 4 * s.width, 2 * s.width }
                : new float[] { s.width, 2 * s.width }, 0));
        canvas.drawPath(path(s), paint);
    }

    /** Adds an image file (a name in the file path, or an absolute path) in the middle of the view, 1/2 of its width. */
    public synchronized void addImage(String name) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(name).isAbsolute() ? name : filePath + File.separator + name, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return;
        float w = Math.max(1, view.getWidth()) / 2f, h = w * o.outHeight / o.outWidth;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        Shape s = new Shape();
        s.type = "image";
        s.image = name;
        s.pts = new float[] { cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2 };
        shapes.add(s);
        changeCount++;
        view.postInvalidate();
    }

    /** The image names the shapes refer to. */
    public synchronized List<String> getImageNames() {
        List<String> names = new ArrayList<String>();
        for (Shape s : shapes) if (s.image != null) names.add(s.image);
        return names;
    }

    public synchronized String getContent(boolean dynamic) {
        JSONArray arr = new JSONArray();
        try {
            for (Shape s : dynamic ? (current != null ? Collections.singletonList(current) : dynamicShapes) : shapes) {
                JSONObject o = new JSONObject().put("type", s.type).put("color", s.color).put("width", s.width).put("style", s.style);
                if (s.image != null) o.put("image", s.image);
                JSONArray pts = new JSONArray();
                for (float f : s.pts) pts.put(f);
                arr.put(o.put("pts", pts));
            }
            return new JSONObject().put("shapes", arr).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shapes from JSON (empty when null or unreadable), into the shapes or the dynamic shapes. */
    public synchronized void setContent(String json, boolean dynamic) {
        List<Shape> list = dynamic ? dynamicShapes : shapes;
        list.clear();
        selected = null;
        if (!dynamic) changeCount++;
        if (json != null) {
            try {
                JSONArray arr = new JSONObject(json).getJSONArray("shapes");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    Shape s = new Shape();
                    s.type = o.getString("type");
                    s.image = o.optString("image", null);
                    s.color = o.getInt("color");
                    s.width = (float) o.getDouble("width");
                    s.style = o.getInt("style");
                    JSONArray pts = o.getJSONArray("pts");
                    s.pts = new float[pts.length()];
                    for (int j = 0; j < s.pts.length; j++) s.pts[j] = (float) pts.getDouble(j);
                    list.add(s);
                }
            } catch (JSONException e) {
                list.clear();
            }
        }
        view.postInvalidate();
    }

    public synchronized void clearDynamicShapes() { dynamicShapes.clear(); current = null; view.postInvalidate(); }

    public synchronized int getChangeCount() { return changeCount; }

    public synchronized int getRedrawCount() { return redrawCount; }

    /** "@draw" goes back to the last drawing command. */
    public void setCommand(String name) {
        if ("@draw".equals(name)) name = drawCommand;
        else if (!"select".equals(name) && !"erase".equals(name)) drawCommand = name;
        command = name;
        if (!"select".equals(name) && selected != null) select(null);
        if (listener != null) listener.onCommandChanged();
    }

    public String getCommandName() { return command; }

    public void setListener(OnCommandChanged listener) { this.listener = listener; }

    public void setColor(int color) { this.color = color | 0xFF000000; }

    public int getColor() { return color; }

    public void setAlpha(int alpha) { this.alpha = alpha; }

    public int getAlpha() { return alpha; }

    public void setWidth(float width) { this.width = width; }

    public float getWidth() { return width; }

    public void setStyle(int style) { this.style = style; }

    public int getStyle() { return style; }

    public void setBkColor(int color) { bkColor = color; view.postInvalidate(); }

    public void setFilePath(String path) { filePath = path; images.clear(); }

    public String getFilePath() { return filePath; }
}
