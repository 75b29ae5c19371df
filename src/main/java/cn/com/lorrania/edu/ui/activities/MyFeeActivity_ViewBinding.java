/*
 * Binds MyFeeActivity's list, multi-state view and back button, and routes back-button clicks to
 * Click(View) through a debouncing listener. unbind() nulls those fields, detaches the listener
 * and throws if called a second time.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;

public class MyFeeActivity_ViewBinding implements Unbinder {
	private MyFeeActivity target;

	/**
	 * Kept so unbind() can remove the listener set on the back button.
	 */
	private View ivBackView;

	public MyFeeActivity_ViewBinding(MyFeeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MyFeeActivity_ViewBinding(final MyFeeActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);

		target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);

		View view;
		// One lookup serves both the back field and the Click handler.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'Click'");

		target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
		ivBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										// The clicked view is passed on so Click can switch on its
										// id.
										target.Click(p0);
									}
								}

		);


	}

	@Override
	public void unbind() {
		MyFeeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target first makes any later unbind() throw "Bindings already cleared."
		this.target = null;

		target.recyclerView = null;

		target.mMultiStateView = null;

		target.back = null;

		ivBackView.setOnClickListener(null);
		ivBackView = null;


	}
}
