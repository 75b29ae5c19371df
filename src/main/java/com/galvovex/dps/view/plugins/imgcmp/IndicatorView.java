/*
 * Draws the comparison slider. While dragged, it moves itself along one axis and resizes the top
 * image so that image's edge follows the slider's centre. setComView and setBottomImageView must
 * be called before the first draw or touch, because initializeView reads the bottom image's bounds
 * to place the slider at initRatio and onTouchEvent clamps against that image's size. The end of a
 * drag is reported through readPluginInfo with the plugin id.
 */
package com.galvovex.dps.view.plugins.imgcmp;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginImageView;

import java.util.HashMap;

public class IndicatorView extends PluginImageView
{

	/**
	 * compareView is the top image, resized on each move; imageViewBottom supplies the bounds used
	 * for placement and clamping.
	 */
	private ImageView compareView,imageViewBottom;
	int height;
	int width;

	private boolean isHorizontal;
	/**
	 * Makes the first onDraw place the slider, since sizes are only known after layout has run;
	 * setFirst(true) asks for this again.
	 */
	private boolean isFirst=true;
	private float initRatio=0.5f;

	private int mPluginId;
	
	public IndicatorView(Context context,boolean isHorizontal,int pluginId)
	{
		super(context);
		this.mPluginId=pluginId;
		this.isHorizontal=isHorizontal;

	}
	
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	/**
	 * @param initRatio the initRatio to set
	 */
	public void setInitRatio(float initRatio) {
		this.initRatio = initRatio;
	}
	public  void initializeView()
	{
		LogTag.w("indicator", "initializeView");
		int imgLeft=imageViewBottom.getLeft();
		int imgTop=imageViewBottom.getTop();
		int imgWidth=imageViewBottom.getWidth();
		int imgHeight=imageViewBottom.getHeight();
		
		// Centres the slider on the bottom image across the axis and on the ratio point along it.
		// Example: a bottom image at 0 with width 400, ratio 0.25 and a 20 px slider gives left 90
		// and right 110.
		if(isHorizontal)
			layout((int)(imgLeft+imgWidth*initRatio-this.getWidth()/2),(imgHeight-this.getHeight())/2+imgTop,(int)(imgLeft+imgWidth*initRatio+this.getWidth()/2),(imgHeight+this.getHeight())/2+imgTop);
		else
			layout((imgWidth-this.getWidth())/2+imgLeft,(int)(imgTop+imgHeight*initRatio-this.getHeight()/2),(imgWidth+this.getWidth())/2+imgLeft,(int)(imgTop+imgHeight*initRatio+this.getHeight()/2));
	}
	
	public void setComView(ImageView compareView)
	{
		this.compareView=compareView;
	}
	
	public void setBottomImageView(ImageView bottomImageView)
	{
		this.imageViewBottom=bottomImageView;
	}
	

	int lastX;
	int lastY;
	private int imgLeft;
	private int imgRight;
	private int imgTop;
	private int imgBottom;
	@Override
	protected void onDraw(Canvas canvas)
	{
//处理在第一次加载时需要，初始化指示线的位置
		if(isFirst){
			LogTag.w("Indicator", "onDraw()");
			initializeView();
			isFirst=false;
		}
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//阻止上层容器拦截触摸事件
		getParent().getParent().requestDisallowInterceptTouchEvent(true);
		//底层图片的坐标
		imgTop=(imageViewBottom.getHeight()-this.getHeight())/2;
		// These cross-axis bounds use only the bottom image's size, not its position, to centre
		// the slider across the moving axis.
		imgBottom=imageViewBottom.getHeight()/2+this.getHeight()/2;
		imgLeft=(imageViewBottom.getWidth()-this.getWidth())/2;
		imgRight=imageViewBottom.getWidth()/2+this.getWidth()/2;
		
		height=imageViewBottom.getHeight();//获取底图高度
		width=imageViewBottom.getWidth();//获取底图宽度
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN: 
			lastX=(int)event.getRawX();//获取触屏Touch Down的位置以初始点为Touch Move结束点
			lastY=(int)event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE: 
			LogTag.i("IndicatorView", "ACTION_MOVE");
			// The delta since the last event is taken in raw screen coordinates, which stay valid
			// while this view moves.
			int dx=(int)event.getRawX()-lastX;//触屏位移
			int dy=(int)event.getRawY()-lastY;
			
//确定左、上、右、下边界		
			int left=this.getLeft()+dx;
			int top=this.getTop()+dy;
			int right=this.getRight()+dx;
			int bottom=this.getBottom()+dy;	
			
			if(isHorizontal)
			{
				
				// Clamps so the slider's centre stays within the bottom image. With width 400 and
				// a 20 px slider, left stops at -10 and right at 410, so the top image's edge
				// ranges from 0 to 400.
				if(left<=-this.getWidth()/2)//滑到最左边
				{
					left=-this.getWidth()/2;
					right=left+this.getWidth();
				}
				else if(right>(width+this.getWidth()/2))//滑到最右边
				{
					right=width+this.getWidth()/2;
					left=right-this.getWidth();
				}
					
			}
			else
			{
				if(top<(-this.getHeight()/2))//滑到最上边界
				{	
					top=-this.getHeight()/2;
					bottom=top+this.getHeight();
				}
				if(bottom>(height+this.getHeight()/2))//滑到最下边界
				{
					bottom=height+this.getHeight()/2;
					top=bottom-this.getHeight();
				}
			}
			
			if(isHorizontal)
			{
				this.layout(left, imgTop, right,imgBottom);
				// The top image keeps its left, top and bottom and takes the slider's centre as
				// its right edge. The change is made by layout(), not LayoutParams, so a later
				// layout pass restores the earlier size.
				compareView.layout(compareView.getLeft(), compareView.getTop(), right-this.getWidth()/2, compareView.getBottom());
			}
			else
			{
				this.layout(imgLeft, top, imgRight, bottom);
				compareView.layout(compareView.getLeft(), compareView.getTop(), compareView.getRight(), bottom-this.getHeight()/2);
			}
			compareView.invalidate();

			lastX=(int)event.getRawX();
			lastY=(int)event.getRawY();
			break;
		case MotionEvent.ACTION_UP: 
		{
			// Only the release is reported, tagged with the plugin id given at construction; moves
			// are not reported.
			HashMap<String, Object> touch = new HashMap<String, Object>();
			touch.put("TouchMode", 4); // 图像对比
			readPluginInfo(6, touch, mPluginId);
			LogTag.i("IndicatorView", "ACTION_UP");
			break;
		}
		}
		return true; //返回 True 表示处理方法已经处理该事件，不向外传播
	}

	
}
