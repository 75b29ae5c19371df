/*
 * Draws a bitmap, and an optional border bitmap beneath it, as textured quads centred on the model
 * origin at the bitmap's pixel size, through a shader that multiplies the texture by the model
 * alpha. onBuild, run through GlModel.rebuild, links the program and uploads both textures only
 * the first time; draw returns early until a program exists. The shader scales colour and alpha
 * alike by a, which fits the ONE, ONE_MINUS_SRC_ALPHA blend used in draw. destroy deletes the
 * textures and program and resets their fields, so the next rebuild creates them again.
 */
package com.syteria.reader.ui.general;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** 位图模型: 以模型原点为中心、位图大小的贴图矩形(可另带边框位图, 画在其下) */
public class GlBitmapModel extends GlModel {
    /**
     * Vertex stage: position p is multiplied by matrix m and texture coordinate t is passed
     * through as v.
     */
    private static final String VS = "uniform mat4 m;attribute vec2 p;attribute vec2 t;varying vec2 v;void main(){v=t;gl_Position=m*vec4(p,0.0,1.0);}";
    private static final String FS = "precision mediump float;uniform sampler2D s;uniform float a;varying vec2 v;void main(){gl_FragColor=texture2D(s,v)*a;}";

    private final Bitmap mBitmap;
    private final Bitmap mBorderBitmap;
    private int mProgram = 0;
    /**
     * Index 0 holds the bitmap's texture and index 1 the border's; null means the names are not
     * yet generated.
     */
    private int[] mTextures = null;

    public GlBitmapModel(Bitmap bitmap) {
        this(bitmap, null);
    }

    public GlBitmapModel(Bitmap bitmap, Bitmap borderBitmap) {
        mBitmap = bitmap;
        mBorderBitmap = borderBitmap;
    }

    public Bitmap getBitmap() { return mBitmap; }
    public Bitmap getBorderBitmap() { return mBorderBitmap; }

    private static int shader(int type, String src) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, src);
        GLES20.glCompileShader(s);
        return s;
    }

    @Override
    protected void onBuild() {
        // A rebuild after a viewport change reuses the existing program and textures, refreshing
        // only the world matrix held by GlModel.
        if (mProgram == 0) {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VS));
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FS));
            GLES20.glLinkProgram(mProgram);
        }
        if (mTextures == null) {
            mTextures = new int[2];
            GLES20.glGenTextures(2, mTextures, 0);
            // Both names are generated even without a border; load skips a null or recycled
            // bitmap, leaving that name without image data.
            load(mTextures[0], mBitmap);
            load(mTextures[1], mBorderBitmap);
        }
    }

    private static void load(int texture, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering without mipmaps; the default minifying filter expects mipmap levels,
        // and without them the texture would not sample.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    private void drawQuad(int texture, Bitmap bitmap) {
        if (bitmap == null)
            return;
        // Half extents: a 200x100 bitmap spans corners (-100,-50) to (100,50) around the origin.
        float w = bitmap.getWidth() / 2f, h = bitmap.getHeight() / 2f;
        // Four interleaved vertices of x, y, u, v, ordered bottom-left, bottom-right, top-left,
        // top-right for a triangle strip.
        float[] data = { -w, -h, 0, 0, w, -h, 1, 0, -w, h, 0, 1, w, h, 1, 1 };
        FloatBuffer buf = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf.put(data).position(0);
        int p = GLES20.glGetAttribLocation(mProgram, "p"), t = GLES20.glGetAttribLocation(mProgram, "t");
        // Stride 16 bytes is four floats per vertex; positions start at float 0, texture
        // coordinates at float 2 once the buffer is moved.
        GLES20.glVertexAttribPointer(p, 2, GLES20.GL_FLOAT, false, 16, buf);
        GLES20.glEnableVertexAttribArray(p);
        buf.position(2);
        GLES20.glVertexAttribPointer(t, 2, GLES20.GL_FLOAT, false, 16, buf);
        GLES20.glEnableVertexAttribArray(t);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The four strip vertices form the two triangles of the rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void draw() {
        if (mProgram == 0)
            return;
        GLES20.glUseProgram(mProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour is added unscaled, with the destination reduced by source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "m"), 1, false, mvpMatrix(), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "a"), mAlpha);
        // The border goes first so the bitmap is drawn over it.
        drawQuad(mTextures[1], mBorderBitmap);
        drawQuad(mTextures[0], mBitmap);
    }

    @Override
    public void destroy() {
        if (mTextures != null)
            GLES20.glDeleteTextures(2, mTextures, 0);
        mTextures = null;
        if (mProgram != 0)
            GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
        // The base call clears the built flag.
        super.destroy();
    }
}
