package com.galvovex.dps.view.html5;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.galvovex.dps.view.annotation.AnnotationFactory;
import com.galvovex.dps.view.annotation.IJSAnnotationHelper;
import com.galvovex.dps.view.annotation.OnCloseListener;

/**
 * Handwriting over a web page's work area: opens the drawing view with the page's shapes (or
 * empty); on close, when something was drawn, hands the picture and shapes back to the page.
 */
public class JSDialog extends Dialog {
	private final HandleWebRequest mRequest;
	private final FrameLayout mLayout;
	private IJSAnnotationHelper mHelper;

	public JSDialog(Context context, HandleWebRequest request) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mRequest = request;
		mLayout = new FrameLayout(context);
		setContentView(mLayout, request.getWebViewLayout());
	}

	public void show(String shapes) {
		show();
		mHelper = AnnotationFactory.getJSAnnotationHelper(getContext(), mLayout);
		final boolean isAdd = shapes == null || shapes.isEmpty();
		OnCloseListener listener = new OnCloseListener() {
			@Override
			public void onClose(boolean painted) {
				if (painted) {
					mRequest.updateHandwriteImage(mRequest.getId(), mHelper.getBitmap(), mHelper.getShapes(), isAdd);
				}
				dismiss();
			}
		};
		if (isAdd) {
			mHelper.open(listener);
		} else {
			mHelper.open(shapes, listener);
		}
	}
}
