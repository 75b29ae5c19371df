// Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner): pages through its items with dots, turning and item clicks.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL}

    private final RecyclerView pager;
    private final LinearLayoutManager manager;
    private final LinearLayout dots;
    private List<T> items = new ArrayList<>();
    private CBViewHolderCreator creator;
    private int[] dotRes;
    private boolean canLoop = true;
    private OnPageChangeListener pageListener;
    private OnItemClickListener itemListener;
    private int current;
    private long turnMs;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turnMs <= 0 || items.size() < 2) return;
            int next = current + 1;
            // Only auto-turning wraps from the last page back to the first. A hand swipe stops at
            // either end, whereas the library with canLoop set lets the user swipe round
            // endlessly.
            if (next >= items.size()) {
                if (!canLoop) return;
                next = 0;
            }
            pager.scrollToPosition(next);
            select(next);
            postDelayed(this, turnMs);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(manager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    int p = manager.findFirstCompletelyVisibleItemPosition();
                    if (p >= 0 && p != current) select(p);
                }
                if (pageListener != null) pageListener.onScrollStateChanged(rv, state);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (pageListener != null) pageListener.onScrolled(rv, dx, dy);
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        creator = holderCreator;
        items = datas;
        current = 0;
        pager.setAdapter(new PageAdapter());
        showDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] res) {
        dotRes = res;
        showDots();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean loop) {
        canLoop = loop;
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        dots.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener l) {
        pageListener = l;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener l) {
        itemListener = l;
        return this;
    }

    /**
     * Turning is not paused while the banner is touched. The library stops turning on touch-down
     * and starts it again on release.
     */
    public ConvenientBanner<T> startTurning(long ms) {
        turnMs = ms;
        removeCallbacks(turn);
        postDelayed(turn, ms);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void select(int p) {
        current = p;
        showDots();
        if (pageListener != null) pageListener.onPageSelected(p);
    }

    private void showDots() {
        dots.removeAllViews();
        if (dotRes == null || dotRes.length < 2) return;
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, pad, pad, pad);
            dot.setImageResource(dotRes[i == current ? 1 : 0]);
            dots.addView(dot);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            return creator.createHolder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            holder.updateUI(items.get(position));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) itemListener.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
