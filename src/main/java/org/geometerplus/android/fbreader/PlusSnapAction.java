/*
 * Takes a screenshot of the whole window so it can be cropped. The plus menu is hidden first.
 * After 200 ms the decor view's drawing cache is copied into a bitmap, which is placed in the crop
 * image view and made visible.
 */
package org.geometerplus.android.fbreader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.velrevio.CropImageView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 加号菜单里面的截屏
 *
 */
class PlusSnapAction extends FBAndroidAction {

    protected FBReader mActivity;

    PlusSnapAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
        this.mActivity = baseActivity;
    }

    protected void run(Object... params) {
        mActivity.links_menu_plus.setVisibility(View.GONE);
        // The Handler binds to the calling thread's looper, so run must be called on the UI thread
        // for the delayed capture to touch views there.
        Handler handler = new Handler();
        // The delay lets the window redraw with the plus menu gone, which keeps the menu out of
        // the captured image.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 截取最外层的view
                View view = mActivity.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                if (bitmap != null) {
                    //bitmap即为所截图
                    CropImageView mcImageView = (CropImageView) mActivity.findViewById(R.id.cropImageView);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    mcImageView.setDrawable(drawable, 100, 100);
                    mcImageView.setVisibility(View.VISIBLE);
                }
            }
        }, 200L);
    }

}
