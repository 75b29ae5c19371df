/*
 * Fragment that inflates the right-menu layout and, once its view exists, runs view, event and
 * data setup in that order.
 */
package com.galvovex.dps.main.category.showmore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.founderreader.R;

public class RightMenuFragment extends Fragment {
    protected Context mContext = null;
    protected Activity mActivity = null;

    /**
     * Keeps both the application context and the host activity in protected fields so that
     * subclasses can use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity.getApplicationContext();
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment manager adds
        // the returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_right_menu, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initEvents();
        initData();
    }

    private void initViews(View view) {

    }

    private void initEvents() {

    }

    private void initData() {

    }

}
