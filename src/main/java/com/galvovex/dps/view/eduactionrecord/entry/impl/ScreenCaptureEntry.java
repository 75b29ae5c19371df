/*
 * Record entry that adds a single Bitmap with a plain getter and setter. The image is held only as
 * a Bitmap, with no byte form as AnnotationEntry has.
 */
package com.galvovex.dps.view.eduactionrecord.entry.impl;

import android.graphics.Bitmap;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

public class ScreenCaptureEntry extends EducationRecord {
    private Bitmap bitmap;

    public ScreenCaptureEntry() {

    }

    public ScreenCaptureEntry(String id) {
        super(id);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
