/*
 * Holds the expandable menu: four arrow images choose which edge of the parent it docks to, and a
 * GeneralButtonGridView holds the actual buttons. dir uses 0 for left, 1 for top, 2 for right and
 * 3 for bottom, and updateLocation turns it into gravity plus a negative margin. Arrow taps set
 * dir and move the plus button to one of eight slots, and setBtnDir maps a slot back to a dir.
 * clickEvent forwards grid callbacks for finishing a tap and for changing the class.
 */
package com.galvovex.dps.view.controlpanel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.PageTopMenu;

public class GeneralButtonBar extends FrameLayout implements
		android.view.View.OnClickListener, IGeneralButtonListener {

	private FrameLayout mHideMenusLayout;
	/**
	 * Starts at 2, so a new bar docks to the right edge.
	 */
	private int dir = 2;
	private ImageView leftView;
	private ImageView topView;
	private ImageView bottomView;
	private ImageView rightView;
	// 加按钮
	private GeneralButtonMoveBtn mHideMenusBtn;
	// 上层Grid
	private GeneralButtonGridView mGridview;

	private boolean isLevelShow = false;

	public static final String HIDEMENUS_SEQUENCE = "hidemenus_sequence";

	public GeneralButtonBar(Context context) {
		super(context);
		mHideMenusLayout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.hide_menus_layout_new, null);
		addView(mHideMenusLayout);
		initView(mHideMenusLayout);
	}

	public GeneralButtonGridView getmGridview() {
		return mGridview;
	}

	private void initView(FrameLayout layout) {

		leftView = (ImageView) layout.findViewById(R.id.left_ImageView);
		topView = (ImageView) layout.findViewById(R.id.top_ImageView);
		bottomView = (ImageView) layout.findViewById(R.id.bottom_ImageView);
		rightView = (ImageView) layout.findViewById(R.id.right_ImageView);

		leftView.setOnClickListener(this);
		topView.setOnClickListener(this);
		bottomView.setOnClickListener(this);
		rightView.setOnClickListener(this);

        // Field initializers run before the constructor body, so isLevelShow is still false here
        // and the bar starts INVISIBLE.
        if(isLevelShow){
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.INVISIBLE);
        }
		mGridview = (GeneralButtonGridView) layout.findViewById(R.id.gridView1);
		mGridview.setmParent(this);
		updateLocation();
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void updateLocation() {
		mGridview.updateGridviewLocation();
		setLayoutParams(changeHideMenusDirParam());
	}

	// 按方向停靠到父布局的一边
	private LayoutParams changeHideMenusDirParam() {
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (getDir()) {
		case 0:
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			layoutParams.leftMargin = -AndroidUtils.transform(30);
			break;
		case 1:
			layoutParams.topMargin = -AndroidUtils.transform(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case 2:
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			layoutParams.rightMargin = -AndroidUtils.transform(30);
			break;
		case 3:
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			layoutParams.bottomMargin = -AndroidUtils.transform(30);
			break;
		}
		return layoutParams;
	}

	// 显示或隐藏菜单
	public void showHideMenus(boolean isLevelShow) {
		this.isLevelShow = isLevelShow;
		if (this.isLevelShow) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	// 只显示隐藏部分
	public void showHideHideMenus(boolean isLevelShow) {
		if (isLevelShow) {
			setVisibility(View.VISIBLE);
		} else {
            setVisibility(View.INVISIBLE);
		}
	}

    /**
     * Set by setBtnDir; picks which of the two slots on an edge the plus button moves to.
     */
    boolean isLeft = false;

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.top_ImageView) {
			setDir(1);
			// Example: the top arrow sends the button to slot 1 when isLeft is true and to slot 2
			// otherwise; setBtnDir maps both slots back to dir 1.
			mHideMenusBtn.setButtonParams(isLeft ? 1 : 2);
		} else if (id == R.id.bottom_ImageView) {
			mHideMenusBtn.setButtonParams(isLeft ? 6: 5);
			setDir(3);
		} else if (id == R.id.left_ImageView) {
			mHideMenusBtn.setButtonParams(isLeft ? 0 : 7);
			setDir(0);
		} else if (id == R.id.right_ImageView) {
			mHideMenusBtn.setButtonParams(isLeft ? 3 : 4);
			setDir(2);
		}
		// updateLocation runs after both setDir and setButtonParams, so the branches' differing
		// order of those calls does not matter.
		updateLocation();
	}

	public void setButtonOnClick(PageTopMenu.ButtonOnClick buttonOnClick) {
		mGridview.setButtonOnClick(buttonOnClick);
	}

	@Override
	public void clickEvent(BtnCallbackType callbackType, int position) {
		switch (callbackType) {
		case Finish:
			// If picToPos has an entry for the callback value, that grid item is clicked;
			// otherwise picToState records false under that value.
			int pos = mGridview.picToPos.get(position, -1);
			if (pos != -1) {
				mGridview.onItemClickListener(null, pos);
			} else {
				mGridview.picToState.put(position, false);
			}
			break;

		case ClassChange:
			mGridview.setCurrentClass(position);
			break;

		default:
			break;
		}
	}

	public int getDir() {

		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public void setBtnDir(int dir) {
		// (dir+1)%8/2 pairs the eight slots into four edges: slots 0 and 7 give 0, slots 1 and 2
		// give 1, slots 3 and 4 give 2, slots 5 and 6 give 3. isLeft is true for slots 0, 1, 3 and
		// 6, the same slots onClick picks when isLeft is set.
		setDir((dir + 1) % 8 / 2);
        isLeft = dir == 0 || dir == 1 || dir == 3 || dir == 6;
    }

	public void setMenuBtn(GeneralButtonMoveBtn mHideMenusBtn) {
		this.mHideMenusBtn = mHideMenusBtn;
	}
}
