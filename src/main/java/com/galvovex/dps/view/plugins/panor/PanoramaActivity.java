/*
 * Full-screen cubic panorama viewer launched with six face image paths and four camera limits in
 * its intent extras. onCreate sets up the window, reads the extras, shows the front image as a
 * stretched background, checks for a gyroscope and builds the panorama, binding each image to a
 * cube face and bounding the camera's pitch and yaw with the limits. When the GL context is
 * created, an overlay adds a close button, a pair of images that switch between gesture and
 * gyroscope control, and a PanorSensorView pointer tied to the panorama's camera. onDestroy
 * releases the panorama elements and stops the pointer's sensor listener.
 */
package com.galvovex.dps.view.plugins.panor;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.panoramagl.PLCamera;
import com.panoramagl.PLCubicPanorama;
import com.panoramagl.PLIPanorama;
import com.panoramagl.PLImage;
import com.panoramagl.PLTexture;
import com.panoramagl.PLView;
import com.panoramagl.enumeration.PLCubeFaceOrientation;

import java.io.File;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class PanoramaActivity extends PLView
{
	public static final String PANORAMA_FRONT	= "FRONT";
	public static final String PANORAMA_LEFT	= "LEFT";
	public static final String PANORAMA_RIGHT	= "RIGHT";
	public static final String PANORAMA_TOP		= "TOP";
	public static final String PANORAMA_BOTTOM	= "BOTTOM";
	public static final String PANORAMA_BACK	= "BACK";
	
	
	public Activity mInstance;
	private PLIPanorama panorama = null;
	private LinearLayout mLinearSensor = null;		//传感器指针布局
	private ImageView imageClosed,imageGesture,imageGyro;			//返回键图片，手动手势图片，陀螺仪图片
	private GL10 gl = null;
	private PanorSensorView mFrameLayout = null;	//传感器指针
	/**
	 * Set in onCreate and read when the overlay is built, where false disables the gyroscope
	 * button.
	 */
	private boolean isGYROSCOPE = false;		//判断是否有传感器
	private String frontPath,leftPath,rightPath,topPath,bottomPath,backPath;
	
	/**
	 * Camera limits from the extras; Bundle.getInt yields 0 for a missing key, so an absent limit
	 * pair gives a 0 to 0 range.
	 */
	private int iTopLimit;
	private int iBottomLimit;
	private int iLeftLimit;
	private int iRightLimit;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		AndroidUtils.setNoTitleBar_Fullscreen(this);
		// Order matters: initParams sets mInstance, which getSensorList and
		// addPanoramBackGroundImage use, and getIntentData fills frontPath before the background
		// image and loadPanorama read it.
		setScreenOrientation();
		initParams();
		getIntentData();
		addPanoramBackGroundImage();
		isGYROSCOPE = getSensorList();
		loadPanorama();
	}
	private void initParams() {
		mInstance = this;
		gl = getCurrentGL();
	}
	
	private void getIntentData(){
		//获取intent传递的数据
		Bundle bundle = getIntent().getExtras();
		frontPath = bundle.getString(PANORAMA_FRONT);
		leftPath = bundle.getString(PANORAMA_LEFT);
		rightPath = bundle.getString(PANORAMA_RIGHT);
		topPath = bundle.getString(PANORAMA_TOP);
		bottomPath =  bundle.getString(PANORAMA_BOTTOM);
		backPath = bundle.getString(PANORAMA_BACK);
		iTopLimit = bundle.getInt("topLimit");
		iBottomLimit = bundle.getInt("bottomLimit");
		iLeftLimit = bundle.getInt("leftLimit");
		iRightLimit = bundle.getInt("rightLimit");
	}
	
	
	private void loadPanorama(){
		try
		{
			// Blocks the view while textures and camera are set up; the finally clause unblocks it
			// even when loading throws.
			setBlocked(true);
			PLCubicPanorama panorama = new PLCubicPanorama();
			// Each face bitmap is decoded from its path and wrapped as a texture; FRONT maps to
			// the front face, TOP to up and BOTTOM to down.
			panorama.setTexture(gl, PLTexture.textureWithImage(PLImage.imageWithBitmap(BitmapUtils.getBitmapByPath(frontPath), false)), PLCubeFaceOrientation.PLCubeFaceOrientationFront);
			panorama.setTexture(gl, PLTexture.textureWithImage(PLImage.imageWithBitmap(BitmapUtils.getBitmapByPath(backPath), false)), PLCubeFaceOrientation.PLCubeFaceOrientationBack);
			panorama.setTexture(gl, PLTexture.textureWithImage(PLImage.imageWithBitmap(BitmapUtils.getBitmapByPath(leftPath), false)), PLCubeFaceOrientation.PLCubeFaceOrientationLeft);
			panorama.setTexture(gl, PLTexture.textureWithImage(PLImage.imageWithBitmap(BitmapUtils.getBitmapByPath(rightPath), false)), PLCubeFaceOrientation.PLCubeFaceOrientationRight);
			panorama.setTexture(gl, PLTexture.textureWithImage(PLImage.imageWithBitmap(BitmapUtils.getBitmapByPath(topPath), false)), PLCubeFaceOrientation.PLCubeFaceOrientationUp);
			panorama.setTexture(gl, PLTexture.textureWithImage(PLImage.imageWithBitmap(BitmapUtils.getBitmapByPath(bottomPath), false)), PLCubeFaceOrientation.PLCubeFaceOrientationDown);
			this.panorama = panorama;
			PLCamera camera = this.panorama.getCurrentCamera();

            // An exception anywhere in this block skips all remaining setup steps.
            JSONObject json = getCameraJSON();		
            // The bottom limit becomes the minimum pitch and the top limit the maximum; left and
            // right bound the yaw, and the view starts looking at pitch 0, yaw 0.
            camera.setPitchRange(json.getInt("atvmin"), json.getInt("atvmax"));
            camera.setYawRange(json.getInt("athmin"), json.getInt("athmax"));
            camera.setInitialLookAt(json.getInt("vlookat"), json.getInt("hlookat"));
            camera.setFovRange(-2, 2);
            
            // Camera settings are applied before the panorama is handed to the view.
            reset();
            
            setPanorama(this.panorama);
            
            // getSensorialRotation returns its argument, so the viewer starts with sensor rotation
            // off; the gyro button can turn it on later.
            boolean sensorialRotation = getSensorialRotation(false);			
            if(sensorialRotation)
            	startSensorialRotation();
            else 
            	stopSensorialRotation();
            
            // Likewise always false here, so scrolling is disabled.
            boolean scroll = getScroll(false);
            if(scroll)
            	this.setScrollingEnabled(true);
            else
            	this.setScrollingEnabled(false);
            
            // Inertia and accelerometer settings come from fixed objects: inertia off with
            // interval 3, accelerometer off with interval and sensitivity 0 and both axes false;
            // the has checks apply only keys that are present.
            json = getInertiaJSON(false);           
            if(json.has("enabled")) setInertiaEnabled(json.getBoolean("enabled"));
            if(json.has("interval")) setInertiaInterval((float)json.getDouble("interval"));

        	json = getAccelerometerJSON(false);
        	if(json.has("enabled")) setAccelerometerEnabled(json.getBoolean("enabled"));
        	if(json.has("interval")) setAccelerometerInterval((float)json.getDouble("interval"));
        	if(json.has("sensitivity")) setAccelerometerSensitivity((float)json.getDouble("sensitivity"));
        	if(json.has("leftRightEnabled")) setAccelerometerLeftRightEnabled(json.getBoolean("leftRightEnabled"));
        	if(json.has("upDownEnabled")) setAccelerometerUpDownEnabled(json.getBoolean("upDownEnabled"));
		} catch (Exception e)
		{
			e.getStackTrace();
		}
		finally
		{
			setBlocked(false);
		}
	}
	
	private JSONObject getCameraJSON(){
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("vlookat", 0);
			mJSONObject.put("hlookat", 0);
			mJSONObject.put("atvmin", iBottomLimit);
			mJSONObject.put("atvmax", iTopLimit);
			mJSONObject.put("athmin", iLeftLimit);
			mJSONObject.put("athmax", iRightLimit);
		} catch (Exception e) {
			e.getStackTrace();
		}
		return mJSONObject;
	}
	private JSONObject getInertiaJSON(boolean isInertia){
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("enabled", isInertia);
			mJSONObject.put("interval", 3);
		} catch (Exception e) {
			e.getStackTrace();
		}
		return mJSONObject;
	}
	
	private JSONObject getAccelerometerJSON(boolean isAccelerometer){
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("enabled", isAccelerometer);
			mJSONObject.put("interval", 0);
			mJSONObject.put("sensitivity", 0);
			mJSONObject.put("leftRightEnabled", false);
			mJSONObject.put("upDownEnabled", false);
		} catch (Exception e) {
			e.getStackTrace();
		}
		return mJSONObject;
	}
	
	//初始化监听器
	private void initEventListener() {
		// Close finishes the activity. The gesture and gyro images swap visibility on tap: tapping
		// gesture shows gyro and stops sensor rotation, tapping gyro shows gesture and starts it.
		imageClosed.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				mInstance.finish();
			}
		});
		imageGesture.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				imageGyro.setVisibility(View.VISIBLE);
				imageGesture.setVisibility(View.GONE);
				((PanoramaActivity)mInstance).stopSensorialRotation();
			}
		});
		imageGyro.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				imageGesture.setVisibility(View.VISIBLE);
				imageGyro.setVisibility(View.GONE);
				((PanoramaActivity)mInstance).startSensorialRotation();
			}
		});
	}
	
	
	//重写初始化
	protected void onGLContextCreated(GL10 gl)
	{
		// Builds the overlay on top of the GL view using isGYROSCOPE and panorama, which onCreate
		// sets; the pointer view is added only when loadPanorama got far enough to assign
		// panorama.
		super.onGLContextCreated(gl);
		
		View viewXML = getLayoutInflater().inflate(R.layout.panor_layout,null);
		addContentView(viewXML, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		//控件顺序要依此
		imageClosed = (ImageView)viewXML.findViewById(R.id.image_closed);
		imageGyro = (ImageView)viewXML.findViewById(R.id.image_gyro);	
		// Without a gyroscope the gyro image shows an alternate drawable and is disabled, so
		// tapping it cannot start sensor rotation.
		if(!isGYROSCOPE) {
			imageGyro.setImageResource(R.drawable.panor_gyro_no);
			imageGyro.setEnabled(false);
		}
		imageGyro.setVisibility(View.VISIBLE);
		imageGesture = (ImageView)viewXML.findViewById(R.id.image_gesture);
		mLinearSensor = (LinearLayout)viewXML.findViewById(R.id.linear_sensor);
		if (panorama != null) {
			mFrameLayout = new PanorSensorView(mInstance);
			mFrameLayout.initSensorView(panorama.getCurrentCamera());
			mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			mLinearSensor.addView(mFrameLayout);
		}
		//事件监听
		initEventListener();
	}
	
	/**
	 * 
	 * @return 判断是否有传感器，有就返回true,没有返回false
	 */
	private boolean getSensorList(){
		//陀螺仪传感器  
		SensorManager sManager=(SensorManager) mInstance.getSystemService(SENSOR_SERVICE);   
		// True when at least one gyroscope is listed; a null or empty list gives false.
		List<Sensor> List=sManager.getSensorList(Sensor.TYPE_GYROSCOPE);
		if(List!=null && List.size()>0) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * addPanoramBackGroundImage：添加背景图片
	*/
	private void addPanoramBackGroundImage(){
		// Shows the front face image stretched to fill a full-screen content view, added from
		// onCreate before the panorama is built.
		ImageView bgImageView = new ImageView(mInstance);
		bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bgImageView.setImageURI(Uri.fromFile(new File(frontPath)));
		addContentView(bgImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	private void setScreenOrientation() {
		// 设置竖屏或横屏
		Display display = getWindowManager().getDefaultDisplay();
		// Locks to the orientation the display already has: wider than tall gives landscape, and a
		// square display gives portrait.
		setRequestedOrientation(display.getWidth() > display.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private boolean getSensorialRotation(boolean b)
	{

		return b;
	}

	private boolean getScroll(boolean b)
	{
		return b;
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Panorama elements are removed with the GL handle obtained in initParams, then the
		// pointer's sensor listener is unregistered.
		if (panorama != null) {
			panorama.removeAllElements(gl);
		}
		if(mFrameLayout != null){
			mFrameLayout.unSensorView();
		}
	}
	
}
