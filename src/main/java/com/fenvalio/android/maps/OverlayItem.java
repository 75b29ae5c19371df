/*
 * Holds a fixed position, title and snippet for one overlay item, plus a replaceable marker
 * Drawable whose drawable state getMarker sets from a bit set of pressed, selected and focused
 * flags before returning it.
 */
package com.fenvalio.android.maps;

import android.graphics.drawable.Drawable;

/**
 * 覆盖物项：位置、标题、说明和标注图片
 */
public class OverlayItem {
    public static final int ITEM_STATE_PRESSED_MASK = 1;
    public static final int ITEM_STATE_SELECTED_MASK = 2;
    public static final int ITEM_STATE_FOCUSED_MASK = 4;

    private final GeoPoint point;
    private final String title;
    private final String snippet;
    Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    /**
     * 按状态位（按下1、选中2、焦点4）设置drawable的状态
     */
    public static void setState(Drawable drawable, int stateBitset) {
        // At most three flags exist, so a three-slot buffer is filled and then trimmed to the
        // count; e.g. bitset 5 (1|4) gives {state_pressed, state_focused}, and 0 gives an empty
        // set, so none of the three states is set.
        int[] states = new int[3];
        int n = 0;
        if ((stateBitset & ITEM_STATE_PRESSED_MASK) != 0) states[n++] = android.R.attr.state_pressed;
        if ((stateBitset & ITEM_STATE_SELECTED_MASK) != 0) states[n++] = android.R.attr.state_selected;
        if ((stateBitset & ITEM_STATE_FOCUSED_MASK) != 0) states[n++] = android.R.attr.state_focused;
        int[] set = new int[n];
        System.arraycopy(states, 0, set, 0, n);
        drawable.setState(set);
    }

    public Drawable getMarker(int stateBitset) {
        // A null marker is returned as is, with no state applied.
        if (marker != null) {
            setState(marker, stateBitset);
        }
        return marker;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
