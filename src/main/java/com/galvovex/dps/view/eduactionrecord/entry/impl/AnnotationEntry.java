/*
 * Holds the data of an annotation record: a shapes string, plus a screen capture and a background
 * image, each kept both as raw bytes and as a Bitmap. Each setter stores only its own field, so
 * setting an image's bytes leaves its Bitmap as it was. The two forms agree only if the caller
 * sets both.
 */
package com.galvovex.dps.view.eduactionrecord.entry.impl;

import android.graphics.Bitmap;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

public class AnnotationEntry extends EducationRecord {

    /**
     * Kept as an opaque string; nothing in this class parses it.
     */
    private String shapes;
    private byte[] ScreenCaptureBytes;
    private byte[] backgroundBytes;
    private Bitmap ScreenCaptureBitmap;
    private Bitmap backgroundBitmap;

    public AnnotationEntry() {

    }

    public AnnotationEntry(String id) {
        super(id);
    }

    public String getShapes() {
        return shapes;
    }

    public void setShapes(String shapes) {
        this.shapes = shapes;
    }

    public byte[] getScreenCaptureBytes() {
        return ScreenCaptureBytes;
    }

    public void setScreenCaptureBytes(byte[] screenCaptureBytes) {
        ScreenCaptureBytes = screenCaptureBytes;
    }

    public byte[] getBackgroundBytes() {
        return backgroundBytes;
    }

    public void setBackgroundBytes(byte[] backgroundBytes) {
        this.backgroundBytes = backgroundBytes;
    }

    public Bitmap getScreenCaptureBitmap() {
        return ScreenCaptureBitmap;
    }

    public void setScreenCaptureBitmap(Bitmap screenCaptureBitmap) {
        ScreenCaptureBitmap = screenCaptureBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }


}
