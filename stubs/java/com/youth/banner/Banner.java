// Stand-in for youth banner 1.x (com.youth.banner): pages through its images on a timer with dots, reports taps.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<ImageView> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoader loader;
    private OnBannerListener listener;
    private int delay = 2000, gravity = 6;
    /**
     * The timer keeps running while the user drags the pager; youth banner 1.x pauses autoplay on
     * touch down and resumes it on release.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() < 2) return;
            // After the last page this jumps back to the first with an ordinary page change,
            // scrolling back past every page. Youth banner 1.x instead pads the pager with a copy
            // of each end page, so it loops on without that jump.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            postDelayed(this, delay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        loader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    /** 5 left, 6 centre, 7 right (the library's BannerConfig values). */
    public Banner setIndicatorGravity(int type) {
        gravity = type;
        return this;
    }

    public Banner setDelayTime(int ms) {
        delay = ms;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener l) {
        listener = l;
        return this;
    }

    public Banner start() {
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            final int pos = i;
            ImageView iv = loader != null ? loader.createImageView(getContext()) : null;
            if (iv == null) iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (loader != null) loader.displayImage(getContext(), images.get(i), iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(pos);
                }
            });
            pages.add(iv);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        LayoutParams lp = (LayoutParams) dots.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        dots.setLayoutParams(lp);
        showDots(0);
        removeCallbacks(turn);
        postDelayed(turn, delay);
        return this;
    }

    private void showDots(int current) {
        dots.removeAllViews();
        if (pages.size() < 2) return;
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * d), (int) (8 * d));
            lp.setMargins((int) (3 * d), (int) (6 * d), (int) (3 * d), (int) (6 * d));
            dots.addView(dot, lp);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
