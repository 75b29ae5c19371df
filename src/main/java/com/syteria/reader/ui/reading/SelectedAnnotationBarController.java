/*
 * Extends the selection bar for an existing annotation. It adds an eraser and four colour swatches
 * to the base class's top panel, logs each tap as an analytics event, and forwards the tap to the
 * command listener. setSelectedColor highlights the swatch for the annotation's current colour.
 * refresh fills the first line with search, copy and comment buttons after the base refresh.
 */
package com.syteria.reader.ui.reading;

import android.view.LayoutInflater;
import android.view.View;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.reader.UmengManager;

public class SelectedAnnotationBarController extends SelectionBarController {
	/**
	 * Adds the eraser and the four colour commands to the base selection commands.
	 */
	public interface OnCommandListener extends SelectionBarController.OnCommandListener {
		void onErase();

		void onColor1();

		void onColor2();

		void onColor3();

		void onColor4();
	}

	public SelectedAnnotationBarController(ManagedContextBase context, OnCommandListener listener) {
		super(context, listener);
		mOnCommandListener = listener;

		// The edit view is inflated into the base's top panel, which is why the swatches and the
		// eraser can be found by id afterwards.
		LayoutInflater.from(getContext()).inflate(R.layout.reading__annotation_edit_view, mTopPanelView);

		mColorView1 = findViewById(R.id.reading__annotation_edit_view__color1);
		mColorView2 = findViewById(R.id.reading__annotation_edit_view__color2);
		mColorView3 = findViewById(R.id.reading__annotation_edit_view__color3);
		mColorView4 = findViewById(R.id.reading__annotation_edit_view__color4);

		findViewById(R.id.reading__annotation_edit_view__eraser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap records an event under the same category with its own label, then
				// forwards the command.
				UmengManager.get().onEvent("V2_READING_POPMENU", "Delete");
				mOnCommandListener.onErase();
			}
		});

		mColorView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengManager.get().onEvent("V2_READING_POPMENU", "Color");
				mOnCommandListener.onColor1();
			}
		});

		mColorView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengManager.get().onEvent("V2_READING_POPMENU", "Color");
				mOnCommandListener.onColor2();
			}
		});

		mColorView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengManager.get().onEvent("V2_READING_POPMENU", "Color");
				mOnCommandListener.onColor3();
			}
		});

		mColorView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengManager.get().onEvent("V2_READING_POPMENU", "Color");
				mOnCommandListener.onColor4();
			}
		});

	}

	/**
	 * All four swatches are cleared first, so at most one stays selected. Indexes 0 to 3 map to
	 * swatches 1 to 4, and any other value leaves none selected.
	 */
	public void setSelectedColor(int colorIndex) {
		mColorView1.setSelected(false);
		mColorView2.setSelected(false);
		mColorView3.setSelected(false);
		mColorView4.setSelected(false);

		switch (colorIndex) {
			case 0:
				mColorView1.setSelected(true);
				break;
			case 1:
				mColorView2.setSelected(true);
				break;
			case 2:
				mColorView3.setSelected(true);
				break;
			case 3:
				mColorView4.setSelected(true);
				break;
		}
	}

	@Override
	public void refresh(String text, boolean callout) {
		// The base refresh runs first; then the first line is shown with the search, copy and
		// comment buttons in that order.
		super.refresh(text, callout);

		if (bookCorrectable()) {
			mLineView1.setVisibility(View.VISIBLE);
			mLineView1.addView(mSearchView);
			mLineView1.addView(mCopyView);
			mLineView1.addView(mCommentView);
		} else {
			mLineView1.setVisibility(View.VISIBLE);
			mLineView1.addView(mSearchView);
			mLineView1.addView(mCopyView);
			mLineView1.addView(mCommentView);
		}
	}

	private final OnCommandListener mOnCommandListener;
	private final View mColorView1;
	private final View mColorView2;
	private final View mColorView3;
	private final View mColorView4;
}
