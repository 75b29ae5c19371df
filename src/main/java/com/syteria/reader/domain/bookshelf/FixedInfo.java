/*
 * Stores a fixed-layout view position as a left-top point, plus the reading orientation, and
 * converts both to and from JSON for ReadingPosition.
 */
package com.syteria.reader.domain.bookshelf;

import android.graphics.PointF;

import com.syteria.reader.ui.reading.ReadingOrientation;

import org.json.JSONObject;

/** 固定版式(缩放翻看)状态: 左上角位置与阅读方向 */
public class FixedInfo {
    private final PointF mLeftTop = new PointF();
    private ReadingOrientation mReadingOrientation = ReadingOrientation.PORTRAIT;

    /**
     * Returns the live point, so callers move the position by changing it in place; the field
     * itself is never replaced.
     */
    public PointF getLeftTop() {
        return mLeftTop;
    }

    public ReadingOrientation getReadingOrientation() {
        return mReadingOrientation;
    }

    public void setReadingOrientation(ReadingOrientation orientation) {
        mReadingOrientation = orientation;
    }

    JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("left", mLeftTop.x);
            jo.put("top", mLeftTop.y);
            jo.put("orientation", mReadingOrientation.name());
        } catch (Exception e) {
        }
        return jo;
    }

    static FixedInfo valueOf(JSONObject jo) {
        FixedInfo info = new FixedInfo();
        if (jo != null) {
            // Missing keys fall back to 0, 0 and PORTRAIT.
            info.mLeftTop.set((float) jo.optDouble("left", 0), (float) jo.optDouble("top", 0));
            try {
                // An unknown orientation name throws inside valueOf and is swallowed, keeping
                // PORTRAIT.
                info.mReadingOrientation = ReadingOrientation.valueOf(jo.optString("orientation", "PORTRAIT"));
            } catch (Exception e) {
            }
        }
        return info;
    }
}
