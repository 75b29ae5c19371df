// Stand-in for the EBookDroid library's 2D point (org.ebookdroid.core.curl.Vector2D).
package org.ebookdroid.core.curl;

public class Vector2D {
    public float x;
    public float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float absdistancex(Vector2D other) {
        return Math.abs(x - other.x);
    }

    public float absdistancey(Vector2D other) {
        return Math.abs(y - other.y);
    }
}
