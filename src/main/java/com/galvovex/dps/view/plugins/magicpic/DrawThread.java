/*
 * Runs a render loop for a MagicPictureView on a SurfaceHolder. Each pass locks the canvas, lets
 * the view draw into it while holding the holder's monitor, posts the canvas and then sleeps 15
 * ms. The loop keeps going while flag stays true, so the thread is stopped by clearing flag.
 */
package com.galvovex.dps.view.plugins.magicpic;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread{
    int sleepSpan = 15;//绘制线程休眠的时间
    SurfaceHolder surfaceHolder;
    MagicPictureView magicPictureView;
    boolean flag ;
    public DrawThread(MagicPictureView magicPictureView, SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        this.flag = true;
        this.magicPictureView = magicPictureView;
    }
    @Override
    public void run() {
        Canvas c;
        while(flag){ //循环
            // 每次重置，避免锁定失败时再次提交上一帧已提交的画布
            c = null;
            try {
                c = surfaceHolder.lockCanvas(null);
                synchronized(surfaceHolder){
                    magicPictureView.doDraw(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // lockCanvas can return null when the surface isn't ready, so only a canvas that
                // was actually locked is posted.
                if (c != null) {
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
            //每次绘制后休眠一段时间
            try {
                Thread.sleep(sleepSpan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
