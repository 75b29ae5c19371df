/*
 * Describes where the reader is in a book: a character anchor, a slide index, a percent and
 * fixed-layout info. It is serialized as JSON through toString and read back by the JSON
 * constructor.
 */
package com.syteria.reader.domain.bookshelf;

import com.syteria.reader.domain.document.epub.EpubCharAnchor;

import org.json.JSONObject;

/** 阅读位置; toString为JSON, 存在books.last_reading_position */
public class ReadingPosition {
    /**
     * Defaults are no anchor, slide -1 and 0 percent, which an empty or unparsable JSON text
     * leaves in place.
     */
    public EpubCharAnchor mAnchor = null;
    public int mSlideIndex = -1;
    public float mPercent = 0f;
    private FixedInfo mFixedInfo = new FixedInfo();

    public ReadingPosition(EpubCharAnchor anchor, int slideIndex, float percent, FixedInfo fixedInfo, String extra) {
        mAnchor = anchor;
        mSlideIndex = slideIndex;
        mPercent = percent;
        // A null fixedInfo keeps the fresh default instead.
        if (fixedInfo != null)
            mFixedInfo = fixedInfo;
    }

    /** 从JSON恢复; json为空或无法解析时为书首 */
    public ReadingPosition(BookFormat format, String json) {
        if (json == null || json.length() == 0)
            return;
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject anchor = jo.optJSONObject("anchor");
            mAnchor = anchor == null ? null : EpubCharAnchor.valueOf(anchor);
            mSlideIndex = jo.optInt("slide_index", -1);
            mPercent = (float) jo.optDouble("percent", 0);
            // FixedInfo.valueOf turns a missing fixed object into default info, so this never sets
            // null.
            mFixedInfo = FixedInfo.valueOf(jo.optJSONObject("fixed"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FixedInfo getFixedInfo() {
        return mFixedInfo;
    }

    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            // The anchor key is written only when an anchor is set; the constructor reads its
            // absence as a null anchor.
            if (mAnchor != null)
                jo.put("anchor", mAnchor.toJson());
            jo.put("slide_index", mSlideIndex);
            jo.put("percent", (double) mPercent);
            jo.put("fixed", mFixedInfo.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
