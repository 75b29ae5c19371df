// Stands in for the vector-drawing core's gesture state enumeration.
package altanex.jni;

public enum GiGestureState { kGestureBegan, kGestureMoved, kGestureEnded, kGestureCancel }
