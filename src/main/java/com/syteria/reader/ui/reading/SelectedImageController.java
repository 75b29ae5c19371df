/*
 * Shows a floating bubble with a single share button pointing at a tapped picture. The
 * controller's content is a BubbleFloatingView carrying a tool bar, hosted inside a full-screen
 * dialog. showView opens the dialog and aims the bubble at the picture's rectangle. Tapping share
 * hands the book and picture to the ShareBitmapListener, while tapping elsewhere on the bubble
 * just closes the dialog.
 */
package com.syteria.reader.ui.reading;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.ui.general.BubbleFloatingView;
import com.syteria.reader.ui.general.FullScreenDialog;
import com.syteria.reader.ui.general.QzLabelView;
import com.syteria.reader.ui.general.ToolBarView;
import com.syteria.util.PublicFunc;

public class SelectedImageController extends Controller {

	private final FullScreenDialog mDialog;

	private final Book mBook;
	private final Picture mPicture;
	private final ShareBitmapListener mListener;

	public SelectedImageController(ManagedContextBase context, Book book, Picture pic, ShareBitmapListener listener) {
		super(context);
		// The bubble must be the content view before initView, which reads it back through
		// getFloatingView, and before the dialog takes it as its own content.
		setContentView(new BubbleFloatingView(getActivity(), null));
		initView();

		mDialog = new FullScreenDialog(getActivity(), true);
		mDialog.setContentView(getFloatingView());

		// initView runs before these fields are set. The share handler reads them only when
		// clicked, so they are assigned by then.
		mBook = book;
		mPicture = pic;
		mListener = listener;
	}

	public void showView(Rect imageRect) {
		mDialog.show();
		// Opens the dialog, then points the bubble at the image's rectangle, wrapped in a
		// one-element array.
		getFloatingView().show(new Rect[] { imageRect }, true, 300);
	}

	private BubbleFloatingView getFloatingView() {
		return (BubbleFloatingView) super.getContentView();
	}

	private void initView() {
		BubbleFloatingView aBubbleFloatingView = getFloatingView();
		ToolBarView aToolBarView = new ToolBarView(getActivity(), null);
		aToolBarView.setScrollRightResource(R.drawable.general__shared__arrow_right_13dip_ffffff);
		// Each scroll arrow of the tool bar gets a 10 dp margin on every side.
		aToolBarView.setScrollDrawableMargin(PublicFunc.dip2px(getActivity(), 10), PublicFunc.dip2px(getActivity(), 10),
				PublicFunc.dip2px(getActivity(), 10), PublicFunc.dip2px(getActivity(), 10));
		aToolBarView.setScrollLeftResource(R.drawable.general__shared__arrow_left_13dip_ffffff);
		aToolBarView.setBackgroundResource(R.drawable.reading__annotation_operator_view__bg2);

		View shareView = LayoutInflater.from(getActivity()).inflate(R.layout.reading__menu_button_view, null);
		QzLabelView shareButton = (QzLabelView) shareView.findViewById(R.id.reading__menu_button_view__button);
		shareButton.setText(R.string.reading__textinteract_view___share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengManager.get().onEvent("V2_READING_POPMENU", "ShareImage");
				// The steps run in order: log the event, close the dialog, then pass the
				// constructor's book and picture to the listener.
				mDialog.dismiss();
				mListener.onShareBitmap(mBook, mPicture);
			}
		});

		aToolBarView.addToolView(shareView);

		aBubbleFloatingView.setCenterView(aToolBarView, null);
		// A transparent background, with 14 dp of shadow above and below the tool bar.
		aBubbleFloatingView.setBackgroundColor(0x00000000);
		aBubbleFloatingView.setCenterViewShadow(0, PublicFunc.dip2px(getActivity(), 14), 0, PublicFunc.dip2px(getActivity(), 14));
		aBubbleFloatingView.setUpArrow(R.drawable.reading__annotation_operator_view__up_arrow2);
		aBubbleFloatingView.setDownArrow(R.drawable.reading__annotation_operator_view__down_arrow2);
		aBubbleFloatingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Implemented by the caller that performs the sharing with the book and picture.
	 */
	protected interface ShareBitmapListener {
		void onShareBitmap(Book book, Picture picture);
	}

}
