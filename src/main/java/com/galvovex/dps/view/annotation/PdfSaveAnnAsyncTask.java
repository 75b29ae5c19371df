/*
 * Saves the current page's annotations as an education record. On the UI thread it takes two
 * screenshots. In the background it writes an icon, a vector file, an annotation image and a
 * preview, then stores the record. Back on the UI thread it applies the result to the annotation
 * view. The captures happen in onPreExecute because views are drawn on the UI thread;
 * doInBackground only uses bitmaps and fields that are already set. Each file step runs only if
 * the one before it succeeded, and the database save runs only after every file was written.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.plugins.magicpic.MagicpicViewManager;

public class PdfSaveAnnAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the task;
     * the task must be built on the UI thread for the sendMsg toasts to appear there.
     */
    private Handler mHandler;
    private final String fail = "批注保存失败";
    private final String success = "批注保存成功";

    private Context mContext;
    private PdfVGTouchView mVGTouchView;
    private EducationRecord mSaveRecord;
    private Bitmap mBackgroundBitmap;
    private Bitmap mTransparentBitmap;
    private PdfAnnotationView mAnnoview;

    private SharedPreferences mSharedPreferences;
    /**
     * Set only in doInBackground after the database save succeeds, and read in onPostExecute to
     * decide whether the drawn shapes may be cleared.
     */
    private boolean mSaved = false;

    public PdfSaveAnnAsyncTask(Context context,PdfAnnotationView annoview,  PdfVGTouchView vgTouchView, EducationRecord saveRecord) {
        mSharedPreferences = null;
        mContext = context;
        mVGTouchView = vgTouchView;
        mSaveRecord = saveRecord;
        mAnnoview = annoview;
        mHandler = new Handler();
    }

    @Override
    protected void onPreExecute() {
        MyAlertMessage.showProgressBar("批注正在保存中...", mContext);
        //隐藏按钮状态
        mVGTouchView.getVGTouchViewHelper().onDrawBtn();

        // If a magicpic view exists, its image view is added just for the two captures below and
        // removed right after, so the screenshots include it without it staying on screen.
        if (MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView() != null) {
            MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView().addImageView();
        }

        // The core view alone gives the annotation layer saved as endorse.png; the root view gives
        // the whole screen used for the icon and the preview.
        mTransparentBitmap = loadBitmapFromBackground(mVGTouchView.getCoreView());
        mBackgroundBitmap = loadBitmapFromBackground(mVGTouchView.getCoreView().getRootView());

        if (MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView() != null) {
            MagicpicViewManager.getMagicManagerInstance().getCurrentMagicpicView().removeImageView();
        }

        // A failed capture is only logged; the task still goes on to doInBackground with whatever
        // was captured.
        if (mTransparentBitmap == null || mBackgroundBitmap == null) {
            LogTag.i("批注截屏", "失败");
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        boolean result = false;

        //保存最小要求--图标
        String recordIcon = EducationRecordUtil.getFileName(mSaveRecord.getUserId(),mSaveRecord.getId(), "recordIcon.png");
        // The icon is the minimum output: if it cannot be written, nothing else is saved and the
        // task returns null after the failure toast.
        result = FileHandlerUtil.saveScaleImage(recordIcon,mBackgroundBitmap);
        if(result == false){
            sendMsg(fail);
            return null;
        }
        String vgCache = EducationRecordUtil.getFileName(mSaveRecord.getUserId(),mSaveRecord.getId(), "endorse.vg");
        String endorse= EducationRecordUtil.getFileName(mSaveRecord.getUserId(),mSaveRecord.getId(), "endorse.png");
        String preview = EducationRecordUtil.getFileName(mSaveRecord.getUserId(),mSaveRecord.getId(), "preview.png");
        //保存VG文件
        result = FileHandlerUtil.saveFile(vgCache, mVGTouchView.getSaveContent(true));
        if(result)
        {
            //保存批注图片文件
            result = FileHandlerUtil.saveFile(endorse, mTransparentBitmap);

            if(result)
            {
                //保存预览图
                result = FileHandlerUtil.saveFile(preview, mBackgroundBitmap);
            }

            //更新缓存，确保显示最新的图标
            if(result)
            {
                // Reloads the cached icon so views show the icon just written rather than an older
                // copy; this is skipped if any of the three files failed.
                EducationRecordManager.refreshImageCache(mContext, recordIcon);
            }
        }

        //数据库保存更新
        if(result)
        {
            // Share state is reset to 0 before the database write whenever all files were saved.
            mSaveRecord.setShareState(0);
            //保存到数据库
            result = EducationRecordManager.save(mContext, mSaveRecord);

            if(result)
            {
                mSaved = true;
                sendMsg(success);
                if(mSharedPreferences==null){
                    mSharedPreferences = mContext.getSharedPreferences("data",
                            Context.MODE_PRIVATE);
                }

                Bitmap endorceBitmap = null;
                // If the preference is missing, the annotation image is shown by default; when it
                // is false, null is returned and onPostExecute leaves the annotation view
                // background unchanged.
                boolean isShowAnnotation = mSharedPreferences.getBoolean("show_annotation", true);
                if(isShowAnnotation){
                    endorceBitmap = FileHandlerUtil.readFile(
                        EducationRecordUtil.getFileName(mSaveRecord.getUserId(),mSaveRecord.getId(), "endorse.png"),
                        0);
                }
                // Leftover files are removed and the screenshots released only after the record is
                // stored; the background capture is recycled because nothing reads it after this
                // point.
                mVGTouchView.clearAllUnusedFiles();
                if (mTransparentBitmap != null) {
                    mTransparentBitmap = null;
                }
                if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()) {
                    mBackgroundBitmap.recycle();
                    mBackgroundBitmap = null;
                }
                // Non-null only when every step succeeded and annotations are shown; each failure
                // path returns null after a failure toast.
                return endorceBitmap;
            }
            else
                sendMsg(fail);
        }
        else
        {
            sendMsg(fail);
        }
        return null;
    }

    /**
     * Lays the view out at 0,0 with the given size before drawing, so it changes the view's own
     * bounds; the result is a new ARGB_8888 bitmap of exactly width by height.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    /**
     * 从背景矩阵开始截图
     */
    public static Bitmap loadBitmapFromBackground(View background) {
        // Sized to the view's current laid-out width and height; a view with zero width or height
        // makes Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(background.getWidth(),
                background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Render the view to the bitmap.
        canvas.translate((-background.getScrollX()),
                (-background.getScrollY()));
        background.draw(canvas);

        if (null != bitmap) {
            Bitmap bm = Bitmap.createBitmap(bitmap);
            background.destroyDrawingCache();
            return bm;
        }
        return null;
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Shapes are cleared only after a successful save; touch is handed back either way.
        if (mSaved) {
            mVGTouchView.clearShapes();
        }
        // The annotation view background is replaced only when endorse.png was read back;
        // otherwise it keeps its previous background.
        if (bitmap != null) {
            /**生成批注bitmap**/
            mAnnoview.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        //批注下放
        mVGTouchView.setDisallowInterceptTouchEvent(false);
        ((ViewerActivity)mContext).mGeneralButtonBar.clickEvent(IGeneralButtonListener.BtnCallbackType.ClassChange, -1);
        // The progress dialog is dismissed only while the activity is still alive; mContext must
        // be a ViewerActivity, as the cast on the line above already assumes.
        if((ViewerActivity)mContext!=null && ((ViewerActivity)mContext).isFinishing()==false){
            MyAlertMessage.dismissProgress();
        }
    }

    private void sendMsg(final String msg)
    {
        // sendMsg is called from doInBackground, but toasts must be shown on the UI thread, so the
        // message is posted to mHandler instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
