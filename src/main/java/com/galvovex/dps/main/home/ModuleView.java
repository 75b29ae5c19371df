/*
 * Renders one home-page or course module as a vertical block: a header with a colored marker, an
 * optional title and a right-hand link, followed by one SubModuleView per sub-module. The
 * constructor builds everything only when the ModuleData carries a Module. In that case initView
 * sets up the header, settles the style and color, and then builds the children. The style must be
 * settled first, because the chosen color is handed to every SubModuleView. Later data arrives
 * through updateSubModuleView, which rebuilds the children, or through updateModuleData, which
 * only toggles visibility. A click on the header's right side opens one of four activities.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.db.cf.entity.SubModule;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ModuleView extends LinearLayout {
	
	/**
	 * Module types passed in by callers; initModuleStyle and the click routing branch on these two
	 * values.
	 */
	public final static String MODULE_TYPE_1 = "home";
	public final static String MODULE_TYPE_2 = "course";
	
	private Context mContext;
	private String mModuleType;
	private com.galvovex.dps.db.cf.entity.Module mModule;
	private SubModule mSubModule;
	
	/**
	 * Children from the latest build, kept so orientation changes can be forwarded to each of
	 * them.
	 */
	private ArrayList<SubModuleView> mSubModuleViews = new ArrayList<SubModuleView>();
	
	private ModuleData mModuleData;
	private LayoutInflater mInflater;
	
	private ViewGroup mModuleContentView;
	private ViewGroup mSubModuleContentView;
	
	private ImageView mTopMenuLeftImageView;
	private TextView mTopMenuLeftTextView;
	private TextView mTopMenuRightTextView;
	private RelativeLayout mTopMenuRightLayout;
	private String mModuleStyle;//================首页模块风格
	private String mStyleColor;//================栏目风格颜色
	
	
	/**
	 * A null moduleData leaves the view empty but still visible, while a ModuleData without a
	 * Module hides it. In both cases nothing is inflated, so the header fields stay null.
	 */
	public ModuleView(Context context,ModuleData moduleData,String module_type) {
		super(context);
		mContext = context;
		mModuleType = module_type;
		mModuleData = moduleData;
		if (mModuleData != null) {
			mModule = mModuleData.getModule();
			if (mModule != null) {
				initView();
			}else {
				setVisibility(View.GONE);
			}
		}		
	}
	
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		// Inflating with this as the root attaches the layout directly under this LinearLayout, so
		// every header view is found through it.
		View mView = (View)mInflater.inflate(R.layout.module_layout, this);
		mModuleContentView = (ViewGroup)mView.findViewById(R.id.module_content_layout);
		mTopMenuLeftImageView = (ImageView)mView.findViewById(R.id.topmenu_left_image);
		mTopMenuLeftTextView = (TextView)mView.findViewById(R.id.topmenu_left_textview);
		mTopMenuRightTextView = (TextView)mView.findViewById(R.id.topmenu_rght_textview);
		if(DPSApplication.isPadTemp){
			mTopMenuLeftTextView.setTextSize(14);
			mTopMenuRightTextView.setTextSize(14);
		}
		mTopMenuRightLayout = (RelativeLayout)mView.findViewById(R.id.topmenu_right_layout);		
		mTopMenuRightLayout.setOnClickListener(mClickListener);
		
		if(mModule.getIsShowModuleName().equals("1")){
		  mTopMenuLeftTextView.setText(mModule.getModuleName());
		  mTopMenuLeftTextView.setVisibility(View.VISIBLE);
		 }else{
		  mTopMenuLeftTextView.setVisibility(View.GONE);	
		 }
		
		// The right-hand text appears only when the single-keyword flag is exactly "1"; an empty
		// or missing value hides it.
		if(!StringUtil.isEmpty(mModule.getIsSingleKeyword())
        && mModule.getIsSingleKeyword().equals("1")){
			mTopMenuRightTextView.setVisibility(View.VISIBLE);
		}else {
			mTopMenuRightTextView.setVisibility(View.GONE);
		}
		
		// Fallback style, used when the module gives no style or one not listed in
		// Constant.ARRAY_MODULE_STYLES.
		mModuleStyle = "hr6";
		//判断模块风格
		String module_style = mModule.getModuleStyle();
		if (module_style!=null && Constant.ARRAY_MODULE_STYLES.contains(module_style)) {
			mModuleStyle = module_style;
		}
		initModuleStyle(mModuleStyle,mModuleType);
		initSubModuleView();
	}
	
	/**
	 * For home modules, the color is picked by matching the style against the first four entries
	 * of ARRAY_MODULE_STYLES. Any other style keeps the first color. Course modules hide the
	 * marker and use a fixed color and link text. For any other type, mStyleColor stays unset and
	 * is passed to the children as null.
	 */
	public void initModuleStyle(String moduleStyle,String module_type) {
		
		if (module_type!=null && module_type.equals(MODULE_TYPE_1)) {
			if (moduleStyle!=null) {
				String color = "#5bae73";
				int resId = R.drawable.down_arrow;
				if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(0))) {//默认（绿色）
				  color = "#5bae73";
				  resId = R.drawable.down_arrow;
				}else if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(1))) {//粉红
				  color = "#ff6666";
				  resId = R.drawable.down_arrow;
				}else if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(2))) {//蓝色
				  color = "#5ac8fb";
				  resId = R.drawable.down_arrow;
				}else if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(3))){//橙色
				  color = "#e69b2e";
				  resId = R.drawable.down_arrow;
				}
				mStyleColor = color;
				mContext.getResources().getDrawable(resId);
				mTopMenuLeftImageView.setBackgroundColor(Color.parseColor(color));
				mTopMenuRightTextView.setTextColor(Color.parseColor(color));
			}
		}else if (module_type!=null && module_type.equals(MODULE_TYPE_2)) {
			mTopMenuLeftImageView.setVisibility(View.GONE);
			mStyleColor = "#5ac8fb";
			mContext.getResources().getDrawable(R.drawable.down_arrow);
			mTopMenuRightTextView.setVisibility(View.VISIBLE);
			mTopMenuRightTextView.setText("查看全部");
			mTopMenuRightTextView.setTextColor(Color.parseColor("#5ac8fb"));
			mTopMenuRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
		}
	}
	
	/**
	 * Clears earlier children before rebuilding, so repeated calls don't stack duplicate rows. The
	 * first sub-module is remembered for the "more" intents. A sub-module with no entry in the
	 * book map gets null books.
	 */
	public void initSubModuleView(){
		if (mModuleData != null) {
			if (mModuleContentView != null) {
				mModuleContentView.removeAllViews();
			}
			mSubModuleViews.clear();
			ArrayList<SubModule> mSubModules = mModuleData.getSubModules();
			HashMap<String,ArrayList<SaleBook>> map = mModuleData.getSaleBookMap();
			if (mSubModules!=null && mSubModules.size()>0) {
				mSubModule = mSubModules.get(0);
				for (SubModule subModule : mSubModules) {
					ArrayList<SaleBook> books = map.get(subModule.getId());
					SubModuleView view = new SubModuleView(mContext,mModule,subModule,books,mModuleStyle,mModuleType,mModule.getIsSingleKeyword(),mStyleColor);
				    mSubModuleViews.add(view);
					mModuleContentView.addView(view);	
				}
			}
		}
	}
	
	/**
	 * A null moduleData is ignored, and the children built from the previous data stay in place.
	 */
	public void updateSubModuleView(ModuleData moduleData) {
		mModuleData = moduleData;
		if (mModuleData != null) {
			initSubModuleView();
		}
	}
	
	public void onDirectionChanged(int direction) {
		if (mSubModuleViews!=null && mSubModuleViews.size()>0) {
			for (SubModuleView subModuleView : mSubModuleViews) {
				subModuleView.onDirectionChanged(direction);
			}
		}
	}
	
	/**
	 * Refreshes only the visibility from the new Module; the sub-module rows are not rebuilt here.
	 */
	public void updateModuleData(ModuleData moduleData) {
		mModuleData = moduleData;
		if (mModuleData != null) {
			mModule = mModuleData.getModule();
			if (mModule != null) {
				updateView(mModule);
			}else {
				setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Does the same work as updateModuleData.
	 */
	public void ModuleData(ModuleData moduleData) {
		mModuleData = moduleData;
		if (mModuleData != null) {
			mModule = mModuleData.getModule();
			if (mModule != null) {
				updateView(mModule);
			}else {
				setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The view is shown only when the module's on flag is "1"; every other value hides it, and a
	 * null module changes nothing.
	 */
	public void updateView(com.galvovex.dps.db.cf.entity.Module module) {
		if (module != null) {
			if (module.getIson().equals("1")) {
				setVisibility(View.VISIBLE);
			}else {
				setVisibility(View.GONE);
			}
		}
	}
	
	public void gotoRecommendMoreActivity() {
		Intent mIntent = new Intent(getContext(),RecommendModuleMoreActivity.class);
		getContext().startActivity(mIntent);
	}
	public void gotoGuessLikeMoreActivity() {
		Intent mIntent = new Intent(getContext(),GuessLikeModuleMoreActivity.class);
		getContext().startActivity(mIntent);
	}
	
	/**
	 * Sends the module id and name, plus the first sub-module's id when the last build had any
	 * sub-modules.
	 */
	public void gotoMoreActivity() {
		Intent mIntent = new Intent(getContext(),ModuleMoreActivity.class);
		mIntent.putExtra("moduleId", mModule.getId());
		if (mSubModule != null) {
			mIntent.putExtra("subModuleId", mSubModule.getId());//模块下的栏目列表的第一个栏目的ID
		}
		mIntent.putExtra("moduleName", mModule.getModuleName());
		getContext().startActivity(mIntent);
	}
	
	public void gotoCourseMoreActivity() {
		Intent mIntent = new Intent(getContext(),CourseMoreActivity.class);
		mIntent.putExtra("moduleId", mModule.getId());
		if (mSubModule != null) {
			mIntent.putExtra("subModuleId", mSubModule.getId());//模块下的栏目列表的第一个栏目的ID
		}
		mIntent.putExtra("moduleName", mModule.getModuleName());
		getContext().startActivity(mIntent);
	}
	
	/**
	 * The checks run in a fixed order: module id "recommend", then "guesslike", then the course
	 * type, then the generic list. For example, a course-type module whose id is "guesslike" opens
	 * GuessLikeModuleMoreActivity, not CourseMoreActivity.
	 */
	OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topmenu_right_layout) {
				if (mModule != null && !TextUtils.isEmpty(mModule.getId()) 
				     && mModule.getId().equals("recommend")) {
					gotoRecommendMoreActivity();
				}else if (mModule != null && !TextUtils.isEmpty(mModule.getId())
						 && mModule.getId().equals("guesslike")) {
					gotoGuessLikeMoreActivity();
				}else if(mModuleType!=null && mModuleType.equals(MODULE_TYPE_2)) {//课堂模块
					gotoCourseMoreActivity();
				}else {
					gotoMoreActivity();
				}
			}
		}
	};

}
