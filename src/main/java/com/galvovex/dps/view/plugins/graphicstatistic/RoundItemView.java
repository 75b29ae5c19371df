/*
 * Draws a pie chart from a plist file, sweeps it in with an animation, then lets the user rotate
 * it by dragging. The constructor reads size, text colour and speed from the GraphicStatistic and
 * sizes the circle. getData then loads the slices through OneDimensionalMapParse into parallel
 * arrays, and initViews builds the paints and the overlay bitmap and turns the animation on.
 * onDraw reveals the slices over ANIMATION_DURATION ms and then calls onStop, which picks the
 * slice at the bottom of the circle and turns startDegree so that the slice's centre lands there.
 * While the user drags, startDegree follows the change in touch angle, and every draw passes the
 * selected slice to the ShowRoundItemInfo callback.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginAbsView;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoundItemView extends PluginAbsView{
	public final String TAG="RoundItemView";
	public final int ALPHA=255;
	/**
	 * roundRadius is static and holds the value computed by the most recently constructed view.
	 * OVAL belongs to each instance.
	 */
	private RectF OVAL=new RectF();
	private long animStartTime;
	/**
	 * The constructor always replaces this value: 2000 ms for SLOW, 1500 for NORMAL and 1000 for
	 * FAST.
	 */
	public int ANIMATION_DURATION=800;
	public final int ANIMATION_STATE_RUNNING=1;
	public final int ANIMATION_STATE_DOWN=2;
	//动画状态
    private int animState=ANIMATION_STATE_DOWN;
	/**
	 * Space kept free under the circle when its size is chosen; it is static, so every instance
	 * shares it.
	 */
	private static int noteHeight=AndroidUtils.transform(70);
	private Paint paint;
	private Paint maskPaint;
	private String pListFileLoc;
	private Paint textPaint;
	private String[] names;
	private String[] notes;
    //整个Chart整体占据的宽度
    public float totalWidth;
    //整个Chart整体占据的高度
    public float totalHeight;
	//圆环的半径
	public static int roundRadius;
	private List<OneDimensionalChartInfo> dataInfos=new ArrayList<>();
	private double[] percents;
	private int[] colors;
	private int[] degrees;
	/**
	 * Previous touch point, set on ACTION_DOWN and after each ACTION_MOVE; rotate measures the
	 * angle change from it.
	 */
	private Point lastEventPoint;
	private ShowRoundItemInfo showRoundViewInfo;
	private Bitmap mask;
	private int gap;
	private GraphicStatistic graphicStatistic;
	private GraphicStatisticEnum.Speed speed=GraphicStatisticEnum.Speed.SLOW;
	private int textColor=0;
	//启动时的角度
	private int startDegree=90;
	private boolean isTextAnimation=true;
	
	private boolean animEnabled;
	/**
	 * Stays -1 until onStop or rotate picks a slice; from then on, onDraw reports dataInfos at
	 * this index on every frame.
	 */
	private int currentTargetIndex=-1;
	/**
	 * Distance of the last touch from the centre, written by getEventAngle as a side effect and
	 * read by onTouchEvent afterwards.
	 */
	private int eventRadius;
	
	public RoundItemView(Context context,GraphicStatistic graphicStatistic) {
		super(context);
		this.graphicStatistic=graphicStatistic;

        totalWidth=graphicStatistic.getBoundBox().getWidth();
        totalHeight=graphicStatistic.getBoundBox().getHeight();
        textColor=graphicStatistic.getTextColor();
        isTextAnimation=graphicStatistic.isTextAnimation();

		pListFileLoc=graphicStatistic.getDatePath();
		
		// getSpeed calls equals on the string, so a null speed throws here.
		speed=getSpeed(graphicStatistic.getSpeed());
		switch (speed) {
		case SLOW:
			ANIMATION_DURATION=2000;
			break;
		case NORMAL:
			ANIMATION_DURATION=1500;
			break;
		case FAST:
			ANIMATION_DURATION=1000;
			break;
		default:
			break;
		}
		//圆头的直径坐，20像素当做左标
		if(totalWidth>totalHeight-noteHeight)
		{
			roundRadius=(int) ((totalHeight-noteHeight)*0.85f);
		}
		else
		{
			roundRadius=(int) (totalWidth*0.85f);
		}
		// A square of side roundRadius, centred horizontally and starting 20 px from the top;
		// drawArc, computeCenter, getRadius and the mask size all derive from it.
		OVAL= new RectF((totalWidth-roundRadius)/2, 20, (totalWidth+roundRadius)/2, roundRadius+20);

		//禁用绘图缓存
		gap=getGap(roundRadius);
		setDrawingCacheEnabled(false);
		setWillNotCacheDrawing(true);
		willNotCacheDrawing();

		// getData must run before initViews, because getDegrees reads percents; initViews also
		// needs OVAL to size the mask.
		getData(pListFileLoc);
		initViews();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bitmap filtering smooths the scaled mask when it is drawn.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.FILTER_BITMAP_FLAG));
		//是否有动画效果
		if(animEnabled)
		{
			if(animState==ANIMATION_STATE_DOWN)
			{
				// The first frame with animation on records the start time.
				animStartTime=SystemClock.uptimeMillis();
				animState=ANIMATION_STATE_RUNNING;
			}
			//获取动画进行到第几帧了
			//注意：SystemClock.uptimeMillis()时间是从开机时算起，所以必须本秒表
			int degree=(int)(((float)(SystemClock.uptimeMillis() - animStartTime)/ANIMATION_DURATION)* 360.0f);
			if(degree>=360)
			{
				animState=ANIMATION_STATE_DOWN;
				animEnabled=false;
				degree=360;
			}
			degrees=getDegrees();
			int start=startDegree;
			// Slices before this index are drawn whole and this one only partly; with no slices
			// getEventPart returns -1 and the loop draws nothing.
			int currentPart=getEventPart(degree);
			//依次画出弧形
			for(int i=0;i<=currentPart;i++)
			{
				float sweep=degrees[i];
				if(i==currentPart)
				{
					// Partial sweep equals the angle reached minus the total of the earlier
					// slices.
					sweep=getOffsetOfPartStart(degree, currentPart);
				}
				if(i>0)
				{
					// Each slice starts where the previous one ended; angles follow drawArc, with
					// 0 at three o'clock increasing clockwise, so startDegree 90 begins at the
					// bottom.
					start=start+degrees[i-1];
				}
				paint.setColor(colors[i]);
				paint.setAlpha(ALPHA);
				canvas.drawArc(OVAL, start, sweep, true, paint);
			}
			// Once finished, onStop selects and centres a slice; until then postInvalidate asks
			// for the next frame, which keeps the animation running.
			if(animState==ANIMATION_STATE_DOWN)
			{
				onStop();
			}
			else
			{
				postInvalidate();
			}
		}
		else
		{
			degrees=getDegrees();
			int start=startDegree;
			// Static case: all slices drawn whole from startDegree; names, colors and degrees have
			// the same length.
			for(int i=0;i<names.length;i++)
			{
				paint.setColor(colors[i]);
				paint.setAlpha(ALPHA);
				if(i>0)
				{
					start=start+degrees[i-1];
				}
				canvas.drawArc(OVAL, start, degrees[i], true, paint);
			}
		}
		//Draw Mask Region(画上遮罩)
		maskPaint.setAlpha(ALPHA);
		// The overlay extends 5 px past each side, gap above and three gaps below the circle.
		RectF rf=new RectF(OVAL.left-5, OVAL.top-gap, OVAL.right+5, OVAL.bottom+gap*3);
		canvas.drawBitmap(mask,null,rf, maskPaint);
		if(currentTargetIndex>=0)
		{
			// showRoundViewInfo must be set through setTouchRotationInterface before a slice is
			// selected.
			showRoundViewInfo.showRoundItemInfo(dataInfos.get(currentTargetIndex));
		}
	}
	
	
	private void getData(String pListFileLoc) 
	{
        // With a null path, or a failure before any entry is added, dataInfos is empty and every
        // array has length 0; if parsing fails part way, entries already added remain.
        if(pListFileLoc!=null) {
            try {
                dataInfos = new ArrayList<>();
                List<Map<String,Object>> plistEntryArray = Plist.loadForList(new File(pListFileLoc));
                for(int i = 0;i<plistEntryArray.size();i++) {
                    Map<String,Object> map = plistEntryArray.get(i);
                    dataInfos.add(OneDimensionalMapParse.getChartInfo(map));
                }
                plistEntryArray.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		//转化成数组对象

		names = new String[dataInfos.size()];
		percents = new double[dataInfos.size()];
		colors= new int[dataInfos.size()];
		notes=new String[dataInfos.size()];
		for(int i = 0;i<dataInfos.size();i++)
		{
			names[i] = dataInfos.get(i).getName();
			// Negative sizes count by their magnitude.
			percents[i] = Math.abs(dataInfos.get(i).getPercentSize());
			colors[i] = dataInfos.get(i).getColor();
			notes[i] = dataInfos.get(i).getNote();

		}
	}
	/*************************************************
	 * 功能描述: 初始化视图绘制对象
	 *************************************************/
	public void initViews()
	{
		//初始化绘画环的Paint对象
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		//初始化环上透明遮罩
		maskPaint=new Paint();
		//初始化文字空间的Paint对象

		textPaint=new Paint();
		// textPaint is only read by getFontHeight here.
		textPaint.setColor(textColor);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setAlpha(255);
		textPaint.setTextSize(16.0f);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);///使用双线性过滤来绘制位图
		//获取色系度数
		degrees=getDegrees();
		InputStream is=getResources().openRawResource(R.drawable.ic_round_view_background);
		Bitmap bm=BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		//初始化遮罩
		mask=Bitmap.createScaledBitmap(bm, (int)(OVAL.right-OVAL.left)+10, (int)(OVAL.bottom-OVAL.top)+10, true);
		//提早释放, 防止内存溢出
		//释放内存，防止泄露
		if(bm!=null&&!bm.isRecycled())
		{
			bm.recycle();
			System.gc();
		}
		// Enabling this makes the next onDraw start the sweep animation.
		animEnabled=true;
	}
	/**
	 * 速度
	 * @param speedStr
	 * @return
	 */
	private GraphicStatisticEnum.Speed getSpeed(String speedStr) {
		// Unknown strings fall back to NORMAL.
		if(speedStr.equals("FAST"))
		{
			return GraphicStatisticEnum.Speed.FAST;
		}
		else if(speedStr.equals("NORMAL"))
		{
			return GraphicStatisticEnum.Speed.NORMAL;
		}
		else if(speedStr.equals("SLOW"))
		{
			return GraphicStatisticEnum.Speed.SLOW;
		}
		else
		{
			return GraphicStatisticEnum.Speed.NORMAL;
		}
	}
	/*************************************************
	 * 功能描述: 得到每一份占的角度，去掉小于1 的角度
	 * 返回值 : 
	 * 		int[]: 所有份数的角度
	 *************************************************/
	private int[] getDegrees()
	{
		// Slice angles are floored shares of 360, and each non-zero share is raised to at least 1;
		// the rounding difference goes to the first largest slice. Sizes 1, 1 and 5 give 51, 51
		// and 257, a total of 359, so the last becomes 258. If all sizes are 0, every angle is 0
		// and index 0 receives 360.
		int maxIndex=0;
		int maxD=0;
		float sum=sum(percents);
		degrees=new int[percents.length];
		for(int i=0;i<percents.length;i++)
		{
			if(percents[i] == 0.0)
			{
				degrees[i]=0;
			}
			else
			{
				degrees[i]=(int) Math.floor((360*percents[i])/sum);
				if(degrees[i]<1)
				{
					degrees[i]=1;
				}
			}
			//记录最大角度的那一份
			if(maxD<degrees[i])
			{
				maxD=degrees[i];
				maxIndex=i;
			}
		}
		int sum1=sum(degrees);
		// The length check avoids indexing an empty array; the correction can also be negative
		// when many slices were raised to 1.
		if(sum1!=360&&degrees.length>0)
		{
			degrees[maxIndex] += 360-sum1;
		}
		return degrees;
	}
	/*************************************************
	 * 功能描述: 求和
	 *************************************************/
	private float sum(double[] data)
	{
		float sum=0;
		for(int i=0;i<data.length;i++)
		{
			sum+=data[i];
		}
		return sum;
	}
	/*************************************************
	 * 功能描述: 求和
	 *************************************************/
	private int sum(int[] data)
	{
		int sum=0;
		for(int i=0;i<data.length;i++)
		{
			sum+=data[i];
		}
		return sum;
	}
	/*************************************************
	 * 功能描述: 计算在第几部分
	 *************************************************/
	protected int getEventPart(float deg)
	{
		// Returns the first slice whose running total of angles reaches deg, or -1 past the end;
		// with degrees {51,51,258}, 60 gives 1.
		int res=-1;
		float tmp=0;
		for(int i=0;i<degrees.length;i++)
		{
			tmp +=degrees[i];
			if(tmp>=deg)
			{
				return i;
			}
		}
		return res;
	}
	/*************************************************
	 * 功能描述: 计算角度相对于所在部分起点的偏移量
	 *************************************************/
	protected int getOffsetOfPartStart(int degree,int part)
	{
		// Angle reached inside the given slice; 60 in slice 1 of {51,51,258} gives 9.
		int res=0;
		int tmp=0;
		for(int i=0;i<part;i++)
		{
			tmp+=degrees[i];
		}
		res=degree-tmp;
		return res;
	}
	/*************************************************
	 * 功能描述: 计算当前事件和部分中心点的偏移量
	 *************************************************/
	protected float getOffsetOfPartCenter(int degree,int part)
	{
		// Slice centre equals its running end minus half its width, with integer halving: slice 1
		// of {51,51,258} has centre 102-25=77, so 60 gives -17.
		int res=0;
		int tmp=0;
		for(int i=0;i<=part;i++)
		{
			tmp+=degrees[i];
		}
		tmp=tmp-degrees[part]/2;
		res=degree-tmp;
		return res;
	}
	/*************************************************
	 * 功能描述: 事件执行开始
	 *************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event){
		//拖动事件
		getParent().requestDisallowInterceptTouchEvent(true);
		// While the intro sweep runs, touches go to the superclass.
		if(animEnabled&&animState==ANIMATION_STATE_RUNNING)
		{
			return super.onTouchEvent(event);
		}
		Point eventLoc=getEventAbsoluteLocation(event);
		// The centre is computed once and cached; OVAL does not change after construction.
		computeCenter();
		//计算事件所在的角度
		int eventAngle=getEventAngle(eventLoc,center);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastEventPoint=eventLoc;
			//事件不在有效点击区时
			if(eventRadius>getRadius())
			{
				LogTag.w(TAG, "当前位置超出了半径："+eventRadius+">"+getRadius());
				return super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			rotate(eventLoc,eventAngle);
			lastEventPoint=eventLoc;
			break;
		case MotionEvent.ACTION_UP:
			{
				// On release the view calls readPluginInfo with statsStyle 1 and this statistic's
				// id, then centres the selected slice.
				HashMap<String, Object> hashMap=new HashMap<String, Object>();
				hashMap.put("statsStyle", 1);
				readPluginInfo(11,hashMap ,graphicStatistic.getId());
				onStop();
			}
			break;
		}
		return true;
	}

	/*************************************************
	 * 功能描述: 完成时的清理工作
	 *************************************************/
	private void onStop()
	{
		//计算targetDegree
		int targetDegree=getTargetDegree();
		// Finds the slice at the bottom of the circle; adding its offset to startDegree moves its
		// centre to the target. If startDegree is 30, the target is 60, which is slice 1 of
		// {51,51,258}; the offset is -17, so startDegree becomes 13 and the new target is 77, that
		// slice's centre.
		currentTargetIndex=getEventPart(targetDegree);
		//计算相应的角度
		float offset=getOffsetOfPartCenter(targetDegree, currentTargetIndex);
		startDegree=(int) (startDegree+offset);
		// A short delayed redraw shows the new rotation.
		postInvalidateDelayed(50);
	}

	private void rotate(Point eventPoint,int eventAngle)
	{
		int lastEventAngle=0;
		if(Math.abs(lastEventPoint.x-eventPoint.x)>Math.abs(lastEventPoint.y-eventPoint.y)){
			lastEventAngle=getEventAngle(lastEventPoint, center);
			// startDegree moves by the angle change around the centre between the previous and
			// current touch, and is folded back by one turn when it reaches ±360.
			startDegree=startDegree+eventAngle-lastEventAngle;
		}else{
			lastEventAngle=getEventAngle(lastEventPoint, center);
			startDegree=startDegree+eventAngle-lastEventAngle;
		}
		if(startDegree >= 360)
		{
			startDegree=startDegree-360;
		}
		else if(startDegree <= -360)
		{
			startDegree=startDegree+360;
		}
		LogTag.w(TAG, "当前startAngle："+startDegree);
		// The selection follows the drag, so each redraw reports the slice now at the bottom.
		currentTargetIndex=getEventPart(getTargetDegree());
		postInvalidate();
	}

    protected Point getEventAbsoluteLocation(MotionEvent event){
        int x=(int) event.getX();
        int y=(int) event.getY();
        int[] location=new int[2];
        x=x+location[0];
        y=y+location[1];
        Point p=new Point(x,y);
        LogTag.v(TAG, "事件坐标："+p.toString());
        return p;
    }

    private Point center;
    protected void computeCenter() {
        if(center==null){
            // Midpoint of OVAL in view coordinates.
            int x=(int) OVAL.left+(int)((OVAL.right-OVAL.left)/2);
            int y=(int) OVAL.top+(int)((OVAL.bottom-OVAL.top)/2);
            center=new Point(x, y);
        }
    }

    protected int getRadius(){
        int radius=(int) ((OVAL.right-OVAL.left)/2);
        return radius;
    }

    /**
     * Returns the touch angle in drawArc's convention (0 at three o'clock, clockwise, y downward)
     * from the arcsine of |dy|/distance, adjusted per quadrant. A point straight below the centre
     * gives 90. A touch exactly on the centre gives 0/0; casting NaN to int gives 0, and the first
     * branch turns that into 180.
     */
    protected int getEventAngle(Point eventLoc, Point center) {
        int start=(eventLoc.x)-center.x;
        int len=(eventLoc.y)-center.y;
        double radius=Math.hypot(Math.abs(start),Math.abs(len));
        eventRadius=(int) radius;
        int deg=(int) (Math.asin(Math.abs(len)/radius)/3.14f*180);
        // 第一象限
        if(start<=0&&len<=0)
        {
            deg=deg+180;
        }
        // 第二象限
        else if(start>=0&&len<=0){
            deg=360-deg;
        }
        // 第三象限
        else if (start<=0&&len>=0) {
            deg=180-deg;
        }

        return deg;
    }

	private int getGap(int rand) {
		// Overlay padding is 1/60 of the diameter, at least 2; a diameter of 365 gives 6.
		int gap=rand/60;
		if(gap<2)
		{
			gap=2;
		}
		return gap;
	}

	/*************************************************
	 * 功能描述: 计算目标Degree
	 * 说明 : 由于刚开始是从90°的位置进行绘制动画的，所以需要进行转换
	 *************************************************/
	protected int getTargetDegree()
	{
		// Converts startDegree into the position, counted along the slices from the first slice's
		// start, that sits at screen angle 90 (the bottom). The result lies in (0,360]:
		// startDegree 30 gives 60, and 120 gives 330.
		int targetDegree=startDegree;
		if(targetDegree<0)
			targetDegree += 360;
		if(targetDegree<90)
			targetDegree=90-targetDegree;
		else
			targetDegree=450-targetDegree;
		return targetDegree;
	}

	/*************************************************
	 * 功能描述: 得到文字高度
	 *************************************************/
	public int getFontHeight()
	{
		textPaint.getTextSize();
		Paint.FontMetrics fm=textPaint.getFontMetrics();
		// fm.top is negative, so descent minus top spans the full glyph height; 2 px are added.
		return (int) Math.ceil(fm.descent - fm.top) + 2;//计算得到的结果偏小，我们这里提高2个像素
	}

	/*************************************************
	 * 功能描述: 计算目标是第几个弧
	 *************************************************/
	protected int getEventPart(int degree)
	{
		// Same search as the float overload; Java picks this one for the int arguments passed by
		// onDraw, onStop and rotate.
		int res=-1;
		int tmp=0;
		for(int i=0;i<degrees.length;i++)
		{
			tmp += degrees[i];
			if(tmp>=degree)
			{
				return i;
			}
		}
		return res;
	}


	/*************************************************
	 * 功能描述: 设置不同方式的回调接口
	 *************************************************/
	protected void setTouchRotationInterface(ShowRoundItemInfo showRoundViewInfo){
		this.showRoundViewInfo=showRoundViewInfo;
	}

    protected int getViewHeight() {
		// Diameter plus 25 px; RoundView uses this as the chart's height and as the info panel's
		// top margin.
		return (int) (OVAL.bottom-OVAL.top+25);
	}

    protected int getViewWidth(){
        return (int)(OVAL.right-OVAL.left+10);
    }
    
    /**
     * 释放视图资源
     */
	public void releaseResources()
	{
		// After this call, onDraw and touch handling would meet null fields, so it must run only
		// once the view is no longer shown.
		if(mask!=null&&!mask.isRecycled())
		{
			mask.recycle();
			mask=null;
		}
		if(maskPaint!=null)
		{
			maskPaint=null;
		}
		if(textPaint!=null)
		{
			textPaint=null;
		}
		if(paint!=null)
		{
			paint=null;
		}
		if(names!=null)
		{
			names=null;
		}
		if(notes!=null)
		{
			notes=null;
		}
		if(colors!=null)
		{
			colors=null;
		}
		if(degrees!=null)
		{
			degrees=null;
		}
		if(percents!=null)
		{
			percents=null;
		}
		if(showRoundViewInfo!=null)
		{
			showRoundViewInfo=null;
		}
		// An empty list is kept rather than set to null.
		if(!dataInfos.isEmpty())
		{
			dataInfos.clear();
			dataInfos=null;
		}
		if(speed!=null)
		{
			speed=null;
		}
		if(pListFileLoc!=null)
		{
			pListFileLoc=null;
		}
		if(OVAL!=null)
		{
			// OVAL belongs to this instance, so clearing it affects only this view.
			OVAL.setEmpty();
			OVAL=null;
		}
		//清空缓存
		destroyDrawingCache();
	}
}
