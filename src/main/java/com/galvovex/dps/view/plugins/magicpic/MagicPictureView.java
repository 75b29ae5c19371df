/*
 * Draws a picture plugin on its own SurfaceView: a background image scaled to the plugin box, with
 * sprite elements painted over it. A factory thread adds elements to a shared MagicElementSet, and
 * a draw thread uses the surface holder to render frames through doDraw. Both threads start when
 * the surface first reports a size and are told to stop when it is destroyed.
 */
package com.galvovex.dps.view.plugins.magicpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.magicpic.MagicPicture;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class MagicPictureView extends SurfaceView implements PluginView<MagicPicture>{
	 
    /**
     * DIE_OUT_LINE is public and static, so it is shared by every instance and can be changed by
     * any class.
     */
    public static int DIE_OUT_LINE=10000;//结束的范围坐标
	 
    private MagicPicture magicPicture;
    
    private AnimationPair mAnimationPair;
    
    private DrawThread drawThread;  //界面刷新线程
    
    private Bitmap background;//背景图片
 
    MagicElementSet magicElementSet;//精灵的集合，所有下落的雪花对象
 
    private MagicElementFactoryThread magicPicThread;//雪花工厂线程，负责不断向雪花集合中添加雪花
 	
	public MagicPictureView(Context context) {
		super(context);
	}
	
	public void initialize(MagicPicture magicPicture){
		this.magicPicture=magicPicture;
		mAnimationPair = AnimationUtil.getAnimationPair(magicPicture.getPluginAnimations(),magicPicture.getPageWidth(),magicPicture.getPageHeight());
		Box boundBox = magicPicture.getBoundBox();
		setLayout(boundBox);
		try {
			// A FileNotFoundException is caught and ignored, leaving background as null.
			this.background = BitmapFactory.decodeStream(new FileInputStream(this.magicPicture.getImageLoc()));
		} catch (FileNotFoundException e1) {
		}
		getHolder().addCallback(new CallBack());
	    Bitmap bmp=BitmapFactory.decodeFile(magicPicture.getElementLoc());
	    magicElementSet=new MagicElementSet(bmp);//创造雪花集合
	    // Both threads are only constructed here; CallBack.surfaceChanged starts them once the
	    // surface exists.
	    magicPicThread=new MagicElementFactoryThread(this,this.getResources());//创建生成雪花线程
	    drawThread=new DrawThread(this,getHolder());
	    //将背景图拉伸到边框大小
	    background = Bitmap.createScaledBitmap(background,boundBox.getWidth(),boundBox.getHeight(), false);
	}


	/**
	 * Each frame is drawn fully: black fill, then the background, then every element in list
	 * order, so later elements cover earlier ones. The size is read again on each loop pass, so
	 * the loop counts any elements added to the list during drawing.
	 */
	public void doDraw(Canvas canvas) { 
		canvas.drawColor(Color.BLACK);//清屏
		
		ArrayList<MagicElement> magicElements=magicElementSet.magicElements;
		//绘制背景图片
		Paint paint= new Paint();
		canvas.drawBitmap(this.background,0,0,paint);
		for(int i=0;i<magicElements.size();i++){//绘制所有雪花
        	MagicElement magicElement=magicElements.get(i);
        	int x=magicElement.x;
        	int y=magicElement.y;
        	canvas.drawBitmap(magicElement.elementBitmap,x,y,paint);

        }
		
	}
	
	private void setLayout(Box box) {
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight(), Gravity.LEFT);
	    layoutParams.leftMargin = box.getLeftMargin();
	    layoutParams.topMargin = box.getTopMargin();
	    setLayoutParams(layoutParams);
	}

	public void destroy() {
		this.clearAnimation();
	}

	@Override
	public void releaseResources() {
		// 释放本地资源
		if (this.background != null && !this.background.isRecycled()) {
			this.background.recycle();
			this.background = null;
		}
		
	}

	/**
	 * 播放动画
	 */
	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}

	@Override
	public void onRender() {
	
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
	
	}

	@Override
	public View getView() {
		return this;
	}

	
	/** 
     * Surface回调，负责启动和停止线程
     *
     */
	private class CallBack implements SurfaceHolder.Callback{ 
		
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {   
            // surfaceChanged can fire more than once, and starting a Thread twice throws
            // IllegalThreadStateException, so each thread is started only if it is not alive.
            if (!magicPicThread.isAlive()) {            	
				magicPicThread.start();
			}
            if (!drawThread.isAlive()) {            	
            	drawThread.start();
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			
		} 

		public void surfaceDestroyed(SurfaceHolder holder) {
            // Each thread's flag is cleared and its reference dropped; the threads themselves are
            // not joined here.
            drawThread.flag=false;
            drawThread=null;
            magicPicThread.flag=false;
            magicPicThread=null;
		}
	} 
}
