// Stands in for PanoramaGL's PLCamera: pitch and yaw in degrees, kept inside their ranges.
package com.panoramagl;

public class PLCamera {
    private float pitch, yaw, initialPitch, initialYaw;
    private float minPitch = -90, maxPitch = 90, minYaw = -180, maxYaw = 180;

    public void setPitchRange(float min, float max) { minPitch = min; maxPitch = max; lookAt(pitch, yaw); }

    public void setYawRange(float min, float max) { minYaw = min; maxYaw = max; lookAt(pitch, yaw); }

    public void setFovRange(float min, float max) { }

    public void setInitialLookAt(float pitch, float yaw) { initialPitch = pitch; initialYaw = yaw; lookAt(pitch, yaw); }

    public float getPitch() { return pitch; }

    public float getYaw() { return yaw; }

    void reset() { lookAt(initialPitch, initialYaw); }

    /** An empty range (min not below max) leaves that axis free. */
    void lookAt(float p, float y) {
        p = Math.max(-90, Math.min(90, p));
        pitch = minPitch < maxPitch ? Math.max(minPitch, Math.min(maxPitch, p)) : p;
        y = ((y + 180) % 360 + 360) % 360 - 180;
        yaw = minYaw < maxYaw ? Math.max(minYaw, Math.min(maxYaw, y)) : y;
    }
}
