// Stand-in for the EBookDroid library's OpenGL setup (org.emdev.ui.gl.GLConfiguration): the stand-in
// viewer draws without OpenGL, so there is nothing to configure.
package org.emdev.ui.gl;

public class GLConfiguration {

    public static void checkConfiguration() {
    }
}
