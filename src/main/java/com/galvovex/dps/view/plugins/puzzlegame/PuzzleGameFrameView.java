/*
 * Shows one picture from a list as a drag-to-swap tile puzzle. The picture is cropped to a fixed
 * aspect ratio, cut into a grid of tile bitmaps and laid out as tile views inside a child frame
 * centred on the screen. mImageItemIndexArray records which tile sits in each grid slot. Each
 * view's id is RES_ID_BASE plus its tile index, so the touch listener finds views by id, swaps two
 * tiles and checks whether every slot holds its own tile. Every picture change goes through
 * initPuzzleViews, which frees the previous bitmaps and views before rebuilding. Touches are
 * ignored until controlGameStartOrStop(true), and a finished puzzle calls the callback set with
 * setOnPictureSuccessInterface.
 */
package com.galvovex.dps.view.plugins.puzzlegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.puzzle.PuzzleImageItem;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图组件。 <br>
 * 支持多种拼图展现的方式，初始化时需要传入操作的上下文、图片集、屏幕高宽<br>
 * 提供多种方式操作拼图。
 */
public class PuzzleGameFrameView extends FrameLayout {
	/**
	 * log标签
	 */
	private static final String TAG = "PuzzleGameFrameView";
	/**
	 * 当前拼图
	 */
	private PuzzleImageItem mPuzzleImageItem;
	/**
	 * 竖拼图比例
	 */
	private static final float pictureProportion = 0.8F;
	/**
	 * 横拼图比例
	 */
	private static final float pictureProportionH = 0.66F;
	/**
	 * 拼图片的宽高
	 */
	private int mPuzzleItemWidth, mPuzzleItemHeight;
	/**
	 * 整个拼图的高宽
	 */
	private int frameWidth;
	/**
	 * Set by getPictureWidthAndHeight during each rebuild; the tile sizes are derived from these
	 * two values.
	 */
	private int frameHeight;
	/**
	 * 拼图中拖动的图的放大系数
	 */
	private float scaleSize = 1.2F;
	/**
	 * 控制是否开始
	 */
	private boolean isStart = false;
	/**
	 * 现在的拼图图集索引
	 */
	private int mNowPictureIndex = 0;
	/**
	 * 拼图行数
	 */
	private int mRowNumber = 0;
	/**
	 * 拼图列数
	 */
	private int mColumnsNumber = 0;
	/**
	 * 生成块边框和图片框的margine
	 */
	private static int frameMargineWidth = AndroidUtils.transform(80);
	private static int frameMargineHeight = AndroidUtils.transform(148);
	/**
	 * 拖动时图片块的透明度
	 */
	private static int alpha = 200;
	/**
	 * 当前图片在blockImages中的索引位置
	 */
	private int[] mImageItemIndexArray = new int[] {};
	/**
	 * 拼图集合
	 */
	private List<PuzzleImageItem> mPictureList = new ArrayList<PuzzleImageItem>();
	/**
	 * 移动块的索引
	 */
	private static int dragImageId = 1000;
	/**
	 * A tile view's id is RES_ID_BASE plus its tile index, so tile k is found with
	 * findViewById(1000 + k); dragImageId keeps the id of the tile being dragged from ACTION_DOWN
	 * until ACTION_UP.
	 */
	private static int RES_ID_BASE = 1000;
	/**
	 * 图片块集合
	 */
	private Bitmap[] blockImages;
	/**
	 * Filled in slot order when the grid is built; swaps move the views on screen but do not
	 * reorder this array.
	 */
	private PuzzleItemView[] puzzleItemViews;
	/**
	 * Child frame that holds every tile view. ininViews sizes and centres it, and it carries the
	 * touch listener, so touch coordinates are relative to the grid's top-left corner.
	 */
	private FrameLayout mainFrameLayout;
	/**
	 * Screen size passed to the constructor; it is used to centre the grid and, minus the margins,
	 * to bound the grid's size.
	 */
	private int screenWidth, screenHeight;
	/**
	 * 适应的页面位置（横屏or竖屏）
	 */
	private int pageDirection;

	private Context mContext;
	/**
	 * Cropped whole picture the tiles are cut from; it is recycled on the next rebuild, so a
	 * Bitmap obtained from getNowBitmap is unusable after any picture change.
	 */
	private Bitmap nowBarriersPictureBitmap;

	private OnPictureSuccess mOnPictureSuccess;

	/**
	 * Stores the size and direction, adds the child frame, then builds picture 0 in solved order;
	 * itemList must be non-empty because initPuzzleViews takes the index modulo its size.
	 */
	public PuzzleGameFrameView(Context context, List<PuzzleImageItem> itemList, int w, int h, int direction) {
		super(context);
		LogTag.i(TAG, "初始化PuzzleGameFrameView组件");
		mContext = context;
		screenWidth = w;
		screenHeight = h;
		mPictureList = itemList;
		pageDirection = direction;
		mainFrameLayout = new FrameLayout(context);
		FrameLayout.LayoutParams fl = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mainFrameLayout, fl);
		initPuzzleViews(false, mNowPictureIndex);
	}

	/**
	 * 设置拼图集合,切换拼图时使用
	 * 
	 * @param itemList
	 */
	public void setImagePictureList(List<PuzzleImageItem> itemList) {
		// The current index is kept, so the new list is shown shuffled at the same index, wrapped
		// into range.
		mPictureList = itemList;
		initPuzzleViews(true, mNowPictureIndex);
	}

	/**
	 * 设置拼图完成后的回调
	 * 
	 * @param mOnPictureSuccess
	 */
	public void setOnPictureSuccessInterface(
			OnPictureSuccess mOnPictureSuccess) {
		this.mOnPictureSuccess = mOnPictureSuccess;
	}

	/**
	 * 初始化拼图视图
	 * @param shuffleFlag 打乱拼图图片
	 * @param imageIndex 当前图片的index
	 * @return  View
	 */
	private View initPuzzleViews(boolean shuffleFlag, int imageIndex) {
		// Math.abs then modulo maps any index into range; with 5 pictures, index 7 gives 2 and
		// index -1 gives 1.
		mPuzzleImageItem = mPictureList.get(Math.abs(imageIndex)
				% mPictureList.size());
		// 12 pieces give a 4x3 grid, 35 give 7x5, 48 give 8x6, and 20 or any other count gives 5x4
		// (rows first).
		int[] temDim = getRowAndColumnsNumber(mPuzzleImageItem.getPuzzleNum());
		mRowNumber = temDim[0];
		mColumnsNumber = temDim[1];
		return ininViews(mPuzzleImageItem.getImageLoc(), mRowNumber,
				mColumnsNumber, shuffleFlag);
	}

	/**
	 * 重新开始拼图
	 */
	public View restartPicture() {
		// Same picture, new random tile order.
		return initPuzzleViews(true, mNowPictureIndex);
	}

	/**
	 * 返回成原图
	 */
	public View originalPicture() {
		// Same picture in solved order, with every tile in its own slot.
		return initPuzzleViews(false, mNowPictureIndex);
	}

	/**
	 * 返回第一道题
	 */
	public View returnFristPicture() {
		mNowPictureIndex = 0;
		return initPuzzleViews(true, mNowPictureIndex);
	}

	/**
	 * 返回上一张拼图
	 */
	public View previousPicture() {
		// May go below zero. initPuzzleViews, getNowBarriersShowString and getNowPictureLoc apply
		// Math.abs and modulo to it.
		mNowPictureIndex--;
		return initPuzzleViews(true, mNowPictureIndex);
	}

	/**
	 * 获取下一张拼图,最后一张拼图后显示第一张拼图
	 */
	public View nextPicture() {
		// Wraps to 0 after the last picture, and the next picture is shown unshuffled.
		mNowPictureIndex++;
		if (mNowPictureIndex == mPictureList.size())
			mNowPictureIndex = 0;
		return initPuzzleViews(false, mNowPictureIndex);
	}

	/**
	 * 初始化布局
	 * @param url			图片地址
	 * @param mRowNumber	行
	 * @param mColNumber	列
	 * @return View
	 */
	private View ininViews(String url, int mRowNumber, int mColNumber,
			boolean isBroken) {
		// Old bitmaps and tile views are released first so that two full sets are never held at
		// once.
		clearPreviousCache();// 释放所有图片
		if (isBroken) // 需要打乱
		{
			// Permutation of 0..n-1: slot p will show tile mImageItemIndexArray[p]; the identity
			// array in the else branch is the solved layout.
			mImageItemIndexArray = produceRandomImageViewArray(mColNumber,
					mRowNumber);
		} else {
			mImageItemIndexArray = produceNormalImageViewArray(mColNumber,
					mRowNumber);
		}
		// 根据比例截取拼图用的整图
		nowBarriersPictureBitmap = createCropImageBitmap(url, pageDirection);
		// 按行列将图片切分
		int pictureHeight = nowBarriersPictureBitmap.getHeight() / mRowNumber;
		int pictureWidth = nowBarriersPictureBitmap.getWidth() / mColNumber;
		// 根据图片比例计算显示图片的宽度
		int[] temSize = getPictureWidthAndHeight(pageDirection);
		frameWidth = temSize[0];
		frameHeight = temSize[1];
		FrameLayout.LayoutParams mainFrameFl = new FrameLayout.LayoutParams(
				frameWidth, frameHeight);
		// Centres the grid; on a 1080 px wide screen with a 1000 px wide frame the left margin is
		// 40.
		mainFrameFl.setMargins((screenWidth - frameWidth) / 2,
				(screenHeight - frameHeight) / 2, 0, 0);
		mainFrameFl.gravity = Gravity.LEFT;
		mainFrameLayout.setLayoutParams(mainFrameFl);

		// frameWidth / mColNumber is integer division before Math.ceil, so 1000 over 3 columns
		// gives 333 and the tiles span 999 px.
		mPuzzleItemWidth = (int) Math.ceil(frameWidth / mColNumber);
		mPuzzleItemHeight = (int) Math.ceil(frameHeight / mRowNumber);
		// 创建每一块图片的bitmap
		blockImages = new Bitmap[mRowNumber * mColNumber];
		for (int i = 0; i < mRowNumber; i++) {
			for (int j = 0; j < mColNumber; j++) {
				// blockImages is in solved order: entry row * cols + col is the slice from that
				// row and column.
				blockImages[i * mColNumber + j] = Bitmap
						.createBitmap(nowBarriersPictureBitmap, j * pictureWidth,
								i * pictureHeight, pictureWidth, pictureHeight);
			}
		}
		puzzleItemViews = new PuzzleItemView[mRowNumber * mColNumber];
		for (int i = 0; i < mRowNumber; i++) {
			for (int j = 0; j < mColNumber; j++) {
				FrameLayout.LayoutParams puzzleItemFl = new FrameLayout.LayoutParams(
						mPuzzleItemWidth, mPuzzleItemHeight);
				// 设置一个顶部外补白来把每一个均匀分开
				puzzleItemFl.topMargin = i * mPuzzleItemHeight;
				puzzleItemFl.leftMargin = j * mPuzzleItemWidth;
				puzzleItemFl.gravity = Gravity.LEFT;// 左上角对齐
				PuzzleItemView puzzleItemView = new PuzzleItemView(mContext);
				puzzleItemViews[i * mColNumber + j] = puzzleItemView;
				// 设置每快的id号
				puzzleItemView.setId(RES_ID_BASE
						+ mImageItemIndexArray[i * mColNumber + j]);
				puzzleItemView.setLayoutParams(puzzleItemFl);
				puzzleItemView.setPadding(1, 1, 0, 0);
				puzzleItemView.setScaleType(ImageView.ScaleType.FIT_XY);
				puzzleItemView.setImageBitmap(blockImages[mImageItemIndexArray[i
						* mColNumber + j]]);
				// 设置这个view在layout中的位置索引，用于判断view是否移动到其归位的位置
				puzzleItemView.setmPositionIndex(i * mColNumber + j);
				// 设置这个view的序号标识
				puzzleItemView
						.setmViewIndex(mImageItemIndexArray[i * mColNumber]
								+ j);
				mainFrameLayout.addView(puzzleItemView, puzzleItemFl);
			}
		}

		// Set on the child frame so event coordinates match the tile layout margins.
		mainFrameLayout.setOnTouchListener(mOnTouchListener);

		return this;
	}

	/**
	 * 根据比例截取全图，使铺满
	 * 
	 * @param url
	 *            路径
	 * @param direction
	 *            方向
	 * @return
	 */
	private Bitmap createCropImageBitmap(String url, int direction) {
		// Applied to the path before decoding; its return value is not used.
		AndroidUtils.enDeCryption(url);
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, in which case the
		// next line throws NullPointerException.
		Bitmap temOriginalBitmap = BitmapFactory.decodeFile(url);
		int originWidth = temOriginalBitmap.getWidth();// 原始宽
		int originHeight = temOriginalBitmap.getHeight();// 原始高
		Bitmap temCaculateBitMap = null;// 将所有bitmap都改成从原始图片中截出的图的bitmap.
		float imageProportion;// 图片比例
		// 判断截图的是横向还是竖向
		if (direction == 0) {
			// 竖向
			if ((imageProportion = originWidth * 1.0F / originHeight) == pictureProportion) {
				temCaculateBitMap = temOriginalBitmap;
			} else if (imageProportion > pictureProportion) {
				temCaculateBitMap = Bitmap.createBitmap(temOriginalBitmap,
						(int) ((originWidth - originHeight * pictureProportion) / 2),
						0, (int) (originHeight * pictureProportion),
						originHeight);
			} else if (imageProportion < pictureProportion) {
				temCaculateBitMap = Bitmap.createBitmap(temOriginalBitmap, 0,
						(int) ((originHeight - originWidth / pictureProportion) / 2),
						originWidth, (int) (originWidth / pictureProportion));
			}
		} else if (direction == 1) {
			// 横向
			if ((imageProportion = originWidth * 1.0F / originHeight
					* pictureProportionH) == 1)
				temCaculateBitMap = temOriginalBitmap;
			else if (imageProportion > 1) {
				temCaculateBitMap = Bitmap.createBitmap(temOriginalBitmap, 0,
						0, (int) (originHeight / pictureProportionH),
						originHeight);
			} else if (imageProportion < 1) {
				temCaculateBitMap = Bitmap.createBitmap(temOriginalBitmap, 0,
						0, originWidth, (int) (originWidth * pictureProportionH));
			}
		}
		// Stays null when direction is neither 0 nor 1, and ininViews then fails on getHeight.
		return temCaculateBitMap;
	}

	/**
	 * 清楚上次的记录
	 */
	private void clearPreviousCache() {
		// Recycles every tile bitmap before the arrays are dropped; the views showing them are
		// removed just below.
		if (blockImages != null) {
			for (Bitmap temBitmap : blockImages) {
				temBitmap.recycle();// 将原先的bitmap回收
			}
			blockImages = null;
		}
		if (puzzleItemViews != null) {
			for (PuzzleItemView temAdv : puzzleItemViews) {
				temAdv = null;
			}
			puzzleItemViews = null;
		}
		if (nowBarriersPictureBitmap != null) {
			nowBarriersPictureBitmap.recycle();
			nowBarriersPictureBitmap = null;
		}
		// Removes all tile views; the later setLayoutParams on mainFrameLayout in ininViews
		// requests the new layout.
		mainFrameLayout.removeAllViewsInLayout();
		mainFrameLayout.destroyDrawingCache();
		System.gc();
	}

	/**
	 * 获取第index个元素所在的行位置
	 * 
	 * @param index
	 * @param mCol
	 * @return
	 */
	public int getRowIndex(int index, int mCol) {
		return index / mCol;
	}

	/**
	 * 移动PuzzleItemView到在整个矩阵中的正确的位置,主要是设置其LayoutParams
	 * 
	 * @param adv
	 * @param positionIndex
	 */
	protected void putPictureRightPosition(PuzzleItemView adv, int positionIndex) {
		// Converts a slot to row and column and lays the view out at normal tile size. This also
		// undoes the 1.2x drag size: slot 5 in 3 columns is row 1, column 2.
		int pIRow = positionIndex / mColumnsNumber;
		int pICol = positionIndex % mColumnsNumber;
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				mPuzzleItemWidth, mPuzzleItemHeight);
		fl.gravity = Gravity.LEFT;
		fl.topMargin = pIRow * mPuzzleItemHeight;
		fl.leftMargin = pICol * mPuzzleItemWidth;
		adv.setLayoutParams(fl);
	}

	/**
	 * 获取第index个元素所在的列位置，如果列数是3，index=4,p0,p1,p2为第一行，故其为第二个元素（拿出包围的集合）
	 * 
	 * @param index
	 * @param mCol
	 * @return
	 */
	public int getColumnsIndex(int index, int mCol) {
		return index % mCol;
	}

	/**
	 * 判断是否完成正确的序列
	 * 
	 * @param positions
	 * @return
	 */
	protected boolean detectWhetherSuccess(int[] positions) {
		// Solved when every slot p holds tile p.
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] != i)
				return false;
		}
		return true;
	}

	/**
	 * 产生一个正常顺序的Item序列,产生ImageViews的正确顺序排列形式
	 * 
	 * @param mColumn
	 * @param mRow
	 * @return
	 */
	private int[] produceNormalImageViewArray(int mColumn, int mRow) {
		int[] data = new int[mColumn * mRow];
		for (int i = 0; i < data.length; i++) {
			data[i] = i;
		}
		return data;
	}

	/**
	 * 产生一个打乱的ImageViews顺序排列形式
	 * 
	 * @param mColumn
	 * @param mRow
	 * @return
	 */
	private int[] produceRandomImageViewArray(int mColumn, int mRow) {
		// Draws without replacement: each step picks one of the maxRange values still left and
		// removes it by shifting the rest left. From [0,1,2], picking index 1 yields 1 and leaves
		// [0,2] in front with maxRange 2.
		int[] temEmptyArray = new int[mColumn * mRow];
		int[] temReturnArray = new int[mColumn * mRow];
		int maxRange = mColumn * mRow;

		for (int i = 0; i < temEmptyArray.length; i++) {
			temEmptyArray[i] = i;
		}

		for (int i = 0; i < temReturnArray.length; i++) {
			// Math.random() is below 1, so the index is always below maxRange.
			int tempDimemsion = (int) Math.floor(Math.random() * maxRange);
			temReturnArray[i] = temEmptyArray[tempDimemsion];
			for (int j = tempDimemsion; j < temEmptyArray.length - 1; j++) {
				temEmptyArray[j] = temEmptyArray[j + 1];
			}
			maxRange--;
		}
		return temReturnArray;
	}

	/**
	 * 根据拼图个数获取行列数目
	 * 
	 * @param puzzleNum
	 * @return
	 */
	private int[] getRowAndColumnsNumber(int puzzleNum) {
		// The default label falls through to case 20, so any other count uses the 5x4 grid.
		switch (puzzleNum) {
		default:
		case 20:
			return new int[] { 5, 4 };
		case 12:
			return new int[] { 4, 3 };
		case 35:
			return new int[] { 7, 5 };
		case 48:
			return new int[] { 8, 6 };
		}
	}

	/**
	 * 返回当前关卡
	 * 
	 * @return
	 */
	public String getNowBarriersShowString() {
		// One-based level number, using the same abs and modulo wrap as initPuzzleViews.
		return "关卡 ：" + (Math.abs(mNowPictureIndex) % mPictureList.size() + 1) + "/"
				+ mPictureList.size();
	}

	/**
	 * 获取当前关卡图片地址
	 * 
	 * @return String url地址
	 */
	public String getNowPictureLoc() {
		return mPictureList.get(Math.abs(mNowPictureIndex)
				% mPictureList.size()).getImageLoc();
	}

	/**
	 * 根据传入的规则（横竖排），返回按照图片比例过后的长宽
	 * 
	 * @param pageDirection
	 * @return
	 */
	private int[] getPictureWidthAndHeight(int pageDirection) {
		float screenDirection;
		// 获得屏幕的话则适应屏幕
		screenDirection = (screenWidth - frameMargineWidth) * 1.0F
				/ (screenHeight - frameMargineHeight);
		float judge = 0;
		// The target width/height ratio is 1.25 for landscape and 0.8 otherwise.
		if (pageDirection == 1)
			judge = 1.25F;
		else
			judge = pictureProportion;
		// A wider area is bounded by height and a narrower one by width; a usable 1000x1772 area
		// has ratio 0.564 < 0.8, so the grid is 1000 wide and floor(1000 / 0.8) = 1250 high.
		if (screenDirection > judge) {// 屏幕比图片'胖'的话
			return new int[] {
					(int) Math.floor((screenHeight - frameMargineHeight)
							* judge), screenHeight - frameMargineHeight };
		} else if (screenDirection < judge) {// 图片比屏幕'胖'的话
			return new int[] {
					screenWidth - frameMargineWidth,
					(int) Math.floor((screenWidth - frameMargineWidth) / judge) };
		} else// 一样
			return new int[] { screenWidth - frameMargineWidth,
					screenHeight - frameMargineHeight };

	}

	/**
	 * 控制startorStop
	 * 
	 * @param flag
	 */
	public void controlGameStartOrStop(boolean flag) {
		// Only ACTION_DOWN checks this flag, so a drag already started can finish after the game
		// is stopped.
		isStart = flag;
	}

	/**
	 * 拼图触屏的处理
	 */
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (isStart == false)
					return false;// 游戏未开始时不触发点击
				// Coordinates are relative to the child frame; dividing them by the tile size
				// gives the touched slot.
				float dx = event.getX();// 相对于该组件的x轴坐标
				int y = (int) event.getY();
				int x = (int) dx;
				y = y / mPuzzleItemHeight;
				x = x / mPuzzleItemWidth;

				// A touch outside the grid returns false, so the rest of that gesture is not
				// delivered to this listener.
				if (y < 0 || x < 0 || y > mRowNumber - 1 || x > mColumnsNumber - 1)
					return false;
				// Slot to tile index to view id; the id is kept for the MOVE and UP events that
				// follow.
				dragImageId = (RES_ID_BASE + mImageItemIndexArray[y
						* mColumnsNumber + x]);
				PuzzleItemView dragView = (PuzzleItemView) findViewById(dragImageId);
				// 把自己置于最上层
				dragView.bringToFront();
				// Alpha 200 out of 255 makes the dragged tile partly see-through; bringToFront
				// just above draws it over the other tiles.
				dragView.setAlpha(alpha);
				// Enlarges the tile by scaleSize and centres it on the finger.
				FrameLayout.LayoutParams dragViewFl = new FrameLayout.LayoutParams(
						(int) (mPuzzleItemWidth * scaleSize),
						(int) (mPuzzleItemHeight * scaleSize));
				dragViewFl.leftMargin = (int) (event.getX() - mPuzzleItemWidth
						* scaleSize / 2);
				dragViewFl.topMargin = (int) (event.getY() - mPuzzleItemHeight
						* scaleSize / 2);
				dragViewFl.gravity = Gravity.LEFT;
				dragView.setLayoutParams(dragViewFl);
				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				// Follows the finger using the view chosen on ACTION_DOWN.
				PuzzleItemView dragView = (PuzzleItemView) findViewById(dragImageId);
				// 根据坐标移动拖动的view
				FrameLayout.LayoutParams dragViewFl = new FrameLayout.LayoutParams(
						(int) (mPuzzleItemWidth * 1.2F),
						(int) (mPuzzleItemHeight * 1.2F));
				dragViewFl.leftMargin = (int) event.getX() - mPuzzleItemWidth
						/ 2;
				dragViewFl.topMargin = (int) event.getY() - mPuzzleItemHeight
						/ 2;
				dragViewFl.gravity = Gravity.LEFT;
				dragView.setLayoutParams(dragViewFl);

				return true;
			}
			case MotionEvent.ACTION_UP: {
				PuzzleItemView dragView = (PuzzleItemView) findViewById(dragImageId);

				float temx = event.getX();// 相对于该组件的x轴坐标
				int temy = (int) event.getY();
				// Slot under the release point, found with the same division as on ACTION_DOWN.
				int temrowNumber = temy / mPuzzleItemHeight;
				int temcolumnsNumber = (int) temx / mPuzzleItemWidth;
				int temPosition = dragView.getmPositionIndex();
				boolean success = false;
				if (temrowNumber < 0 || temcolumnsNumber < 0
						|| temrowNumber > mRowNumber - 1
						|| temcolumnsNumber > mColumnsNumber - 1) {
					// Released outside the grid: the tile snaps back to its slot at full opacity.
					putPictureRightPosition(dragView, temPosition);
					dragView.setAlpha(255);

				} else if (temrowNumber * mColumnsNumber + temcolumnsNumber == dragView
						.getmPositionIndex()) {
					// 当前的View，释放之后恰好在自己原先的position时发生
					putPictureRightPosition(dragView, temPosition);
					dragView.setAlpha(255);
				} else {
					try {
						int previousDragPosition;
						int nowDragPosition;
						// Swap: finds the view in the target slot, exchanges the two position
						// indexes and array entries, then lays both views out in their new slots.
						int nowViewId = (RES_ID_BASE + mImageItemIndexArray[temrowNumber
								* mColumnsNumber + temcolumnsNumber]);
						PuzzleItemView nowChangedView = (PuzzleItemView) findViewById(nowViewId);
						// 先记下当前View的位置和即将调换View的位置
						nowDragPosition = nowChangedView.getmPositionIndex();
						previousDragPosition = dragView.getmPositionIndex();
						nowChangedView.setmPositionIndex(previousDragPosition);
						dragView.setmPositionIndex(nowDragPosition);
						// 透明度一致
						dragView.setAlpha(255);
						mImageItemIndexArray[previousDragPosition] = nowViewId
								- RES_ID_BASE;
						mImageItemIndexArray[nowDragPosition] = dragImageId
								- RES_ID_BASE;
						// 负责调整当前移动出的View和移入的View的位置
						putPictureRightPosition(dragView, nowDragPosition);
						putPictureRightPosition(nowChangedView,
								previousDragPosition);
						// 检测和调换位置过程中是否完成
						success = detectWhetherSuccess(mImageItemIndexArray);
						if (success == true) {
							if (mNowPictureIndex == (mPictureList.size() - 1))
								mOnPictureSuccess.onPictureSuccess(
										mNowPictureIndex, true);
							else
								mOnPictureSuccess.onPictureSuccess(
										mNowPictureIndex, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
			}
			// Other actions, such as ACTION_CANCEL, are not consumed, and the dragged tile keeps
			// its drag layout.
			return false;
		}
	};

	/**
	 * Size computed by the most recent rebuild; it is 0 only before the first one finishes.
	 */
	public int getViewWidth() {
		return frameWidth;
	}

	public int getViewHeight() {
		return frameHeight;
	}

	public Bitmap getNowBitmap() {
		return nowBarriersPictureBitmap;
	}

	/**
	 * 销毁自己，回收所有图片资源
	 */
	protected void destorySelf() {
		// Releases the bitmaps and views and then empties and drops the picture list, so no
		// picture method may be called afterwards.
		clearPreviousCache();
		if (mPictureList != null) {
			mPictureList.clear();
			mPictureList = null;
		}
		detachAllViewsFromParent();
		destroyDrawingCache();
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
