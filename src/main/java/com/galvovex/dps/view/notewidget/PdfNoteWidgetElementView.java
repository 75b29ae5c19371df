/*
 * Does the same job as the reader-page note icon, but on any FrameLayout, and opens a
 * PdfNoteWidgetView. The icon is placed from the record's JSON meta and dragged within the
 * parent's size as read at construction. On release, a press under 200 ms opens the editor, and
 * any longer press saves the position as "pos" through EducationRecordManager. The editor's
 * callbacks move the icon on update, remove it on delete, and remove the editor on close. onDelete
 * casts the context to ViewerActivity, so this view must be created with that activity as its
 * context.
 */
package com.galvovex.dps.view.notewidget;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便签小部件元素试图
 */
public class PdfNoteWidgetElementView extends ImageView {
	private FrameLayout mParentView=null;;
	private EducationRecord mNote=null;
	private Context mContext;
	private int mPageIndex;
	/**
	 * Down point relative to the icon, the origin for each move delta.
	 */
	int lastX, lastY;
	/**
	 * Taken on first touch, once layout has given the icon a size.
	 */
	int noteWidth,noteHeight;
	FrameLayout.LayoutParams lp=null;
	/**
	 * Compared with the release time to tell a tap from a drag.
	 */
	long downTime;
	boolean isFirst = true;
	/**
	 * the last x and y position allowed
	 */
	int rightLimit,bottomLimit;
	public EducationRecord getmNote() {
		return mNote;
	}

	public PdfNoteWidgetElementView(Context context,EducationRecord note,int pageIndex,FrameLayout parent) {
		super(context);
		mParentView=parent;
		mNote=note;
		this.mContext=context;
		this.mPageIndex=pageIndex;
		lp=
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
		PointF pos=new PointF();
		try {
			// Reads integer "x"/"y" (or "Y") keys or a "pos" string "left,top". For example, "120,80" gives
			// margins 120 and 80. Any other "pos" leaves both at 0.
			JSONObject meta=new JSONObject(mNote.getMeta());
			if(meta.has("x")){
				pos.x=(float) meta.getInt("x");
				pos.y=(float) (meta.has("y") ? meta.getInt("y") : meta.getInt("Y"));
			}else{
				String[] splitPoint=meta.getString("pos").split(",");
				if(splitPoint!=null&&splitPoint.length==2){
					pos.x=Float.valueOf(splitPoint[0]);
					pos.y=Float.valueOf(splitPoint[1]);
				}
			}
			lp.leftMargin=(int) pos.x;
			lp.topMargin=(int)pos.y;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setLayoutParams(lp);
		setImageResource(R.drawable.note_icon);
		// Fixed at construction. If the parent is not yet laid out, both are 0.
		bottomLimit = mParentView.getHeight();
		rightLimit = mParentView.getWidth();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stops ancestors from taking over the gesture while the icon is handled.
		getParent().requestDisallowInterceptTouchEvent(true);
		if(isFirst){
			noteWidth=getWidth(); noteHeight=getHeight();
			isFirst = false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, with getTop 200, a down at y 5 and a move at y 30, top becomes 225.
			int dx = (int) event.getX() - lastX;
			int dy = (int) event.getY() - lastY;
			int left = getLeft() + dx;
			int top = getTop() + dy;

			// Clamped so the icon stays fully inside. With bottomLimit 1920 and noteHeight 60, top
			// is held between 0 and 1860.
			if (left < 0) {
				left = 0;
			} else if (left > rightLimit-noteWidth) {
				left = rightLimit - noteWidth;
			}

			if (top < 0) {
				top = 0;
			} else if (top > bottomLimit-noteHeight) {
				top = bottomLimit - noteHeight;
			}

			// Margins act as the position under LEFT gravity. Reapplying lp lays the icon out
			// again.
			lp.leftMargin = left;
			lp.topMargin = top;
			setLayoutParams(lp);

			break;
		case MotionEvent.ACTION_UP:
			// a short tap opens the note, otherwise the dragged position is saved
			if (System.currentTimeMillis() - downTime < 200) {
				showNoteWidgetView();
				// The tap is left unconsumed after the editor opens.
				return false;
			}else {
				JSONObject meta = null;
				try {
					meta = new JSONObject(mNote.getMeta());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// Stored as integer "left,top", which the constructor reads back only when the
					// meta lacks an "x" key.
					meta.put("pos", getLeft() + "," + getTop());
					mNote.setMeta(meta.toString());
					EducationRecordManager.updateEducationRecordByID(mContext,
							mNote);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		}
		return true;
	}

	public void showNoteWidgetView(){
		// The editor receives the note id, page index and the same parent, and is added on top of
		// it.
		final PdfNoteWidgetView noteView=new PdfNoteWidgetView(mContext, mNote.getId(), mPageIndex,mParentView);
		mParentView.addView(noteView);
		noteView.setOnNoteChanged(new INoteWidgetChanged() {
			
			@Override
			public void onUpdate(int x, int y, EducationRecord note) {
				LogTag.i("NoteElementView", "onUpdate");
				// A fresh local LayoutParams is used here, while drags keep using the field lp.
				FrameLayout.LayoutParams lp= 
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
				lp.leftMargin=x;
				lp.topMargin=y;
				setLayoutParams(lp);
				invalidate();
				
				// Later drags save into this updated record.
				mNote=note;
			}
			
			@Override
			public void onDelete() {
				LogTag.i("NoteElementView", "onDelete");
				// Removes the icon from the parent, then from the list held by the ViewerActivity
				// context.
				mParentView.removeView(PdfNoteWidgetElementView.this);
				((ViewerActivity) mContext).getListNoteWidget().remove(  PdfNoteWidgetElementView.this);
			}
			
			@Override
			public void onClose(View view) {
				LogTag.i("NoteElementView", "onClose");
				mParentView.removeView(view);
				
			}

			@Override
			public void onAdd(EducationRecord note) {
				LogTag.i("NoteElementView", "onAdd");
				
			}
		});
	}

}
