// Stands in for the vector-drawing core's float buffer.
package altanex.jni;

public class Floats {
    private final float[] data;

    public Floats(int n) { data = new float[n]; }

    public float get(int i) { return data[i]; }
}
