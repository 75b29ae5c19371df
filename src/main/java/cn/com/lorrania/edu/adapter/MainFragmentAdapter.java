/*
 * Pages through a caller-owned list of fragments and titles that may change at runtime.
 * getItemPosition reports each fragment's current index, or POSITION_NONE, so that the pager drops
 * removed fragments on notifyDataSetChanged. instantiateItem and destroyItem add or remove
 * fragments directly whenever the base class's cached fragment no longer matches the list.
 */
package cn.com.lorrania.edu.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fm;
    private List<Fragment> fragments;
    private List<String> mTitles;


    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Detached fragments and fragments no longer in the list report POSITION_NONE. For
        // example, after index 1 of three is removed, the old third fragment reports 1 and the
        // removed one is destroyed.
        if (fragment.isAdded()) {
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment itemFragment = fragments.get(position);
        // The base class may hand back a fragment it cached for this position; if that fragment is
        // not the list's current entry, the list entry is added to the container immediately.
        if (fragment == itemFragment) {
            return fragment;
        } else {
            fm.beginTransaction().add(container.getId(), itemFragment).commitNowAllowingStateLoss();
            return itemFragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Fragments dropped from the list are removed at once instead of having their state kept
        // by the base class.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            //移除fragment
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives every page an empty title; otherwise the list must have
        // a title for every position.
        if(mTitles == null || mTitles.isEmpty()){
            return "";
        }else{
            return mTitles.get(position);
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
