/*
 * WebView that builds its own container: it inflates custom_screen, puts itself into main_content
 * and wraps that in a FrameLayout returned by getLayout, which callers add to their screen instead
 * of the view itself. A back/forward toolbar in the same layout is shown by a tap when enabled and
 * drives the WebView's history. The inner chrome client handles full-screen custom views, a 3px
 * progress bar, the page title, geolocation prompts and file uploads. Uploads are started with
 * startActivityForResult, so the hosting Activity reads the pending callback and camera path
 * through the getters here. The Context must be an Activity, since several callbacks cast it.
 */
package com.galvovex.dps.view.html5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.browser.IWebviewLinstener;

import java.io.File;
import java.lang.reflect.Method;

public class HTML5WebView extends WebView implements IWebviewLinstener{
    private static final String TAG = "HTML5WebView";
    
    protected Context mContext;
    private FrameLayout mContentView;
    private FrameLayout mBrowserFrameLayout;
    private FrameLayout mLayout;
    public static final String LOGTAG = "HTML5WebView";
    private View mCustomView;
    
	private ImageView mBack=null;
	private ImageView mForward=null;
	
	/**
	 * Counters read by refreshButton; only initHistoryControllerData and
	 * refreshHistoryControllerData change them, not the actual navigation.
	 */
	private int mBackCount = 0;
	private int mForwardCount = 0;
	public ProgressBar progressbar;
	boolean isNeedTool = false;
	public static final int FILECHOOSER_RESULTCODE = 1;  
    /**
     * Non-null while an upload chooser is pending; openFileChooser ignores new requests until the
     * Activity clears it through setmUploadMessage.
     */
    private ValueCallback<Uri> mUploadMessage;
	
	private FrameLayout mCustomViewContainer;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private FrameLayout mFullCustomViewContainer;
	private MyWebChromeClient mWebChromeClient;
	private LinearLayout mHistoryControllerLayout;
	private GestureDetector mDetector;
	/**
	 * Set by createCameraIntent to the file the camera should write to, so the Activity can read
	 * the photo after the result returns.
	 */
	private String mCameraFilePath = "";
	private static final int HISTORY_CONTROLLER_SHOW = 0;
	private static final int HISTORY_CONTROLLER_HIDE = 1;
	private static final int HISTORY_CONTROLLER_DURATION = 5000;

	private boolean isHasPage = false;
	
	/**
	 * A Handler built without a Looper uses the constructing thread's Looper, so this view must be
	 * created on the UI thread, where the visibility changes below are allowed.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HISTORY_CONTROLLER_SHOW:
				mHistoryControllerLayout.setVisibility(View.VISIBLE);
				break;
			case HISTORY_CONTROLLER_HIDE:
				mHistoryControllerLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};
    
    View.OnClickListener mReturnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideCustomView();
		}
	};
    
    private OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back) {
				backPage();
			} else if (id == R.id.forward) {
				forwardPage();
			}
		}
	};
    public HTML5WebView(Context context) {
        super(context);
        mContext = context;
        mLayout=new FrameLayout(mContext);
        // Inflated without a parent, so the layout params are supplied when it is added to
        // mLayout.
        mBrowserFrameLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_screen, null);
        mContentView = (FrameLayout) mBrowserFrameLayout.findViewById(R.id.main_content);
        mLayout.addView(mBrowserFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mHistoryControllerLayout = (LinearLayout) mBrowserFrameLayout.findViewById(R.id.tool_layout);
        mHistoryControllerLayout.setVisibility(View.INVISIBLE);
        mBack=(ImageView)mBrowserFrameLayout.findViewById(R.id.back);
		mForward=(ImageView)mBrowserFrameLayout.findViewById(R.id.forward);
        mBack.setOnClickListener(clickListener);
		mForward.setOnClickListener(clickListener);
        WebSettings settings = getSettings();
        // No cache is used, so every load and reload goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);    
        
        settings.setBuiltInZoomControls(true);  
        settings.setDisplayZoomControls(false); 
            
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The wide viewport together with overview mode zooms the page out so its width fits the
        // view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setEnableSmoothTransition(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        
        // Appending a suffix to the default user agent lets pages detect that they run inside this
        // view.
        settings.setUserAgentString(settings.getUserAgentString()+"webview");
        
     
			mWebChromeClient = new MyWebChromeClient();
			setWebChromeClient(mWebChromeClient);
			requestFocus();
			startTextSelection();
			if(mDetector==null){
				mDetector = new GestureDetector(mContext,
						myGestureDetectorListener);
				mDetector.setIsLongpressEnabled(true);
			}
			// The detector's result is returned; onSingleTapUp returns false, so taps are not
			// consumed and the WebView still scrolls and follows links.
			setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mDetector.onTouchEvent(event);
				}
			});
			
			progressbar=new ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal);   
			// WebView is an AbsoluteLayout, so the bar is placed at (0,0) with full width and a
			// height of 3px over the page.
			AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 3, 0, 0);
			progressbar.setLayoutParams(lp);
	        addView(progressbar);
			
			
	
		// Adding itself into main_content must follow the inflation above; getLayout then returns
		// the whole tree.
		mContentView.addView(this);
		
		
    }
    public FrameLayout getLayout(){
    	return getmLayout();
    }
 
	/**
	 * Stores the flag read by the tap listener and shows or hides the toolbar at once.
	 */
	public void setHistoryControllerAvailable(boolean isNeedTool) {
		
		this.isNeedTool = isNeedTool;
		if (isNeedTool)
			mHistoryControllerLayout.setVisibility(View.VISIBLE);
		else
			mHistoryControllerLayout.setVisibility(View.INVISIBLE);

	}
	
	public boolean inCustomView() {
        return (mCustomView != null);
    }
    
    /**
     * Delegates to the chrome client, which returns immediately when no custom view is showing.
     */
    public void hideCustomView() {
			 mWebChromeClient.onHideCustomView();
       
	}
    
 
    
    

	public void setmCameraFilePath(String mCameraFilePath) {
		this.mCameraFilePath = mCameraFilePath;
	}
	public String getmCameraFilePath() {
		return mCameraFilePath;
	}

	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}

	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		this.mUploadMessage = mUploadMessage;
	}
    private void forwardPage(){
		if(canGoForward()){
			goForward();
		}
	}
   private void backPage(){
		if(canGoBack()){
			goBack();
		}
	}
   /**
    * Chooses active or inactive icons from the counters; for example, back 2 and forward 0 gives
    * the web_back icon and the web_forward_click icon.
    */
   public void refreshButton(){
		if(mBackCount>0){
			mBack.setImageResource(R.drawable.web_back);
		}else{
			mBack.setImageResource(R.drawable.web_back_click);
		}
		if(mForwardCount>0){
			mForward.setImageResource(R.drawable.web_forward);
		}else if(mForwardCount==0 || mBackCount==0){
			mForward.setImageResource(R.drawable.web_forward_click);
		}
	}
	
	public void initHistoryControllerData(){
		mBackCount = 0;
		mForwardCount = 0;
		mBack.setImageResource(R.drawable.web_back_click);
		mForward.setImageResource(R.drawable.web_forward_click);
	}
	
	/**
	 * A new page clears forward history, so the forward count resets and only back becomes
	 * available.
	 */
	public void refreshHistoryControllerData(){
		mBackCount++;
		mForwardCount = 0;
		mBack.setImageResource(R.drawable.web_back);
		mForward.setImageResource(R.drawable.web_forward_click);		
	}
	
	public void loadWebViewData(String html){
		getSettings().setDefaultTextEncodingName("UTF-8");
		// The charset in the MIME type together with the default encoding set above makes
		// non-ASCII text render as UTF-8.
		loadData(html, "text/html; charset=UTF-8", null);
	}
	
	/**
	 * The cookie store is shared by the whole app, so destroying this view clears cookies for
	 * every WebView in the process.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void destroy() {
		super.destroy();
		CookieManager.getInstance().removeAllCookie();
	}
	
	/**
	 * Tries selectText by reflection, then emulateShiftHeld; if both throw (for example, because
	 * the method does not exist), it dispatches a left-shift key-down to this view and shows a
	 * toast.
	 */
	public void startTextSelection(){
		try {
			Method m = WebView.class.getMethod("selectText");
			m.invoke(this);
		} catch (Exception e) {
			try {
				Method m = WebView.class.getMethod("emulateShiftHeld");
				m.invoke(this);
			} catch (Exception e2) { 
				// Fall back to simulating a shift key press to enter selection mode
				KeyEvent shiftPressEvent = new KeyEvent(0,0,
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
				shiftPressEvent.dispatch(this);
				Toast.makeText(getContext(), "选择", Toast.LENGTH_LONG).show();
			}  
		}
	}
	
	public  void switchHorizontalVertical(){
				invalidate();
	}
	
	
	
	public class MyWebChromeClient extends WebChromeClient {
		private View 		mVideoProgressView;
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			if(url.contains("JSBridge://")){
				return false;
			}else{
				 return super.onJsAlert(view, url, message, result);
			}
		}

		/**
		 * Hides the WebView and, if a custom view is already up, tells the new callback it was
		 * hidden and stops. Otherwise it inflates a full-screen container holding the view and a
		 * back button, and adds it over the Activity's content.
		 */
		@Override
		public void onShowCustomView(View view,
				CustomViewCallback callback) {
			LogTag.i(LOGTAG, "here in on ShowCustomView");
			setVisibility(View.GONE);
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			mFullCustomViewContainer = (FrameLayout) LayoutInflater.from(
					mContext).inflate(R.layout.custom_full_screen, null);
			mCustomViewContainer = (FrameLayout) mFullCustomViewContainer
					.findViewById(R.id.fullscreen_custom_content);

			FrameLayout.LayoutParams backBtn_lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			Button backBtn = new Button(mContext);
			backBtn.setTextColor(Color.WHITE);
			backBtn.setBackgroundResource(R.drawable.returnbtnbg);
			backBtn.setLayoutParams(backBtn_lp);
			backBtn.setText("返回");
			backBtn.setOnClickListener(mReturnClickListener);
			mCustomViewContainer.addView(view);
			mCustomViewContainer.addView(backBtn);
			mCustomViewContainer.setVisibility(View.VISIBLE);
			mCustomView = view;
			mCustomViewCallback = callback;
		    FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams( 
		           FrameLayout.LayoutParams.MATCH_PARENT,
		           FrameLayout.LayoutParams.MATCH_PARENT);
			((Activity) mContext).addContentView(mFullCustomViewContainer,layoutParams);
			
		}

		/**
		 * Reverses onShowCustomView: removes and drops the custom view, notifies the stored
		 * callback, shows the WebView again, then goes one step back in history.
		 */
		@Override
		public void onHideCustomView() {
			Log.i(LOGTAG, "customview hide");
			if (mCustomView == null) return; 
			mCustomView.setVisibility(View.GONE);
			mFullCustomViewContainer.removeView(mCustomView);
			mFullCustomViewContainer.setVisibility(View.GONE);

			mCustomView = null;
			if (mFullCustomViewContainer != null){
				mFullCustomViewContainer.removeAllViews();
				mFullCustomViewContainer = null;
			}
			mCustomViewCallback.onCustomViewHidden();
			setVisibility(View.VISIBLE);
	
			goBack();
		}
		
		/**
		 * Inflated once on first use and then reused for later videos.
		 */
		@Override
		public View getVideoLoadingProgressView() {
			LogTag.i(LOGTAG, "here in on getVideoLoadingPregressView");

			if (mVideoProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				mVideoProgressView = inflater.inflate(R.layout.video_loading_progress,
						null);
			}
			return mVideoProgressView;
		}
		
		
		
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) mContext).setTitle(title);
		}

		/**
		 * The window progress feature runs from 0 to 10000, so page progress is multiplied by 100;
		 * for example, 45 becomes 4500. The bar hides at 100 and is otherwise shown and updated.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) { 
			((Activity) mContext).getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);
			if (progressbar != null) {
				if (newProgress == 100)
					progressbar.setVisibility(View.GONE);
				else {
					if (progressbar.getVisibility() == View.GONE)
						progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
			}
			super.onProgressChanged(view, newProgress);
		}
		
		/**
		 * Every origin is denied location access, and the false second argument keeps the decision
		 * from being remembered.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
				callback.invoke(origin, false, false);
		}
		
		
		public void openFileChooser(ValueCallback<Uri> valueCallback) {  
		     openFileChooser(valueCallback, "");  
		}  
 
		public void openFileChooser(ValueCallback<Uri>  valueCallback, String acceptType) {
		        if (mUploadMessage != null) {
		        	return;
		        }
		        mUploadMessage = valueCallback;
		        requestFocusFromTouch();
		        mUploadMessage=valueCallback;
		        if(acceptType.equals("image/png,image/jpeg,image/bmp,image/gif")){
		        	((Activity)mContext).startActivityForResult(createImageOpenableIntent(acceptType), HTML5WebView.FILECHOOSER_RESULTCODE);  
		        }else{
		        	((Activity)mContext).startActivityForResult(createVideoOpenableIntent(acceptType), HTML5WebView.FILECHOOSER_RESULTCODE);  
		        }
		}  
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}	  
		
		/**
		 * The chooser's main entry is a picker for any openable file, with camcorder and sound
		 * recorder offered as extra choices.
		 */
		private Intent createVideoOpenableIntent(String acceptType) {  
			String legacyAccept = "*/*";  
			Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
			i1.addCategory(Intent.CATEGORY_OPENABLE);              
			i1.setType(legacyAccept);

			Intent i = createChooserIntent(createCamcorderIntent(),  
					createSoundRecorderIntent());  
			i.putExtra(Intent.EXTRA_INTENT, i1);      
			return i;  
		}  

	 	/**
	 	 * Offers the camera as an extra choice next to a picker limited to image content.
	 	 */
	 	private Intent createImageOpenableIntent(String acceptType) {  
	 		Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
	 		i1.addCategory(Intent.CATEGORY_OPENABLE);
	 		i1.setType("image/*");            
	 		Intent i = createChooserIntent(createCameraIntent());  
	 		i.putExtra(Intent.EXTRA_INTENT, i1);  
	 		return i;      
	 	}  
		
	 	
	 	/**
	 	 * Initial intents appear as extra choices; the caller sets EXTRA_INTENT as the main one.
	 	 */
	 	private Intent createChooserIntent(Intent... intents) {  
	 		Intent chooser = new Intent(Intent.ACTION_CHOOSER);  
	 		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);  
	 		chooser.putExtra(Intent.EXTRA_TITLE, "选择上传文件");            
	 		return chooser;  
	 	}  
		
		/**
		 * Creates DCIM/browser-photos and points the capture at a new "<current millis>.jpg"
		 * there, recording the path in mCameraFilePath. The FileProvider authority must match a
		 * provider declared by the app.
		 */
		private Intent createCameraIntent() {  
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);  
			
			File cameraDataDir = new File(externalDataDir.getAbsolutePath() +  
					File.separator + "browser-photos");  
			cameraDataDir.mkdirs();  
		
			mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator +  
					System.currentTimeMillis() + ".jpg"; 
			Uri imageCaptureUri = FileProvider.getUriForFile(HTML5WebView.this.mContext, "com.galvovex.dps.founderreader", new File(mCameraFilePath));
			// The camera app needs a grant to use the content URI passed as EXTRA_OUTPUT.
			cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
			return cameraIntent;  
		}  
		
		private Intent createCamcorderIntent() {  
			return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);  
		}  
		
		private Intent createSoundRecorderIntent() {  
			return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);  
		}
		
		private Intent createVedioIntent() {
			Intent i = new Intent();  
			i.setAction(Intent.ACTION_SEND);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			return i; 
		}

		private Intent createVedioIntent1() {   
			Intent i = new Intent();  
			i.setAction(Intent.ACTION_SEND_MULTIPLE);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			return i;  
		}
	}

	
	
	/**
	 * A single tap reveals the toolbar only when it is hidden and enabled; returning false leaves
	 * the tap to the WebView.
	 */
	GestureDetector.SimpleOnGestureListener myGestureDetectorListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			LogTag.i(LOGTAG, "onSingleTapUp()");
			
			if(mHistoryControllerLayout.getVisibility()==View.INVISIBLE && isNeedTool == true)
				mHistoryControllerLayout.setVisibility(View.VISIBLE);
			return false;
		}
	};
	
	public FrameLayout getmLayout() {
		return mLayout;
	}
	@Override
	public void load(String url) {
		loadUrl(url);
	}
	@Override
	public void back() {
		backPage();
	}
	@Override
	public void forward() {
		forwardPage();
	}
	@Override
	public void loadUrl(String url) {
		isHasPage = true;
		if(url.startsWith("www"))
			url = "http://" + url;
		super.loadUrl(url);
	}
	@Override
	public boolean isHasPage() {
		return isHasPage;
	}
	@Override
	public void reflash() {
		reload();
	}
	
}
