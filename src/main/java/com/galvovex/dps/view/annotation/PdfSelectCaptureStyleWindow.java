/*
 * Shows a small popup that offers two ways to add a picture to the current annotation: picking one
 * from the gallery or taking a photo. Each choice starts an activity for result from the hosting
 * ReaderActivity or ViewerActivity. The host must forward that result to onActivityResult, which
 * copies or locates the image in the current VG folder and passes its file name to the helper's
 * addImage. On the camera path, fileName holds the target path from cameraCapture until the result
 * arrives, so those two calls must come in that order.
 */
package com.galvovex.dps.view.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;

public class PdfSelectCaptureStyleWindow {
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult; the host
	 * activity must pass back the same code.
	 */
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_LOCAL = 2;	
	private static final int WIDTH = AndroidUtils.transform(80);
	private static final int HEIGHT = AndroidUtils.transform(120);
	
	private PdfVGTouchViewHelper mCurrentVGHelper = null;	
	private Context mContext = null;
	private PopupWindow mPopupWindow = null;
	
	private Button mCaptureLocal = null;
	private Button mCapturepicture = null;
	private View.OnClickListener onClickListener = null;
	private View mView = null; //添加完图片，触摸批注,绘制状态退到，恢复显示图标
	
	//拍照图片的命名
	private String fileName = null;

	
	
	public PdfSelectCaptureStyleWindow(Context context, PdfVGTouchViewHelper currentVGHelper,View view){
		mContext = context;
		mCurrentVGHelper = currentVGHelper;
		mView = view;
		initPopupWindow();
	}
	
	private void initPopupWindow(){		
		LayoutInflater inflater = 
				(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = inflater.inflate(R.layout.picturecapture, null);
		
		mCaptureLocal = (Button)popupWindow.findViewById(R.id.picture_local);
		mCapturepicture = (Button)popupWindow.findViewById(R.id.picture_capture);
		
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setContentView(popupWindow);
		mPopupWindow.setWidth(WIDTH);
		mPopupWindow.setHeight(HEIGHT);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
		
		bindEvent();		
	}
	
	private void bindEvent(){
		onClickListener = new View.OnClickListener() {
			
			public void onClick(View view) {
				int id = view.getId();
				switch (id) {
				case R.id.picture_local:
					// Records the chosen style (0 for gallery, 1 for camera) in a static field on
					// ButtonView and switches the trigger view's icon to match.
					ButtonView.CURRENT_CAPTURE = 0;
					mView.setBackgroundResource(R.drawable.draw_pic);
					localPicture();					
					break;
				case R.id.picture_capture:	
					 ButtonView.CURRENT_CAPTURE = 1;
					 mView.setBackgroundResource(R.drawable.draw_camera);
					 cameraCapture();					  
					break;
				}
				// The popup closes after either button, before the started activity returns.
				mPopupWindow.dismiss();
			}
		};		
		
		mCaptureLocal.setOnClickListener(onClickListener);
		mCapturepicture.setOnClickListener(onClickListener);
	}
	public void show(View view){
		// Centres the popup under the anchor. With WIDTH 160 and an anchor 60 wide, the x offset
		// is -80 + 30 = -50, so both centres line up; the popup sits 2 pixels below the anchor.
		mPopupWindow.showAsDropDown(view, -(WIDTH/2) + view.getWidth()/2, 2);
	}
	
	public void localPicture(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	Intent getIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getIntent.setType("image/*");
            
            // From any other context the pick request is not started and no message is shown.
            if ((mContext instanceof ReaderActivity) || (mContext instanceof ViewerActivity)) {
             ((Activity)mContext).startActivityForResult(getIntent, REQUEST_LOCAL);
            }                                        
        } else {
            Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_LONG).show();
        }
	}
	
	public void cameraCapture(){
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	      if (mContext instanceof ReaderActivity || mContext instanceof ViewerActivity) {
		    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        // A new, unused file name in the current VG folder is chosen and the file created
		        // before the camera starts, so FileProvider can build a content URI for it.
		        fileName = getFileName();
		         File file = new File(fileName);
		         if (!file.exists()) {
		            FileHandlerUtil.createNewFile(fileName); // 先创建
		         }
		         // The authority string must match the FileProvider declared in the app's
		         // manifest, or getUriForFile throws IllegalArgumentException.
		         Uri uri = FileProvider.getUriForFile(mContext, "com.galvovex.dps.founderreader", file);
		         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		         intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 保存到指定的文件
		          ((Activity)mContext).startActivityForResult(intent,REQUEST_CAPTURE);
	       } else {
	    	   Toast.makeText(mContext, "此版本暂不支持拍照", Toast.LENGTH_LONG).show();
	       }
	    } else {
	    	// Clears any earlier path so a later camera result is not tied to this attempt.
	    	fileName = null;
	    	Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_LONG).show();
	    }
	}
	
	private String saveLocalPicture(Intent data){
		if(data != null){
			Uri uri = data.getData();
			
			String[] filePathColumn = { MediaStore.Images.Media.DATA };     
            Cursor cursor = mContext.getContentResolver().query(uri, filePathColumn, null, null, null);     
            try{
	            // The picked image's file path is read from the DATA column, and the image is
	            // copied into the VG folder under a new captuerimageN.png name; only that bare
	            // name is returned. A null cursor or a failed copy ends in the catch, and null is
	            // returned.
	            if(cursor.moveToFirst()){
	            	 
	            	 String imgPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
		             String fileName = getFileName();      
		             FileUtils.copyfile(new File(imgPath), new File(fileName));		                   	
		             String picName = new File(fileName).getName();
		             
		             return picName;
	            }
            }catch(Exception ex){
                // query or copy failed: no picture is added
            }finally{
            	if(cursor!=null)
                	cursor.close(); 
            }             
		}else{
			Toast.makeText(mContext, "选取照片失败", Toast.LENGTH_LONG).show();
		}
		
		return null;
	}
	
	private String saveCapturePicture(Intent data){
        // Uses the path stored by cameraCapture; fileName is cleared in both branches, so each
        // capture yields at most one result.
        if ( fileName!=null ) {   
        	File capImg = new File( fileName );
            if (capImg.exists() ) { 
            	fileName = null;
            	return capImg.getName(); 
          } else {
        	  fileName = null;
        	  return null; 
          }
        } else{
        	return null;
        }	
	}
	
	/**
	 * Probes captuerimage0.png, captuerimage1.png and so on in the helper's current file path and
	 * returns the first one that does not exist. For example, with 0 and 1 present it returns
	 * captuerimage2.png; the file itself is not created here.
	 */
	private String getFileName(){
		String filePath = mCurrentVGHelper.getCurrentFilePath();
        int counter = 0;
        while (true) {
            File file = new File(filePath + File.separatorChar + "captuerimage" + counter +".png");
            if (!file.exists()) {
                break;
            }
            ++counter;
        }
        return filePath + File.separatorChar + "captuerimage" + counter +".png";		
	}
		
	/**
	 * Only the request code is checked: the picked or captured name is passed to addImage unless
	 * it is null or empty, and unknown codes are ignored.
	 */
	public void onActivityResult(int requestCode,Intent data){
		String filename = null;
		switch (requestCode) {
		case REQUEST_CAPTURE:
			filename = saveCapturePicture(data);
            if(filename != null && !filename.equals("")){
            	mCurrentVGHelper.addImage(filename);
            }

			break;
		case REQUEST_LOCAL:
			filename = saveLocalPicture(data);
            if(filename != null && !filename.equals("")){
            	mCurrentVGHelper.addImage(filename);
            }
			break;

		default:
			break;
		}
	}
	
	/**
	 * Lets the owner react when the popup closes.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
		mPopupWindow.setOnDismissListener(dismissListener);
	}
}
