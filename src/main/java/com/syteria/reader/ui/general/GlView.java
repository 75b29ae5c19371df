/*
 * Renders a set of GlModel objects on a translucent OpenGL ES 2.0 surface placed on top of other
 * windows. The calls addModel, removeModel, transform and animate do not change state directly.
 * Each one queues a Runnable, and these run in a batch on the caller's Looper thread while holding
 * the lock on mModelInfoMap. Each frame, the renderer takes the same lock on the GL thread to
 * destroy removed models, build unbuilt ones, advance animations, and draw every model with its
 * current transform and opacity. A removal is reported to GlViewListener when its queued change
 * runs.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlView extends GLSurfaceView
{
    /**
     * Clear color for every frame; the default has zero alpha, so the surface is see-through
     * wherever no model draws.
     */
    private int mBkgdColor = Color.argb(0x00, 0x00, 0x00, 0x00);
    /**
     * Models taken out of the map but not yet destroyed; queued removals fill this list and the
     * next frame on the GL thread empties it.
     */
    private LinkedList<GlModel> mRemovedModelList = new LinkedList<GlModel>();
    /**
     * Changes waiting for the posted message; only addPendingChange and its handler touch this
     * list.
     */
    private LinkedList<Runnable> mPendingChangeList = new LinkedList<Runnable>();
    /**
     * Per-model state. Insertion order is also draw order, so later models paint over earlier
     * ones, and putting an existing key again keeps its place.
     */
    private LinkedHashMap<GlModel, GlModelInfo> mModelInfoMap = new LinkedHashMap<GlModel, GlModelInfo>();
    private GlViewListener mViewListener;

    public GlView(Context context)
    {
        this(context, null);
    }

    public GlView(Context context, GlViewListener viewListener)
    {
        super(context);

        mViewListener = viewListener;

        // The client version must be set before setRenderer. The translucent format, together with
        // a clear color of zero alpha, lets content beneath show through.
        setEGLContextClientVersion(2);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(new GlModelRenderer());
    }

    public void setGlViewListener(GlViewListener viewListener)
    {
        mViewListener = viewListener;
    }

    /**
     * Returns null for a model whose addModel has not yet been applied by the queued message, or
     * whose removal has already run. It reads under the same lock the renderer uses.
     */
    public GlTransform getCurrentTransform(GlModel model)
    {
    	synchronized(mModelInfoMap)
    	{
    		final GlModelInfo modelInfo = mModelInfoMap.get(model);
    		return (modelInfo != null ? modelInfo.mCurrentTransform : null);
    	}
    }

    public void addModel(final GlModel glModel, final GlTransform glTransform)
    {
        // 加入待改变队列
        addPendingChange(new Runnable() {
            @Override
            public void run()
            {
                // A new entry starts with no animation; adding a model that is already present
                // replaces its info, so any animation it had is dropped.
                GlModelInfo glMI = new GlModelInfo();
                glMI.mCurrentTransform = glTransform;
                glMI.mAnimation = null;
                mModelInfoMap.put(glModel, glMI);
            }
        });
    }

    public void removeModel(final GlModel glModel)
    {
        // 加入待改变队列，资源在下一帧绘制时回收
        addPendingChange(new Runnable() {
            @Override
            public void run()
            {
                GlModelInfo modelInfo = mModelInfoMap.get(glModel);
                if(modelInfo.mAnimation != null)
                {
                    modelInfo.mAnimation.cancel();
                    modelInfo.mAnimation = null;
                }

                mModelInfoMap.remove(glModel);
                // Destroying is left to onDrawFrame because GL resources belong to the GL thread's
                // context.
                mRemovedModelList.add(glModel);
                // The listener is called on the Looper thread while mModelInfoMap is still locked.
                notifyModelRemoved(glModel);
            }
        });
    }

    public void transform(final GlModel glModel, final GlTransform glTransform)
    {
        addPendingChange(new Runnable() {
            @Override
            public void run( )
            {
                GlModelInfo modelInfo = mModelInfoMap.get(glModel);
                if(modelInfo.mAnimation != null)
                {
                    modelInfo.mAnimation.cancel();
                    modelInfo.mAnimation = null;
                }

                // An explicit transform stops any running animation, so the next frame cannot
                // overwrite it with an animated value.
                modelInfo.mCurrentTransform = glTransform;
            }
        });
    }

    public void animate(final GlModel glModel, final GlAnimation glAnimation)
    {
        addPendingChange(new Runnable() {
            @Override
            public void run( )
            {
                GlModelInfo modelInfo = mModelInfoMap.get(glModel);
                if(modelInfo.mAnimation != null)
                {
                    modelInfo.mAnimation.cancel();
                    modelInfo.mAnimation = null;
                }

                // If the new animation has no start transform, it takes the model's current
                // transform on the first frame it runs.
                modelInfo.mAnimation = glAnimation;
            }
        });
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // Stored for the GL clear in onDrawFrame rather than passed to View, so it takes effect on
        // the next drawn frame.
        mBkgdColor = color;
    }

    /**
     * Posts one message per batch. Only the change that finds the list empty posts it, and later
     * changes join the same batch until the handler runs them in order. The Handler binds to the
     * calling thread's Looper, so callers must be on a thread that has one.
     */
    private void addPendingChange(Runnable runnable)
    {
        if(mPendingChangeList.size() == 0)
        {
            // 通过消息在当前线程的Looper上统一执行所有待改变项
            (new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg)
                {
                    // Taking the batch and clearing before the loop means an addPendingChange made
                    // while it runs sees an empty list and posts a new message.
                    LinkedList<Runnable> pendingChanges = new LinkedList<Runnable>(mPendingChangeList);
                    mPendingChangeList.clear();

                    synchronized(mModelInfoMap)
                    {
                        for(Runnable pendingChange : pendingChanges)
                        {
                            pendingChange.run();
                        }
                    }

                    return true;
                }
            })).sendEmptyMessage(0);
        }

        mPendingChangeList.add(runnable);
    }

    private void notifyModelRemoved(GlModel glModel)
    {
        if(mViewListener != null)
        {
            mViewListener.onModelRemoved(this, glModel);
        }
    }

    private boolean checkAccess()
    {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    private class GlModelRenderer implements GLSurfaceView.Renderer
    {
        /**
         * Combined projection and view matrix for the last surface size; models receive it
         * whenever they rebuild.
         */
        private float[] mWorldMatrix = new float[16];

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            GLES20.glViewport(0, 0, width, height);

            float[] matOrthoProj = new float[16];
            // Orthographic box the size of the surface in pixels, centred on the origin.
            Matrix.orthoM(matOrthoProj, 0, -width / 2.0f, width / 2.0f, -height / 2.0f, height / 2.0f, 0.0f, Integer.MAX_VALUE);

            float[] matModelView = new float[16];
            Matrix.setIdentityM(matModelView, 0);
            Matrix.translateM(matModelView, 0, -width / 2.0f, height / 2.0f, 0.0f);
            // Translating by (-width/2, height/2) and flipping about X turns model coordinates
            // into pixel coordinates, with the origin at the top left and y growing downward. With
            // width 800 and height 600, point (0, 0) lands on (-400, 300), the top-left corner,
            // and (800, 600) lands on (400, -300), the bottom-right corner.
            Matrix.rotateM(matModelView, 0, 180, 1, 0, 0);

            Matrix.multiplyMM(mWorldMatrix, 0, matOrthoProj, 0, matModelView, 0);

            synchronized(mModelInfoMap)
            {
                // After a size change, every known model is rebuilt against the new matrix.
                for(Map.Entry<GlModel, GlModelInfo> mapEntry : mModelInfoMap.entrySet())
                {
                    GlModel glModel = mapEntry.getKey();
                    glModel.rebuild(mWorldMatrix);
                }
            }
        }

        @Override
        public void onDrawFrame(GL10 gl)
        {
            GLES20.glClearColor(
                Color.red(mBkgdColor) / 255.0f,
                Color.green(mBkgdColor) / 255.0f,
                Color.blue(mBkgdColor) / 255.0f,
                Color.alpha(mBkgdColor) / 255.0f);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            synchronized(mModelInfoMap)
            {
                // 先回收已移除的Model资源
                for(GlModel glModel : mRemovedModelList)
                {
                    glModel.destroy();
                }
                mRemovedModelList.clear();

                for(Map.Entry<GlModel, GlModelInfo> mapEntry : mModelInfoMap.entrySet())
                {
                    GlModel glModel = mapEntry.getKey();
                    GlModelInfo glModelInfo = mapEntry.getValue();

                    // Models added after the last surface change have not been built yet.
                    if(!glModel.hasBuilt())
                    {
                        // 补充第一帧
                        glModel.rebuild(mWorldMatrix);
                    }

                    if(glModelInfo.mAnimation != null)
                    {
                        if(glModelInfo.mAnimation.getStartTransform() == null)
                        {
                            // 第一帧
                            glModelInfo.mAnimation.setStartTransform(glModelInfo.mCurrentTransform);
                        }

                        // Time comes from the animation clock. Once the animation ends, the last
                        // computed transform stays as the model's current one.
                        glModelInfo.mAnimation.setCurrentTime(AnimationUtils.currentAnimationTimeMillis());
                        glModelInfo.mCurrentTransform = glModelInfo.mAnimation.getCurrentTransform();

                        if(glModelInfo.mAnimation.hasEnded())
                        {
                            glModelInfo.mAnimation = null;
                        }
                    }

                    // The transform passed to addModel must not be null, since every frame reads
                    // its matrix and opacity.
                    glModel.setLocalMatrix(glModelInfo.mCurrentTransform.getMatrix());
                    glModel.setAlpha(glModelInfo.mCurrentTransform.getOpacity());
                    glModel.draw();
                }
            }
        }
    }

    /**
     * Per-model state held in the map; mAnimation is null when nothing is animating.
     */
    private static class GlModelInfo
    {
        public GlAnimation mAnimation = null;
        public GlTransform mCurrentTransform = null;
    }
}
