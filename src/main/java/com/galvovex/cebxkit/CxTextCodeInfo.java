/*
 * Holds one serializable run of text with its position, spacing and decoration flags, bounding box
 * and per-character margins, and answers hit tests and per-character center points from that box
 * and those margins. A run counts as usable only when isValid holds, meaning it has exactly one
 * margin per character of text.
 */
package com.galvovex.cebxkit;

import java.io.Serializable;

public class CxTextCodeInfo implements Serializable {
    private static final long serialVersionUID = 4238035303484788161L;
    public double xpos = 0;
    public double ypos = 0;
    public String text = null;
    public boolean usechardistance = false;
    public double chardistance = 0;
    public double charspace = 0;
    public double wordspace = 0;
    public boolean underline = false;
    public boolean deleteline = false;
    public CxRect box = new CxRect();
    public double[] charmargins = null;

    public void Setbox(float fleft, float ftop, float fright, float fbottom) {
        box.SetRectValue(fleft, ftop, fright, fbottom);
    }

    public void Newtext(char[] value) {
        text = new String(value);
    }

    public void Newcharmargins(long nlen) {
        // The length is cast to int, so values above Integer.MAX_VALUE are truncated; every slot
        // starts at 0.0 until filled.
        charmargins = new double[(int) nlen];
    }

    public boolean hitTest(float x, float y) {
        return box.contains(x, y);
    }

    public boolean getCharCenterPos(int index, CxPos pos) {
        // A missing margin array or an index outside it yields false and leaves pos untouched.
        if (charmargins == null || index < 0 || index >= charmargins.length) {
            return false;
        }

        pos.xpos = getCharCenterX(index);
        pos.ypos = getCharCenterY(index);
        return true;
    }

    /**
     * 单个字符时取文本框中心，否则取字符边距减1
     */
    public float getCharCenterX(int index) {

        // A one-character run ignores its margins and uses the horizontal box center; otherwise a
        // margin of 120.0 gives 119.0.
        if (index == 0 && this.size() == 1) {
            return box.getCenterX();
        }
        return (float) charmargins[index] - 1;
    }

    /**
     * 纵向统一取文本框中心
     */
    public float getCharCenterY(int index) {
        return box.getCenterY();
    }

    public boolean isValid() {//文本长度与字符边距个数一致才有效
        return text != null && charmargins != null && (text.length() == charmargins.length);
    }

    public int size() {
        int textLen = text == null ? 0 : text.length();

        return textLen;
    }

    public static int compareYPosition(CxTextCodeInfo o1, CxTextCodeInfo o2) {
        // Tops are truncated to int before subtracting, so tops 10.2 and 10.9 compare as equal
        // (0).
        return (int) (o1.box.top) - (int) (o2.box.top);

    }

}
