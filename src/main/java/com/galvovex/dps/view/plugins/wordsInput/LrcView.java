/*
 * Shows an editable text panel backed by a SQLite table. On construction it loads the content of
 * the last stored row into an EditText, and a button row lets the user store the text or close the
 * panel. The layout is built in code by initialnizedLayout, and setLayout then fills in the text.
 * Clicks on the buttons go through one shared listener keyed on view ids. Database access goes
 * through the static NoteSQL helpers, whose shared db field this class also closes, and the static
 * isDestory flag is cleared while a panel exists and set again on exit or release.
 */
package com.galvovex.dps.view.plugins.wordsInput;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.popup.AbstractIconView;
import com.galvovex.dps.view.plugins.recoderplayer.IOnExitListener;
import com.galvovex.dps.view.plugins.wordsInput.dataSource.NoteSQL;

public class LrcView extends AbstractIconView
{
    /**
     * Static, so one flag is shared by every LrcView instance: each constructor sets it false, and
     * the exit button or onRelease sets it true.
     */
    public static boolean isDestory = true; //判断界面是否被销毁的标志
    /**
     * Called at the end of the exit sequence; it stays null until setOnExitListener is called.
     */
    private IOnExitListener onExitListener;

    private Context context;
    private Cursor cursor;
    private EditText content;
    private Button editButton , saveButton ,exitButton;
    private RelativeLayout.LayoutParams btnsParams,lrcParams, relativeParams;
    private static final String TAG = "LrcView";
    /**
     * The three buttons get child ids 0 to 2 in initialnizedLayout and onClick switches on them,
     * so these ids must stay distinct from each other and from the button row's id 100.
     */
    private static final int EDITBUTTONID = 0;
    private static final int EXITBUTTONID = 1;
    private static final int SAVEBUTTONID = 2;
    /**
     * When the store button is pressed, this chooses between updating row nid and inserting a new
     * row.
     */
    private boolean isEdited;
    /**
     * The row id used for updates; it starts at 0 and is only read in this class.
     */
    private int nid = 0;
    LinearLayout btnsLinearLayout;
    private LinearLayout.LayoutParams nullparams;
    LinearLayout nullLayout;
    private TextView nullText;
    private RelativeLayout bgLayout;

    public LrcView(Context context)
    {
        super(context);
        this.context = context;
        // Closes any handle left in NoteSQL's shared field before setLayout opens a new one.
        if (NoteSQL.db != null) {
            NoteSQL.db.close();    //关闭db
        }
        // With nid at 0 this is false, so a new view takes the reading branch of setLayout and the
        // store button inserts.
        isEdited = nid > 0;
        isDestory = false;
        // The views must exist first, because setLayout writes into content.
        initialnizedLayout();
        this.setLayout();

    }

    @Override
    public void setOnExitListener(IOnExitListener listener)
    {
        this.onExitListener=listener;
    }

    /**
     * In the read branch it queries every row, moves to the last one and shows column 1, which is
     * the content column of the select (column 0 is _id). For example, rows "a" then "b" show "b",
     * and an empty table shows a single space.
     */
    private void setLayout()
    {
        if (isEdited)  //如果是编辑的话，
        {
        	// This branch stores an empty-string row and leaves the editor text unchanged.
        	NoteSQL.insert(context, "");
        } else
        {
            cursor = NoteSQL.selectNormal(context);
        	if (cursor.moveToLast()) {
                if (cursor.getString(1) != null)
                    content.setText(cursor.getString(1));
            } else {
                content.setText(" ");    //初始内容
            }

        }

    }
    /**
     * Builds the view tree: a background RelativeLayout holds the horizontal button row at the top
     * and a 600 by 390 EditText anchored below that row by id and to the parent's bottom.
     */
    private void initialnizedLayout() {
        nullLayout= new LinearLayout(context);
        nullparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT , 20);
        relativeParams  = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  //背景布局参数
        bgLayout = new RelativeLayout(context);
        bgLayout.setBackgroundResource(R.drawable.bg);
        btnsParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT , 50);
        lrcParams = new RelativeLayout.LayoutParams(600 , 390);
        btnsLinearLayout = new LinearLayout(context);  //建立按钮布局
        // Must be set before lrcParams reads getId for its BELOW rule.
        btnsLinearLayout.setId(100);  //供歌词框定位在按钮布局下方
        btnsLinearLayout.setBackgroundColor(Color.DKGRAY);
        btnsLinearLayout.setBackgroundResource(R.drawable.btnshape);  //设置按钮布局背景
        btnsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);  //设置按钮布局的排列为水平
        btnsLinearLayout.setPadding(15 , 5 , 0 , 0);  //设置按钮布局的内边距
        nullText = new TextView(context);  //建立空显示
        // A fixed blank 380-pixel TextView between the store and exit buttons pushes the exit
        // button to the far side of the row.
        nullText.setWidth(380);
        editButton = new Button(context);  //建立保存按钮
        editButton.setBackgroundResource(R.drawable.shape);  //设置保存按钮的背景
        editButton.setTextColor(Color.WHITE);
        editButton.setText("保 存");  //设置保存按钮显示的文字
        editButton.setHeight(35);
        editButton.setWidth(70);
        btnsLinearLayout.addView(editButton);
        // saveButton starts hidden and is shown only after a successful store; show() hides it
        // again.
        saveButton = new Button(context);  //建立提交按钮
        saveButton.setTextColor(Color.WHITE);
        saveButton.setBackgroundResource(R.drawable.shape);
        saveButton.setText("提 交");
        saveButton.setHeight(35);
        saveButton.setWidth(70);
        saveButton.setVisibility(View.GONE);  //隐藏
        btnsLinearLayout.addView(saveButton);
        btnsLinearLayout.addView(nullText);
        exitButton = new Button(context);  //建立退出按钮
        exitButton.setTextColor(Color.WHITE);
        exitButton.setBackgroundResource(R.drawable.shape);
        exitButton.setText("取 消");
        exitButton.setHeight(35);
        exitButton.setWidth(70);
        btnsLinearLayout.addView(exitButton);
        content = new EditText(context);  //建立显示歌词的布局EditText
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.setGravity(Gravity.TOP);
        content.setBackgroundResource(R.drawable.lrcshape);
        content.setTextSize(20.0f);
        content.setHeight(110);
        content.setWidth(LayoutParams.FILL_PARENT);
        btnsParams.addRule(RelativeLayout.ALIGN_TOP);
        lrcParams.addRule(RelativeLayout.BELOW, btnsLinearLayout.getId());
        lrcParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //EditText显示在底部
        bgLayout.addView(btnsLinearLayout, btnsParams);  //加进面板布局
        bgLayout.addView(nullLayout, nullparams);
        bgLayout.addView(content,lrcParams);
        addView(bgLayout,relativeParams);
        // onClick reads these ids at click time, so assigning them after addView still works.
        editButton.setId(EDITBUTTONID);   //设置按钮的ID
        saveButton.setId(SAVEBUTTONID);   //设置按钮的ID
        exitButton.setId(EXITBUTTONID);
        saveButton.setVisibility(View.GONE);
        editButton.setOnClickListener( clickListener);  //设置侦听
        saveButton.setOnClickListener( clickListener);
        exitButton.setOnClickListener( clickListener);
    }

    /**
     * This field initializer runs as soon as super(context) returns, before the constructor body
     * calls initialnizedLayout, so the listener is non-null when it is attached.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        Toast toastSave, toastEdit;


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case EDITBUTTONID: {      //保存按钮

                    // The text is trimmed only for the emptiness check, and the stored value keeps
                    // its spaces: "  hi " is stored as "  hi ", while "   " only shows the warning
                    // toast.
                    String con = content.getText().toString();
                    if (isEdited && con.trim().length() > 0) {
                        NoteSQL.update(context, con, nid);
                        // After a store, the store button hides and saveButton shows; show() swaps
                        // them back.
                        editButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                    } else if (con.trim().length() > 0)
                    {


                        NoteSQL.insert(context, con);
                        editButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                        //强制隐藏输入法方法
                        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(
                                content.getWindowToken(),
                                0);

                        toastEdit = Toast.makeText(context, "歌词保存成功！", Toast.LENGTH_SHORT);
                        toastEdit.show();

                        // TYPE_NULL stops keyboard editing after a store; show() restores
                        // TYPE_CLASS_TEXT.
                        content.setInputType(InputType.TYPE_NULL);
                        content.setSingleLine(false);
                        content.setPressed(false);
                    } else {
                        toastEdit = Toast.makeText(context, "温馨提示：\n标题或内容不能为空！", Toast.LENGTH_LONG);
                        toastEdit.show();
                    }
                }
                break;

                case EXITBUTTONID:   //退出按钮
	                	// One catch-all wraps the exit sequence, so a throw from any step is
	                	// printed and the steps after it are skipped. isDestory is set before the
	                	// listener call, so a failing exit() still leaves it true.
	                	try{
	                		NoteSQL.closeDB(context);
	                		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	                		im.hideSoftInputFromWindow(
	                				content.getWindowToken(),
	                				0);
	                		isDestory = true;
						        onExitListener.exit();
	                	} catch (Throwable e) {
	                		e.printStackTrace();
	                	}
                    break;
            }
        }

    };

    /**
     * Hides the keyboard, detaches all children and marks the panel destroyed; the database is not
     * closed here.
     */
    @Override
    public void onRelease()
    {
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content.getWindowToken(),0);
        removeAllViewsInLayout();
        removeAllViews();
        isDestory=true;
    }

    /**
     * Resets the panel for input: it restores the store button, hides saveButton, re-enables the
     * text input that a store turned off, and asks for the keyboard before making the view
     * visible.
     */
    @Override
    public void show()
    {
        editButton.setVisibility(VISIBLE);
        saveButton.setVisibility(GONE);
        LogTag.i(TAG,"show()");
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.setInputType(InputType.TYPE_CLASS_TEXT);
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(content,0);
        this.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE, and leaves its text and the
     * database untouched.
     */
    @Override
    public void dismiss()
    {
        LogTag.i(TAG,"dismiss()");
        this.setVisibility(INVISIBLE);
    }
}
