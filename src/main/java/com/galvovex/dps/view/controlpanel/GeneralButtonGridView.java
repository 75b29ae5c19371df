/*
 * Shows a configurable toolbar of function buttons as a GridView and turns taps on it into calls
 * on a PageTopMenu.ButtonOnClick callback. Construction reads the "data" preferences, builds a
 * table of button drawables, keeps only the rows meant for the toolbar, and fills the slots from a
 * fixed default order. Three shared maps hold the state: each slot's button index and display
 * state, each button's slot, and each button's on/off flag. A tap flips a slot's display state
 * only when the callback reports success. A long press picks a slot that ReplaceBarDialog can then
 * refill through setButtonInt.
 */
package com.galvovex.dps.view.controlpanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.menu.PageTopMenu;
import com.galvovex.dps.view.notewidget.NoteWidgetView;

import java.util.ArrayList;

/**
 * Implements IReplaceButtonCallback so ReplaceBarDialog, opened with this view as its callback,
 * can hand back the index of the button chosen to fill the long-pressed slot.
 */
public class GeneralButtonGridView extends GridView implements IReplaceButtonCallback{
	/**
	 * Keys in the private "data" SharedPreferences file, which this class reads in initData and
	 * writes in setImageSequence and saveImageSequence.
	 */
	public static final String SHOW_SHARE = "show_share";
	public static final String SHOW_EPUB = "show_epub";
	public static final String HIDEMENUS_SEQUENCE = "hidemenus_sequence";
	public static final String SHOW_DOUBLE_ROWS = "show_double_rows";
	public static final String SHOW_ICON_NAME_IN_TOOLBAR = "show_icon_name_in_toolbar";
	public static final  String SHOW_ANNOTATION = "show_annotation";
	private boolean isShowEpub;
	private boolean isShowShare;
	private boolean isDouble;
	private boolean isShowCharacters;	// 是否处于图加文模式
	private FrameLayout.LayoutParams mGridviewParams;
	private Context mContext;
	private MenusAdapter mMenusAdapter;
	private GeneralButtonBar mParent;
	
	/**
	 * Full button table from initTotleImages; each row is four drawable ids followed by three
	 * flags.
	 */
	private Integer[][] totleImages;
	/**
	 * Rows of totleImages whose fifth value is 0, in table order; every "pic" index stored in a
	 * slot points into this list.
	 */
	ArrayList<Integer[]> showImagess;
	/**
	 * Maps a button's first drawable id to its slot; a lookup returns -1 when the button has no
	 * slot or its slot was taken by a replacement.
	 */
	SparseIntArray picToPos;
	/**
	 * On/off flag per button, keyed by the drawable id each click branch passes to the callback;
	 * that id matches the button's first drawable, so picToPos can find the slot.
	 */
	SparseBooleanArray picToState;
	/**
	 * Slot number to {index into showImagess, state}; state 0/1 means off/on with text and 2/3
	 * off/on icon only, which is also the column of the drawable shown.
	 */
	SparseArray<int[]> showImagesOrder;
	/**
	 * Index 0 of showImagess, the blank row, used to fill empty slots.
	 */
	private final int spaceBtn = 0;
	
	private SettingView mSettingView;

	/**
	 * Slot last long-pressed; changeImageview writes the chosen replacement here.
	 */
	private int longSelectedPosition;
	
	/**
	 * Buttons per row or column; setDouble raises it to 7 or 8 and never lowers it.
	 */
	int numPerLine = 6;
	public int selectedPosition;
	/**
	 * Number of slots a full toolbar shows: numPerLine, doubled in two-row mode.
	 */
	int showNum;
	
	int mCurrentClass = -1;					// 默认没有批注类工具被选	
	
	private PageTopMenu.ButtonOnClick mButtonOnClick;
	private boolean isShowEpubAndShare = false;
	/**
	 * 构造方法
	 * @param context
	 */
	public GeneralButtonGridView(Context context) {
		super(context);
		initialise(context);
	}

	/**
	 * Called by ReplaceBarDialog with the chosen index into showImagess; the slot is replaced and
	 * saved before the grid refreshes, and the dialog is then dropped.
	 */
	@Override
	public void setButtonInt(int index) {
		changeImageview(index);
		mMenusAdapter.notifyDataSetChanged();
		ReplaceBarDialog.destory();
	}
	
	/**
	 * For each button flagged on, a click is simulated on its slot so the off branch runs and the
	 * callback hears of it; a flagged button without a slot just has its flag cleared. Passing a
	 * null view is fine because onItemClickListener doesn't read it.
	 */
	public void closeAll() {
		for(int i = 0; i < picToState.size(); i++) {
			if(picToState.get(picToState.keyAt(i))) {
				int position = picToPos.get(picToState.keyAt(i), -1);
				if(position != -1) onItemClickListener(null, position);
				else picToState.put(picToState.keyAt(i), false);
			}
		}
		mMenusAdapter.notifyDataSetChanged();
	}
	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public GeneralButtonGridView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise(context);
	}
	/**
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public GeneralButtonGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initialise(context);
	}
	/**
	 * 初始化数据、视图和适配器
	 * @param context
	 */
	private void initialise(Context context) {
		// mContext must be set before initData, which reads preferences through it; the adapter is
		// built last, once the slot maps are filled.
		mContext = context;
		
		initData();
		initView();
		
		mMenusAdapter = new MenusAdapter(context,this);
		setAdapter(mMenusAdapter);
	}
	
	private void initData() {
		picToPos = new SparseIntArray();
		picToState = new SparseBooleanArray();
		SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		showImagesOrder = new SparseArray<int[]>();
		isShowEpub = preferences.getBoolean(SHOW_EPUB, false);
		isShowShare = preferences.getBoolean(SHOW_SHARE, false);
		isShowEpubAndShare = isShowEpub && isShowShare;
		isDouble = preferences.getBoolean(SHOW_DOUBLE_ROWS, false);
		isDouble = false;		// 始终使用单排显示
		isShowCharacters = preferences.getBoolean(SHOW_ICON_NAME_IN_TOOLBAR, true);
		// Order matters: filterImages needs totleImages, and setImageSequence needs both
		// showImagess and the showNum set by setDouble.
		totleImages = initTotleImages();
		filterImages();
		setDouble(isDouble);
		setImageSequence();		// 写入默认按钮顺序并生成各按钮位置
	}
	
	/**
	 * 
	 * @param isSigning 是否采用双排显示
	 */
	public void setDouble(boolean isSigning) {			// 改变单双排显示的标志位
		
		// With neither flag set, the current count stays (6 on first use); share or epub gives 7,
		// both give 8.
		if(isShowEpub)numPerLine = 7;
		if(isShowShare)numPerLine = 7;
		if(isShowEpubAndShare)numPerLine = 8;
		isDouble = isSigning;
		if (isDouble) {
			showNum = numPerLine * 2;
		}else {
			showNum = numPerLine;
		}
	}
	/**
	 * 设置按钮的图文状态
	 * @param isShow
	 */
	public void setShowCharacters(boolean isShow){
		isShowCharacters = isShow;
	}
	/**
	 * 保存默认的按钮顺序，并据此生成各按钮的位置和状态
	 */
	public void setImageSequence() {
		int[] serial;
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Each entry is an index into showImagess; the share-only variant swaps the seventh and
		// eighth entries. The default is written to preferences each time, replacing any saved
		// order.
		String sSerial="1,3,6,2,4,5,7,8,11,9,12,10,0,0";
		if(isShowShare)sSerial="1,3,6,2,4,5,8,7,11,9,12,10,0,0";
		if(isShowEpubAndShare)sSerial="1,3,6,2,4,5,7,8,11,9,12,10,0,0";
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(HIDEMENUS_SEQUENCE, sSerial);
		editor.commit();
		String[] sArray= sSerial.split(",");
		serial = new int[sArray.length];
		for(int i=0;i<serial.length;i++){
			serial[i]=TypeConverter.parseInt(sArray[i].trim());
		}
		int imageCount = showImagess.size();		// 总的功能按钮数
		for (int i = 0; i < serial.length; i++) {
			// Indexes past the list become the blank button: showImagess holds 9 rows, so 11, 9,
			// 12 and 10 all land on 0, giving 14 slots with six blanks.
			int pic = serial[i] < imageCount?serial[i]:0;
			boolean isOpen = getStateByPic(pic);
			int state = isOpen?1:0;
			int[] tempSerial = new int[]{pic, state};
			// The on bit comes from picToState; icon-only mode adds 2, e.g. an open button without
			// text gets state 1 + 2 = 3.
			if (isShowCharacters) {
				tempSerial[1] %= 2;
			}else {
				tempSerial[1] %= 2;
				tempSerial[1] += 2;
			}
			showImagesOrder.put(i, tempSerial);
			// A button placed in several slots keeps only its last one; with the default order the
			// blank's id ends up mapped to slot 13.
			picToPos.put(showImagess.get(pic)[0], i);	// 保存图标对应的位置
		}
		
		// Pads with blanks only while fewer slots exist than showNum; the 14 default entries
		// already exceed 6 to 8, so this usually adds none.
		for (int i = showImagesOrder.size(); i < showNum; i++) {
			int pic = spaceBtn;
			int[] tempSerial = new int[]{pic, 0};
			showImagesOrder.put(i, tempSerial);
		}
	}
	/**
	 * 保存按钮顺序。
	 */
	private void saveImageSequence() {
		// Joins each slot's showImagess index with commas, in slot order, dropping the trailing
		// comma, in the same format setImageSequence parses.
		String sequence="";
		for (int i = 0; i < showImagesOrder.size(); i++) {
			sequence+=showImagesOrder.get(i)[0]+",";
		}
		sequence=sequence.substring(0, sequence.length()-1);
		SharedPreferences sharedPreferences=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(HIDEMENUS_SEQUENCE, sequence);
		editor.commit();
	}
	/**
	 * 只保留第五个值为0的按钮
	 */
	private void filterImages() {
		showImagess = new ArrayList<Integer[]>();			
		for (int i = 0; i < totleImages.length; i++) {
			// The eraser row has -1 here and is left out, so indexes after it shift down by one:
			// the notes row is row 4 of the table but index 3 in showImagess.
			if (totleImages[i][4]==0) {
				showImagess.add(totleImages[i]);
			}
		}
	}
	/**
	 * 按钮属性，目前如下：
	 * 前四个为按钮各状态（图文/纯图、选中/未选中）下的背景ID；
	 * 第五个为0时按钮显示在工具栏中；
	 * 第七个不为0时按钮只在阅读界面中可用
	 * @return
	 */
	private Integer[][] initTotleImages() {
		// The first row must stay first, because index 0 is taken as the blank button throughout;
		// the seventh value is non-zero only for the two notes rows, which onItemClickListener
		// limits to reader activities.
		return new Integer[][]{
				{R.drawable.generalbtn_space_a, R.drawable.generalbtn_space_a , R.drawable.generalbtn_space, R.drawable.generalbtn_space, 0, 0, 0},			// 留作空位置
				{R.drawable.generalbtn_pen_a_un, R.drawable.generalbtn_pen_a, R.drawable.generalbtn_pen_un, R.drawable.generalbtn_pen,  0, 0, 0},	
				{R.drawable.generalbtn_screen_a, R.drawable.generalbtn_screen_a, R.drawable.generalbtn_screen, R.drawable.generalbtn_screen,  0, 0, 0},
				{R.drawable.generalbtn_eraser_a, R.drawable.generalbtn_eraser_a, R.drawable.generalbtn_eraser, R.drawable.generalbtn_eraser, -1, 0, 0},
				{R.drawable.generalbtn_notes_a, R.drawable.generalbtn_notes_a, R.drawable.generalbtn_notes, R.drawable.generalbtn_notes, 0, 1, 1},	
				{R.drawable.generalbtn_note_a, R.drawable.generalbtn_note_a, R.drawable.generalbtn_note, R.drawable.generalbtn_note, 0, 0, 1},
				{R.drawable.generalbtn_set_a, R.drawable.generalbtn_set_a, R.drawable.generalbtn_set, R.drawable.generalbtn_set,  0, 0, 0},
				{R.drawable.generalbtn_printscreen_a, R.drawable.generalbtn_printscreen_a, R.drawable.generalbtn_printscreen, R.drawable.generalbtn_printscreen,  0, 0, 0},
				{R.drawable.generalbtn_epub_a, R.drawable.generalbtn_epub_a, R.drawable.generalbtn_epub_a, R.drawable.generalbtn_epub_a,  0, 0, 0},
				{R.drawable.generalbtn_share_a, R.drawable.generalbtn_share_a, R.drawable.generalbtn_share_a, R.drawable.generalbtn_share_a,  0, 0, 0},
		};
	}
	/**
	 * 根据工具条方向调整GridView的位置和大小
	 */
	public void updateGridviewLocation() {
		// The cast assumes the parent lays this view out with FrameLayout.LayoutParams, and
		// mParent must already be set through setmParent.
		mGridviewParams = (FrameLayout.LayoutParams) getLayoutParams();	
		// Sizes are converted by AndroidUtils.transform; for example a tablet with 6 buttons per
		// line gets a length of 50 * 6 + 30 = 330 before conversion.
		int iconSize = DPSApplication.isPad ? 50 : 40;
		
		if (!DPSApplication.isPad) {
			setPadding(0, 0, 0, 0);
		}
		
		mGridviewParams.leftMargin = AndroidUtils.transform(30);
		mGridviewParams.rightMargin = AndroidUtils.transform(30);
		mGridviewParams.topMargin = AndroidUtils.transform(30);
		mGridviewParams.bottomMargin = AndroidUtils.transform(30);
		// Directions 0 and 2 stack the buttons vertically in one or two columns; 1 and 3 lay them
		// out in one horizontal row. In each case the isLeft side gets the 80 margin and the other
		// side 55.
		switch (mParent.getDir()) {
		case 0:
			mGridviewParams.height = AndroidUtils.transform(iconSize * numPerLine + 30);
			if(isDouble) {		// 双排
				mGridviewParams.width = AndroidUtils.transform(120);
				setNumColumns(2);
			}else {
				mGridviewParams.width = AndroidUtils.transform(76);	// 平板为76，手机为60
				if (!DPSApplication.isPad) {
					mGridviewParams.width = AndroidUtils.transform(60);
				}
				setNumColumns(1);
			}
			if (mParent.isLeft) {
				mGridviewParams.topMargin = AndroidUtils.transform(80);
				mGridviewParams.bottomMargin = AndroidUtils.transform(55);
			}else {
				mGridviewParams.topMargin = AndroidUtils.transform(55);
				mGridviewParams.bottomMargin = AndroidUtils.transform(80);
			}
			break;
		case 1:
			setNumColumns(numPerLine);
			mGridviewParams.width = AndroidUtils.transform(iconSize * numPerLine + 30);
			mGridviewParams.height = LayoutParams.WRAP_CONTENT;
			if (mParent.isLeft) {
				mGridviewParams.leftMargin = AndroidUtils.transform(80);
				mGridviewParams.rightMargin = AndroidUtils.transform(55);
			}else {
				mGridviewParams.leftMargin = AndroidUtils.transform(55);
				mGridviewParams.rightMargin = AndroidUtils.transform(80);
			}
			break;
		case 2:
			mGridviewParams.height = AndroidUtils.transform(iconSize * numPerLine + 30);
			if(isDouble) {		// 双排
				mGridviewParams.width = AndroidUtils.transform(120);
				setNumColumns(2);
			}else {
				mGridviewParams.width = AndroidUtils.transform(76);
				if (!DPSApplication.isPad) {
					mGridviewParams.width = AndroidUtils.transform(60);
				}
				setNumColumns(1);
			}
			if (mParent.isLeft) {
				mGridviewParams.topMargin = AndroidUtils.transform(80);
				mGridviewParams.bottomMargin = AndroidUtils.transform(55);
			}else {
				mGridviewParams.topMargin = AndroidUtils.transform(55);
				mGridviewParams.bottomMargin = AndroidUtils.transform(80);
			}
			break;
		case 3:
			setNumColumns(numPerLine);
			mGridviewParams.width = AndroidUtils.transform(iconSize * numPerLine + 30);
			mGridviewParams.height = LayoutParams.WRAP_CONTENT;
			if (mParent.isLeft) {
				mGridviewParams.leftMargin = AndroidUtils.transform(80);
				mGridviewParams.rightMargin = AndroidUtils.transform(55);
			}else {
				mGridviewParams.leftMargin = AndroidUtils.transform(55);
				mGridviewParams.rightMargin = AndroidUtils.transform(80);
			}
			break;
		}
		setLayoutParams(mGridviewParams);
	}
	

	/**
	 * 设置按钮的回调
	 * @param mButtonOnClick
	 */
	public void setButtonOnClick(PageTopMenu.ButtonOnClick mButtonOnClick) {
		this.mButtonOnClick = mButtonOnClick;
	}
	
	public GeneralButtonBar getmParent() {
		return mParent;
	}
	public void setmParent(GeneralButtonBar mParent) {
		this.mParent = mParent; 
	}
	/**
	 * 按钮长按监听
	 * @param view
	 * @param position
	 */
	public void onItemLongClickListener(View view, int position) {
		// Only records the slot; the replacement happens later, when the dialog calls
		// setButtonInt.
		longSelectedPosition = position;
	}
	/**
	 * 按钮点击处理
	 * @param view
	 * @param position
	 * @return 所用工具值，不可用时为-1
	 */
	public int onItemClickListener(View view, int position) {
		// Kept public so other code can see which slot was tapped last.
		selectedPosition = position;		// 记录被点击按钮的位置
		int[] tmpInt = showImagesOrder.get(position);
		int currentPic = tmpInt[0];
		int tmpInt1 = tmpInt[1];
		// The seventh value of the button's row blocks it outside ReaderActivity and
		// ViewerActivity, and the slot is left unchanged.
		if (!(mContext instanceof ReaderActivity) && !(mContext instanceof ViewerActivity) && showImagess.get(tmpInt[0])[6] != 0) {		// 此类按钮只在阅读界面中可用
			return -1;
		}
		
		// Runs before the clicked action, so an active laser pen is switched off first. A tap on
		// the pen itself while on was already read as its "on" drawable, whose branch sets
		// isSuccess false, so the reset done here stays.
		handleSpecialOperations();		// 当互斥按钮被选中时，此处可取消其选中状态,暂时只针对激光笔按钮
		// The drawable for the slot's current state picks the branch, so one button maps to an on
		// or off action depending on its state column.
		int type = onItemImageClickListenter(showImagess.get(currentPic)[tmpInt1]);
		
		if (isSuccess) {
			// Flips the on bit but keeps the text/icon bit: state 1 becomes 0, state 2 becomes 3.
			int[] arr = new int[]{currentPic, 1 - tmpInt1 % 2 + tmpInt1 / 2 * 2};
			showImagesOrder.put(position, arr);
			
			// Cleared so a later branch that leaves isSuccess untouched can't flip a slot by
			// mistake.
			isSuccess = false;
		}
		
		mMenusAdapter.notifyDataSetChanged();
		return type;
	}
	/**
	 * 如果互斥按钮（如激光笔）被选中时，在此处可取消其被选中的状态
	 */
	private void handleSpecialOperations() {
		// Checks the pen's on flag rather than its slot, so the callback is also told when the pen
		// has no slot.
		if(picToState.get(R.drawable.generalbtn_pen_a_un, false)) {
			int position = picToPos.get(R.drawable.generalbtn_pen_a_un, -1);
			if (position != -1) {
				if (isShowCharacters) {
					showImagesOrder.get(position)[1] = 0;
				}else {
					showImagesOrder.get(position)[1] = 2;
				}
			}
			
			// The callback is always told to turn the pen off before any other tool starts.
			mButtonOnClick.buttonClick(R.drawable.generalbtn_pen_a_un, false);
			picToState.put(R.drawable.generalbtn_pen_a_un, false);
		}
	}
	
	
	/**
	 * Result of the last callback, passed from onItemImageClickListenter to onItemClickListener,
	 * which decides from it whether to flip the slot.
	 */
	private boolean isSuccess = false;
	/**
	 * 根据按钮图片执行对应的操作
	 * @param pic
	 * @return 返回值为所用工具值，对应所执行的所有操作
	 */
	public int onItemImageClickListenter(int pic) {
		// Stays -1 for branches that set no tool value, such as the off branches, the laser pen
		// "off" drawable and browser.
		int type = -1;
		if (pic == R.drawable.generalbtn_amplify_a || pic == R.drawable.generalbtn_amplify) {
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_amplify_a, true);
			picToState.put(R.drawable.generalbtn_amplify_a, true);
			LogTag.i("按钮", "放大");
			
			mMenusAdapter.notifyDataSetChanged();
			
		}else if (pic == R.drawable.generalbtn_amplify_a_un || pic == R.drawable.generalbtn_amplify_un) {
			LogTag.i("按钮", "解除放大");
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_amplify_a, false);
			picToState.put(R.drawable.generalbtn_amplify_a, false);
			mMenusAdapter.notifyDataSetChanged();
		}
		
		
		else if (pic == R.drawable.generalbtn_black_a || pic == R.drawable.generalbtn_black) {
			LogTag.i("按钮", "黑屏");
			type = 10;
			picToState.put(R.drawable.generalbtn_black_a, true);
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_black_a, true);
			
			mMenusAdapter.notifyDataSetChanged();
			
		}else if (pic == R.drawable.generalbtn_black_a_un || pic == R.drawable.generalbtn_black_un) {
			LogTag.i("按钮", "取消黑屏");
			picToState.put(R.drawable.generalbtn_black_a, false);
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_black_a, false);
			
			mMenusAdapter.notifyDataSetChanged();
		}
		
		
		else if (pic == R.drawable.generalbtn_camera_a || pic == R.drawable.generalbtn_camera) {
			LogTag.i("按钮", "拍照");
			type = 3;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_camera_a, true);
			if (isSuccess) {
				mCurrentClass = 1;
			}
		}
		
		
		else if (pic == R.drawable.generalbtn_lock_a || pic == R.drawable.generalbtn_lock) {
			LogTag.i("按钮", "锁屏");
			type = 5;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_lock_a, true);
			picToState.put(R.drawable.generalbtn_lock_a, true);
			
			mMenusAdapter.notifyDataSetChanged();
			
		}else if (pic == R.drawable.generalbtn_lock_a_un || pic == R.drawable.generalbtn_lock_un) {
			LogTag.i("按钮", "解屏");
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_lock_a, false);
			picToState.put(R.drawable.generalbtn_lock_a, false);
			
			mMenusAdapter.notifyDataSetChanged();
		}
		
		
		else if (pic == R.drawable.generalbtn_nosound_a || pic == R.drawable.generalbtn_nosound) {
			LogTag.i("按钮", "静音");
			type = 12;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_nosound_a, true);
			picToState.put(R.drawable.generalbtn_nosound_a, true);
			
			mMenusAdapter.notifyDataSetChanged();
			
		}else if (pic == R.drawable.generalbtn_nosound_a_un || pic == R.drawable.generalbtn_nosound_un) {
			LogTag.i("按钮", "解除静音");
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_nosound_a, false);
			picToState.put(R.drawable.generalbtn_nosound_a, false);
			
			mMenusAdapter.notifyDataSetChanged();
		}
		
		
		else if (pic == R.drawable.generalbtn_nosoundmonitor_a || pic == R.drawable.generalbtn_nosoundmonitor) {
			LogTag.i("按钮", "静音录屏");
			type = 13;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_nosoundmonitor_a, true);
			if (isSuccess) {
				mCurrentClass = 1;
			}
		}
		
		
		else if (pic == R.drawable.generalbtn_draft_a || pic == R.drawable.generalbtn_draft) {
			LogTag.i("按钮", "草稿");
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_draft_a, true);
			if (isSuccess) {
				mCurrentClass = 1;
			}
			type = 1;
		}
		
		
		else if (pic == R.drawable.generalbtn_note_a || pic == R.drawable.generalbtn_note) {
			LogTag.i("按钮", "便签");
			type = 14;
			if (!NoteWidgetView.NOTE_WIDGET_OPENED) {
				isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_note_a, true);
			}
		}
		
		
		else if (pic == R.drawable.generalbtn_eraser_a || pic == R.drawable.generalbtn_eraser) {
			LogTag.i("按钮", "橡皮");
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_eraser_a, true);
		}
		
		
		else if (pic == R.drawable.generalbtn_screenrecording_a_un || pic == R.drawable.generalbtn_screenrecording_un) {
			LogTag.i("按钮", "有声录屏");
			type = 15;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_screenrecording_a_un, true);
			if (isSuccess) {
				mCurrentClass = 1;
			}
		}
		
		
		else if (pic == R.drawable.generalbtn_notes_a || pic == R.drawable.generalbtn_notes) {
			LogTag.i("按钮", "批注");
			type = 6;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_notes_a, true);
			if (isSuccess) {
				mCurrentClass = 1;
			}
		}
		
		
		else if (pic == R.drawable.generalbtn_notes_a_un || pic == R.drawable.generalbtn_notes_un) {
			LogTag.i("按钮", "不显示批注");
			mCurrentClass = -1;
			isSuccess = true;
		}
		
		else if (pic == R.drawable.generalbtn_pen_a_un || pic == R.drawable.generalbtn_pen_un) {
			// Sets the pen's on flag even when the callback fails, so handleSpecialOperations will
			// still send an off call on the next click.
			LogTag.i("按钮", "激光笔");
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_pen_a_un, true);
			picToState.put(R.drawable.generalbtn_pen_a_un, true);
			
			mMenusAdapter.notifyDataSetChanged();
			type = 0;
			
		}else if (pic == R.drawable.generalbtn_pen_a || pic == R.drawable.generalbtn_pen) {
			LogTag.i("按钮", "不适用激光笔");
			isSuccess = false;
		}
		
		
		else if (pic == R.drawable.generalbtn_monitor_a || pic == R.drawable.generalbtn_monitor) {
			LogTag.i("按钮", "监控");
			type = 8;
		}
		
		
		else if (pic == R.drawable.generalbtn_printscreen_a || pic == R.drawable.generalbtn_printscreen) {
			LogTag.i("按钮", "截图");
			type = 9;
			
			// The printscreen row uses the same drawable for off and on, so the drawable can't
			// tell the two apart and the stored flag decides which way to switch.
			if (!picToState.get(R.drawable.generalbtn_printscreen_a, false)) {
				isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_printscreen_a, true);
				picToState.put(R.drawable.generalbtn_printscreen_a, true);
			}else {
				isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_printscreen_a, false);
				picToState.put(R.drawable.generalbtn_printscreen_a, false);
			}
		}
		
		
		else if (pic == R.drawable.generalbtn_screen_a || pic == R.drawable.generalbtn_screen) {
			LogTag.i("按钮", "截屏");
			type = 2;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_screen_a, true);
		}
		
		
		else if (pic == R.drawable.generalbtn_set_a || pic == R.drawable.generalbtn_set) {
			LogTag.i("按钮", "设置");
			type = 4;
			// No callback is made, so isSuccess stays false and the slot keeps its state.
			showSettingView();
		}
		
		
		else if (pic == R.drawable.generalbtn_spot_a || pic == R.drawable.generalbtn_spot) {
			type = 17;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_spot_a, true);
			picToState.put(R.drawable.generalbtn_spot_a, true);
		}
		
		
		else if (pic == R.drawable.generalbtn_spot_a_open || pic == R.drawable.generalbtn_spot_open) {
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_spot_a, false);
			picToState.put(R.drawable.generalbtn_spot_a, false);
		}
		
		
		else if (pic == R.drawable.generalbtn_curtain || pic == R.drawable.generalbtn_curtain_a) {
			type = 16;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_curtain_a, true);
			picToState.put(R.drawable.generalbtn_curtain_a, true);
		}
		
		
		else if (pic == R.drawable.generalbtn_curtain_a_open || pic == R.drawable.generalbtn_curtain_open) {
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_curtain_a, false);
			picToState.put(R.drawable.generalbtn_curtain_a, false);
		}
		
		
		else if (pic == R.drawable.generalbtn_browser_a || pic == R.drawable.generalbtn_browser) {
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_browser_a, true);
		}
		else if(pic == R.drawable.generalbtn_epub_a){
			type = 23;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_epub_a, true);
		}
		
		else if(pic == R.drawable.generalbtn_share_a){
			type = 24;
			isSuccess = mButtonOnClick.buttonClick(R.drawable.generalbtn_share_a, true);
		}
		return type;
	}
	
	/**
	 * 用指定图标替换原来的图标
	 * @param index
	 */
	private void changeImageview(int index) {
		// If the chosen button already has a slot, that slot becomes a blank; its state is
		// dropped.
		int position = picToPos.get(showImagess.get(index)[0], -1);
		
		if(position != -1) {
			int state = showImagesOrder.get(position)[1];
			int pic = 0;
			showImagesOrder.put(position, new int[]{pic, 0});
		}
		
		// Whatever button held the long-pressed slot loses it; indexOfValue finds only the first
		// key with that slot, so a repeated blank keeps any other mapping.
		int key = picToPos.indexOfValue(longSelectedPosition);
		if(key >= 0) {
			picToPos.put(picToPos.keyAt(key), -1);
		}
		picToPos.put(showImagess.get(index)[0], longSelectedPosition);
		
		// The new slot starts with the button's stored on/off flag in the current text or icon
		// mode, for example an open button in icon-only mode gets 3.
		int[] arr = new int[]{index , getState(picToState.get(showImagess.get(index)[0], false))};
		showImagesOrder.put(longSelectedPosition, arr);
		
		// The saved string uses showImagess indexes, the same format as the default order.
		saveImageSequence();
	}
	
	private int getState(Boolean state) {
		// Encodes a flag the same way as setImageSequence: the on bit plus 2 for icon-only mode.
		if (state) {
			if (isShowCharacters) {
				return 1;
			}
			return 3;
		}else {
			if (isShowCharacters) {
				return 0;
			}
			return 2;
		}
	}
	
	private void initView() {
		;
	}
	
	private void initReplaceDialog() {		// 显示替换按钮Dialog
		// Passes the filtered list and this view as the callback, so setButtonInt gets indexes
		// into showImagess.
		ReplaceBarDialog.getInstance(mContext, showImagess,this).show();
	}
	
	public void setCurrentClass(int currentClass) {		// 设置当前屏幕中显示的批注工具类目，-1为不显示任何批注工具
		mCurrentClass = currentClass;
		mMenusAdapter.notifyDataSetChanged();
	}
	/**
	 * 根据按钮序号得到按钮状态
	 * @param index 按钮序号
	 * @return
	 */
	public boolean getStateByPic(int index) {
		// The index points into showImagess; anything past its end counts as off.
		if(index >= showImagess.size()) {
			return false;
		}
		int pic = showImagess.get(index)[0];
		boolean state = picToState.get(pic, false);
		return state;
	}
	
	public int updateBtnsPosition(int position) {
		// In two columns the adapter numbers cells row by row while slots run down the first
		// column and then the second; with numPerLine 6, position 4 becomes slot 2 and position 3
		// becomes slot 7.
		if (isDouble && (mParent.getDir() == 0 || mParent.getDir() == 2)) {	// 双排竖向显示时需要换算按钮位置
			if (position%2 == 0) {
				position /= 2;
			}else {
				position = position / 2 + numPerLine;
			}
		}
		return position;
	}
	
	private void showSettingView() {		// 显示设置视图
		// Created and wired once; after that each call toggles the dialog, saving its values when
		// it closes.
		if(mSettingView == null) {
			mSettingView = new SettingView(mContext);
			mSettingView.setCancelable(true);
			mSettingView.setCanceledOnTouchOutside(false);
			mSettingView.show();
			mSettingView.setOnSettingCompleteListener(new SettingView.IOnSettingComplete() {
				
				@Override
				public void complete() {
					mSettingView.saveNewValue();
				}
			});
			mSettingView.setOnCheckedChangerListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					int id = buttonView.getId();
					if (id == R.id.cbx_show_double_row) {
						setDouble(isChecked);
						updateGridviewLocation();
						mMenusAdapter.notifyDataSetChanged();
					} else if (id == R.id.cbx_show_name_in_toolbar) {
						setShowCharacters(isChecked);
						updateGridviewLocation();
						// Rebuilds every slot from the default order, so each state moves between
						// 0/1 and 2/3 and replacements made through the dialog are dropped.
						setImageSequence();
						mMenusAdapter.notifyDataSetChanged();
					}
				}
			});
			mSettingView.loadOldValue();
		}else {
			if(mSettingView.isShowing()) {
				mSettingView.dismiss();
				mSettingView.saveNewValue();
			}else {
				mSettingView.show();
				mSettingView.loadOldValue();
			}
		}
		
		
	}
	/**
	 * 更新视图
	 */
	public void update() {
		// Only redraws; the slot maps are not changed here.
		mMenusAdapter.notifyDataSetChanged();
	}
}
