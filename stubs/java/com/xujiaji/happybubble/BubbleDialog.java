// Stand-in for HappyBubble's BubbleDialog (com.xujiaji.happybubble): a dialog shown beside the clicked view in a rounded bubble.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleDialog extends Dialog {
    public enum Position {LEFT, TOP, RIGHT, BOTTOM}

    private View content, clicked;
    private Position position = Position.TOP;
    private int offsetX, offsetY;
    private boolean transparent, throughOutside, throughInside;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        content = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clicked = view;
        return this;
    }

    public BubbleDialog setPosition(Position... positions) {
        // Only the first position is kept. HappyBubble instead takes the positions as an order of
        // preference and falls back to the next one when the bubble does not fit.
        if (positions.length > 0) position = positions[0];
        return this;
    }

    public BubbleDialog setTransParentBackground() {
        transparent = true;
        return this;
    }

    public BubbleDialog setOffsetX(int x) {
        offsetX = x;
        return this;
    }

    public BubbleDialog setOffsetY(int y) {
        offsetY = y;
        return this;
    }

    /** outside: touches outside go to the window below; inside: touching outside does not close the bubble. */
    public BubbleDialog setThroughEvent(boolean outside, boolean inside) {
        throughOutside = outside;
        throughInside = inside;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain rounded white box with no arrow, unlike HappyBubble's BubbleLayout, which draws
        // an arrow pointing at the clicked view.
        FrameLayout bubble = new FrameLayout(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * getContext().getResources().getDisplayMetrics().density);
        bubble.setBackground(bg);
        if (content != null) bubble.addView(content);
        setContentView(bubble);
        Window w = getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (transparent) w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (throughOutside) w.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setCanceledOnTouchOutside(!throughInside);
        if (clicked == null) return;
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        clicked.getLocationOnScreen(at);
        int bw = bubble.getMeasuredWidth(), bh = bubble.getMeasuredHeight(), cw = clicked.getWidth(), ch = clicked.getHeight();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = position == Position.LEFT ? at[0] - bw : position == Position.RIGHT ? at[0] + cw : at[0] + (cw - bw) / 2;
        lp.y = position == Position.TOP ? at[1] - bh : position == Position.BOTTOM ? at[1] + ch : at[1] + (ch - bh) / 2;
        lp.x += offsetX;
        lp.y += offsetY;
        w.setAttributes(lp);
    }
}
