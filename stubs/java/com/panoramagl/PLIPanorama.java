// Stands in for PanoramaGL's panorama interface.
package com.panoramagl;

import javax.microedition.khronos.opengles.GL10;

public interface PLIPanorama {
    PLCamera getCurrentCamera();

    void removeAllElements(GL10 gl);
}
