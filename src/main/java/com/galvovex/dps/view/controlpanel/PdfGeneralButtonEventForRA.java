/*
 * Extends GeneralButtonEvent with a click handler for the PDF viewer. It dispatches on message,
 * the button's drawable resource id, with op as the on/off state. The annotation, draft, recording
 * and camera buttons go through the activity's PdfAnnotationViewHandler. The note button adds or
 * removes a note widget on the parent layout, and the screenshot buttons wrap the capture in
 * notifyAllIGBElist calls. Any other id falls through to the inherited generalBtnOnClick, and
 * getBtnEvent returns this handler in its place.
 */
package com.galvovex.dps.view.controlpanel;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.annotation.PdfAnnotationViewHandler;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.menu.PageTopMenu;
import com.galvovex.dps.view.notewidget.INoteWidgetChanged;
import com.galvovex.dps.view.notewidget.PdfNoteWidgetElementView;
import com.galvovex.dps.view.notewidget.PdfNoteWidgetView;

public class PdfGeneralButtonEventForRA extends GeneralButtonEvent {

	private Context mContext;
	private View mReaderPageView;
	private ViewerActivity.ShareBookOp mShareBookOp;

	public PdfGeneralButtonEventForRA(Context context, ViewGroup parentLayout, View readerPageView, GeneralButtonBar hideMenusLayout,
			GeneralButtonMoveBtn hideMenusButton, ViewerActivity.ShareBookOp shareBookOP) {
		super(context, parentLayout, hideMenusLayout, hideMenusButton);
		// Throws ClassCastException for any context that is not a ViewerActivity; the handler
		// calls ViewerActivity methods throughout.
		mContext = (ViewerActivity) context;
		mReaderPageView = readerPageView;
		mShareBookOp = shareBookOP;
	}

	PageTopMenu.ButtonOnClick generalBtnOnClickForRA = new PageTopMenu.ButtonOnClick() {

		// Returns false only when an action could not start (no annotation handler, or external
		// storage not mounted), after showing a toast. It returns true otherwise, including off
		// clicks that need no work.
		@Override
		public boolean buttonClick(int message, boolean op) {

			if (message == R.drawable.generalbtn_notes_a) {
				if (op) {
					// Fetched at click time; when it is null a toast is shown and false returned.
					PdfAnnotationViewHandler mAViewHandler = ((ViewerActivity) mContext).getmAViewHandler();
					if (mAViewHandler != null) {
						mAViewHandler.openAnnotation();
						return true;
					} else {
						Toast.makeText(mContext, "\u6253\u5f00\u5931\u8d25", Toast.LENGTH_SHORT).show();
						return false;
					}
				} else {
					return true;
				}
			} else if (message == R.drawable.generalbtn_draft_a) {
				if (op) {
					PdfAnnotationViewHandler mAViewHandler = ((ViewerActivity) mContext).getmAViewHandler();
					if (mAViewHandler != null) {
						mAViewHandler.openDraft();
						return true;
					} else {
						Toast.makeText(mContext, "\u6253\u5f00\u5931\u8d25", Toast.LENGTH_SHORT).show();
						return false;
					}

				} else {
					return true;
				}
			} else if (message == R.drawable.generalbtn_note_a) {
				if (op) {
					// Creates a note widget with id "-1" for the current page number minus one.
					mNoteWidgetView = new PdfNoteWidgetView(mContext, "-1", ((ViewerActivity) mContext).getCurrentPageNum() - 1,
							(FrameLayout) mParentLayout);
				} else {
					// An off click removes any open widget and clears the field, so an off click
					// with nothing open does nothing.
					if (mNoteWidgetView != null) {
						mParentLayout.removeView(mNoteWidgetView);
					}
					mNoteWidgetView = null;
					return true;
				}
				mParentLayout.addView(mNoteWidgetView);

				mNoteWidgetView.setOnNoteChanged(new INoteWidgetChanged() {

					@Override
					public void onDelete() {

					}

					@Override
					public void onAdd(EducationRecord temp) {
						// Each added record becomes an element view for the same page. It is added
						// both to the layout and to the activity's list of note widgets.
						PdfNoteWidgetElementView eduitem = new PdfNoteWidgetElementView(mContext, temp,
								((ViewerActivity) mContext).getCurrentPageNum() - 1, (FrameLayout) mParentLayout);
						mParentLayout.addView(eduitem);
						((ViewerActivity) mContext).getListNoteWidget().add(eduitem);
					}

					@Override
					public void onUpdate(int operation, int index, EducationRecord value) {

					}

					@Override
					public void onClose(View view) {
						mParentLayout.removeView(view);
						// Cleared on close so that a later off click does not try to remove the
						// widget again.
						mNoteWidgetView = null;
					}

				});

				return true;
			} else if (message == R.drawable.generalbtn_printscreen_a) {
				// The true and false notifications wrap the inherited shotPic call; keep the order
				// true, shot, false.
				if (op) {
					((ViewerActivity) mContext).notifyAllIGBElist(true);

					shotPic(((ViewerActivity) mContext).getCurrentPageNum());

					((ViewerActivity) mContext).notifyAllIGBElist(false);

				} else {
					// An off click removes any shown screenshot view from the layout, destroys it,
					// then clears the field.
					if (mScreenShot != null) {
						mParentLayout.removeView(mScreenShot);
						mScreenShot.onDestroy();
						mScreenShot = null;
					}
				}
				return true;
			} else if (message == R.drawable.generalbtn_screen_a) {
				((ViewerActivity) mContext).notifyAllIGBElist(true);

				// The full-screen shot runs on every click, whatever op is.
				shotScreen(((ViewerActivity) mContext).getCurrentPageNum());

				((ViewerActivity) mContext).notifyAllIGBElist(false);
				return true;
			} else if (message == R.drawable.generalbtn_eraser_a) {
				// Consumed here so the eraser id never reaches the general handler.
				return true;
			} else if (message == R.drawable.generalbtn_screenrecording_a_un) {
				if (op) {
					PdfAnnotationViewHandler mAViewHandler = ((ViewerActivity) mContext).getmAViewHandler();
					if (mAViewHandler == null) {
						Toast.makeText(mContext, "\u6253\u5f00\u5931\u8d25", Toast.LENGTH_SHORT).show();
						return false;
					} else {
						// openAnnotation runs before onVideo. The two recording buttons differ
						// only in the flag passed: true here, false for the no-sound monitor.
						mAViewHandler.openAnnotation();
						mAViewHandler.onVideo(true);
					}
				}
				return true;
			} else if (message == R.drawable.generalbtn_nosoundmonitor_a) {
				if (op) {

					PdfAnnotationViewHandler mAViewHandler = ((ViewerActivity) mContext).getmAViewHandler();
					if (mAViewHandler == null) {
						Toast.makeText(mContext, "\u6253\u5f00\u5931\u8d25", Toast.LENGTH_SHORT).show();
						return false;
					} else {
						mAViewHandler.openAnnotation();
						mAViewHandler.onVideo(false);
					}

				}
				return true;
			} else if (message == R.drawable.generalbtn_camera_a) {
				if (op) {
					// Checked before the handler lookup, so a missing card fails with its own
					// toast.
					boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
					if (!sdCardExist) {
						Toast toast = Toast.makeText(mContext, "\u6ca1\u6709SD\u5361", Toast.LENGTH_LONG);
						toast.show();
						return false;
					}
					PdfAnnotationViewHandler mAViewHandler = ((ViewerActivity) mContext).getmAViewHandler();
					if (mAViewHandler == null) {
						Toast.makeText(mContext, "\u6253\u5f00\u5931\u8d25", Toast.LENGTH_SHORT).show();
						return false;
					} else {
						mAViewHandler.openAnnotation();
						mAViewHandler.onCapture();
					}
				}
				return true;
			} else if (message == R.drawable.generalbtn_share_a) {
				// Share works with or without a ShareBookOp and always reports success.
				if (mShareBookOp != null) {
					mShareBookOp.open();
				}
				return true;
			}
			// Any id not handled above goes to the base class handler.
			return generalBtnOnClick.buttonClick(message, op);
		}
	};
	/**
	 * The open note widget, or null. It is declared after the handler, but the handler only reads
	 * it when a click runs.
	 */
	private PdfNoteWidgetView mNoteWidgetView;

	/**
	 * Returns the PDF handler instead of the inherited one.
	 */
	@Override
	public PageTopMenu.ButtonOnClick getBtnEvent() {
		return generalBtnOnClickForRA;
	}

}
