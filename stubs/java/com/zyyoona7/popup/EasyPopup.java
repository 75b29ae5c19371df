// Stand-in for EasyPopup (com.zyyoona7.popup): a PopupWindow shown beside an anchor view by vertical/horizontal gravity.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final PopupWindow popup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private View content;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        content = LayoutInflater.from(context).inflate(layoutId, null);
        popup.setContentView(content);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popup.setFocusable(enable);
        popup.setOutsideTouchable(enable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /**
     * Returns this and does nothing else in this stub, whereas EasyPopup's apply builds the popup
     * window from the settings made before it.
     */
    public EasyPopup apply() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return content == null ? null : (T) content.findViewById(id);
    }

    /**
     * yGravity: 0 centre, 1 above, 2 below, 3 align top, 4 align bottom;
     * xGravity: 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight(), aw = anchor.getWidth(), ah = anchor.getHeight();
        int dx = xGravity == 1 ? -w : xGravity == 2 ? aw : xGravity == 4 ? aw - w : xGravity == 3 ? 0 : (aw - w) / 2;
        int dy = yGravity == 1 ? -ah - h : yGravity == 2 ? 0 : yGravity == 3 ? -ah : yGravity == 4 ? -h : -(ah + h) / 2;
        popup.showAsDropDown(anchor, dx + x, dy + y);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
