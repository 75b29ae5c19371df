// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator): a line under the current title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titles = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE, position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        // Uses only the first colour in this stub, whereas LinePagerIndicator blends between
        // neighbouring pages' colours as they scroll.
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onTitlesProvided(List<View> titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    private float edge(int i, boolean right) {
        View t = titles.get(i);
        View c = mode == MODE_WRAP_CONTENT && t instanceof ViewGroup && ((ViewGroup) t).getChildCount() > 0
                ? ((ViewGroup) t).getChildAt(0) : null;
        if (c == null) return right ? t.getRight() : t.getLeft();
        return t.getLeft() + (right ? c.getRight() : c.getLeft());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= titles.size()) return;
        int next = Math.min(position + 1, titles.size() - 1);
        float l = edge(position, false) + (edge(next, false) - edge(position, false)) * offset;
        float r = edge(position, true) + (edge(next, true) - edge(position, true)) * offset;
        // Fixed at 3dp here, whereas LinePagerIndicator lets setLineHeight change it, with 3dp as
        // the default.
        float h = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(l, getHeight() - h, r, getHeight(), paint);
    }
}
