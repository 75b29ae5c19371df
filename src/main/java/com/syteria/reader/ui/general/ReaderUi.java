/*
 * Static helpers on top of UiUtils for the reader screens: drawing one ellipsized line of text
 * aligned inside a rectangle, formatting a time with the system date and time formats, and showing
 * or hiding the soft keyboard. It also has two thin pass-throughs to View and UiUtils.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syteria.core.ui.UiUtils;

import java.util.Date;

/** 阅读器界面工具(在UiUtils之外) */
public class ReaderUi extends UiUtils {
    /** 在rect内按gravity画一行文字, 放不下时末尾省略 */
    public static void drawTextLine(Canvas canvas, String text, RectF rect, int gravity, Paint paint) {
        if (text == null)
            return;
        // Text wider than the rectangle is cut and ends in an ellipsis; all measuring below uses
        // this shortened line.
        String line = TextUtils.ellipsize(text, new android.text.TextPaint(paint), rect.width(), TextUtils.TruncateAt.END).toString();
        float w = paint.measureText(line);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height from ascent to descent; ascent is negative, so h is positive.
        float h = fm.descent - fm.ascent;
        Rect out = new Rect();
        // Places a w by h box inside the rounded rectangle. For example, CENTER with a 100x20 box
        // in (0,0,300,60) gives out.left 100 and out.top 20.
        Gravity.apply(gravity, Math.round(w), Math.round(h), new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)), out);
        // drawText takes a baseline, so the box top is moved down by -ascent.
        canvas.drawText(line, out.left, out.top - fm.ascent, paint);
    }

    /** 日期(按系统日期格式) */
    public static String formatDate(Context context, long time) {
        // Date, a space, then time, each in the user's system format.
        return DateFormat.getDateFormat(context).format(new Date(time)) + " " + DateFormat.getTimeFormat(context).format(new Date(time));
    }

    public static void requestVirtualKeyboard(Context context, EditText view) {
        // Focus comes first, because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideVirtualKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static Rect transformRect(Rect rect, View from, View to) {
        return UiUtils.transformRect(rect, from, to);
    }
}
