/*
 * Builds one popup annotation on a reader page as a frame holding one IconButton per icon box and
 * one PopupContainer per status, and routes button presses to those containers. initialize must
 * run first to create both lists from the IconAnnotation. onRender then renders every child and
 * may open the first container, and releaseResources or destroy tear the children down.
 * respondByClickIconButton picks which container responds from the action string. It keeps a
 * current index for next and previous stepping, and the last directly chosen container for mutex
 * statuses, which resetAll and resetExcept use to close containers and restore button images.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.popup.IconAnnotation;
import com.galvovex.cebx.internal.domain.plugin.popup.IconBox;
import com.galvovex.cebx.internal.domain.plugin.popup.MultiStatusInfo;
import com.galvovex.cebx.internal.domain.plugin.popup.PopupObjects;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.outline.OutlineView;
import com.galvovex.dps.view.plugins.panim.MultiOrientationScrollView;

import java.util.ArrayList;

/******************************************************************************/
/**
 * 弹框标注的最终根板块视图，包含两类： 1：按钮板块视图(IconButton) 2：弹出内容板块视图（PopupContainer）
 * 其中把对按钮的触发行为进行了处理，来展示相应弹出内容
 */
/******************************************************************************/
public class PopupContentView extends FrameLayout implements PluginView<IconAnnotation> {
	
	private final String TAG="PopupContentView";

	private ReaderLayout mReaderLayout;
	private IconAnnotation mIconAnnotationEntity;
	
	private int mIconButtonNum;					//	按钮的个数
	private int mPopupContainerNum;				//	弹出内容的个数
	/**
	 * Container index last chosen through ACTION_POS while statuses are mutex, or -1 when none;
	 * resetAll and resetExcept use it to know which container and button to restore.
	 */
	private int mLstClickBtn = -1;
	
	private int mPageWidth;//记录当前页的宽度
	private int mPageHeight;//记录当前页的高度
	
	private Context mContext;
	private MultiOrientationScrollView mMultiOrientationScrollView;
	private ArrayList<IconButton> mIconButtons;			// 弹出按钮

	public final static String ACTION_NEXT = "ACTION_NEXT";
	public final static String ACTION_PREV = "ACTION_PREV";
	public final static String ACTION_POS = "ACTION_POS";

	private ArrayList<PopupContainer> mPopupContainers;	// 弹出内容
	/**
	 * Ranges from -1 (all closed) to mPopupContainerNum, where the top value is the all-closed
	 * step reached by stepping past the last container.
	 */
	private int mPopupContainerIndex;					// 当前弹出内容的索引

	/**
	 * Copied from the annotation's MultiStatusInfo in initialize; isCloseByButton is also read by
	 * popup elements through isClosedByButton.
	 */
	private boolean isShowFirstStatus, isMutex, isCloseByButton;
	private ImageView ivClosedButton;
	private OutlineView.OutlineOnClickListener mOutlineOnClickListener;

	public PopupContentView(Context context, int pageWidth, int pageHeight, OutlineView.OutlineOnClickListener outlineOnClickListener) {
		super(context);
		mContext = context;
		mPageWidth = pageWidth;
		mPageHeight = pageHeight;
		mOutlineOnClickListener = outlineOnClickListener;
	}

	@Override
	public void initialize(IconAnnotation obj) {

		mIconAnnotationEntity = obj;

		// 考虑到整个板块的折叠问题
		if (!mIconAnnotationEntity.isFirstVisible()) {
			setVisibility(View.INVISIBLE);
		}

		mIconButtonNum = mIconAnnotationEntity.getIcoNum();
		LogTag.d(TAG, "弹出内容按钮的数目： " + mIconButtonNum);
		mIconButtons = new ArrayList<IconButton>();
		for (int i = 0; i < mIconButtonNum; i++) {
			IconButton iconButton = new IconButton(this, mContext, mIconAnnotationEntity.getIconBoxs().get(i), mIconAnnotationEntity.isIcoFlash(), obj.getId());
			// Passes whatever ivClosedButton holds now, which is null unless setCloseButton was
			// called before initialize.
			iconButton.setCloseButton(ivClosedButton);
			mIconButtons.add(iconButton);
			this.addView(mIconButtons.get(i));
		}
		
		// Highlights the first button, so the annotation needs at least one icon box; with zero
		// boxes this get throws IndexOutOfBoundsException.
		mIconButtons.get(0).setIconHightlight();

		
		// 整个状态的属性
		MultiStatusInfo muliStatusInfo = mIconAnnotationEntity.getMuliStatusInfo();
		isMutex = muliStatusInfo.isMutex();
		isCloseByButton = muliStatusInfo.isCloseByButton();
		isShowFirstStatus = muliStatusInfo.isShowFirstStatus();

		// 弹出内容个数
		mPopupContainerNum = muliStatusInfo.getStatusNum();
		LogTag.d(TAG, " 弹邮内容状态数： " + mPopupContainerNum + ";" + "是否允许按钮关闭：" + isCloseByButton);

		mPopupContainers = new ArrayList<PopupContainer>();
		for (int i = 0; i < mPopupContainerNum; i++) {
			PopupContainer popupContainer = new PopupContainer(this, mContext, muliStatusInfo.getPopupObjects().get(i), mOutlineOnClickListener, mPageWidth, mPageHeight);
			mPopupContainers.add(popupContainer);
		}

		mPopupContainerIndex = -1; // 内容板块全为关闭状态
	}

	// 图片置入
	@Override
	public void onRender() {
		for (int i = 0; i < mIconButtonNum; i++) {
			mIconButtons.get(i).onRender();
		}
		for (int i = 0; i < mPopupContainerNum; i++) {
			mPopupContainers.get(i).onRender();
		}

		// Each render starts from all closed, so a later ACTION_NEXT opens container 0.
		mPopupContainerIndex = -1;

		if (isShowFirstStatus) {
			if (!mPopupContainers.isEmpty()) {
				// Clears anything left open before showing the first status; the index is then set
				// to 0, so the next ACTION_NEXT moves to container 1.
				resetAll();
				mPopupContainerIndex = 0;
				mPopupContainers.get(0).respond();
			}
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void releaseResources() {
		this.clearAnimation();
		if (!mIconAnnotationEntity.isFirstVisible()) { // 考虑到整个板块的折叠问题
			setVisibility(View.INVISIBLE);
		}

		// Leaves the index at 0 rather than -1; onRender sets it back to -1 when it runs again.
		mPopupContainerIndex = 0;
		for (int i = 0; i < mIconButtonNum; i++) {
			// Unlike destroy, each child is both destroyed and asked to release its resources.
			mIconButtons.get(i).destroy();
			mIconButtons.get(i).releaseResources();
		}
		for (int i = 0; i < mPopupContainerNum; i++) {
			mPopupContainers.get(i).destroy();
			mPopupContainers.get(i).releaseResources();
		}
	}

	//  关于按钮点击弹框展示的事件处理
	public void respondByClickIconButton(String action, int btnIndex) {
		LogTag.d(TAG, "index: " + btnIndex);
		LogTag.d(TAG, "状态之间是否互斥" + isMutex);
		LogTag.d(TAG, "按钮的类型" + action); 
		LogTag.d(TAG, "当 状态的索引： " + mPopupContainerIndex + ",  状态的总数： " + mPopupContainerNum);

		// 1、 索引关系
		if (ACTION_POS.equals(action)) { // 跳转至指定位置
			
			// With mutex statuses, closes the previously chosen container and restores its button
			// before this one responds; btnIndex doubles as the container index, and
			// mPopupContainerIndex is left unchanged.
			if(isMutex) { // 若是互斥状态
				resetExcept(btnIndex);
				
			}
			
			mPopupContainers.get(btnIndex).respond();
			
		} else if (ACTION_NEXT.equals(action)) { // 下一条
			
			// A single status is simply responded to on every step, and the index is not moved.
			if (mPopupContainerNum == 1) {//只有一条数据的时候
				mPopupContainers.get(0).respond();
			} else {//有多条数据
				if (isMutex) {//内容之间处于互斥状态，全部关闭，显示当前数据
					mPopupContainerIndex++;
					// Example with 3 containers: the index goes -1, 0, 1, 2, then 3 (all closed,
					// nothing opened), and the next step passes 3 and wraps back to 0.
					if (mPopupContainerIndex > mPopupContainerNum) {
						mPopupContainerIndex = 0;
					}
					// Closes every displayed container, including the one opened by the
					// previous step.
					resetAll();
					if (mPopupContainerIndex < mPopupContainerNum) {
						mPopupContainers.get(mPopupContainerIndex).respond();
					}
				} else {//内容之间处于非互斥状态，打开当前内容
					mPopupContainerIndex++;
					if (mPopupContainerIndex > mPopupContainerNum) {
						mPopupContainerIndex = 0;
					}
					// Non-mutex: opened containers stay open until the step past the last one
					// closes them.
					if (mPopupContainerIndex == mPopupContainerNum) {
						resetAll();
					}
					if (mPopupContainerIndex < mPopupContainerNum) {//当索引已经到达最后一个（）循环都是不执行的
						mPopupContainers.get(mPopupContainerIndex).respond();
					}
				}
			}
		} else if (ACTION_PREV.equals(action)) { // 上一条
			if (mPopupContainerNum == 1) {//只有一条数据的时候，直接设置
				mPopupContainers.get(0).respond();
			} else {//有多个要展示的数据
				if (isMutex) {//处于互斥的关系
					mPopupContainerIndex--;
					// Example with 3 containers: from -1 the index drops to -2 and wraps to 2,
					// then goes 1, 0 and -1, the step where all are closed.
					if (mPopupContainerIndex < -1) {
						mPopupContainerIndex = mPopupContainerNum - 1;
					}
					resetAll();
					if (mPopupContainerIndex > -1) {
						mPopupContainers.get(mPopupContainerIndex).respond();
					}
				} else {//不处于互斥的关系
					mPopupContainerIndex--;
					if (mPopupContainerIndex < -1) {
						mPopupContainerIndex = mPopupContainerNum - 1;
					}
					// In non-mutex mode, earlier containers stay open until the index reaches -1,
					// which closes them all.
					if (mPopupContainerIndex == -1) {
						resetAll();
					}
					if (mPopupContainerIndex > -1) {
						mPopupContainers.get(mPopupContainerIndex).respond();
					}
				}
			}
		} else if (action == null) {	// 每条自行定义是否弹开
			mPopupContainers.get(btnIndex).respond();
			
		}
	}

	@Override
	public void playAnimation() {

	}

	@Override
	public void destroy() {

		// Only destroys the children; releaseResources also releases each child's resources.
		this.getView().clearAnimation();

		for (int i = 0; i < mIconButtonNum; i++) {
			mIconButtons.get(i).destroy();
		}
		for (int i = 0; i < mPopupContainerNum; i++) {
			mPopupContainers.get(i).destroy();
		}
	}

	// 隐藏所有的要展示
	public void resetAll() {
		
		// Closes every displayed container; the button step below acts only when mLstClickBtn
		// is a valid container index, and -1 matches nothing.
		for (int i = 0; i < mPopupContainerNum; i++) {
			if (i==mLstClickBtn || mPopupContainers.get(i).isDisplay()) {
				mPopupContainers.get(i).reset();
			}		
		}
		for (int i = 0; i < mIconButtonNum; i++) {
			// Only the first button whose action position matches the recorded container gets its
			// normal image back; destroy would also stop its flashing.
			if (mIconAnnotationEntity.getIconBoxs().get(i).getActionPosIndex() == mLstClickBtn) {		
				mIconButtons.get(i).resetImage();
				Log.i("reset", "mIconButtons的下标"+i);
				break;
			}
		}
	}

	// 对非指定按钮下的数据重置处理
	public void resetExcept(int index) {
		
		// Choosing the same container again skips the reset, so that container just receives
		// another respond call from the caller.
		if(mLstClickBtn != -1 && mLstClickBtn != index) {
			// 只能对最近一次点击的进行处理
			mPopupContainers.get(mLstClickBtn).reset();	
		}
		
		for (int i = 0; i < mIconButtonNum; i++) {
			// Restores the first button whose action position pointed at the previously chosen
			// container, unless that container is the one being chosen now.
			if (mIconAnnotationEntity.getIconBoxs().get(i).getActionPosIndex() == mLstClickBtn&&mLstClickBtn!=index) {	
				mIconButtons.get(i).resetImage();
				Log.i("reset", "mIconButtons的下标"+i);
				break;
			}
		}
		Log.i("reset", "mLstClickBtn的下标"+mLstClickBtn+"当前点击的"+index);
		// Recorded after the resets, so that they act on the previous choice.
		mLstClickBtn = index;	
	}

	public boolean isAllViewDisplay() {
		// With no containers the loop does not run and this returns true; isAllViewUndisplay
		// behaves the same way.
		boolean result = true;
		for (int i = 0; i < mPopupContainerNum; i++) {
			if (!mPopupContainers.get(i).isDisplay()) {
				result = false;
				break;
			}
		}
		return result;
	}

	public boolean isAllViewUndisplay() {
		boolean result = true;
		for (int i = 0; i < mPopupContainerNum; i++) {
			if (mPopupContainers.get(i).isDisplay()) {
				result = false;
				break;
			}
		}
		return result;
	}

	public boolean isClosedByButton() {
		return isCloseByButton;
	}

	public int getIconButtonNum() {
		return mIconButtonNum;
	}

	public int getPopupContainerNum() {
		return mPopupContainerNum;
	}

	public int getPageWidth() {
		return mPageWidth;
	}

	public int getPageHeight() {
		return mPageHeight;
	}

	public int getViewId() {
		// Identifies the view by the annotation's id, the same id given to each IconButton.
		return mIconAnnotationEntity.getId();
	}

	public void setCloseButton(ImageView ivClosedButton) {
		this.ivClosedButton = ivClosedButton;
		
	}
}
