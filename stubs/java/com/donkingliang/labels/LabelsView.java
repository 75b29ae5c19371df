// Stand-in for LabelsView (com.donkingliang.labels): a wrapping row of text labels with single/multi selection (attrs in attrs_labelsview.xml).
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorrania.edu.R;

public class LabelsView extends ViewGroup {
    public static final int SELECT_NONE = 0, SELECT_SINGLE = 1, SELECT_SINGLE_IRREVOCABLY = 2, SELECT_MULTI = 3;

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnSelectChangeIntercept {
        /** Return true to keep the label as it is. */
        boolean onIntercept(TextView label, Object data, boolean oldSelect, boolean newSelect, int position);
    }

    private final int selectType, maxSelect, gap;
    private final ColorStateList textColors;
    private final Drawable.ConstantState background;
    private final List<Object> datas = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private OnLabelClickListener clickListener;
    private OnSelectChangeIntercept intercept;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        selectType = a.getInt(R.styleable.LabelsView_selectType, SELECT_NONE);
        maxSelect = a.getInt(R.styleable.LabelsView_maxSelect, 0);
        ColorStateList colors = a.getColorStateList(R.styleable.LabelsView_labelTextColor);
        textColors = colors != null ? colors
                : new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, Color.DKGRAY});
        Drawable bg = a.getDrawable(R.styleable.LabelsView_labelBackground);
        background = (bg != null ? bg : defaultBackground()).getConstantState();
        a.recycle();
        // One fixed 8dp gap serves as both the word and the line spacing, and label padding is
        // derived from it. The library reads text size, padding, word margin and line margin from
        // its own attributes; this stub reads only selectType, maxSelect, labelTextColor and
        // labelBackground.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        datas.clear();
        selected.clear();
        for (int i = 0; labels != null && i < labels.size(); i++) {
            final int pos = i;
            final TextView tv = new TextView(getContext());
            tv.setPadding(gap * 2, gap / 2, gap * 2, gap / 2);
            tv.setTextColor(textColors);
            tv.setBackground(background.newDrawable(getResources()));
            tv.setText(provider.getLabelText(tv, i, labels.get(i)));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked(tv, pos);
                }
            });
            datas.add(labels.get(i));
            addView(tv);
        }
    }

    private static Drawable defaultBackground() {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Color.rgb(0xe5, 0x3a, 0x33)));
        d.addState(new int[]{}, new ColorDrawable(Color.rgb(0xee, 0xee, 0xee)));
        return d;
    }

    private void clicked(TextView tv, int pos) {
        boolean was = selected.contains(pos);
        if (selectType == SELECT_SINGLE || (selectType == SELECT_SINGLE_IRREVOCABLY && !was)) {
            if (!was) {
                if (change(pos, true)) for (Integer other : new ArrayList<>(selected)) if (other != pos) change(other, false);
            } else {
                change(pos, false);
            }
        } else if (selectType == SELECT_MULTI && (was || maxSelect <= 0 || selected.size() < maxSelect)) {
            change(pos, !was);
        }
        if (clickListener != null) clickListener.onLabelClick(tv, datas.get(pos), pos);
    }

    private boolean change(int pos, boolean select) {
        TextView tv = (TextView) getChildAt(pos);
        if (intercept != null && intercept.onIntercept(tv, datas.get(pos), selected.contains(pos), select, pos)) return false;
        set(pos, select);
        return true;
    }

    private void set(int pos, boolean select) {
        selected.remove(Integer.valueOf(pos));
        if (select) selected.add(pos);
        getChildAt(pos).setSelected(select);
    }

    public List<Integer> getSelectLabels() {
        return new ArrayList<>(selected);
    }

    public void setSelects(int... positions) {
        List<Integer> l = new ArrayList<>();
        for (int p : positions) l.add(p);
        setSelects(l);
    }

    public void setSelects(List<Integer> positions) {
        if (selectType == SELECT_NONE) return;
        clearAllSelect();
        for (Integer p : positions) {
            if (p < 0 || p >= getChildCount()) continue;
            if (selectType != SELECT_MULTI && !selected.isEmpty()) break;
            if (selectType == SELECT_MULTI && maxSelect > 0 && selected.size() >= maxSelect) break;
            set(p, true);
        }
    }

    public void clearAllSelect() {
        for (Integer p : new ArrayList<>(selected)) set(p, false);
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        clickListener = l;
    }

    public void setOnSelectChangeIntercept(OnSelectChangeIntercept i) {
        intercept = i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxW = Integer.MAX_VALUE;
        int x = 0, y = 0, rowH = 0, used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + c.getMeasuredWidth() > maxW) {
                x = 0;
                y += rowH + gap;
                rowH = 0;
            }
            x += c.getMeasuredWidth() + gap;
            used = Math.max(used, x - gap);
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(used + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxW = r - l - getPaddingRight(), x = getPaddingLeft(), y = getPaddingTop(), rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > getPaddingLeft() && x + c.getMeasuredWidth() > maxW) {
                x = getPaddingLeft();
                y += rowH + gap;
                rowH = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
    }
}
