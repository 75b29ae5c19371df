/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's view is its own key, so
 * instantiateItem, destroyItem and isViewFromObject all work on the same view objects.
 */
package cn.com.lorrania.edu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 类描述：ViewPager适配器
 */

public class PlayPagerAdapter extends PagerAdapter {
    private List<View> mViews;

    public PlayPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    /**
     * 实例化页面，将对应的View添加到容器中
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the view already has a parent, so each view in the list must be
        // detached when its page is created.
        container.addView(mViews.get(position));
        // Returns the view itself as the page key, which is what the identity check in
        // isViewFromObject compares against.
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the same list, so the list must not change while pages are
        // attached.
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
