// Stands in for PanoramaGL's cubic panorama: six face textures and one camera.
package com.panoramagl;

import com.panoramagl.enumeration.PLCubeFaceOrientation;

import java.util.EnumMap;

import javax.microedition.khronos.opengles.GL10;

public class PLCubicPanorama implements PLIPanorama {
    final EnumMap<PLCubeFaceOrientation, PLTexture> faces = new EnumMap<PLCubeFaceOrientation, PLTexture>(PLCubeFaceOrientation.class);
    private final PLCamera camera = new PLCamera();

    /**
     * The GL handle is ignored, and the texture is only kept for PLView to draw.
     */
    public void setTexture(GL10 gl, PLTexture texture, PLCubeFaceOrientation face) { faces.put(face, texture); }

    @Override
    public PLCamera getCurrentCamera() { return camera; }

    @Override
    public void removeAllElements(GL10 gl) { faces.clear(); }
}
