/*
 * Demo launcher built in code with two buttons: one opens the bundled asset f8.epub through the
 * copy-once asset path, the other opens an absolute file path through the five-argument
 * openBookPath, which hands off to OpenActivity. onCreate also installs the global ShareAction.
 * That action shows a popup with the cover image and the selected text over a dimmed window.
 */
package com.velrevio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		Button btn = new Button(this);
		btn.setText("点我");
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// The first click copies the asset into the files directory; later clicks reuse
				// that copy.
				LinksRerader.openAssertActivity(MainActivity.this,"f8.epub");
			}
			
		});
		Button btn1 = new Button(this);
		btn1.setText("点sd");
		btn1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				//通过路径直接打开本地文件（路径名称是完整的路径比如：/data/data/com.example.reader/chaye.epub）
                LinksRerader.openBookPath(MainActivity.this,"/data/data/com.example.reader/chaye.epub","chaye","chaye","YOUR_BOOK_KEY");

			}
			
		});
		ll.addView(btn);
		
		ll.addView(btn1);
		
		setContentView(ll);
		// The action is stored in a static field, so it stays installed after this activity is
		// gone. The context it receives is cast to Activity, so a non-Activity context throws
		// ClassCastException.
		LinksRerader.shareAction = new ShareAction(){
			@Override
			public void sharePage(Context context, String cover,
					String selectString) {
				final Activity context2 = (Activity) context;
				View view = LayoutInflater.from(context).inflate(R.layout.activity_share,null);
				// Fixed size of 300 by 500 pixels, not scaled for screen density.
				final PopupWindow pop = new PopupWindow(view, 300, 500);
				//设置透明度
                WindowManager.LayoutParams lp = MainActivity.this.getWindow().getAttributes();
                // Dims MainActivity's own window, not the window of the context that triggered the
                // share.
                lp.alpha = 0.4f;
                MainActivity.this.getWindow().setAttributes(lp);
				pop.setOutsideTouchable(true);
				//允许点击空白处消失
				pop.setFocusable(true);
				
				// cover is a file path. It is used both as the popup background and, decoded
				// separately, as the image; decodeFile returns null for an unreadable file,
				// leaving the image empty.
				BitmapDrawable bitmapDrawable = new BitmapDrawable(cover);
				TextView selectTxt = (TextView) view.findViewById(R.id.txtSelect);
				selectTxt.setText(selectString);
				ImageView coverImgView = (ImageView) view.findViewById(R.id.img);
				Bitmap bitmap = BitmapFactory.decodeFile(cover);
				coverImgView.setImageBitmap(bitmap);
				
				pop.setBackgroundDrawable(bitmapDrawable);
				// The anchor view menu_links must exist in the calling activity's layout.
				// Gravity.CENTER with zero offsets centres the popup in that window.
				pop.showAtLocation((View) context2.findViewById(R.id.menu_links), Gravity.CENTER, 0, 0);
				
			}
    		
    	};
	}

}
