// Stands in for the FBReader core's ZLIntegerRangeOption: an integer setting kept within its range.
package org.geometerplus.zlibrary.core.options;

public final class ZLIntegerRangeOption {
    public final int MinValue;
    public final int MaxValue;
    private int myValue;

    public ZLIntegerRangeOption(int min, int max, int value) {
        MinValue = min;
        MaxValue = max;
        myValue = value;
    }

    public int getValue() {
        return myValue;
    }

    public void setValue(int value) {
        myValue = Math.max(MinValue, Math.min(MaxValue, value));
    }
}
