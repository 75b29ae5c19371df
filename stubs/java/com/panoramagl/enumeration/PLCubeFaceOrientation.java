// Stands in for PanoramaGL's cube face enumeration.
package com.panoramagl.enumeration;

public enum PLCubeFaceOrientation {
    PLCubeFaceOrientationFront, PLCubeFaceOrientationBack, PLCubeFaceOrientationLeft,
    PLCubeFaceOrientationRight, PLCubeFaceOrientationUp, PLCubeFaceOrientationDown
}
