/*
 * Hosts a spotlight selection view full-screen inside the given parent, with a magnifier button in
 * the bottom-right corner. Tapping the button hides it, scales the current selection bitmap by
 * scale through matrix, and shows the result in a dialog that is created once and reused.
 * Dismissing the dialog brings the button back. getInstance keeps one shared instance per Context.
 */
package com.galvovex.dps.view.screenshot;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;

public class NewSpotlightLayout extends FrameLayout {
	/**
	 * The shared instance is replaced whenever getInstance gets a different Context, and it is
	 * cleared by onDestroy.
	 */
	private static NewSpotlightLayout instance = null;
	private Context mContext;
	private SpotlightSelectView mCurtainSelectView;
	private ViewGroup mViewGroup;
	private ImageView mImageBtn;
	private float scale = 2f;// 放大倍数
	private Matrix matrix;
	private ShowMagnifierDialog mDialog;

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap while the dialog is open only dismisses it; the dismiss listener then shows
			// the button again.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			} else {
				mImageBtn.setVisibility(View.GONE);
				Bitmap bitmap = mCurtainSelectView.getSelectionBitmap();
				Bitmap b = null;
				// With scale 2, a 300x200 selection becomes 600x400. If no selection bitmap is
				// returned, the null is passed to the dialog unchanged.
				if (bitmap != null) {
					b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, false);
				}

				if (mDialog == null) {
					mDialog = new ShowMagnifierDialog(mContext);
					mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mImageBtn.setVisibility(View.VISIBLE);
						}
					});
				}

				if (null != b) {
					mDialog.show(b);
				} else {
					mDialog.show(bitmap);
				}
			}
		}
	};

	public static NewSpotlightLayout getInstance(Context context,
			ViewGroup viewGroup,
			IGeneralButtonListener iHideMenusLayoutListener) {
		// A new instance is built, and attached to viewGroup by its constructor, whenever the
		// context differs from the cached instance's context.
		if (instance == null || context != instance.getContext()) {
			instance = new NewSpotlightLayout(context, viewGroup,
					iHideMenusLayoutListener);
		}
		return instance;
	}

	public NewSpotlightLayout(Context context, ViewGroup viewGroup,
			IGeneralButtonListener iHideMenusLayoutListener) {
		super(context);
		mContext = context;
		mViewGroup = viewGroup;

		matrix = new Matrix();
		// Both axes are scaled equally, and every magnifier click reuses this matrix.
		matrix.setScale(scale, scale);

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		mCurtainSelectView = new SpotlightSelectView(context, this,
				iHideMenusLayoutListener);

		mImageBtn = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = AndroidUtils.transform(50);
		lp.rightMargin = AndroidUtils.transform(100);
		addView(mImageBtn, lp);

		mImageBtn.setImageResource(R.drawable.generalbtn_amplify);
		mImageBtn.setOnClickListener(onClickListener);

		mViewGroup.addView(NewSpotlightLayout.this);
	}

	public void onDestroy() {
		mCurtainSelectView.onDestroy();
		// Clearing the shared reference makes the next getInstance build a fresh layout.
		instance = null;
	}
}
