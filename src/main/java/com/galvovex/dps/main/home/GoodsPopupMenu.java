/*
 * Shows a drop-down menu anchored to an image view that either opens a share chooser or returns to
 * MainActivity on a chosen tab, and sends the current resource to QQ or WeChat. The constructor
 * writes the stored user's login name into the caller's ShareParam, then sizes the menu, inflates
 * it and builds the PopupWindow in that order; showPopupWindow then displays it. Tapping the share
 * row opens a dialog whose buttons route to postToQQ or sendWX, both of which write a link into
 * the same ShareParam before handing it to the platform SDK. A grid-based share popup reaches the
 * same targets through onItemClick, and addShare posts a share record only while the global
 * DPSApplication.share flag is true, a flag sendWX clears.
 */
package com.galvovex.dps.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.SdcardUtils;
import com.galvovex.dps.utils.share.QQShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.oblefen.ToastUtil;

/**
 * Listens to the menu rows through onClick and to the grid share popup through onItemClick; the
 * share dialog buttons use the separate mShareClickListener.
 */
public class GoodsPopupMenu implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	/**
	 * 微信开放平台的应用id
	 */
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * 微信分享的参数对象
	 */
	private ShareParam share;
	
	private String message = null;
	
	private Context mContext;
	
	/**
	 * Looked up once in the constructor as the user of type "0"; its login name is what addShare
	 * reports.
	 */
	private CPUser savedUser;

	private LayoutInflater mInflater;
	
	private PopupWindow mPopupWindow;
	
	private PopupWindow mSharePopupWindow;
	
	private RelativeLayout popupLayout;
	
	private ImageView parentImageView;
	
	/**
	 * Used as the popup width on phones only; on pads the popup wraps its content.
	 */
	private int mWidth;
	
	private int mHeight;
	
	private IWXAPI api;
	
	private ShareDialog mShareDialog;
	
	private Dialog shareDialg;
	
	/**
	 * The ShareParam is kept by reference, so the loginName written here and the url and session
	 * values written later are visible to the caller's object.
	 */
	public GoodsPopupMenu(Context context,ImageView im,ShareParam share) {
		mContext = context;
		// If no user of type "0" is stored and this returns null, the getLoginname call below
		// throws before any window is built.
		savedUser = CPUserDao.getInstance().getCPUserByUserType(mContext,"0");
		parentImageView = im;
		mInflater = LayoutInflater.from(context);
		this.share = share;
		this.share.loginName = savedUser.getLoginname();
		// Order matters: initPopupMenu needs both mWidth from initWindowSize and popupLayout from
		// initLayout.
		initWindowSize();
		initLayout();
		initPopupMenu();
	}
	
	private void initWindowSize(){
		if(!DPSApplication.isPad){
			AndroidUtils.getScreenWidthAndHeight(mContext);
			
			// Phone menu is 120 transformed units wide, pad menu 220; the height is 300 in both
			// cases.
			mWidth = AndroidUtils.transform(120);
			mHeight = AndroidUtils.transform(300);
		}else{
			mWidth = AndroidUtils.transform(220);
			mHeight = AndroidUtils.transform(300);
			
		}
		
	}
	
	private void initLayout(){
		mContext.getSharedPreferences("data",Context.MODE_PRIVATE);
		//获取布局文件
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if(!DPSApplication.isPad){
			popupLayout = (RelativeLayout) inflater.inflate(R.layout.goods_pop_list_phone_layout, null);
		}else{
			popupLayout = (RelativeLayout) inflater.inflate(R.layout.goods_pop_list_phone_layout, null);
			
		}
		// All five rows report to onClick; row 01 (share) is always visible, while rows 02 to 05
		// are shown only for tabs the main screen currently displays.
		popupLayout.findViewById(R.id.llayout01).setOnClickListener(this);
		popupLayout.findViewById(R.id.llayout02).setOnClickListener(this);
		popupLayout.findViewById(R.id.llayout03).setOnClickListener(this);
		popupLayout.findViewById(R.id.llayout04).setOnClickListener(this);
		popupLayout.findViewById(R.id.llayout05).setOnClickListener(this);
		// Rows 02, 03 and 04 follow TABS[0], TABS[1] and TABS[2]; row 05 follows TABS[4], so
		// TABS[3] has no row here.
		if(MainActivity.mShowTabs.contains(Constant.TABS[0])){
			popupLayout.findViewById(R.id.llayout02).setVisibility(View.VISIBLE);
		}else{
			popupLayout.findViewById(R.id.llayout02).setVisibility(View.GONE);
		}
		if(MainActivity.mShowTabs.contains(Constant.TABS[1])){
			popupLayout.findViewById(R.id.llayout03).setVisibility(View.VISIBLE);
		}else{
			popupLayout.findViewById(R.id.llayout03).setVisibility(View.GONE);
		}
		if(MainActivity.mShowTabs.contains(Constant.TABS[2])){
			popupLayout.findViewById(R.id.llayout04).setVisibility(View.VISIBLE);
		}else{
			popupLayout.findViewById(R.id.llayout04).setVisibility(View.GONE);
		}
		if(MainActivity.mShowTabs.contains(Constant.TABS[4])){
			popupLayout.findViewById(R.id.llayout05).setVisibility(View.VISIBLE);
		}else{
			popupLayout.findViewById(R.id.llayout05).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llayout01) {
			//分享
			closePopupWindow();
			// Both values are needed later: sendWX compresses thumb into the WeChat thumbnail and
			// both share targets put resourceUuid into the link, so sharing is refused with a
			// toast until the image has loaded.
			if(share.thumb != null && share.resourceUuid != null){
				share();
				
			}else{
				Toast.makeText(mContext, "请等待图片加载完成再分享!", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.llayout02) {
			// Each tab row closes the menu inside gotoMain and restarts MainActivity with one of
			// the keys home, category, shelf or my.
			gotoMain("home");
		} else if (id == R.id.llayout03) {
			gotoMain("category");
		} else if (id == R.id.llayout04) {
			gotoMain("shelf");
		} else if (id == R.id.llayout05) {
			gotoMain("my");
		}
	}
	
	/**
	 * 转换bitmap到byte[]
	 * @param bitmap
	 * @return
	 */
	private byte[] bitMap2Array(Bitmap bitmap){
		ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(buffer);
		byte[] array = buffer.array();
		return array;
	}
	
	/**
	 * 截取bitmap的正方形区域并压缩为JPEG，超过32K时按比例降低质量
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		// Side of the square cut from the top-left corner, equal to the shorter edge; a 200x300
		// bitmap gives a 200x200 square.
		int w = 0;
		int h = 0;
		if(bmp.getHeight() > bmp.getWidth()){
			w = bmp.getWidth();
			h = bmp.getWidth();
		}else{
			w = bmp.getHeight();
			h = bmp.getHeight();
		}
			// RGB_565 uses 2 bytes per pixel, so the 200x200 example is 80000 bytes.
			Bitmap bmp2 = Bitmap.createBitmap(w, h,
                    Bitmap.Config.RGB_565);
			int quality = 100;
			// Quality scales down so larger squares compress harder: 80000 bytes gives (int)(30720
			// / 80000 * 100) = 38, while a 100x100 square (20000 bytes) keeps quality 100.
			if(bmp2.getByteCount() > 32 * 1024){
				quality = (int)(30 * 1024 / ((double)bmp2.getByteCount()) * 100);
			}
            Canvas canvas = new Canvas (bmp2);

            Rect srcRect = new Rect(0, 0, w, h);
            Rect dstRect = new Rect(0, 0, w, h);
            
            // Source and destination rectangles are equal, so pixels are copied without scaling
            // and anything beyond the square is dropped.
            canvas.drawBitmap(bmp, srcRect, dstRect, null);
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            
            // bmp2 is recycled right after compressing since only the JPEG bytes are returned; the
            // source bitmap is recycled earlier only when needRecycle is true.
            bmp2.compress(Bitmap.CompressFormat.JPEG, quality, output);
            bmp2.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
            	w = bmp.getHeight();
            	h = bmp.getHeight();
            }
            return result;
    }
	
	

	private void sendWX2(ShareParam pl) {
		api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);

		WXTextObject textObj = new WXTextObject();
		// Prefixes the title in the caller's ShareParam itself, so each call adds the prefix
		// again.
		pl.title = "云书院分享:"+pl.title;
		textObj.text = pl.title;
		
		WXMediaMessage msg2 = new WXMediaMessage();
		msg2.mediaObject = textObj;
		msg2.description = pl.description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Title plus the current millisecond time gives each request its own transaction string.
		req.transaction = pl.title + System.currentTimeMillis();
		req.message = msg2;
		req.scene = SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);
	}
	
	/**
	 * 进入到分享页面
	 */
	private void gotoShareDialog(){
		closePopupWindow();
		// Built lazily and then reused; releaseRes clears it so the next call builds a new one.
		if(mShareDialog == null){
			mShareDialog = new ShareDialog(mContext);
		}
		mShareDialog.show();
	}
	
	/**
	 * Init popup menu
	 * 
	 */
	private void initPopupMenu() {
		if (!DPSApplication.isPad) {
			// The non-focusable constructor is used here, and showPopupWindow turns focus on just
			// before showing.
			mPopupWindow = new PopupWindow(popupLayout, mWidth,ViewGroup.LayoutParams.WRAP_CONTENT,
					false);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		} else {
			mPopupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}

	public void showPopupWindow() {
		// Outside touch together with focus lets a tap outside the menu dismiss it.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
		
		if (!DPSApplication.isPad) {
			// Drops the menu below the image view, shifted 10 transformed units right and 15 up.
			mPopupWindow.showAsDropDown(parentImageView, AndroidUtils.transform(10),AndroidUtils.transform(-15));
			mPopupWindow.update();
		} else {
			mPopupWindow.showAsDropDown(parentImageView, AndroidUtils.transform(10),AndroidUtils.transform(-15));
			mPopupWindow.update();
		}
	}

	public void closePopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	
	public void releaseRes(){
		// Only drops references without dismissing anything; after this closePopupWindow does
		// nothing because mPopupWindow is null.
		this.mPopupWindow = null;
		this.mShareDialog = null;
	}
	
	private void gotoMain(String goto1){
		closePopupWindow();
		Intent it = new Intent(mContext,MainActivity.class);
		// MainActivity reads the "goto" extra to pick the tab to show.
		it.putExtra("goto", goto1);
		this.mContext.startActivity(it);
	}
	
	/**
	 * 添加分享记录
	 */
	public void addShare(){
		// Returns without posting while the global flag is false, which sendWX sets before leaving
		// the app.
		if(!DPSApplication.share){
			return;
		}
		NetworkTask createRequest = new HttpClientNetworkTask(NetworkTask.POST);
		// Query values are joined into the URL as they are, without encoding.
		createRequest.execute(new String[]{"http://cloud-academy.example/clientInterface/share/saveShareRecord.do?loginName="
				+ share.loginName + "&resourceUuid=" + share.resourceUuid + "&resourceType=" + share.resourceType
				+ "&originType=" + share.originType + "&platformType=" + share.platformType});
		createRequest.setResponceLintener(new NetworkTask.ResponceLintener() {
			
			@Override
			public void onSuccess(String response) {
				StatusBean status = (StatusBean) JsonTool.toBean(response, StatusBean.class);
				// Only a response that cannot be parsed into a StatusBean produces the failure
				// toast; any parsed status is accepted silently.
				if(status == null){
					Toast.makeText(mContext, "分享失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "网络错误！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	public void share(){
		// The dialog is built once and reused for later calls, so its listeners and size are set
		// only on the first call.
		if(shareDialg == null){
			shareDialg = new Dialog(mContext,R.style.AlertDialogStyle);
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.share_layout, null);
			layout.findViewById(R.id.xinlang).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.wc).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.wc_circle).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.other).setOnClickListener(mShareClickListener);
			layout.findViewById(R.id.cancle).setOnClickListener(mShareClickListener);
            shareDialg.setContentView(layout);
            Window window = shareDialg.getWindow(); 
            //设置显示动画  
            window.setWindowAnimations(R.style.DialogAnim);
            window.setGravity(Gravity.CENTER);
            
            WindowManager.LayoutParams lp = window.getAttributes();
            // mContext must be an Activity here, otherwise this cast throws; the dialog spans the
            // full display width.
            lp.width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth(); // 宽度
            lp.x = 0; // 新位置X坐标  
            // Sets y to the full display height while gravity is CENTER.
            lp.y = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标 
            shareDialg.onWindowAttributesChanged(lp);
		}
		shareDialg.show();
	}
	
	View.OnClickListener mShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.xinlang) {// QQ好友分享
				// Either of the two QQ client packages being installed is enough to share.
				if(SdcardUtils.isInstall(mContext,"com.tencent.mobileqq") 
						||SdcardUtils.isInstall(mContext,"com.tencent.tim")){
					ToastUtil.showMessage(mContext, "分享到QQ好友");
					postToQQ(share);
				}else{
					ToastUtil.showMessage(mContext, "未安装QQ客户端！");
				}
				
			} else if (i == R.id.wc) {// 微信好友分享
				if(SdcardUtils.isInstall(mContext,"com.tencent.mm")){
					ToastUtil.showMessage(mContext, "分享到微信");
					// session true makes sendWX target the WeChat chat scene rather than the
					// timeline.
					share.session = true;
					sendWX(share);
				}else{
					ToastUtil.showMessage(mContext, "未安装微信客户端！");
				}
				
			} else if (i == R.id.wc_circle) {
				ToastUtil.showMessage(mContext, "分享到朋友圈");
				
			} else if (i == R.id.other) {
				ToastUtil.showMessage(mContext, "分享到其他");
				
			} else if (i == R.id.cancle) {
			}
			// Runs after every button, including cancel, so the dialog always closes after a tap.
			shareDialg.dismiss();
		};
	};
	
	public void createPopulWindow(){
        // The first call builds the grid popup; any later call dismisses it instead.
        if(mSharePopupWindow == null){
        	View view = LayoutInflater.from(mContext).inflate(R.layout.window_gridview_share, null);  

            
            GridView propertyList = (GridView)view.findViewById(R.id.my_property_list);  
            //将适配器数据列表生成  
            List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();  
            // Grid positions follow this order: 0 is QQ and 1 is WeChat, which onItemClick maps to
            // postToQQ and a session share.
            String[] names = {"QQ好友","微信好友"};  
            int[] imgIds = {R.drawable.qq_img,R.drawable.socialize_wechat};
          
            for(int i=0;i<names.length;i++){  
                HashMap<String,Object> map = new HashMap<String,Object>();  
                map.put("img",imgIds[i]);  
                map.put("text", names[i]);  
                list.add(map);
            }  
            
            String[] from = new String[]{"img","text"};  
            //实例化一个适配器  
            SimpleAdapter adapter = new SimpleAdapter(mContext,list,R.layout.grid_share_item,from,new int[]{R.id.my_property_img,R.id.my_property_txt});  
            propertyList.setAdapter(adapter);
            propertyList.setOnItemClickListener(this);  
            
            
            // Full width and half the height of the activity's decor view at the time of the first
            // call; mContext must be an Activity for the cast.
            mSharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (((Activity) mContext).getWindow()).getDecorView().getHeight() / 2, false);
            mSharePopupWindow.setOnDismissListener(null);
            
        }else{
        	// Dismisses an existing grid popup.
        	mSharePopupWindow.dismiss();
        }
       
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//分享
		Log.i("aaa", "position="+position);
		// Position 2 would share to the WeChat timeline by setting session false.
		switch (position) {
		case 0:
			postToQQ(share);
			break;
		case 1:
			share.session = true;
			sendWX(share);
			break;
		case 2:
			share.session = false;
			sendWX(share);
			break;
		default:
			break;
		}
		// Closes the grid popup after any item, if it was built.
		if(mSharePopupWindow != null){
			mSharePopupWindow.dismiss();
		}
	}
	
	/***
	 * 发送到微信
	 * @param pl
	 */
	private void sendWX(ShareParam pl) {
		// Cleared before handing off to WeChat, so addShare does nothing afterwards unless the
		// flag is set back to true.
		DPSApplication.share = false;//跳出应用,关闭全局分享
		api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		
		// Written into the shared ShareParam so the caller sees the link that was sent.
		pl.url = "http://cloud-academy.example/ossFront/account/cart-item!wxdetail.action?goodsuuid="+pl.resourceUuid+"&resourceType="+pl.resourceType;
		webpage.webpageUrl = pl.url;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = pl.title;
		msg.description = pl.description;
		// needRecycle is false so the caller's thumb stays usable for later shares; this is why
		// onClick demands a non-null thumb.
		byte[] b = bmpToByteArray(pl.thumb, false);
		int length = b.length;
		msg.thumbData = b;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = pl.title + System.currentTimeMillis();
		req.message = msg;
		// session chooses chat (true) or timeline (false); the click paths set it just before
		// calling.
		req.scene = pl.session ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// The boolean only reports whether the request was handed to the SDK and is just logged.
		boolean b1 = api.sendReq(req);
		Log.i("aaa", "b="+b1);
		
	}
	
	/**
	 * 分享到手机qq
	 */
	private void postToQQ(ShareParam share){
		// A null parameter ends the share silently.
		if (share == null) {
			return;
		}
		String title = share.title;			//分享的文章的标题
		String summeary = share.description;			//分享的文章的内容
		// Same link format as sendWX, also stored back into the shared ShareParam.
		share.url = "http://cloud-academy.example/ossFront/account/cart-item!wxdetail.action?goodsuuid="+share.resourceUuid+"&resourceType="+share.resourceType;
		String link = share.url;		//分享的文章点击后的访问链接。 即start_url
		// The callbacks take no action, so the QQ share outcome is ignored.
		QQShareUtil.getInstantce().shareToQQ(
				(Activity) mContext, title, summeary, link, null,
				"开放云书院", "",new IUiListener(){

					@Override
					public void onCancel() {
						
					}

					@Override
					public void onComplete(Object response) {
						
					}

					@Override
					public void onError(UiError error) {
						
					}
			
		});
		
	}
	
	/**
	 * Mutable holder shared between caller and menu: the caller supplies the resource fields, the
	 * constructor fills loginName, the send methods write url, and the click paths set session.
	 */
	public static class ShareParam{
		/**
		 * 资源的id
		 */
		public String resourceUuid;
		/**
		 * 资源的图标
		 */
		public Bitmap thumb;
		/**
		 * 分享的链接
		 */
		public String url;
		/**
		 * 资源的标题
		 */
		public String title;
		/**
		 * 资源描述信息
		 */
		public String description;
		/**
		 * true:分享到微信好友，false；分享到朋友圈
		 */
		public boolean session;
		/**
		 * 资源类型
		 */
		public int resourceType;
		/**
		 * 用户名字
		 */
		public String loginName;
		/**
		 * 原始链接类型
		 */
		public int originType;
		/**
		 * 平台分享类型
		 */
		public String platformType;
		
	}
	
}
