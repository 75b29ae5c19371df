/*
 * Wraps the vector drawing cover of a PdfVGTouchView so the annotation screens can open, edit,
 * save, clear and discard a drawing. load points the cover at a per-record file path and feeds it
 * the stored shape text, and the pen, shape and command setters forward straight to that same
 * cover. onSave and cancle end an edit session by notifying the annotation view, switching the
 * button bar back and handing touch interception back. mCurrentRecord, set by load, decides which
 * record a save, preview or delete acts on. onShow3DView reads the measured dimensions of the
 * selected shape, turns them into JSON and opens them in a 3D helper that release and cancle
 * close.
 */
package com.galvovex.dps.view.annotation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.galvovex.dps.core.ViewerActivity;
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

public class PdfVGTouchViewHelper {
	
	public final int PEN_WIDTH_DEFAULT=5;
	public final int PEN_ALAPH_DEFAULT=0xdf;
	private static final String TAG="VGTouchViewHelper";
	private Context mContext; 
	private PdfVGTouchView mVGTouchView;
	private MyPaintView mPaintView;
	private AlertDialog.Builder mClearAlert;
	private OnClearListener onClearListener;
	private PdfAnnotationView mAnnView;
	private int[] btnImages={ 0, R.drawable.vg_selall, 0, R.drawable.vg_draw, 
			R.drawable.vg_back, R.drawable.vg_delete, R.drawable.vg_clone,
			R.drawable.vg_break, R.drawable.vg_corner, R.drawable.vg_fixlen,
			R.drawable.vg_freelen, R.drawable.vg_lock, R.drawable.vg_unlock,
			R.drawable.vg_edit, R.drawable.vg_endedit, 0, 0,
			R.drawable.vg_addvertex, R.drawable.vg_delvertex, R.drawable.vg_group,
			R.drawable.vg_ungroup, R.drawable.vg_overturn, R.drawable.vg_3views,
			R.drawable.vg_show3d, R.drawable.vg_break,
		};
	
	private final int[] handleBmp = { R.drawable.vgdot1, R.drawable.vgdot2, R.drawable.vgdot3,
			R.drawable.vg_lock, R.drawable.vg_unlock,R.drawable.vg_back,
			R.drawable.vg_endedit,R.drawable.bookrecord_pic,
		};

	private SharedPreferences mSharedPreferences;
	/**
	 * Record being edited; stays null for a new annotation and for a shared record, so
	 * clearAnnotation then does nothing and saving receives null.
	 */
	private EducationRecord mCurrentRecord;
	public PdfVGTouchViewHelper(Context context,PdfVGTouchView touchView,PdfAnnotationView view){
		this.mContext = context;
		this.mVGTouchView = touchView;
		// The cover is fetched once at construction, so every later call in this helper goes to
		// that same MyPaintView.
		this.mPaintView = mVGTouchView.getCover();
		this.mAnnView = view;
	}
	
	
	/**
	 * 本方法为新建标注或者编辑已有标注所调用
	 * @param annotationCotent:标注内容
	 * @param rect:当前记录,为null时新建
	 * **/
	public void load(String annotationCotent,EducationRecord rect){
		// Claims touch events for the drawing cover while editing; cancle and onSave types 1, 2
		// and 3 hand them back, and type 0 does so only when nothing was painted.
		this.mPaintView.setDisallowInterceptTouchEvent(true);
		this.mCurrentRecord = null;
		// A shared record (share state 1) is shown read-only: its file path is used, but gestures
		// are turned off and it is not kept as the current record.
		if(rect!=null){
			//不是分享时,就设置
			if(rect.getShareState()!=1){
				this.mCurrentRecord = rect;
				String clearProperty = EducationRecordUtil.getFileName(rect.getUserId(), rect.getId(),null);
				mPaintView.setFilePath(clearProperty);
			}else{
				String clearProperty = EducationRecordUtil.getFileName(rect.getUserId(), rect.getId(),null);
				mPaintView.setFilePath(clearProperty);
				this.mPaintView.setGestureEnable(false);
			}
		}else{
			// With no record, two random UUIDs are passed as user and record id, giving a new
			// annotation its own fresh path.
			mPaintView.setFilePath(EducationRecordUtil.getFileName(UUID.randomUUID().toString(), UUID.randomUUID().toString(), null));
		}
		// An empty string is treated the same as null, so the cover receives null in both cases.
		if(annotationCotent!=null&&!annotationCotent.equals("")){
			loadFromString(annotationCotent);
		}else{
			loadFromString(null);
		}
	}


	public String getCurrentFilePath() {
		return mPaintView.getFilePath();
	}
	
	/**
	 * Puts the cover back to the default pen: width 5, alpha PEN_ALAPH_DEFAULT, the first
	 * ColorAdapter color, spline shapes, zoom feature 0 and background 0, and gives it the handle
	 * bitmaps and context-button images.
	 */
	public void initPaintView(){
		mPaintView.penWidthChanged(PEN_WIDTH_DEFAULT);
		mPaintView.penAlphaChanged(PEN_ALAPH_DEFAULT);
		mPaintView.setZoomFeature(0);
		mPaintView.setColorPen(ColorAdapter.colors[0]);
		mPaintView.setShapeType("splines");
		mPaintView.setBkColor(0);
		mPaintView.setBitmapIDs(handleBmp);
		mPaintView.setContextButtonImages(btnImages);
	}
	public void onSelect() {
		mPaintView.onSelect();// 选择界面
	}
	
	public void onEarse() {
		mPaintView.onEraser();// 橡皮界面
	}

	public void onDrawBlueBtn() {
		mPaintView.setBluePen();
	}
	public void onDrawRedBtn(){
		mPaintView.setRedPen();
	}
	public void onDrawBlackBtn(){
		mPaintView.setBlackPen();
	}

	/**
	 * type:0:保存并退出    1:取消保存 3:清除重置 2：保存不退出
	 * */
	public void onSave(int type){
		// Every type first notifies the annotation view's listeners. Type 0 launches the async
		// save only when the view reports painted content; with nothing painted it skips saving
		// and just leaves editing.
		if (type == 0) {
			//保存并退出
			mAnnView.notifyListeners();
			if(mVGTouchView.isPainted()){
				new PdfSaveAnnAsyncTask(mContext, mAnnView,mVGTouchView,getCurrentRecord()).execute();
			}else{
				this.mPaintView.setDisallowInterceptTouchEvent(false);
				((ViewerActivity)mContext).mGeneralButtonBar.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
			}
		}else if(type==2){
			//保存不退出
			mAnnView.notifyListeners();
			((ViewerActivity)mContext).mGeneralButtonBar.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
			// Shapes are cleared from the editing view, then, if the show_annotation preference
			// allows, the current record's annotation bitmap is previewed; for a new or shared
			// annotation that record is null.
			mVGTouchView.clearShapes();
			if(isShowAnno())
				mAnnView.previewAnnotationBitmap(getCurrentRecord());
			this.mPaintView.setDisallowInterceptTouchEvent(false);
		}else if (type == 1) {
			// 隐藏编辑界面，取消修改
			mAnnView.notifyListeners();
			((ViewerActivity)mContext).mGeneralButtonBar.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
			// Discards edits: shapes are dropped and the default preview is shown instead of the
			// record's, again only when show_annotation is on.
			mVGTouchView.clearShapes();
			if(isShowAnno())
				mAnnView.previewAnnotationByDefault();
			this.mPaintView.setDisallowInterceptTouchEvent(false);
			
		}else if (type == 3) {
			//清除并重置
			mAnnView.notifyListeners();
			// Type 3 clears the cover and deletes the directory at the current file path, but,
			// unlike the other types, does not switch the button bar.
			this.mPaintView.clearShapes();
			this.mPaintView.setDisallowInterceptTouchEvent(false);
			FileHandlerUtil.deleteDirectory(getCurrentFilePath());
		}
	}
	private boolean isShowAnno(){
		// The preferences object is fetched once and cached; a missing show_annotation key counts
		// as true.
		if(mSharedPreferences==null)
			mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		boolean showAnno = mSharedPreferences.getBoolean("show_annotation", true);
		return showAnno;
	}
	
	public interface OnClearListener{
		public void onClear();
	}
	public void onClear() {
		// The builder is made on first use and reused, so every later clear shows a dialog with
		// the same buttons and listeners.
		if (mClearAlert == null) {
			createAlertDialog();
		}
		mClearAlert.show();
	}

	public void onColorChanged(int color){
		mPaintView.setColorPen(color);
	}
	/**
	 * @param shapeType
	 */
	public void onShapeStyleSelected(String shapeType){
		mPaintView.setShapeType(shapeType);
	}
	public void onPenWidthChanged(int size){
		mPaintView.penWidthChanged(size);
	}
	public void onAlphaChanged(int size){
		mPaintView.penAlphaChanged(size);
	}
	public void onLineStyleChanged(int lineStyle){
		mPaintView.penStyleChanged(lineStyle);
	}
	
	
	/**
	 * @return 当前画笔样式
	 */
	public int getLintStyle(){
		return mPaintView.getPenStyle();
	}
	/**
	 * 获取当前画笔的粗细
	 * @return
	 */
	public float getLintWidth(){
		return mPaintView.getPenWidth();
	}
	/**
	 * 获取当前画笔的透明度
	 * @return
	 */
	public int getLineAlpha(){
		return mPaintView.getPenAlpha();
	}
	/**
	 * 获取当前画笔的颜色
	 * @return
	 */
	public int getLineColor(){
		return mPaintView.getPenColor();
	}

	
	/**
	 * 清除本段标注
	 * */
	public void clearAnnotation(){
		if(getCurrentRecord()!=null)
			EducationRecordManager.delete(mContext, getCurrentRecord());
	}
	
	
	/**清空dialog
	 */
	private void createAlertDialog(){
		
		 mClearAlert = new AlertDialog.Builder(mContext)
			.setTitle("注意");
		 mClearAlert.setMessage("真的要删除所有图形吗？");
		 mClearAlert.setPositiveButton("好",
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming clears the cover first, then tells the listener registered
					// through setOnClearListener1, if one is set; the cancel button does nothing.
					mPaintView.clearShapes();
					if(onClearListener!=null)
						onClearListener.onClear();
				}
			});
		 mClearAlert.setNegativeButton("取消",
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		 
	
	}
	
	private void loadFromString(String annotationContent) {
		mPaintView.loadFromString(annotationContent);
	}
	
	public String getCurrentShapes(){
		return	mPaintView.getSaveContent(true);
	}
	
	public void setOnClearListener(OnClearListener onclearListener){
		
	}
	
	public void setOnClearListener1(OnClearListener onclearListener){
		this.onClearListener=onclearListener;
	}
	
	public void onlyClearShapes(){
		mPaintView.clearShapes();
	}
	public void addImage(String path){
		mPaintView.addImage(path);
	}
	/**释放资源
	 * 
	 */
	public void release() {
		// The 3D helper is closed and dropped before the cover itself is released.
		if(this.i3dViewHelper!=null){
			i3dViewHelper.close();
			i3dViewHelper=null;
		}
		mPaintView.release();
	}

	/**
	 * @param annoType
	 */
	public void cancle(int annoType) {
		// Type 3 only clears shapes; any other type switches the button bar and closes the 3D
		// helper, and only when the context is a ViewerActivity. Touch interception is handed back
		// in every case.
		if(annoType == 3){
			mVGTouchView.clearShapes();
		}else{
			if (mContext instanceof ViewerActivity){
				((ViewerActivity)mContext).mGeneralButtonBar.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
				if(this.i3dViewHelper!=null){
					i3dViewHelper.close();
					i3dViewHelper=null;
				}
			}
		}
		this.mPaintView.setDisallowInterceptTouchEvent(false);
		
	}

	public void onDrawBtn() {
		this.mPaintView.setCommandName("@draw");
		this.mPaintView.setCommandName("splines");
	}
	public String getCommandName(){
		return mPaintView.getCommandName();
	}
	
	public void setCommandChangedListener(OnCommandChanged listener) {
		mPaintView.setOnCommandChangedListener(listener);
	}
	

			public void onShow3DView() {
				// Both buffers are created with 10 slots; getDimensions fills them and returns how
				// many type/value pairs it wrote, and the loop reads only that many.
				Floats values = new Floats(10);
				Chars types = new Chars(10);
				int n = mPaintView.getDimensions(values, types);
				LogTag.i(TAG, "n is " + n);
				Map<Character, Float> graphMap = new HashMap<Character, Float>();
				for (int i = 0; i < n; i++) {
					Character graph = (char) types.get(i);
					float value = 0.0f;
					// 't' 和 'f' 不按比例缩小
					if (graph == 't' || graph == 'f') {
						value = values.get(i);
					} else {
						// Every other dimension is divided by 10, e.g. a radius of 50 becomes 5.0;
						// a repeated type letter overwrites the earlier entry in the map.
						value = values.get(i) / 10;
					}
					graphMap.put(graph, value);
				}
				showGraph2DTo3DView(graphMap);
			}

			/**
			 * Set each time a 3D view is opened; release and cancle close it and set it back to
			 * null.
			 */
			private I3DViewHelper i3dViewHelper;

			private void showGraph2DTo3DView(Map<Character, Float> map) {
				String jsonData = analysisGraph(map);
				// The factory may return null, in which case no view opens and the JSON is not
				// used.
				i3dViewHelper = AnnotationFactory.get3DViewHelper(mContext, mAnnView);
				if (i3dViewHelper != null)
					i3dViewHelper.open3DView(jsonData);
			}

			/**
			 * 把图形尺寸转为json, 类型23为圆柱或管道(cylinder/pipe), 类型21为立方体(cube1),
			 * 其他类型返回空字符串
			 * 
			 * @param graphMap
			 * @return
			 */
			private String analysisGraph(Map<Character, Float> graphMap) {
				String analysisResult = "";
				// Requires a 't' entry, since unboxing a missing one throws NullPointerException;
				// type 23 likewise needs 'r' and 'h', and type 21 needs 'l', 'w' and 'h'.
				int shapeType = graphMap.get('t').intValue();
				switch (shapeType) {
				case 23:
					float radius = graphMap.get('r');
					float height=graphMap.get('h');
					Float innerRadius=graphMap.get('o');
					Float percent=graphMap.get('f');
					JSONObject graphObject = new JSONObject();
					JSONObject graphsObject = new JSONObject();
					String key="cylinder";
					try {
						// An 'o' entry turns the cylinder into a pipe, with out_radius and
						// inner_radius in place of radius; an 'f' entry only controls whether a
						// percent key appears, written as 0.5. E.g. r=5, h=12, o=3 yields a "pipe"
						// object holding out_radius 5, inner_radius 3, height 12 and type pipe.
						if(innerRadius!=null){
							key="pipe";
							if(percent==null){
								graphObject.put("out_radius", radius);
								graphObject.put("inner_radius", innerRadius.floatValue());
								graphObject.put("height", height);
								graphObject.put("type", key);
							}else{
								graphObject.put("out_radius", radius);
								graphObject.put("inner_radius", innerRadius.floatValue());
								graphObject.put("height", height);
								graphObject.put("type", key);
								graphObject.put("percent", 0.5f);
							}
						}else{
							if(percent==null){
								graphObject.put("radius", radius);
								graphObject.put("height", height);
								graphObject.put("type", key);
							}else{
								graphObject.put("radius", radius);
								graphObject.put("height", height);
								graphObject.put("type", key);
								graphObject.put("percent", 0.5f);
							}
						}
						graphsObject.put(key, graphObject);
						analysisResult = graphsObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
						// A JSON failure returns null, while an unknown shape type returns the
						// empty string.
						return null;
					}
					break;
				case 21:
					float length = graphMap.get('l');
					float width = graphMap.get('w');
					height = graphMap.get('h');
					graphObject = new JSONObject();
					try {
						graphObject.put("length", length);
						graphObject.put("width", width);
						graphObject.put("height", height);
						graphObject.put("type", "cube");
						graphsObject = new JSONObject();
						graphsObject.put("cube1", graphObject);
						analysisResult = graphsObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
					break;
				default:
					break;
				}
				return analysisResult;

			}




	public EducationRecord getCurrentRecord() {
		return mCurrentRecord;
	}
	
}
