/*
 * Fragment whose whole view is one padded text giving the points rules: check-ins and resource
 * downloads earn points.
 */
package com.galvovex.dps.main.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 积分规则页（我的积分的第二页）
 */
public class FragmentMyIntegrationRule extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		// 16 dp in pixels; getResources works here because the fragment is attached during
		// onCreateView.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setText("积分规则：签到、下载资源可获得积分。");
		return text;
	}
}
