/*
 * Top menu bar with back, search and bookmark buttons, built from an inflated layout. Each button
 * click passes its view id to the shared ButtonOnClick. showView and clearView animate the bar in
 * and out, show or hide the status bar, and set whether the parent may intercept touches. The
 * bookmark icon is refreshed from EpubActivity.ismark, so the context must be that activity.
 */
package org.oblefen.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

/**
 * @category 电子书上菜单
 */

@SuppressWarnings("deprecation")
public class EpubPageTopMenu extends FrameLayout{

	private ButtonOnClick allButtonOnClick;

	private Context context;

	private ImageView mIvBookMark;

	private LayoutInflater layoutInflater;
	private RelativeLayout btnViews;

	public long touchTime;


	private void initViews(){

		// The bar is AndroidUtils.transform(75) tall. It starts INVISIBLE, so only showView
		// reveals it.
		addView(btnViews, new LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils.transform(75)));
		setVisibility(INVISIBLE);
	}


	public EpubPageTopMenu(Context context) {
		super(context);

		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated with a null root, so its own root layout params are dropped;
		// initViews supplies the size instead.
		btnViews = (RelativeLayout) layoutInflater.inflate(R.layout.page_top_menu_epub_new, null);
		ImageView btnBack = (ImageView) btnViews.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(onClickListener);

		ImageView btnSearch = (ImageView) btnViews.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(onClickListener);

		mIvBookMark = (ImageView) btnViews.findViewById(R.id.btn_mark);
		mIvBookMark.setOnClickListener(onClickListener);

		initViews();
	}

	public void showView(){
		Log.i("showview","visible=====>>>>>");
		StatusBarUtil.showTopStatusBar((Activity)context);
		Animation transUp = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
		setVisibility(VISIBLE);
		this.startAnimation(transUp);
		updateBookMarkBtnState();
		// getParent needs the bar to be attached already, which EpubPageMenu does before any
		// showView call. While the bar is visible, the parent may not intercept touches; clearView
		// lifts this.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	public void clearView(){
		StatusBarUtil.hideTopStatusBar((Activity)context);
		Animation transUp = AnimationUtils.loadAnimation(context, R.anim.push_top_out);
		this.startAnimation(transUp);
		setVisibility(INVISIBLE);
		getParent().requestDisallowInterceptTouchEvent(false);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Records the time of the last touch in milliseconds in a public field for other code to
		// read. Touch handling itself is left to super.
		touchTime= System.currentTimeMillis();
		LogTag.w("View",""+touchTime);
		return super.onTouchEvent(event);
	};

	/**
	 * 释放资源
	 */
	public void releaseResource(){
		// Only the reference is dropped here; the inflated child stays attached until the caller
		// runs removeAllViews, as EpubPageMenu does.
		if (btnViews != null) {
			btnViews.destroyDrawingCache();
			btnViews.clearAnimation();
			btnViews = null;
		}
	}


	public void setAllButtonClick(ButtonOnClick allButtonOnClick){

		this.allButtonOnClick = allButtonOnClick;
	}

	/**
	 * setAllButtonClick must have run before the first click, because every branch calls
	 * allButtonOnClick directly.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			int id = view.getId();
			if (id == R.id.btn_back) {
				allButtonOnClick.buttonClick(view.getId());
			} else if (id == R.id.btn_search) {
				allButtonOnClick.buttonClick(view.getId());
			} else if (id == R.id.btn_mark) {
				allButtonOnClick.buttonClick(view.getId());
				// The bookmark icon is chosen from the mark state read after the callback has run.
				boolean mark = ((EpubActivity)context).ismark();
				if(mark)
					mIvBookMark.setImageResource(R.drawable.epub_btn_bookmark);
				else
					mIvBookMark.setImageResource(R.drawable.epub_btn_bookmark_marked);
			}
		}
	};

	public void setHandler(Handler handler){
	}

	/**
	 * showView calls this, so the icon matches the current mark state each time the bar appears.
	 */
	public void updateBookMarkBtnState(){
		boolean mark = ((EpubActivity)context).ismark();
		if(!mark)
			mIvBookMark.setImageResource(R.drawable.epub_btn_bookmark);
		else
			mIvBookMark.setImageResource(R.drawable.epub_btn_bookmark_marked);
	}
}
