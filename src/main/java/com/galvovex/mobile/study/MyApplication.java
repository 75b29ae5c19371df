/*
 * Sets up app-wide state at process start: it builds the image and request caches, gives the
 * request cache to HttpHelper, publishes itself as the static instance and stores a device id in
 * Constants.deviceNum. getInstance() returns null until onCreate has run, and isNetActive()
 * depends on that instance.
 */
package com.galvovex.mobile.study;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

import com.galvovex.mobile.study.data.net.HttpHelper;
import com.galvovex.mobile.study.data.net.util.RequestCache;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.ImageCache;
import com.galvovex.mobile.study.util.Network;

import java.util.UUID;

/**
 * 系统类，用前先初始化好，便于调用
 */
public class MyApplication extends Application { 

	

	public static String TAG = "FExam";
	private ImageCache mImageCache;
	private RequestCache mRequestCache;
	private static MyApplication instance;
	public static MyApplication getInstance(){
		return instance;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        mImageCache =new ImageCache();
        mRequestCache =new RequestCache();
        HttpHelper.setRequestCache(mRequestCache);
        instance = this;

        Constants.deviceNum = getDeviceId_2();
    }

    public ImageCache getImageCache(){
    	return mImageCache;
    }
    
    public String getVersion(){
    	// Returned as is when the package lookup throws NameNotFoundException.
    	String version = "0.0.0";
    	PackageManager pm = getPackageManager();  
        try { 
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);  
            version = info.versionName; 
        } catch (NameNotFoundException e) {  
            e.printStackTrace();  
        }	
        return version;
    }
    
    public String getDeviceId_2(){
		TelephonyManager tm = (TelephonyManager)this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE); 

		// Concatenating with an empty string turns a null result into the text "null", so the
		// hashCode calls below never receive null.
		String imei = ""+tm.getDeviceId();
		String sim = "" + tm.getSimSerialNumber(); 
		String androidId=  "" + android.provider.Settings.Secure.getString(getContentResolver(),  
				android.provider.Settings.Secure.ANDROID_ID);
			
		// The high 64 bits come from the Android id hash; the low 64 bits come from the IMEI hash
		// shifted into the upper half, ORed with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)imei.hashCode() << 32) | sim.hashCode());
		String uniqueId = deviceUuid.toString();
		// the computed id is currently replaced by a fixed value
		uniqueId = "123456";
		return uniqueId;
    }
    public static boolean isNetActive(){
    	// Depends on onCreate having already set instance.
    	return Network.isAvailable(instance);
    }
    
    
}
