/*
 * Draws a two-needle pointer overlay that follows the panorama camera. initSensorView stores the
 * camera, inflates the layout holding the small and big images, and registers for gyroscope events
 * at the fastest rate. Each gyroscope event only serves as a tick: the handler reads the camera's
 * current pitch and yaw and turns the small and big images to those angles with short rotate
 * animations. unSensorView unregisters the listener and drops both images, after which rotate
 * calls still run but animate nothing.
 */
package com.galvovex.dps.view.plugins.panor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.panoramagl.PLCamera;

public class PanorSensorView extends FrameLayout implements SensorEventListener 
{	
	public Context mContext;
	public PLCamera mPLCamera;
	public ImageView imgSmall;
	public ImageView imgBig;	
	public SensorManager sm;
	/**
	 * Start angles for the next animation of each image; each rotate call ends by storing its
	 * target here, so successive animations chain from the last shown angle.
	 */
	public float fFromDegreesSmaller = 0f;
	public float fToDegreesSmaller = 0f; 
	public float fFromDegreesBig = 0f; 
	public float fToDegreesBig = 0f;
	
	public PanorSensorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public PanorSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PanorSensorView(Context context) {
		super(context);
		mContext = context;
	}
	/**
	 * Relies on mContext, which only the single-argument constructor sets; the camera is stored
	 * before the listener is registered, so onSensorChanged has it from the first event.
	 */
	public void initSensorView(PLCamera mPLCamera){
		this.mPLCamera = mPLCamera;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		addSensorPointImageView();
		initSensorListener();
	}
	public void addSensorPointImageView(){
		//设置传感器指针界面
		View viewSensor=View.inflate(mContext, R.layout.panor_sensor_layout, null);
		imgSmall = (ImageView) viewSensor.findViewById(R.id.img_small);
		imgBig = (ImageView) viewSensor.findViewById(R.id.img_big);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the pointer layout to the bottom of this frame.
		params.gravity=Gravity.BOTTOM;
		addView(viewSensor, params);	
	}
	
	public void unSensorView(){
		this.setBackgroundDrawable(null);
		if(sm != null){
			sm.unregisterListener(this);
		}
		if(imgSmall != null){
			imgSmall.clearAnimation();
			imgSmall = null;
		}
		if(imgBig != null){
			imgBig.clearAnimation();
			imgBig = null;
		}
	}
	/**
	 * 初始化传感器监听器
	 */
	private void initSensorListener() {
		// 得到传感器服务
		sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);   
		// 注册陀螺仪传感器监听事件
		sm.registerListener(this,sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE),SensorManager.SENSOR_DELAY_FASTEST); 
	}

	/**
	 * 传感器事件变化
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// The event's own values are not read; camera pitch drives the small image and camera yaw
		// the big one.
		rotateSmallerImg(mPLCamera.getPitch());
		rotateBigImg(mPLCamera.getYaw());
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}	
	/**
	 * 传感器传递数据，旋转小图片
	 * @param fToDegrees
	 */
	public void rotateSmallerImg(float fToDegrees) { 
		fToDegreesSmaller = fToDegrees;
		// Pivots at the horizontal centre and 80% down the image; e.g. pitch going from 10 to 25
		// animates from 10 to 25 over 20 ms, then 25 becomes the next start angle.
		RotateAnimation animation =  new RotateAnimation(fFromDegreesSmaller, fToDegreesSmaller, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f); 
		animation.setDuration(20);  
		if(imgSmall != null)
			imgSmall.startAnimation(animation); 
		fFromDegreesSmaller = fToDegrees; 
	}

	/**
	 * 传感器传递数据，旋转大图片
	 * @param fToDegrees
	 */
	public void rotateBigImg(float fToDegrees) { 
		fToDegreesBig = fToDegrees; 
		// Pivots at the image centre, unlike the small image.
		RotateAnimation animation =  new RotateAnimation(fFromDegreesBig, fToDegreesBig, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
		animation.setDuration(20);  
		if(imgBig != null)
			imgBig.startAnimation(animation); 
		fFromDegreesBig = fToDegrees; 
	}
}
