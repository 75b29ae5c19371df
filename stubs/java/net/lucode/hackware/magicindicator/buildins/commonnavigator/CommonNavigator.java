// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator): a row of adapter titles over an indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode, skimOver, attached;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private int current;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjust) {
        adjustMode = adjust;
    }

    /**
     * Stored but never read in this stub, whereas CommonNavigator uses it to send enter and leave
     * to titles skimmed over.
     */
    public void setSkimOver(boolean skim) {
        skimOver = skim;
    }

    public void setAdapter(CommonNavigatorAdapter a) {
        adapter = a;
        if (attached) build();
    }

    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        Context c = getContext();
        LinearLayout row = new LinearLayout(c);
        int n = adapter == null ? 0 : adapter.getCount();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = adapter.getTitleView(c, i);
            View v = (View) t;
            row.addView(v, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            titles.add(t);
            views.add(v);
        }
        FrameLayout box = new FrameLayout(c);
        box.addView(row, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter == null ? null : adapter.getIndicator(c);
        if (indicator != null) {
            box.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            indicator.onTitlesProvided(views);
        }
        if (adjustMode) {
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // Never scrolled to the selected title in this stub, whereas CommonNavigator scrolls
            // to keep that title in view.
            HorizontalScrollView scroll = new HorizontalScrollView(c);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(current, Math.max(n - 1, 0)));
    }

    public void onPageSelected(int position) {
        current = position;
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            if (i == position) titles.get(i).onSelected(i, n);
            else titles.get(i).onDeselected(i, n);
        }
        if (indicator != null) indicator.onPageScrolled(position, 0, 0);
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        int n = titles.size();
        if (offset > 0 && position + 1 < n) {
            // Always reports left-to-right here, whichever way the pager moves, whereas
            // CommonNavigator works out the direction.
            titles.get(position).onLeave(position, n, offset, true);
            titles.get(position + 1).onEnter(position + 1, n, offset, true);
        }
        if (indicator != null) indicator.onPageScrolled(position, offset, offsetPixels);
    }
}
