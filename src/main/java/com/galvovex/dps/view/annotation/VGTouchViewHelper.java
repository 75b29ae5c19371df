/*
 * Drives a MyPaintView for one annotation session on a reader page. load chooses the storage path
 * and editability from the record's share state and takes over touch handling. onSave and cancle
 * end the session by releasing touch handling and, where they tell the ReaderActivity's button
 * bar, sending ClassChange with -1. The other methods set up or switch pens, tools and shapes, or
 * read them back. onShow3DView collects dimensions from the drawing, builds a JSON shape
 * description and opens a 3D view, which release and cancle close. mCurrentRecord is the record
 * that later save or delete calls act on.
 */
package com.galvovex.dps.view.annotation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import altanex.jni.Chars;
import altanex.jni.Floats;
import altanex.view.MyPaintView;
import altanex.view.OnCommandChanged;

public class VGTouchViewHelper {
	private static final String TAG = "VGTouchViewHelper";
	public final int PEN_WIDTH_DEFAULT = 5;
	public final int PEN_ALAPH_DEFAULT = 223;

	private Context mContext;
	private MyPaintView mPaintView;
	private VGTouchView mVGTouchView;
	private AlertDialog.Builder mClearAlert;
	/**
	 * Images for the paint view's context buttons; the 0 entries mark slots without an image.
	 */
	private int[] btnImages = new int[] { /* 选择集没有内容 */0, R.drawable.vg_selall, 0, R.drawable.vg_draw,
			R.drawable.vg_back, R.drawable.vg_delete, R.drawable.vg_clone, R.drawable.vg_break, R.drawable.vg_corner,
			R.drawable.vg_fixlen, R.drawable.vg_freelen, R.drawable.vg_lock, R.drawable.vg_unlock, R.drawable.vg_edit,
			R.drawable.vg_endedit, /* 固定的 */0, 0, R.drawable.vg_addvertex, R.drawable.vg_delvertex,
			R.drawable.vg_group, R.drawable.vg_ungroup, R.drawable.vg_overturn, R.drawable.vg_3views,
			R.drawable.vg_show3d, R.drawable.vg_break };
	private final int[] handleBmp = new int[] { R.drawable.vgdot1,
			R.drawable.vgdot2, R.drawable.vgdot3, R.drawable.vg_lock, R.drawable.vg_unlock, R.drawable.vg_back,
			R.drawable.vg_endedit,R.drawable.bookrecord_pic};
	private I3DViewHelper i3dViewHelper;
	private EducationRecord mCurrentRecord;
	private OnClearListener onClearListener;
	private AnnotationView mAnnView;
	private SharedPreferences mSharedPreferences;

	public VGTouchViewHelper(Context context, VGTouchView vgTouchView, AnnotationView annView) {
		mContext = context;
		mVGTouchView = vgTouchView;
		mPaintView = mVGTouchView.getCover();
		mAnnView = annView;
	}

	/**
	 * A record with shareState 1 is shared: it is shown read-only with gestures disabled.
	 * mCurrentRecord is set only for the user's own records and is cleared for shared or null
	 * records.
	 */
	public void load(String vgContent, EducationRecord record) {
		// Touch interception stays disallowed while an annotation is open; each exit path in
		// onSave and cancle sets it back to false.
		mPaintView.setDisallowInterceptTouchEvent(true);
		mCurrentRecord = null;
		if (record != null) {
			// 判断是否是分享过来的批注。shareState为1就是分享过来的
			if (record.getShareState() != 1) {// 自己的批注
				mCurrentRecord = record;
				String filePath = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), null);
				mPaintView.setFilePath(filePath);
			} else {// 分享过来的批注
				String filePath = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), null);
				mPaintView.setFilePath(filePath);
				mPaintView.setGestureEnable(false);
			}

		} else {
			// A new annotation gets random user and id parts, so two unsaved annotations never
			// share a folder.
			mPaintView.setFilePath(EducationRecordUtil.getFileName(UUID.randomUUID().toString(), UUID.randomUUID()
					.toString(), null));// 新增批注，随机取一个FilePath
		}
		// An empty string is treated the same as null, so both reach the paint view as null.
		if (vgContent == null || vgContent.equals("")) {
			loadFromString(null);
		} else {

			loadFromString(vgContent);
		}
	}

	public String getCurrentFilePath() {
		return mPaintView.getFilePath();
	}

	/**
	 * 初始化画笔绘制画笔的图片资源
	 */
	public void initPaintView() {
		// Resets the pen to width 5, alpha 223, the first ColorAdapter color and spline shapes on
		// a background color of 0.
		mPaintView.penWidthChanged(5);
		mPaintView.penAlphaChanged(223);
		mPaintView.setZoomFeature(0);
		mPaintView.setColorPen(ColorAdapter.colors[0]);
		mPaintView.setShapeType("splines");

		mPaintView.setBkColor(0);
		mPaintView.setBitmapIDs(handleBmp);

		mPaintView.setContextButtonImages(btnImages);
	}

	public void onSelect() {
		mPaintView.onSelect();
	}

	public void onEarse() {
		mPaintView.onEraser();
	}

	public void onDrawBlueBtn() {
		mPaintView.setBluePen();
	}

	public void onDrawRedBtn() {
		mPaintView.setRedPen();
	}

	public void onDrawBlackBtn() {
		mPaintView.setBlackPen();
	}

	/**
	 * Type 0 saves, 1 cancels, 2 previews, 3 clears; any other value does nothing. Types 0 to 2
	 * cast the context to ReaderActivity, so that is required here.
	 */
	public void onSave(int type) {

		if (type == 0) {// 保存
			mAnnView.notifyListeners();
			// A save with no drawing writes nothing and only closes the session. With a drawing,
			// the async task saves under the current record, which is null for shared content or
			// content loaded without a record.
			if (mVGTouchView.isPainted()) {
				new SaveAnnAsyncTask(mContext, mAnnView,mVGTouchView,getCurrentRecord()).execute();
			} else {
				mPaintView.setDisallowInterceptTouchEvent(false);
				((ReaderActivity) mContext).mGeneralButton.getmGeneralButtonBar().clickEvent(
						IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
			}
		} else if (type == 2) {// 预览
			mAnnView.notifyListeners();
			((ReaderActivity) mContext).mGeneralButton.getmGeneralButtonBar().clickEvent(
					IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
			// Preview and cancel first clear the edit layer. Preview then redraws this record's
			// annotation and cancel redraws the page's default annotations, both only when showing
			// annotations is switched on.
			mVGTouchView.clearShapes();
			if (isShowAnno()) {// 当前设置总开关为显示批注
				mAnnView.previewAnnotationBitmap(getCurrentRecord());
			}
			mPaintView.setDisallowInterceptTouchEvent(false);
		} else if (type == 1) {// 取消
			mAnnView.notifyListeners();
			((ReaderActivity) mContext).mGeneralButton.getmGeneralButtonBar().clickEvent(
					IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
			mVGTouchView.clearShapes();
			if (isShowAnno()) {// 当前设置总开关为显示批注
				mAnnView.previewAnnotationByDefault();
			}
			mPaintView.setDisallowInterceptTouchEvent(false);
		}

		else if (type == 3) {// 清除批注
			mAnnView.notifyListeners();
			mPaintView.clearShapes();
			mPaintView.setDisallowInterceptTouchEvent(false);
			// Deletes the whole folder at the path chosen in load, not just the shapes.
			FileHandlerUtil.deleteDirectory(getCurrentFilePath());
		}
	}

	private boolean isShowAnno() {
		if (mSharedPreferences == null) {
			mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		}
		// Annotations count as shown when the setting was never stored.
		return mSharedPreferences.getBoolean("show_annotation", true);
	}

	/**
	 * The dialog builder is created once and reused for later calls.
	 */
	public void onClear() {
		if (mClearAlert == null)
			createAlertDialog();
		mClearAlert.show();
	}

	public void onColorChanged(int newColor) {
		mPaintView.setColorPen(newColor);
	}

	public void onShapeStyleSelected(String fstyle) {
		mPaintView.setShapeType(fstyle);
	}

	public void onPenWidthChanged(int newWidth) {
		mPaintView.penWidthChanged(newWidth);
	}

	public void onAlphaChanged(int newAlpha) {
		mPaintView.penAlphaChanged(newAlpha);
	}

	public void onLineStyleChanged(int newStyle) {
		mPaintView.penStyleChanged(newStyle);
	}

	public int getLintStyle() {
		return mPaintView.getPenStyle();
	}

	public float getLintWidth() {
		return mPaintView.getPenWidth();
	}

	public int getLineAlpha() {
		return mPaintView.getPenAlpha();
	}

	public int getLineColor() {
		return mPaintView.getPenColor();
	}

	/**
	 * Does nothing unless an own, non-shared record was loaded.
	 */
	public void clearAnnotation() {
		if (getCurrentRecord()!=null) {
			EducationRecordManager.delete(mContext, getCurrentRecord());
		}
	}

	private void createAlertDialog() {
		mClearAlert = new AlertDialog.Builder(mContext).setTitle("注意");
		mClearAlert.setMessage("真的要删除所有图形吗？");
		mClearAlert.setPositiveButton("好", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears only the drawn shapes and then notifies the listener; the
				// saved files are left alone.
				mPaintView.clearShapes();
				if (onClearListener != null) {
					onClearListener.onClear();
				}
			}
		});
		mClearAlert.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	private void loadFromString(String s) {
		mPaintView.loadFromString(s);
	}

	public String getCurrentShapes() {
		return mPaintView.getSaveContent(true);
	}

	public void onlyClearShapes() {
		mPaintView.clearShapes();
	}

	public void addImage(String imgPath) {
		mPaintView.addImage(imgPath);
	}

	/**
	 * Type 3 only clears the shapes. Other types close the session through the button bar and drop
	 * any open 3D view, but only when the context is a ReaderActivity. Touch interception is
	 * released in every case.
	 */
	public void cancle(int type) {
		if (type == 3) {// 清除批注
			mVGTouchView.clearShapes();
		}else {
			if (mContext instanceof ReaderActivity) {
				((ReaderActivity) mContext).mGeneralButton.getmGeneralButtonBar().clickEvent(
						IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
				if (i3dViewHelper != null) {
					i3dViewHelper.close();
					i3dViewHelper = null;
				}
			}
		}
		mPaintView.setDisallowInterceptTouchEvent(false);
	}

	public void onDrawBtn() {
		mPaintView.setCommandName("@draw");
		mPaintView.setCommandName("splines");
	}

	public String getCommandName() {
		return mPaintView.getCommandName();
	}

	public void setOnClearListener(OnClearListener onClearListener) {
		this.onClearListener = onClearListener;
	}

	public void setCommandChangedListener(OnCommandChanged listener) {
		mPaintView.setOnCommandChangedListener(listener);
	}

	/**
	 * Asks the paint view for up to 10 key/value dimension pairs and returns n of them. Keys 't'
	 * and 'f' are kept as given; every other value is divided by 10, so 250 becomes 25.0. A key
	 * that repeats keeps its last value.
	 */
	public void onShow3DView() {
		Floats values = new Floats(10);
		Chars keys = new Chars(10);
		int n = mPaintView.getDimensions(values, keys);// 自动识别尺寸获取接口
		LogTag.i(TAG, "n is " + n);
		Map<Character, Float> dimensions = new HashMap<Character, Float>();
		for (int i = 0; i < n; i++) {
			char c = keys.get(i);
			float v;
			if (c == 't' || c == 'f') {// 图形的类型(t)和占比(f)不做缩放
				v = values.get(i);
			} else {
				v = values.get(i) / 10f;// 其余尺寸除以10
			}
			dimensions.put(c, Float.valueOf(v));
		}
		showGraph2DTo3DView(dimensions);
	}

	private void showGraph2DTo3DView(Map<Character, Float> dimensions) {
		String graphString = analysisGraph(dimensions);
		// The helper is kept so that cancle and release can close the 3D view later.
		i3dViewHelper = AnnotationFactory.get3DViewHelper(mContext, mAnnView);
		if (i3dViewHelper != null) {
			i3dViewHelper.open3DView(graphString);
		}
	}

	/**
	 * Needs a 't' entry, because unboxing a missing key throws. Type 21 also needs l, w and h, and
	 * gives {"cube1":{...,"type":"cube"}}. Type 23 needs r and h and gives a single "pipe" object
	 * when 'o' is present, or a "cylinder" object otherwise. Any other type returns an empty
	 * string, and a JSONException returns null.
	 */
	private String analysisGraph(Map<Character, Float> dimensions) {
		int type = dimensions.get(Character.valueOf('t')).intValue();
		String instance = "";
		switch (type) {
		case 21:
			// 长方体
			float length = dimensions.get(Character.valueOf('l'));
			float width = dimensions.get(Character.valueOf('w'));
			float height = dimensions.get(Character.valueOf('h'));
			JSONObject oth = new JSONObject();
			try {
				oth.put("length", length);
				oth.put("width", width);
				oth.put("height", height);
				oth.put("type", "cube");
				JSONObject instancetemp = new JSONObject();
				instancetemp.put("cube1", oth);
				instance = instancetemp.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			break;
		case 23:
			// 圆柱形
			float boundary = dimensions.get(Character.valueOf('r'));
			float height22 = dimensions.get(Character.valueOf('h'));
			Float inner_radius = dimensions.get(Character.valueOf('o'));
			Float precent = dimensions.get(Character.valueOf('f'));

			String st = "";
			JSONObject oth222 = new JSONObject();
			JSONObject instancetemp22 = new JSONObject();
			try {
				// An inner radius turns the cylinder into a pipe with out_radius and inner_radius.
				// The 'f' entry only decides whether a percent field is written.
				if (inner_radius != null) {

					if (precent == null) {
						st = "pipe";
						oth222.put("out_radius", boundary);
						oth222.put("inner_radius", inner_radius.floatValue());
						oth222.put("height", height22);
						oth222.put("type", "pipe");
					} else {

						st = "pipe";
						oth222.put("out_radius", boundary);
						oth222.put("inner_radius", inner_radius.floatValue());
						oth222.put("height", height22);
						oth222.put("type", "pipe");
						oth222.put("percent", 0.5f);
					}

				} else {
					if (precent == null) {
						st = "cylinder";
						oth222.put("radius", boundary);
						oth222.put("height", height22);
						oth222.put("type", "cylinder");
					} else {
						st = "cylinder";
						oth222.put("radius", boundary);
						oth222.put("height", height22);
						oth222.put("type", "cylinder");
						oth222.put("percent", 0.5f);
					}

				}
				instancetemp22.put(st, oth222);
				instance = instancetemp22.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			break;
		}

		return instance;
	}

	public void release() {
		// The 3D view is closed before the paint view is released.
		if (i3dViewHelper != null) {
			i3dViewHelper.close();
			i3dViewHelper = null;
		}
		mPaintView.release();
	}

	public interface OnClearListener {
		public void onClear();
	}

	public EducationRecord getCurrentRecord() {
		return mCurrentRecord;
	}
}
