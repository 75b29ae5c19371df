// Stands in for PanoramaGL's PLTexture: a face image, drawn on a plain canvas instead of uploaded to GL.
package com.panoramagl;

public class PLTexture {
    final PLImage image;

    private PLTexture(PLImage image) { this.image = image; }

    public static PLTexture textureWithImage(PLImage image) { return new PLTexture(image); }
}
