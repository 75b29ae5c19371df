/*
 * Holds the page size, font, spacing, padding and font mapping used to lay out a document, and
 * converts them to and from JSON. Equality compares every field, and hashCode and toString both go
 * through toJson, so the JSON text is a string form of the whole set. The padding getters combine
 * the two padding rectangles into the area left for text.
 */
package com.syteria.reader.domain.document;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** 排版参数; toString为JSON, 作为排版结果缓存的键 */
public class DocLayoutParams {
    public int mPageWidth = 0;
    public int mPageHeight = 0;
    public int mFontSize = 0;
    public double mLineGap = -1;
    public double mParaSpacing = -1;
    public double mFirstLineIndent = -1;
    public Rect mPageOuterPadding = new Rect();
    public Rect mPageInnerPadding = new Rect();
    /**
     * Final and insertion-ordered; the copy constructor fills it with putAll rather than replacing
     * it.
     */
    public final LinkedHashMap<String, String> mFontMap = new LinkedHashMap<String, String>();
    public String mDefaultFontName_zh = "";
    public String mDefaultFontName_en = "";

    public DocLayoutParams() {
    }

    public DocLayoutParams(DocLayoutParams other) {
        mPageWidth = other.mPageWidth;
        mPageHeight = other.mPageHeight;
        mFontSize = other.mFontSize;
        mLineGap = other.mLineGap;
        mParaSpacing = other.mParaSpacing;
        mFirstLineIndent = other.mFirstLineIndent;
        // Rects are copied, so changing padding on one instance doesn't affect the other.
        mPageOuterPadding = new Rect(other.mPageOuterPadding);
        mPageInnerPadding = new Rect(other.mPageInnerPadding);
        mFontMap.putAll(other.mFontMap);
        mDefaultFontName_zh = other.mDefaultFontName_zh;
        mDefaultFontName_en = other.mDefaultFontName_en;
    }

    /**
     * Every key down to inner_padding is required, and getInt, getDouble and getString throw
     * JSONException if one is missing. font_map, font_zh and font_en are optional, with the names
     * defaulting to empty text.
     */
    public DocLayoutParams(JSONObject json) throws JSONException {
        mPageWidth = json.getInt("page_width");
        mPageHeight = json.getInt("page_height");
        mFontSize = json.getInt("font_size");
        mLineGap = json.getDouble("line_gap");
        mParaSpacing = json.getDouble("para_spacing");
        mFirstLineIndent = json.getDouble("first_line_indent");
        mPageOuterPadding = rect(json.getString("outer_padding"));
        mPageInnerPadding = rect(json.getString("inner_padding"));
        JSONObject fonts = json.optJSONObject("font_map");
        if (fonts != null) {
            for (Iterator<String> it = fonts.keys(); it.hasNext();) {
                String k = it.next();
                mFontMap.put(k, fonts.getString(k));
            }
        }
        mDefaultFontName_zh = json.optString("font_zh");
        mDefaultFontName_en = json.optString("font_en");
    }

    private static Rect rect(String s) {
        // Parses the four comma-separated ints written by str as left, top, right, bottom; for
        // example "10,20,10,30" gives Rect(10, 20, 10, 30). Fewer than four parts throws
        // ArrayIndexOutOfBoundsException.
        String[] p = s.split(",");
        return new Rect(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
    }

    private static String str(Rect r) {
        return r.left + "," + r.top + "," + r.right + "," + r.bottom;
    }

    /** 流式排版(非固定版式) */
    public boolean isFixed() {
        return false;
    }

    /** 页边到文字的总留白 = 外留白 + 内留白 */
    public Rect getPagePadding() {
        // Adds the two rects side by side: outer (10,20,10,20) plus inner (5,5,5,5) gives
        // (15,25,15,25).
        return new Rect(mPageOuterPadding.left + mPageInnerPadding.left, mPageOuterPadding.top + mPageInnerPadding.top,
                mPageOuterPadding.right + mPageInnerPadding.right, mPageOuterPadding.bottom + mPageInnerPadding.bottom);
    }

    /** 页内文字区域 */
    public Rect getTextRect() {
        Rect p = getPagePadding();
        // Text area in page coordinates: with that padding on a 600x800 page, this is Rect(15, 25,
        // 585, 775).
        return new Rect(p.left, p.top, mPageWidth - p.right, mPageHeight - p.bottom);
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page_width", mPageWidth);
            jo.put("page_height", mPageHeight);
            jo.put("font_size", mFontSize);
            jo.put("line_gap", mLineGap);
            jo.put("para_spacing", mParaSpacing);
            jo.put("first_line_indent", mFirstLineIndent);
            jo.put("outer_padding", str(mPageOuterPadding));
            jo.put("inner_padding", str(mPageInnerPadding));
            JSONObject fonts = new JSONObject();
            for (Map.Entry<String, String> e : mFontMap.entrySet())
                fonts.put(e.getKey(), e.getValue());
            jo.put("font_map", fonts);
            jo.put("font_zh", mDefaultFontName_zh);
            jo.put("font_en", mDefaultFontName_en);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DocLayoutParams))
            return false;
        DocLayoutParams o = (DocLayoutParams) other;
        // Doubles are compared with ==, so the values must match exactly.
        return mPageWidth == o.mPageWidth && mPageHeight == o.mPageHeight && mFontSize == o.mFontSize
                && mLineGap == o.mLineGap && mParaSpacing == o.mParaSpacing && mFirstLineIndent == o.mFirstLineIndent
                && mPageOuterPadding.equals(o.mPageOuterPadding) && mPageInnerPadding.equals(o.mPageInnerPadding)
                && mFontMap.equals(o.mFontMap) && eq(mDefaultFontName_zh, o.mDefaultFontName_zh)
                && eq(mDefaultFontName_en, o.mDefaultFontName_en);
    }

    private static boolean eq(String a, String b) {
        // Null-safe string compare, since the font names are public and may be set to null.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes the JSON text of the same fields that equals compares.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
