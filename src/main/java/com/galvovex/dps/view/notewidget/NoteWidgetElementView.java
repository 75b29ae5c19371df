/*
 * Shows one saved note as a draggable icon on a reader page, placed by left and top margins read
 * from the record's JSON meta. The lp object is created in the constructor and rewritten on every
 * drag step, clamped to the parent's size as read at construction. On release, a press shorter
 * than 200 ms opens a NoteWidgetView over the parent. Otherwise the icon's new position is written
 * into the meta as "pos" and persisted through EducationRecordManager. The listener given to the
 * editor moves, removes or keeps this icon according to what the editor reports.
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

import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便签小部件元素试图
 */
public class NoteWidgetElementView extends ImageView {
	private ReaderLayout mParentView=null;;
	private EducationRecord mNote=null;
	private Context mContext;
	private int mPageIndex;
	/**
	 * Touch-down point in this view's own coordinates, used as the origin for each move delta.
	 */
	int lastX, lastY;
	/**
	 * Icon size, read on the first touch because getWidth and getHeight are still 0 before the
	 * view has been laid out.
	 */
	int noteWidth,noteHeight;
	FrameLayout.LayoutParams lp=null;
	/**
	 * Press start time, compared on release to tell a tap from a drag.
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

	public NoteWidgetElementView(Context context,EducationRecord note,int pageIndex,ReaderLayout parent) {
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
			// The position comes either from integer "x"/"y" (or "Y") keys or from a "pos" string
			// "left,top", the form written after a drag. For example, "120,80" gives margins 120
			// and 80. A "pos" without exactly two parts leaves both margins at 0.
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
		// The bounds are the parent's size at construction and are never refreshed afterwards.
		bottomLimit = mParentView.getHeight();
		rightLimit = mParentView.getWidth();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps ancestors from intercepting the rest of this gesture, so a drag moves the icon
		// instead of the page.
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
			// The event's x and y are relative to the icon, which moves with each step, so the
			// delta is taken against the down point. For example, a down at x 10 and a move at x
			// 25 with getLeft 100 give a new left of 115.
			int dx = (int) event.getX() - lastX;
			int dy = (int) event.getY() - lastY;
			int left = getLeft() + dx;
			int top = getTop() + dy;

			// Keeps the icon fully inside the parent. With rightLimit 1080 and noteWidth 60, left
			// is held between 0 and 1020.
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

			// With LEFT gravity the margins are the position, and reapplying lp triggers a new
			// layout.
			lp.leftMargin = left;
			lp.topMargin = top;
			setLayoutParams(lp);

			break;
		case MotionEvent.ACTION_UP:
			// a short tap opens the note, otherwise the dragged position is saved
			if (System.currentTimeMillis() - downTime < 200) {
				showNoteWidgetView();
				return false;
			}else {
				JSONObject meta = null;
				try {
					meta = new JSONObject(mNote.getMeta());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// The saved form is "left,top". The constructor only reads it back when the
					// meta has no "x" key.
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

	/**
	 * The editor is given this note's id and page, and the parent is the container it covers.
	 */
	public void showNoteWidgetView(){
		final NoteWidgetView noteView=new NoteWidgetView(mContext, mNote.getId(), mPageIndex,mParentView);
		mParentView.addView(noteView);
		noteView.setOnNoteChanged(new INoteWidgetChanged() {
			
			@Override
			public void onUpdate(int x, int y, EducationRecord note) {
				LogTag.i("NoteElementView", "onUpdate");
				// This local LayoutParams shadows the field lp. Later drags still write into the
				// field and reapply it.
				FrameLayout.LayoutParams lp= 
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
				lp.leftMargin=x;
				lp.topMargin=y;
				setLayoutParams(lp);
				invalidate();
				
				// Keeps the edited record, so a later drag saves its position into the current
				// content and meta.
				mNote=note;
			}
			
			@Override
			public void onDelete() {
				LogTag.i("NoteElementView", "onDelete");
				// Removes the icon both from the view tree and from the list returned by
				// getListNoteWidget.
				mParentView.removeView(NoteWidgetElementView.this);
				mParentView.getListNoteWidget().remove(NoteWidgetElementView.this);
			}
			
			@Override
			public void onClose(View view) {
				LogTag.i("NoteElementView", "onClose");
				// The argument is the editor view, which is removed here; the icon stays.
				mParentView.removeView(view);
			}

			@Override
			public void onAdd(EducationRecord note) {
				LogTag.i("NoteElementView", "onAdd");
				
			}
		});
	}

}
