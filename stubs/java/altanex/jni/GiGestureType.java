// Stands in for the vector-drawing core's gesture type enumeration.
package altanex.jni;

public enum GiGestureType { kGestureUnknown, kSinglePan, kSingleTap, kDoubleTap, kLongPress, kZoomRotatePan }
