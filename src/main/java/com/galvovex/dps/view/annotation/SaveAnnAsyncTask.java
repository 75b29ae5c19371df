/*
 * Saves the current annotation into an education record's folder in three steps. onPreExecute(),
 * on the UI thread, shows a progress dialog, finishes drawing and renders the drawing view and its
 * root view into two bitmaps, with the magic picture image added only for the captures.
 * doInBackground() writes the icon, the vg content and the two images, saves the record and, if
 * the "show_annotation" preference is on, reads the drawing image back as its result.
 * onPostExecute() clears the drawing after a successful save, shows the result as the annotation
 * view's background and dismisses the dialog; toasts from the background step are posted through
 * mHandler.
 */
package com.galvovex.dps.view.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.plugins.magicpic.MagicpicViewManager;

/**
 * 批注保存异步任务
 * 
 */
public class SaveAnnAsyncTask extends AsyncTask<Void, Void, Bitmap> {
	private VGTouchView mVGTouchView;
	private EducationRecord mSaveRecord;
	private Context mContext;
	private Bitmap mTransparentBitmap;
	private Bitmap mBackgroundBitmap;
	private AnnotationView mAnnoview;
	private Handler mHandler;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * Set only when both the files and the record were saved; onPostExecute() clears the canvas
	 * only then, so a failed save keeps the user's drawing.
	 */
	private boolean mSaved = false;
	private final String fail = "批注保存失败";
	private final String success = "批注保存成功";

	public SaveAnnAsyncTask(Context context, AnnotationView annotationView,
			VGTouchView mVGTouchView, EducationRecord record) {
		this.mContext = context;
		this.mVGTouchView = mVGTouchView;
		this.mSaveRecord = record;
		this.mAnnoview = annotationView;
		// Bound to the constructing thread's looper; sendMsg() posts toasts through it from
		// doInBackground().
		this.mHandler = new Handler();
	}

	@Override
	protected void onPreExecute() {
		MyAlertMessage.showProgressBar("批注正在保存中...", mContext);
		mVGTouchView.getVGTouchViewHelper().onDrawBtn();
		// The magic picture image is added only for the two captures below and removed right after
		// them.
		if (MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView(
				) != null) {
			MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView(
					).addImageView();
		}
		mTransparentBitmap = loadBitmapFromBackground(mVGTouchView
				.getCoreView());// 包含用户涂鸦信息的图片
		// The root view capture becomes the icon and preview.png, while the drawing view capture
		// becomes endorse.png.
		mBackgroundBitmap = loadBitmapFromBackground(mVGTouchView.getCoreView()
				.getRootView());
		if (MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView(
				) != null) {
			MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView(
					).removeImageView();
		}
		if (mTransparentBitmap == null || mBackgroundBitmap == null) {
			LogTag.i("批注截屏", "失败");
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap ret = null;
		String iconPath = EducationRecordUtil.getFileName(
				mSaveRecord.getUserId(), mSaveRecord.getId(),
				"recordIcon.png");
		// The icon is written first; if that fails nothing else is saved and the task returns
		// null.
		if (!FileHandlerUtil.saveScaleImage(iconPath, mBackgroundBitmap)) {
			sendMsg(fail);
			return null;
		}
		String vgPath = EducationRecordUtil.getFileName(
				mSaveRecord.getUserId(), mSaveRecord.getId(),
				"endorse.vg");
		String freeSketchPath = EducationRecordUtil.getFileName(
				mSaveRecord.getUserId(), mSaveRecord.getId(),
				"endorse.png");
		String previewSketchPath = EducationRecordUtil.getFileName(
				mSaveRecord.getUserId(), mSaveRecord.getId(),
				"preview.png");
		// The three files are written in order and && stops at the first failure, so later files
		// are skipped once an earlier one fails.
		if (FileHandlerUtil.saveFile(vgPath,
				mVGTouchView.getSaveContent(true))
				&& FileHandlerUtil.saveFile(freeSketchPath, mTransparentBitmap)
				&& FileHandlerUtil.saveFile(previewSketchPath,
						mBackgroundBitmap)// 保存快照
		) {

			EducationRecordManager.refreshImageCache(mContext, iconPath);
			mSaveRecord.setShareState(0);
			// Success is reported only when the record itself is saved too; otherwise the files
			// stay on disk but the failure toast is shown.
			if (EducationRecordManager.save(mContext, mSaveRecord)) {
				mSaved = true;
				sendMsg(success);
				if (mSharedPreferences == null) {
					mSharedPreferences = mContext.getSharedPreferences(
							"data", Context.MODE_PRIVATE);
				}
				// With the preference on, which is the default when unset, the saved drawing image
				// is read back and returned so onPostExecute() can show it; with it off the result
				// is null and the background is left as it was.
				if (mSharedPreferences.getBoolean("show_annotation",
						true)) {
					ret = FileHandlerUtil.readFile(EducationRecordUtil
							.getFileName(mSaveRecord.getUserId(),
									mSaveRecord.getId(),
									"endorse.png"),
							0);
				}
				mVGTouchView.clearAllUnusedFiles();// 清理文件
				if (mTransparentBitmap != null) {
					mTransparentBitmap = null;
				}
				// Only the root view capture is recycled here; the drawing capture reference is
				// just dropped.
				if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
					mBackgroundBitmap.recycle();
					mBackgroundBitmap = null;
				}
			} else {
				sendMsg(fail);
			}
		} else {
			sendMsg(fail);
		}
		return ret;
	}

	/****
	 * 获取当前界面的截屏 view是要截屏的View,maxWidth 是截屏最大宽度 maxHeight是截屏的最大高度
	 * 
	 */
	public static Bitmap loadBitmapFromView(View view, int maxWidth,
			int maxHeight) {
		Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Lays the view out at the given size before drawing, so calling this changes the view's
		// bounds.
		view.layout(0, 0, maxWidth, maxHeight);
		view.draw(canvas);
		return bitmap;
	}

	public static Bitmap loadBitmapFromBackground(View view) {
		// Sized to the view's current width and height; a view not yet laid out has 0 there, for
		// which Bitmap.createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the scroll offsets draws the part of the view currently shown rather than
		// its top-left corner.
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);
		if (bitmap != null) {
			Bitmap result = Bitmap.createBitmap(bitmap);
			view.destroyDrawingCache();
			return result;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Only a successful save clears the drawing shapes.
		if (mSaved) {
			mVGTouchView.clearShapes();// 清理涂鸦的数据
		}
		if (result != null) {
			mAnnoview.setBackgroundDrawable(new BitmapDrawable(result));
		}
		// Runs on every outcome: touch interception is allowed again and the general button bar
		// gets a ClassChange click.
		mVGTouchView.setDisallowInterceptTouchEvent(false);
		((ReaderActivity) mContext).mGeneralButton.getmGeneralButtonBar()
				.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
		// The dialog is dismissed only while the activity is still alive.
		if ((Activity) mContext != null && !((Activity) mContext).isFinishing()) {
			MyAlertMessage.dismissProgress();
		}
	}

	/**
	 * Posting lets the toast appear on the handler's thread even when called from
	 * doInBackground().
	 */
	private void sendMsg(final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
