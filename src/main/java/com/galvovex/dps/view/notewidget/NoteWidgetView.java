/*
 * Overlays the reader layout with an editor panel for one note, with a 200-character counter and a
 * delete button. The note id chooses the mode. Null, "-1" or "-88" mean a new note, and any other
 * id loads the stored record. Pressing delete also sets "-88" to mark the note as discarded. A
 * touch on the overlay outside the panel, or a press of delete, runs close(). close() hides the
 * keyboard, then deletes, skips, updates or saves the record depending on the id, share state and
 * content. It reports the outcome to the INoteWidgetChanged listener and finally asks it to remove
 * this overlay. The panel can be dragged, and hasMoved decides whether close() stores its new
 * position. setOnNoteChanged must be called before close() can run, since close() calls the
 * listener without a null check.
 */
package com.galvovex.dps.view.notewidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.entry.impl.NoteWidgetEntry;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Note content's view
 */
public class NoteWidgetView extends FrameLayout {
    private EditText mEdtNoteContent;
    private Context mContext;
    private ImageView mImgDeleteNote;
    private TextView mTxtWordsLimit;
    private INoteWidgetChanged iNoteChanged;
    private String mNoteID;
    private int mPageNum;
    /**
     * The reader layout's size, read once in the constructor and used as the drag bounds for the
     * panel.
     */
    private int parentWidth,
        parentHeight;
    /**
     * The panel's size, read on its first touch, after it has been laid out.
     */
    private int selfWidth, selfHeight;
    /**
     * Set by any drag step and cleared at the end of close(). It decides whether close() writes a
     * new "pos".
     */
    private boolean hasMoved = false;
    private SharedPreferences mSharedPreferences=null;
    private NoteWidgetEntry mNote;
    private ReaderLayout mParent=null;
    /**
     * Static, so it is shared by every instance. It is true from construction until close()
     * finishes.
     */
    public static boolean NOTE_WIDGET_OPENED = false;

    public NoteWidgetView( Context context,String noteId,int pageNum,ReaderLayout readerLayout) {
        super(context);
        // The overlay matches the reader layout's size, so taps anywhere outside the panel reach
        // onTouchEvent.
        this.setLayoutParams(new FrameLayout.LayoutParams(readerLayout.getWidth(),readerLayout.getHeight(),Gravity.LEFT));
        this.setBackgroundColor(context.getResources().getColor(R.color.add_note_bg));
        NOTE_WIDGET_OPENED = true;
        mParent = readerLayout;
        mNoteID=noteId;
        mContext=context;
        mPageNum=pageNum;
        LayoutInflater inflater=LayoutInflater.from(context);
        view=inflater.inflate(R.layout.note_widget, null);
        LayoutParams lp=new LayoutParams(AndroidUtils.transform(350), ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        addView(view, lp);
        initViews(view);
        initViewsValue();
        // Read in the constructor, so they are 0 if the reader layout has not been measured yet.
        parentWidth = mParent.getWidth();
        parentHeight = mParent.getHeight();
        view.setOnTouchListener(new OnTouchListener() {
			int lastX;
			int lastY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// v is the panel, so three steps up reach the reader layout's parent, which is
				// asked not to intercept this gesture.
				v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
				if(isFirst){
					selfHeight = v.getHeight();
					selfWidth = v.getWidth();
					isFirst = false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getX();
					lastY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves by the delta from the down point, as getX is relative to the panel.
					int dx = (int) event.getX() - lastX;
					int dy = (int) event.getY() - lastY;
					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = left + selfWidth;
					int bottom = top + selfHeight;
					if (left < 0) {
						right = selfWidth + 0;
						left = 0;
					} else if (right > parentWidth+selfWidth-30) {
						right = parentWidth + selfWidth-30;
						left = right - selfWidth;
					}
					if (top < 0) {
						bottom = selfHeight + 0;
						top = 0;
					} else if (bottom > parentHeight+selfHeight-30) {
						bottom = parentHeight + selfHeight-30;
						top = bottom - selfHeight;
					}
					// Places the panel with layout() directly and leaves its centered LayoutParams
					// unchanged.
					v.layout(left, top, right, bottom);
					v.invalidate();
					hasMoved = true;
					break;
				}
				return true;
			}
		});
    }

    /**
     * Field initializers run before the constructor body, so isFirst is true by the time the
     * panel's listener reads it.
     */
    private boolean isFirst = true;
	View view;
    private void initViews(View view)
    {
    	mEdtNoteContent=(EditText) view.findViewById(R.id.edt_note_content);
    	mEdtNoteContent.addTextChangedListener(textWatcher);
    	mEdtNoteContent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the EditText still handles the touch for focus and cursor
				// placement.
				v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
        mImgDeleteNote=(ImageView)view.findViewById(R.id.img_note_delete);
        mImgDeleteNote.setOnClickListener(this.onClickListener);
        mTxtWordsLimit=(TextView)view.findViewById(R.id.txt_words_limit);
    }

    private void initViewsValue(){
    	// New notes start with the full 200 remaining.
    	if(mNoteID==null||mNoteID.equals("-1")||mNoteID.equals("-88")){
    		mTxtWordsLimit.setText("200");
    	}else{
    		EducationRecord note=EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
    		note.setId(mNoteID);
    		// If no record is found, mNote stays null. close() then takes the add path and saves
    		// the text as a new note.
    		mNote=(NoteWidgetEntry) EducationRecordManager.getEducationRecordByID(mContext, note, true);
    		if(mNote!=null){
    			mEdtNoteContent.setText(mNote.getContent());
    			int inputedWords=mNote.getContent().length();
    			// Remaining is 200 minus the current length. For example, 150 characters show
    			// "50".
    			mTxtWordsLimit.setText(""+(200-inputedWords));
    			if (mNote.getShareState() == 1) {// 分享的想法无权限修改
    				mEdtNoteContent.setEnabled(false);
    			}
    		}
    		
    	}
    }

    TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The counter goes to 0 at exactly 200 characters, and the toast appears at 200 or
			// more.
			int availabelWordsCount=200-s.length();
			mTxtWordsLimit.setText(""+(availabelWordsCount));
			if (s.length()>=200) {
				Toast.makeText(mContext, "亲，您最多可以输入200个字符！", Toast.LENGTH_SHORT).show();
			}
		}
	};
    View.OnClickListener onClickListener=new View.OnClickListener() {
        public void onClick(View v)
        {
        	if(v.getId()==R.id.img_note_delete){
        		 if(mNoteID==null||mNoteID.equals("-1")||mNoteID.equals("-88")){
        			 mNoteID="-88";//点击删除按钮，只是当前未保存的笔记不保存，并不删除库里的数据
        		 }else {
					// A stored note is fetched, deleted from the database, then marked "-88" so
					// that close() only reports onDelete.
					EducationRecord note=EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
					note.setId(mNoteID);
					note=EducationRecordManager.getEducationRecordByID(mContext, note, false);
					EducationRecordManager.delete(mContext, note);
					mNoteID="-88";
				}
        		 close();
        	}
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        LogTag.i("NoteWidgetView", "onTouchEvent");
        // Only ACTION_DOWN closes. Returning true keeps the rest of the gesture on this overlay.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	getParent().getParent().requestDisallowInterceptTouchEvent(true);
            close();
        }
        return true;
    }

    /**
     * Hides the keyboard first, then settles the record, then always reports onClose and resets
     * the static and drag flags.
     */
    private void close()
    {
        ((InputMethodManager) mContext.
                getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(getWindowToken(), 0);
        // "-88" means the record is already deleted, or was never stored, so only the icon is told
        // to go.
        if("-88".equals(mNoteID)){
        	iNoteChanged.onDelete();
        }else{
        	String content=mEdtNoteContent.getText().toString();
        	// 如果当笔记里面为空，且曾经在数据库中存在过则要删除数据库中对应的数据
            if (mNote != null && mNote.getShareState() == 1) {
            	// Shared notes are never written back. They only close.
            	;
            }else if("".equals(content.trim())){
		            if (mNoteID != null && !mNoteID.equals("-88") && !mNoteID.equals("-1")) {
		                EducationRecord note = EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
		                note.setId(mNoteID);
		                EducationRecordManager.delete(mContext, note);
		                iNoteChanged.onDelete();
		            }
			}else {
				// true in landscape. The update path stores this boolean as "hor", while new notes
				// get 1 or 0 from getNoteWidgetMeta.
				boolean isVertical = NoteWidgetView.getScreenOrientation(mContext) ==  Configuration.ORIENTATION_LANDSCAPE;
                // The panel's current top-left inside the overlay, used as the note position when
                // the panel was dragged.
                PointF pos = new PointF(view.getLeft(), view.getTop());
				// if this note exists before,just update
				if (mNote != null && mNoteID != null && !mNoteID.equals("-88") && !mNoteID.equals("-1")) {
					mNote.setContent(content);
					if (hasMoved) {
						JSONObject meta = null;
						try {
							meta = new JSONObject(mNote.getMeta());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							// Float concatenation writes values such as "120.0,80.0", which
							// Float.valueOf reads back.
							meta.put("pos", pos.x + "," + pos.y);
							mNote.setMeta(meta.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						// When not dragged, the stored position is read back with the same rules
						// as the icon's constructor, so onUpdate leaves the icon where it was.
						try {
							JSONObject meta = new JSONObject(mNote.getMeta());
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
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Parses the meta again so "hor" is added on top of any "pos" written just
					// above.
					try {
						JSONObject meta = new JSONObject(mNote.getMeta());
						meta.put("hor", isVertical);// 是否横屏
						mNote.setMeta(meta.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					EducationRecordManager.updateEducationRecordByID(mContext, mNote);// 更新数据库
					// The position is truncated to whole pixels for the icon's margins.
					iNoteChanged.onUpdate((int) pos.x, (int) pos.y, mNote);
				}else{//add note widget
        			// A new record is built from the text and the panel position, saved, and
        			// reported through onAdd.
        			mNote=getNewNoteWidget(content,pos,isVertical);
        			EducationRecordManager.save(mContext, mNote);
        			iNoteChanged.onAdd(mNote);
				}
			}
        }
        iNoteChanged.onClose(this);
        NOTE_WIDGET_OPENED = false;
        hasMoved = false;
        
    }
    
    /**
     * Builds meta for a new note with "pos" as "x,y", "hor" as 1 when not landscape and 0 in
     * landscape, and "userName" from the "data" preferences, or "XXX" if unset.
     */
    private JSONObject getNoteWidgetMeta(PointF pos,boolean isVertical){
    	JSONObject meta = new JSONObject();
		try {
			meta.put("pos", pos.x + "," + pos.y);
			meta.put("hor", !isVertical?1:0);
			if(mSharedPreferences==null){
				mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
			}
			meta.put("userName", mSharedPreferences.getString("user_name", "XXX"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meta;
    }
    /**
     * Builds a new record from preferences, where a missing user or book id becomes "". It has
     * share state 0, the fixed name, this page number and the current time as its creation time.
     */
    private NoteWidgetEntry getNewNoteWidget(String content, PointF pos,boolean isVertical) {
    	if(mSharedPreferences==null){
			mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		}
        String userId = mSharedPreferences.getString("user_id", "");
        String bookId = mSharedPreferences.getString("bookID", "");
        NoteWidgetEntry noteW = (NoteWidgetEntry) EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
        noteW.setBookId(bookId);// bookId
        noteW.setContent(content);
        noteW.setExfcId(null);
        noteW.setMeta(getNoteWidgetMeta(pos, isVertical).toString());
        noteW.setName("便签");
        noteW.setPageNum(mPageNum);
        noteW.setShareState(0);
        noteW.setTimeCreated(System.currentTimeMillis());
        noteW.setUserId(userId);
        return noteW;
    }
    
	/**
	 * Returns a Configuration.ORIENTATION_* constant from the current resources.
	 */
	public static int getScreenOrientation(Context c) {  
        Configuration cfg = c.getResources().getConfiguration();  
        return cfg.orientation;  
    }  
    /**
     * Must be set before the first close(), which calls it on every path.
     */
    public void setOnNoteChanged(INoteWidgetChanged n){
    	iNoteChanged=n;
    }
}
