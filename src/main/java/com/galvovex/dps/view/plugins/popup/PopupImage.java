/*
 * Shows one image of a popup status as an ImageView placed directly in the reader page layout. The
 * view is created on the first show call, after EnDeCryption.resDecode is run on its path. From
 * then on show, dismiss and reset only toggle visibility. destroy removes the view, drops its
 * references and runs resEncode on the path.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.popup.PopupItems;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.image.ImageUtils;

public class PopupImage extends PopupElement {

	private ImageView mImageView;
	private AbstractIconView mAbstractIconView;
	private Box mBox;
	private boolean hasLoaded = false;

	private PopupContentView mPopupContentView;
	private PopupContainer mPopupContainer;

	public PopupImage(PopupContentView mPopupContentView, PopupContainer mPopupContainer, Context context,
			PopupItems popupItems) {
		super(context, popupItems);
		this.mPopupContentView = mPopupContentView;
		this.mPopupContainer = mPopupContainer;
		mBox = popupItems.getObjectBox();
	}

	/**
	 * Places the element absolutely: the box's size, offset by its left and top margins within the
	 * reader layout.
	 */
	public FrameLayout.LayoutParams getParams(Box box) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight(),
				Gravity.LEFT);
		params.leftMargin = box.getLeftMargin();
		params.topMargin = box.getTopMargin();
		return params;
	}

	// 创建图片视图并加入阅读页布局，初始不可见
	public void load() {

		mImageView = new ImageView(mContext);

		// 已被加密了
		// 解密文件路径
		EnDeCryption.resDecode(mElementPath);

		// 显示图片
		Bitmap bitmap = ImageUtils.decodeFile(mElementPath, mBox.getWidth(), mBox.getHeight());
		mImageView.setImageBitmap(bitmap);

		// When the annotation allows closing by button, tapping the shown image calls respond on
		// its container; otherwise taps do nothing.
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (mPopupContentView.isClosedByButton()) {

					if (mImageView.isShown()) {
						mPopupContainer.respond();
					}
				}
			}
		});

		mImageView.setLayoutParams(getParams(mBox));
		// Hidden on creation; show sets it visible right after load returns.
		mImageView.setVisibility(View.INVISIBLE);

		((ReaderActivity) mContext).getReaderLayout().addView(mImageView);

	}

	@Override
	public void onRender() {

	}

	@Override
	public void reset() {
		// Null until the first show, so a reset before any display does nothing.
		if (mImageView != null) {
			mImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void show() {
		if (!hasLoaded) {
			load();
			hasLoaded = true;
		}

		mImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismiss() {
		// Assumes show has run at least once, since mImageView is created there.
		mImageView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void destroy() {

		// remove
		((ReaderActivity) mContext).getReaderLayout().removeView(mImageView);

		AndroidUtils.releaseResourceOfImageView(mImageView);

		mPopupContentView = null;
		mPopupContainer = null;

		// 加密文件路径
		EnDeCryption.resEncode(mElementPath);
	}

}
