/*
 * Shows an editable sticky note for a PDF page as an overlay the size of the given parent
 * FrameLayout, with the note card centered and draggable within limits. The constructor inflates
 * the card, loads a stored note by ID and installs the drag listener, while typing updates a
 * 200-character remaining count. A tap on the overlay outside the card, or on the delete icon,
 * runs close(), which hides the keyboard, then deletes, updates or saves the note through
 * EducationRecordManager and reports the result to the INoteWidgetChanged callback. The static
 * NOTE_WIDGET_OPENED flag is set true on construction and cleared at the end of close().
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
 * 显示对话框，可进行修改的便利贴
 */
public class PdfNoteWidgetView extends FrameLayout {

    private Context mContext;
    /**
     * Called unconditionally in close(), so setOnNoteChanged must run before the first close.
     */
    private INoteWidgetChanged iNoteChanged;

    private EditText mEdtNoteContent;
    private ImageView mImgDeleteNote;
    private TextView mTxtWordsLimit;

    /**
     * Both "-1" and "-88" are treated as having no stored record; the delete icon sets "-88" so
     * close() takes the onDelete branch.
     */
    private String mNoteID;
    /**
     * Loaded only for stored IDs; for a new note it stays null until close() builds and saves one.
     */
    private NoteWidgetEntry mNote;
    /**
     * New notes store this plus one, so a value of 4 is saved as page 5.
     */
    private int mPageNum;

    /**
     * Static, so it is shared by every instance of the widget.
     */
    public static boolean NOTE_WIDGET_OPENED = false;
    /**
     * Decides in close() whether "pos" is rewritten from the card's current left/top or read back
     * from the stored meta.
     */
    private boolean hasMoved = false;//便签页是否移动过

    /**
     * Card size, captured on the first touch of the card and reused as the fixed size for every
     * later drag.
     */
    private int selfHeight;
    private int selfWidth;
    private SharedPreferences mSharedPreferences = null;
    private FrameLayout mParent = null;

    /**
     * The inflated card; its left and top after dragging become the saved position.
     */
    View view;
    /**
     * Parent size, read after the card is added, used as the drag bounds.
     */
    private int parentWidth;
    private int parentHeight;

    public PdfNoteWidgetView(Context context, String noteID, int pageNum, FrameLayout parent) {
        super(context);
        // The overlay copies the parent's current size, so the parent must already be laid out or
        // both sizes are 0.
        setLayoutParams(new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight(), Gravity.LEFT));
        setBackgroundColor(context.getResources().getColor(R.color.add_note_bg));
        NOTE_WIDGET_OPENED = true;
        mParent = parent;
        mNoteID = noteID;
        mContext = context;
        mPageNum = pageNum;
        // Inflated with no root, so the layout's own root params are replaced by the centered,
        // 350-unit-wide params added next.
        view = LayoutInflater.from(context).inflate(R.layout.note_widget, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AndroidUtils.transform(350), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(view, params);
        // initViews must run first because initViewsValue writes into the views it looks up.
        initViews(view);
        initViewsValue();

        parentWidth = mParent.getWidth();
        parentHeight = mParent.getHeight();

        //监听触摸事件进行移动视图
        view.setOnTouchListener(new OnTouchListener() {

            int lastX;
            int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Asks the view three levels above the card not to intercept, so the drag is not
                // taken over by a scrolling ancestor.
                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);

                // Size is read on the first touch because the card has only been measured by then.
                if (isFirst) {
                    selfHeight = v.getHeight();
                    selfWidth = v.getWidth();
                    isFirst = false;
                }

                int left;
                int top;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取手指按下的x y坐标
                        lastX = (int) event.getX();

                        lastY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Coordinates are relative to the card, which moves with each layout, so
                        // the offset from the down point stays the drag delta without updating
                        // lastX or lastY.
                        int dx = (int) event.getX() - lastX;
                        int dy = (int) event.getY() - lastY;

                        //根据移动距离计算新的位置
                        left = v.getLeft() + dx;

                        top = v.getTop() + dy;

                        int right = left + selfWidth;

                        int bottom = top + selfHeight;

                        // Left is held at 0 or more, and right at most parentWidth + selfWidth -
                        // 30; with parentWidth 1000 and selfWidth 400, right caps at 1370 and left
                        // at 970, leaving 30 px of the card inside.
                        if (left < 0) {
                            left = 0;
                            right = left + selfWidth;
                        } else if (right > parentWidth + selfWidth - 30) {
                            right = parentWidth + selfWidth - 30;
                            left = right - selfWidth;
                        }

                        // Same rule vertically: top is at least 0, and at most 30 px of the card's
                        // top may remain inside the parent's bottom edge.
                        if (top < 0) {
                            top = 0;
                            bottom = top + selfHeight;
                        } else if (bottom > parentHeight + selfHeight - 30) {
                            bottom = parentHeight + selfHeight - 30;
                            top = bottom - selfHeight;
                        }

                        // Moves the card directly without changing its layout params.
                        v.layout(left, top, right, bottom);
                        v.invalidate();
                        hasMoved = true;
                        break;
                }
                // Every touch on the card is consumed, so it never reaches the overlay's
                // close-on-tap handler.
                return true;
            }
        });
    }

    private boolean isFirst = true;

    private void initViews(View view) {
        mEdtNoteContent = (EditText) view.findViewById(R.id.edt_note_content);
        mEdtNoteContent.addTextChangedListener(textWatcher);
        mEdtNoteContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Four levels up from the text field; returning false leaves focus, cursor and
                // typing to the EditText itself.
                v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        mImgDeleteNote = (ImageView) view.findViewById(R.id.img_note_delete);
        mImgDeleteNote.setOnClickListener(onClickListener);

        mTxtWordsLimit = (TextView) view.findViewById(R.id.txt_words_limit);
    }

    private void initViewsValue() {
        //已保存的便签则加载其内容
        if (mNoteID != null && !mNoteID.equals("-1") && !mNoteID.equals("-88")) {
            // A blank record of the note type carrying only the ID serves as the lookup key.
            EducationRecord recordInstance = EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
            recordInstance.setId(mNoteID);
            mNote = (NoteWidgetEntry) EducationRecordManager.getEducationRecordByID(mContext, recordInstance, true);
            if (mNote != null) {
                mEdtNoteContent.setText(mNote.getContent());
                // Remaining count shown, e.g. 150 stored characters shows "50".
                int editCount = mNote.getContent().length();
                mTxtWordsLimit.setText((200 - editCount) + "");
                // A share state of 1 disables editing, and close() then saves nothing for this
                // note.
                if (mNote.getShareState() == 1) {
                    mEdtNoteContent.setEnabled(false);
                }
            }
        } else {
            // A new note starts with the full 200 remaining.
            mTxtWordsLimit.setText("200");
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows 200 minus the current length, e.g. 185 characters shows "15"; the toast fires
            // from 200 characters on.
            mTxtWordsLimit.setText((200 - s.length()) + "");
            if (s.length() >= 200) {
                Toast.makeText(mContext, "亲，您最多可以输入200个字符！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_note_delete) {
                if (mNoteID != null && !mNoteID.equals("-1") && !mNoteID.equals("-88")) {//已经保存的便签需要从数据库中删除
                    EducationRecord recordInstance = EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
                    recordInstance.setId(mNoteID);
                    // The stored record is fetched by ID and passed to delete before the ID is
                    // replaced.
                    EducationRecordManager.delete(mContext, EducationRecordManager.getEducationRecordByID(mContext, recordInstance, false));
                    // Setting "-88" makes close() report onDelete instead of saving the text.
                    mNoteID = "-88";
                } else {
                    mNoteID = "-88";
                }
                close();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogTag.i("NoteWidgetView", "onTouchEvent");
        // Only a down event on the overlay outside the card closes the note; returning true
        // swallows all touches so none reach the page beneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            //告诉父容器子容器要处理事件，父容器不要自己去处理,这样就可以防止触摸穿透了
            this.getParent().getParent().requestDisallowInterceptTouchEvent(true);

            close();
        }

        return true;
    }

    private void close() {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
        // Deletion was already done by the click handler, so only the callback is made here.
        if ("-88".equals(mNoteID)) {
            iNoteChanged.onDelete();
        } else {

            String noteContent = mEdtNoteContent.getText().toString();


            // Shared notes skip every save path and go straight to onClose.
            if (mNote != null && mNote.getShareState() == 1) {
                //已分享的便签不做修改
            } else if ("".equals(noteContent.trim())) {
                // A stored note left blank is deleted; an unsaved blank note is simply dropped
                // with no onAdd.
                if (mNoteID != null && !mNoteID.equals("-88") && !mNoteID.equals("-1")) {//保存并且为空则删除
                    EducationRecord recordInstance = EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
                    recordInstance.setId(mNoteID);
                    EducationRecordManager.delete(mContext, recordInstance);
                    iNoteChanged.onDelete();
                }
            } else {
                // The orientation becomes true only in landscape.
                int screenOrientation = getScreenOrientation(mContext);
                boolean orientation = false;
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientation = true;
                }
                // Card position relative to the overlay; replaced below by the stored one when the
                // card was not dragged.
                PointF notePosition = new PointF(view.getLeft(), view.getTop());
                // A stored ID whose lookup returned null also falls to the save-as-new branch.
                if (mNote != null && mNoteID != null && !mNoteID.equals("-88") && !mNoteID.equals("-1")) {
                    mNote.setContent(noteContent);
                    // Not moved: reuse the stored position. It is either in integer keys "x" and
                    // "y" (or "Y") or in a "pos" string such as "120.0,45.5". A
                    // "pos" that does not split into exactly two parts leaves the current
                    // left/top.
                    if (hasMoved) {
                        JSONObject noteWidgetMeta1 = null;
                        try {
                            noteWidgetMeta1 = new JSONObject(mNote.getMeta());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Replaces "pos" with the dragged position, e.g. left 970 and top 120
                            // give "970.0,120.0".
                            noteWidgetMeta1.put("pos", notePosition.x + "," + notePosition.y);
                            mNote.setMeta(noteWidgetMeta1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject o = new JSONObject(mNote.getMeta());
                            if (o.has("x")) {
                                notePosition.x = o.getInt("x");
                                notePosition.y = o.has("y") ? o.getInt("y") : o.getInt("Y");
                            } else {
                                String pos = o.getString("pos");
                                String[] position = pos.split(",");
                                if (position != null && position.length == 2) {
                                    notePosition.x = Float.valueOf(position[0]);
                                    notePosition.y = Float.valueOf(position[1]);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        JSONObject o = new JSONObject(mNote.getMeta());
                        // Here "hor" is written as a boolean, true when landscape.
                        o.put("hor", orientation);
                        mNote.setMeta(o.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    EducationRecordManager.updateEducationRecordByID(mContext, mNote);
                    // Position is passed as ints, so a stored "120.0,45.5" is reported as 120 and
                    // 45.
                    iNoteChanged.onUpdate((int) notePosition.x, (int) notePosition.y, mNote);
                } else {
                    mNote = getNewNoteWidget(noteContent, notePosition, orientation);
                    EducationRecordManager.save(mContext, mNote);
                    // The new record is saved before the callback receives it.
                    iNoteChanged.onAdd(mNote);
                }
            }
        }
        // Reached on every branch, so onClose always follows any add, update or delete callback.
        iNoteChanged.onClose(this);
        NOTE_WIDGET_OPENED = false;
        // Reset so the next close uses the stored position unless the card is dragged again.
        hasMoved = false;
    }

    /**
     * 生成便签的位置、横竖屏及用户名信息
     */
    private JSONObject getNoteWidgetMeta(PointF position, boolean orientation) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pos", position.x + "," + position.y);
            // For new notes "hor" is 0 in landscape and 1 otherwise.
            obj.put("hor", orientation ? 0 : 1);
            if (mSharedPreferences == null) {
                mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            }

            // Falls back to "XXX" when no user name is stored in the "data" preferences.
            String name = mSharedPreferences.getString("user_name", "XXX");
            obj.put("userName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private NoteWidgetEntry getNewNoteWidget(String content, PointF notePosition, boolean orientation) {

        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // User and book IDs come from the "data" preferences and default to empty strings.
        String userId = mSharedPreferences.getString("user_id", "");
        String bookId = mSharedPreferences.getString("bookID", "");

        NoteWidgetEntry noteWidgetEntry = (NoteWidgetEntry) EducationRecordManager.getRecordInstance(EducationRecordUtil.NOTE_WIDGET_TYPE);
        noteWidgetEntry.setBookId(bookId);
        noteWidgetEntry.setContent(content);
        noteWidgetEntry.setExfcId(null);
        noteWidgetEntry.setMeta(getNoteWidgetMeta(notePosition, orientation).toString());
        noteWidgetEntry.setName("便签");
        noteWidgetEntry.setPageNum(mPageNum + 1);
        // New notes start unshared (0), so they stay editable when reopened.
        noteWidgetEntry.setShareState(0);
        noteWidgetEntry.setTimeCreated(System.currentTimeMillis());
        noteWidgetEntry.setUserId(userId);

        return noteWidgetEntry;
    }


    // 检测横竖屏
    public static int getScreenOrientation(Context context) {
        // Returns the Configuration orientation constant, compared in close() with
        // ORIENTATION_LANDSCAPE.
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Must be called before the widget can close, since close() calls this callback on every path.
     */
    public void setOnNoteChanged(INoteWidgetChanged iNoteChanged) {
        this.iNoteChanged = iNoteChanged;
    }
}
