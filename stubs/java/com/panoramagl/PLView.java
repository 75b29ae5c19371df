// Stands in for PanoramaGL's PLView (an Activity with a GL surface): a plain view shows the cube face the
// camera looks at, and dragging turns the camera; there is no GL context, so the GL handle is null.
package com.panoramagl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.panoramagl.enumeration.PLCubeFaceOrientation;

import javax.microedition.khronos.opengles.GL10;

public class PLView extends Activity {
    private PLIPanorama panorama;
    private PanoramaSurface surface;
    /**
     * Only blocked is ever read; the other flags are stored and nothing acts on them, so unlike
     * PanoramaGL there is no sensor turning, inertia or accelerometer control.
     */
    private boolean blocked, scrollingEnabled, sensorialRotation, inertiaEnabled, accelerometerEnabled;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surface = new PanoramaSurface(this);
    }

    /** The surface goes under the subclass's views once its onCreate has run (it may ask for window features). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((android.view.ViewGroup) findViewById(android.R.id.content)).addView(surface, 0,
                new android.view.ViewGroup.LayoutParams(-1, -1));
        onGLContextCreated(getCurrentGL());
    }

    protected void onGLContextCreated(GL10 gl) { }

    /**
     * Always null in this stub, unlike PanoramaGL, which hands out its renderer's GL10, so
     * onGLContextCreated receives null.
     */
    public GL10 getCurrentGL() { return null; }

    public void setPanorama(PLIPanorama panorama) { this.panorama = panorama; surface.invalidate(); }

    public void reset() {
        if (panorama != null) { panorama.getCurrentCamera().reset(); surface.invalidate(); }
    }

    public void setBlocked(boolean blocked) { this.blocked = blocked; }

    public void startSensorialRotation() { sensorialRotation = true; }

    public void stopSensorialRotation() { sensorialRotation = false; }

    public void setScrollingEnabled(boolean enabled) { scrollingEnabled = enabled; }

    public void setInertiaEnabled(boolean enabled) { inertiaEnabled = enabled; }

    public void setInertiaInterval(float interval) { }

    public void setAccelerometerEnabled(boolean enabled) { accelerometerEnabled = enabled; }

    public void setAccelerometerInterval(float interval) { }

    public void setAccelerometerSensitivity(float sensitivity) { }

    public void setAccelerometerLeftRightEnabled(boolean enabled) { }

    public void setAccelerometerUpDownEnabled(boolean enabled) { }

    private class PanoramaSurface extends View {
        private final Rect dst = new Rect();

        PanoramaSurface(Context context) { super(context); setBackgroundColor(Color.BLACK); }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!(panorama instanceof PLCubicPanorama)) return;
            PLCamera camera = panorama.getCurrentCamera();
            float yaw = camera.getYaw(), pitch = camera.getPitch();
            // Draws one whole face stretched over the view, picked by the 90-degree sector that
            // pitch and yaw fall in, instead of a perspective render. For example, pitch 10 and
            // yaw 100 give the right face.
            PLCubeFaceOrientation face = pitch > 45 ? PLCubeFaceOrientation.PLCubeFaceOrientationUp
                    : pitch < -45 ? PLCubeFaceOrientation.PLCubeFaceOrientationDown
                    : Math.abs(yaw) <= 45 ? PLCubeFaceOrientation.PLCubeFaceOrientationFront
                    : Math.abs(yaw) >= 135 ? PLCubeFaceOrientation.PLCubeFaceOrientationBack
                    : yaw > 0 ? PLCubeFaceOrientation.PLCubeFaceOrientationRight : PLCubeFaceOrientation.PLCubeFaceOrientationLeft;
            PLTexture texture = ((PLCubicPanorama) panorama).faces.get(face);
            if (texture == null || texture.image == null || texture.image.bitmap == null) return;
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(texture.image.bitmap, null, dst, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (blocked || panorama == null) return false;
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                PLCamera camera = panorama.getCurrentCamera();
                camera.lookAt(camera.getPitch() + (event.getY() - lastY) * 0.2f, camera.getYaw() - (event.getX() - lastX) * 0.2f);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
