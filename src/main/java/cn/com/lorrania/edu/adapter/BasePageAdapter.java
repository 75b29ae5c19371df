/*
 * Base ViewPager adapter that inflates one page per list element. Subclasses supply the layout id
 * and fill each page in bindData. ButterKnife first binds the subclass's annotated fields to the
 * newly inflated view. Because the adapter itself is the bind target, those fields always point at
 * the most recently created page.
 */
package cn.com.lorrania.edu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageAdapter<T> extends PagerAdapter {

    public Activity activity;
    private View itemView;
    private List<T> data_list=new ArrayList<>();

    public BasePageAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<T> getData_list() {
        return data_list;
    }

    public void setData_list(List<T> data_list) {
        this.data_list = data_list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return data_list==null?0:data_list.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (getCount() > 0) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so a replaced list refreshes the visible pages.
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @SuppressLint("ResourceType")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getItemViewType returns a layout resource id here, and the page is inflated without a
        // parent before being added to the container.
        itemView = LayoutInflater.from(activity).inflate(getItemViewType(), null);
        ButterKnife.bind(this, itemView);
        bindData(data_list, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == (o);
    }

    protected abstract int getItemViewType();

    protected abstract void bindData(List<T> data_list, int position);

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
