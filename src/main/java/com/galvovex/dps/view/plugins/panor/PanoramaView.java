/*
 * Embeds a panorama plugin in a page as a preview. initialize places the frame from the plugin's
 * bound box, runs enDeCryption over each face image path, shows a scaled poster and an optional
 * logo, and attaches a click handler. A click records plugin info and opens PanoramaActivity with
 * the face paths and camera limits. releaseResources passes the same paths to encodeRes and frees
 * the bitmaps and child views.
 */
package com.galvovex.dps.view.plugins.panor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.panor.Panorama;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.common.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class PanoramaView extends PluginFrameLayout implements PluginView<Panorama>
{
	private static final String TAG = "PanoramaView";
	private Context context;
	private Panorama panorama;
	/**
	 * bmpPre holds the full-size decoded poster and bmp its scaled copy; both are recycled in
	 * releaseResources.
	 */
	private Bitmap bmpPre;
	private Bitmap bmp;
	private Box mBox;
	private AnimationPair mAnimationPair;
	
	public PanoramaView(Context context)
	{
		super(context);
		this.context = context;
	}
	
	@Override
	public void initialize(Panorama panorama) {
		this.panorama = panorama;
		// Built from the plugin's animations and the page size; playAnimation starts it on this
		// view.
		mAnimationPair = AnimationUtil.getAnimationPair(panorama.getPluginAnimations(), panorama.getPageWidth(), panorama.getPageHeight());
		mBox = this.panorama.getBoundBox();
		// decryption must run before setPoster, because a blank poster falls back to the FRONT
		// face image.
		setLayout(mBox);
		
		//加解密
		decryption();
		//设置preview并显示
		setPoster();
		//设置Logo如果有的话
		if(StringUtils.isNotBlank(panorama.getLogoLoc())){
			// The logo path goes through enDeCryption before initLogo loads it.
			AndroidUtils.enDeCryption(this.panorama.getLogoLoc());
			initLogo();
		}
		setViewClickElement();
	}
	
	 private void setLayout(Box mBox){
    	 		//设置所在页面的顶部边距
	        	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mBox.getWidth(),mBox.getHeight(),Gravity.LEFT); 
	        	// Box size plus left and top margins put the frame at its place on the page.
	        	params.leftMargin = mBox.getLeftMargin();
	        	params.topMargin = mBox.getTopMargin();
	            setLayoutParams(params);
	 }
	 private void setPoster(){
		 //加载图片所在路径
		 String posterLoc = panorama.getPosterLoc();
		 //加载背景图片
         if(StringUtils.isBlank(posterLoc)){
        	 // With no poster, the FRONT face image, already passed through enDeCryption in
        	 // initialize, is used; a set poster is processed here instead.
        	 posterLoc = panorama.getImages().get("FRONT");
         }else{
        	//解密操作
        	 AndroidUtils.enDeCryption(posterLoc);
         }
         bmpPre = BitmapFactory.decodeFile(posterLoc);
    	 BitmapFactory.Options options = new BitmapFactory.Options();  
    	 // This pass decodes only the image size into options.outWidth and outHeight.
    	 options.inJustDecodeBounds = true;
    	 bmpPre = BitmapFactory.decodeFile(posterLoc, options);
		 float scaleWidth = options.outWidth;  
		 float scaleHeight = options.outHeight; 
		 float scale =1.0f;
		 // Scales to fit inside the box while keeping the aspect ratio. For a 400x300 box (ratio
		 // 1.33) and a 2000x1000 image (ratio 2), the box is relatively narrower, so scale =
		 // 400/2000 = 0.2, giving 400x200; for a 1000x1000 image, scale = 300/1000 = 0.3, giving
		 // 300x300.
		 if(((float) mBox.getWidth()/mBox.getHeight()) >(scaleWidth/scaleHeight) ){
			 scale =  (mBox.getHeight()/scaleHeight); 
		 }else{
			 scale =  (mBox.getWidth()/scaleWidth); 
		 }
		 Matrix mMatrix =new Matrix();
		 mMatrix.postScale(scale, scale);  	
		 options.inJustDecodeBounds = false;   
		 // Full decode; createBitmap then applies the scale matrix to the whole image.
		 bmpPre = BitmapFactory.decodeFile(posterLoc, options);
    	 bmp = Bitmap.createBitmap(bmpPre,0,0,(int)scaleWidth,(int)scaleHeight,mMatrix,false);
    	 ImageView imageView = new ImageView(context);
    	 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mBox.getWidth(),mBox.getHeight());
    	 // The scaled bitmap is centred in a slot the size of the box.
    	 params.gravity = Gravity.CENTER;
    	 imageView.setImageBitmap(bmp);
    	 addView(imageView,params);
		 
	 }
	 private void initLogo() {
	        ImageView logo = new ImageView(this.context);
	        logo.setScaleType(ImageView.ScaleType.CENTER);
	        BitmapUtils.loadBitmapByPx(logo, panorama.getLogoLoc());
	        String logoPos = panorama.getLogoPos();
	        addView(logo, getLogoParams(logoPos));
	    }

	    private FrameLayout.LayoutParams getLogoParams(String logoPos) {
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        params.gravity = ViewUtils.getLogoLocation(logoPos);
	        return params;
	    }
	 
	private void setViewClickElement() {
        this.setClickable(false);
        // A click records plugin info under the panorama id, then launches the full-screen viewer.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                //...统计信息
                readPluginInfo(0, null,panorama.getId());
                //全屏接口调用--信息携带
                FullScreenPanorama();
            }
        });
    }
	
	@Override
	public void onRender()
	{
		setClickable(true);
	}
	
	private void FullScreenPanorama(){
		//跳转至PanoramActivity
        Intent intent = new Intent(context,PanoramaActivity.class);
        //数据存储
        Bundle bundle = new Bundle();
        Map<String, String> map = new HashMap<>();
        map =  panorama.getImages();
        // Keys are the PanoramaActivity constants that getIntentData reads back; a face missing
        // from the map is passed as null.
        bundle.putString(PanoramaActivity.PANORAMA_BACK, map.get(PanoramaActivity.PANORAMA_BACK));
        bundle.putString(PanoramaActivity.PANORAMA_BOTTOM, map.get(PanoramaActivity.PANORAMA_BOTTOM));
        bundle.putString(PanoramaActivity.PANORAMA_FRONT, map.get(PanoramaActivity.PANORAMA_FRONT));
        bundle.putString(PanoramaActivity.PANORAMA_LEFT, map.get(PanoramaActivity.PANORAMA_LEFT));
        bundle.putString(PanoramaActivity.PANORAMA_RIGHT, map.get(PanoramaActivity.PANORAMA_RIGHT));
        bundle.putString(PanoramaActivity.PANORAMA_TOP, map.get(PanoramaActivity.PANORAMA_TOP));
        /*带上相机的旋转角度信息*/
        bundle.putInt("topLimit", panorama.getTopLimit());
        bundle.putInt("bottomLimit", panorama.getBottomLimit());
        bundle.putInt("leftLimit", panorama.getLeftLimit());
        bundle.putInt("rightLimit", panorama.getRightLimit());
        intent.putExtras(bundle);
        context.startActivity(intent);
        
	}
	
	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void destroy()
	{
		LogTag.i(TAG,"销毁PanoramaView 组件");
		// Stops any running animation and stops taking clicks; bitmaps are freed separately in
		// releaseResources.
		getView().clearAnimation();
		this.setClickable(false);
	}
	@Override
	public void releaseResources() {
		//加密操作
		encryption();		
		// Logo and poster are passed to encodeRes only when set, matching the blank checks in
		// initialize and setPoster; the fallback FRONT poster is covered by encryption.
		if(StringUtils.isNotBlank(panorama.getLogoLoc())){
			AndroidUtils.encodeRes(this.panorama.getLogoLoc());
		}
		if(StringUtils.isNotBlank(panorama.getPosterLoc())){
			AndroidUtils.encodeRes(panorama.getPosterLoc());
		}
		// Recycles the full-size and scaled poster bitmaps and nulls them; the isRecycled and null
		// checks keep a repeated call from recycling twice.
		if(bmpPre!=null&&!bmpPre.isRecycled()){
			//回收并且置为null
			bmpPre.recycle();
			bmpPre=null;
	 		System.gc();
		}
		if(bmp !=null && !bmp.isRecycled()){
			bmp.recycle();
			bmp = null;
		}
		//清空所有view
		this.removeAllViews();
		//清除背景
		this.setBackgroundDrawable(null);
		if(bmpPre!=null&&!bmpPre.isRecycled()){
			//回收并且置为null     
			bmpPre.recycle();
			bmpPre=null;
	 		System.gc();
		}
		if(bmp!=null && !bmp.isRecycled()){
			bmp.recycle();
			bmp = null;
		}
		//清空所有view
		this.removeAllViews();
		//清除背景
		this.setBackgroundDrawable(null);
	}
	
	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}
	/** 解密 */
	public void decryption(){
		// Runs enDeCryption on the path stored under every key of the image map.
		Map<String, String>  map = new HashMap<String, String>();
		map = panorama.getImages();
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			String val = map.get(key);
			AndroidUtils.enDeCryption(val);
		}
	}
	/** 加密 */
    public void encryption(){
		// Mirrors decryption, passing each face path to encodeRes.
		Map<String, String>  map = new HashMap<String, String>();
		map = panorama.getImages();
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			String val = map.get(key);
			AndroidUtils.encodeRes(val);
		}
    }

	@Override
	public View getView() 
	{
		return this;
	}

}
