/*
 * Popup element that shows nothing itself: its display lifecycle methods are empty, and intent
 * passes a numeric target id to the outline click listener.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;

import com.galvovex.cebx.internal.domain.plugin.popup.PopupItems;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.outline.OutlineView;

public class PopupPage extends PopupElement {
	private String TAG = "PopupPage";
	private PopupItems popupItems;
	private OutlineView.OutlineOnClickListener outlineOnClickListener;

	public PopupPage(Context ctx, PopupItems data,
			OutlineView.OutlineOnClickListener outlineOnClickListener) {
		super(ctx, data);
		popupItems = data;
		this.outlineOnClickListener = outlineOnClickListener;
	}

	public void intent() {
		// The last segment of the object path is the target id
		LogTag.d(TAG,popupItems.getObjectPath());
		// The id is the last path segment, so a/b/7 gives 7. A non-numeric segment makes parseInt
		// throw NumberFormatException, and with a null listener nothing happens.
		String[] s = popupItems.getObjectPath().split("/");
		int id = Integer.parseInt(s[s.length - 1]);
		if (null != outlineOnClickListener)
			outlineOnClickListener.onClick(id);
	}

	@Override
	public void reset() {
	}

	@Override
	public void onRender() {
	}

	@Override
	public void show() {
	}

	@Override
	public void dismiss() {
	}

	@Override
	public void destroy() {
	}

}
