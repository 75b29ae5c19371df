// Stands in for the vector-drawing core's char buffer.
package altanex.jni;

public class Chars {
    private final char[] data;

    public Chars(int n) { data = new char[n]; }

    public char get(int i) { return data[i]; }
}
