/*
 * Image view that loads a picture from a file path or file: URI on a new background thread for
 * each call, decoding with an optional custom decoder or else BitmapFactory. The outcome is posted
 * to the main thread and applied only if the view's URI still matches the one requested, so a late
 * result from an older request is dropped. A failed load notifies the listener instead, and a
 * successful one can also copy the source file elsewhere.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.syteria.core.sys.FileUtils;
import com.syteria.core.sys.MainThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** 异步图片视图: 从文件路径或file:链接在后台加载图片, 未加载时显示默认图 */
public class PicView extends ImageView {
    private PicViewDecoder mDecoder = null;
    private PicViewListener mListener = null;
    private File mSaveAs = null;
    private String mUri = null;

    public PicView(Context context) {
        super(context);
    }

    public void setDefaultPic(int resId) {
        // The default picture is applied only while no URI is set, so it does not cover a loaded
        // or loading picture.
        if (mUri == null)
            setImageResource(resId);
    }

    public void setPicStretch(PicStretch stretch) {
        // SCALE_FILL stretches with FIT_XY; any other value fits with FIT_CENTER.
        setScaleType(stretch == PicStretch.SCALE_FILL ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
    }

    public void setPicDecoder(PicViewDecoder decoder) { mDecoder = decoder; }
    public void setPicListener(PicViewListener listener) { mListener = listener; }

    /** 加载成功后另存一份到该文件 */
    public void setSavePicAs(File file) { mSaveAs = file; }

    public void setPicUri(final String uri) {
        // Stored before the thread starts, so a later call marks any earlier load as stale; null
        // stops here and leaves the current image in place.
        mUri = uri;
        if (uri == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
                try (InputStream in = new FileInputStream(path)) {
                    // The decoder field is read on the worker thread when the load runs, and
                    // receives the original URI string.
                    bitmap = mDecoder != null ? mDecoder.decodePic(uri, in) : BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Any failure, including a missing file, leaves the bitmap null and leads to
                    // the error callback.
                    bitmap = null;
                }
                // The copy runs on the worker thread and only after a successful decode.
                if (bitmap != null && mSaveAs != null)
                    FileUtils.copyFile(new File(path), mSaveAs);
                final Bitmap result = bitmap;
                MainThread.run(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if another setPicUri call has changed mUri in the
                        // meantime.
                        if (!uri.equals(mUri))
                            return;
                        if (result != null)
                            setImageBitmap(result);
                        else if (mListener != null)
                            mListener.onPicError(PicView.this);
                    }
                });
            }
        }).start();
    }
}
