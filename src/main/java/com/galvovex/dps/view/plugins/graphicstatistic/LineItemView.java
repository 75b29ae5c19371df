/*
 * Draws a multi-series line chart inside a plot area inset 15% from each edge, with x labels, y
 * labels and grid lines. A background thread posts a message every `speed` ms, and the handler
 * widens `canvasWidth` by one pixel per message, so the lines appear left to right through a
 * clipped layer. Touches are ignored until that reveal ends. After that, each touch is hit-tested
 * against the series, the hit series' area is filled, and its note is passed to the
 * `ShowTouchItemInfo` listener. Call the constructor, then `setDatas`, which builds the paints and
 * starts the reveal, then `setShowLineInfoInterface`, all before the first `onDraw`.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.view.plugins.common.PluginAbsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 折线图
 */
public class LineItemView extends PluginAbsView {
	private Paint paint;
	private Paint gridPaint;
	private Paint fontPaint;
	/**
	 * Pixel x of each point's centre, rebuilt on every draw and reused by touch hit-testing.
	 */
	private float[] xvalue;
	private double standardMaxYvalue;
	private double standardMinYvalue;
	private String[] xValuesInfos;
	private float viewWidth, viewHeight;
	private float startXvalue;
	private float startYvalue;
	private float endXvalue;
	private float endYvalue;
	private int totalXPoint;
	private List<double[]> datas;// 记录所有的要绘制的线的数据
	// 展现动画的配置
	private float canvasWidth;
	/**
	 * True while the reveal runs. The thread loops on it, and touches fall through to default
	 * handling while it is set.
	 */
	private boolean display = true;
	private boolean animMode = true;
	/**
	 * Milliseconds between reveal steps.
	 */
	private int speed = 10;
	private static final float gapPercent = 0.15f;
	private int mTouchLineIndex = 0; // 触点所在线条的下标
	private static final int LAYERS_FLAGS = 31;
	private boolean showShader = false;
	private static final int INVALIDATE_MESSAGE = 1;
	/**
	 * Stops when `display` turns false or the thread is interrupted. Re-setting the interrupt flag
	 * in the catch lets the loop condition see it and exit.
	 */
	private Thread thread = new Thread() {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted() && display) {
				Message msg = new Message();
				msg.what = INVALIDATE_MESSAGE;
				// The handler is nulled by `releaseResources`, after which the thread stops
				// posting.
				if (handler != null) {
					handler.sendMessage(msg);
				}
				try {
					Thread.sleep(speed);
				} catch (InterruptedException e) {
					System.err.println("InterruptedException！线程关闭");
					Thread.currentThread().interrupt();
				}
			}
		}
	};
	/**
	 * One pixel per message until the plot width is reached. For example, `viewWidth` 500 gives a
	 * plot width of 350, so the reveal takes 350 messages, about 3.5 s at speed 10. The first
	 * message at full width clears `display`, which ends the thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == INVALIDATE_MESSAGE && canvasWidth < viewWidth * (1 - 2 * gapPercent)) {
				canvasWidth++;
			} else {
				display = false;
			}
			invalidate();
		}
	};
	private ShowTouchItemInfo showLineViewInfo;
	private List<TwoDimensionalChartInfo> twoChartInfos;
	private float touchRawX;
	private float touchRawY;
	private int textColor;
	private GraphicStatistic mGraphicStatisticc;
	
	public LineItemView(Context context) {
		super(context);
	}

	/**
	 * 入口
	 * 
	 * @param context
	 * @param standardMaxYvalue Y最大值
	 * @param standardMinYvalue Y最小值
	 * @param totalXPoint
	 */
	public LineItemView(Context context, double standardMaxYvalue, double standardMinYvalue,
			int totalXPoint, String[] xValuesInfos, float viewWidth,
			float viewHeight,GraphicStatistic p) {
		super(context);
		this.totalXPoint = totalXPoint;
		this.xValuesInfos = xValuesInfos;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// Plot bounds. For example, a 400 by 300 view gives x from 60 to 340 and y from 45 to 255.
		this.startXvalue = viewWidth * gapPercent;
		this.startYvalue = viewHeight * gapPercent;
		this.endXvalue = viewWidth * (1 - gapPercent);
		this.endYvalue = viewHeight * (1 - gapPercent);
		this.mGraphicStatisticc = p;
		this.standardMaxYvalue = standardMaxYvalue;
		this.standardMinYvalue = standardMinYvalue;
		// 速度
		switch (GraphicStatisticEnum.getSpeed(p.getSpeed())) {
		case FAST:
			speed = 5;
			break;
		case NORMAL:
			speed = 10;
			break;
		case SLOW:
			speed = 15;
			break;
		default:
			break;
		}
		textColor = p.getTextColor();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// `paint` is created in `initViews`, so `setDatas` must have run before the first draw.
		paint.setColor(0xffdcdcdc);
		canvas.drawRect(startXvalue, startYvalue, endXvalue, endYvalue, paint);

		// Each point sits at the centre of an equal slot. For example, a plot width of 280 with 7
		// points gives 40-pixel slots, so the first point is at 60 + 20 = 80.
		float everyXValueWith = (viewWidth * (1 - 2 * gapPercent))
				/ totalXPoint;
		xvalue = new float[totalXPoint];
		for (int i = 0; i < totalXPoint; i++) {
			float xWith = paint.measureText(xValuesInfos[i]);
			if(i==0){
				canvas.drawLine(startXvalue, startYvalue, startXvalue, endYvalue, gridPaint);
			}
			if(i==totalXPoint-1){
				canvas.drawLine(endXvalue, startYvalue, endXvalue, endYvalue, gridPaint);
			}
			canvas.drawLine((float) (startXvalue+ (i + 0.5) * everyXValueWith),endYvalue-3,(float) (startXvalue+ (i + 0.5) * everyXValueWith),endYvalue+3, gridPaint);
			xvalue[i] = (float) (startXvalue + (i + 0.5) * everyXValueWith);
			canvas.drawText(xValuesInfos[i], (float) (startXvalue+ (i + 0.5) * everyXValueWith - xWith * .5),
					endYvalue + getFontHeight(), fontPaint);
		}
		// 绘制纵坐标
		int countYDescCount = computerYLineNumber(standardMaxYvalue,
				standardMinYvalue) + 1;
		float everyYValueHeight = viewHeight * (1 - 2 * gapPercent)
				/ (countYDescCount - 1);
		float averageYValue = (float) ((standardMaxYvalue - standardMinYvalue) / (countYDescCount - 1));
		for (int i = 0; i < countYDescCount; i++) {
			String textvalue = getFormatNumber(standardMinYvalue + i
					* averageYValue);
			float yWith = paint.measureText(textvalue);
			canvas.drawText(textvalue, startXvalue - yWith - 2,
					(float) (endYvalue - everyYValueHeight * i + getFontHeight() * 0.5), fontPaint);
			canvas.drawLine(startXvalue,(endYvalue - everyYValueHeight * i),endXvalue,(endYvalue - everyYValueHeight * i), gridPaint);
		}

		// 绘制展现动画
		canvas.saveLayerAlpha(startXvalue, startYvalue - 5, startXvalue
				+ canvasWidth, endYvalue + 5, 0xff, LAYERS_FLAGS);
		paint.setStrokeWidth(3);
		for (int i = 0; i < datas.size(); i++) {
			double[] validData = datas.get(i);
			// ORing in full alpha makes each series line opaque whatever alpha its configured
			// color has.
			int valueColor = 0xff000000 | twoChartInfos.get(i).getColor();
			paint.setColor(valueColor);
			for (int index = 0; index < validData.length; index++) {
				// Value v maps to `startYvalue` + (max − v)/(max − min) × plot height, so the max
				// sits on the top edge and the min on the bottom.
				canvas.drawCircle(xvalue[index], startYvalue + (float) ((standardMaxYvalue - (float) validData[index]) / (standardMaxYvalue - standardMinYvalue))
								* viewHeight * (1 - 2 * gapPercent),5, paint);
				if (index < (validData.length - 1)) {
					canvas.drawLine(xvalue[index],startYvalue + (float) ((standardMaxYvalue - (float) validData[index]) / (standardMaxYvalue - standardMinYvalue))
									* viewHeight * (1 - 2 * gapPercent),
							xvalue[index + 1],startYvalue + (float) ((standardMaxYvalue - (float) validData[index + 1]) / (standardMaxYvalue - standardMinYvalue))
									* viewHeight * (1 - 2 * gapPercent),
							paint);
				}
			}
		}
		if (showShader) {
			double[] selectData = datas.get(mTouchLineIndex);
			// ORing in 0x80 alpha makes a color given without alpha bits fill half-transparent.
			int newColor = 0x80000000
					| twoChartInfos.get(mTouchLineIndex).getColor();
			paint.setColor(newColor);
			paint.setStyle(Paint.Style.FILL);
			Path path = new Path();
			// The path starts on the baseline under the first point, runs through every point and
			// drops back to the baseline under the last point, enclosing the area under the
			// touched series.
			path.moveTo(xvalue[0], endYvalue);
			for (int i = 0; i < totalXPoint; i++) {
				path.lineTo(xvalue[i],(float) (startYvalue + ((standardMaxYvalue - selectData[i]) / (standardMaxYvalue - standardMinYvalue))
								* viewHeight * (1 - 2 * gapPercent)));
			}
			path.lineTo(xvalue[totalXPoint - 1], endYvalue);
			path.close();
			canvas.drawPath(path, paint);
		}
		// Runs on every frame, so the listener must be set before the first draw.
		if (showShader) {
			showLineViewInfo.showTouchItemInfo(true,
					getShowLineViewInfo(mTouchLineIndex), touchRawX, touchRawY);
		} else {
			showLineViewInfo.showTouchItemInfo(false, "", touchRawX, touchRawY);
		}
	}

	/**
	 * Picks the largest of 3, 4 and 5 that divides the range exactly, otherwise 2. For example, a
	 * range of 12 gives 4. When none divides and the series count is not 2, the series count is
	 * used instead: a range of 7 with 3 series gives 3, and with 1 series gives 1.
	 */
	private int computerYLineNumber(double standardMaxYvalue,
			double standardMinYvalue) {
		double delta = standardMaxYvalue - standardMinYvalue;
		int maxTmp = 2;
		int[] basicNums = new int[] { 3, 4,5 };
		for (int i = 0; i < basicNums.length; i++) {
			if (delta % basicNums[i] == 0 && maxTmp < basicNums[i]) {
				maxTmp = basicNums[i];
			}
		}
		if (maxTmp == 2 && twoChartInfos.size() != 2) {
			maxTmp = twoChartInfos.size();
		}
		return maxTmp;
	}

	/**
	 * Two fixed decimals, for example 2.5 becomes "2.50".
	 */
	private String getFormatNumber(double po1) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(po1);
	}

	private void initViews() {
		paint = new Paint();
		paint.setStrokeWidth(3);
		paint.setColor(0xffdcdcdc);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);

		fontPaint = new Paint();
		// Uses the text color captured by the constructor, so this must run after construction.
		fontPaint.setColor(textColor);
		fontPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		fontPaint.setSubpixelText(true);
		fontPaint.setAntiAlias(true);
		
		//网格
		gridPaint = new Paint();
		gridPaint.setColor(Color.BLACK);
		gridPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setSubpixelText(true);
		gridPaint.setAntiAlias(true);

		setDrawingCacheEnabled(false);// 禁用缓存描画功能
		setWillNotCacheDrawing(true);// 不保存描画缓存
		willNotCacheDrawing();
		// `Thread.start` may be called only once on the same thread object, so `setDatas` must not
		// be repeated while the animated mode is on.
		openDrawingAnimation();
	}

	/**
	 * The animated mode starts from an empty strip. Otherwise the whole plot width is revealed at
	 * once.
	 */
	private void openDrawingAnimation() {
		if (animMode) {
			display = true;
			canvasWidth = 0;
			thread.start();
		} else {
			display = false;
			canvasWidth = viewWidth * (1 - 2 * gapPercent);
			invalidate();
		}
	}

	public int getFontHeight() {
		fontPaint.getTextSize();
		// The height comes from `paint`'s metrics (descent − top, rounded up) and is used to
		// offset labels below the axis and centre y labels on their lines.
		Paint.FontMetrics p = paint.getFontMetrics();
		return (int) Math.ceil(p.descent - p.top);
	}

	/**
	 * Copies the first `totalXPoint` y values of each series. Every series must have at least that
	 * many points, and series order also indexes `twoChartInfos` for colors and notes.
	 */
	protected void setDatas(List<TwoDimensionalChartInfo> m) {
		twoChartInfos = m;
		datas = new ArrayList<double[]>();
		for (int j = 0; j < m.size(); j++) {
			double[] values = new double[totalXPoint];
			for (int i = 0; i < totalXPoint; i++) {
				values[i] = m.get(j).getData()[i].getyPaint();
			}
			datas.add(values);
		}
		initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps a scrolling parent from taking over the gesture, so moves keep reaching the
		// hit-test.
		getParent().requestDisallowInterceptTouchEvent(true);// 禁止scrollview等的滑动事件响应
		if (display) {
			return super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			// Returning true on DOWN keeps the later MOVE and UP events coming to this view.
			case MotionEvent.ACTION_DOWN: {
				touchRawX = event.getRawX();
				touchRawY = event.getRawY();
				mTouchLineIndex = computerTouchLineIndex(event.getX(),event.getY());
				if (mTouchLineIndex != -1) {
					showShader = true;
					invalidate();
				} else {
					showShader = false;
					invalidate();
				}
				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				touchRawX = event.getRawX();
				touchRawY = event.getRawY();
				mTouchLineIndex = computerTouchLineIndex(event.getX(),event.getY());
				if (mTouchLineIndex != -1) {
					showShader = true;
					invalidate();
				} else {
					showShader = false;
					invalidate();
				}
				return true;
			}
			// Reports the tap for the chart's id through `readPluginInfo`, then hides the
			// highlight and the info bubble on the next draw.
			case MotionEvent.ACTION_UP: {
				//通知打开互动
				HashMap<String, Object> onlyDataToJS = new HashMap<String, Object>();
				onlyDataToJS.put("statsStyle",2);
				readPluginInfo(11, onlyDataToJS,mGraphicStatisticc.getId());
				showShader = false;
				touchRawX = event.getRawX();
				touchRawY = event.getRawY();
				invalidate();
				break;
			}
			default:
				break;
			}
			return super.onTouchEvent(event);
		}

	}

	/**
	 * Returns the touched series index, or −1. Touches more than 10 pixels outside the plotted
	 * points are rejected first.
	 */
	private int computerTouchLineIndex(float touchX, float touchY) {
		int showIndex = -1;
		if (touchX < (xvalue[0] - 10)
				|| touchX > (xvalue[totalXPoint - 1] + 10)) {
			return showIndex;
		}
		if (touchY < (startYvalue - 10) || touchY > (endYvalue + 10)) {
			return showIndex;
		}

		int touchValueIndex = -1;
		// Any point within 10 pixels horizontally is a point hit. The last matching point wins,
		// and within it the last series passing within 10 pixels vertically.
		for (int i = 0; i < xvalue.length; i++) {
			float delta = Math.abs(xvalue[i] - touchX);
			if (delta < 10) {
				touchValueIndex = i;
			}
		}
		if (touchValueIndex != -1) {
			for (int j = 0; j < datas.size(); j++) {
				double selectedValue = datas
						.get(j)[touchValueIndex];
				double touchedYValue = startYvalue + (float) ((standardMaxYvalue - selectedValue) / (standardMaxYvalue - standardMinYvalue))
						* viewHeight * (1 - 2 * gapPercent);
				if (Math.abs(touchedYValue - touchY) < 10) {
					showIndex = j;
				}
			}
		} else {
			int startIndex = 0;
			// Between points, the touch is matched against the segment containing it by comparing
			// slopes. For example, a segment from x 80 to 120 with y offsets 100 to 60 has slope
			// −1, and a touch at x 100 with offset 80 gives (80 − 100)/20 = −1, a match within
			// 0.3. The first matching series wins.
			for (int i = 0; i < xvalue.length - 1; i++) {
				if (touchX >= xvalue[i] & touchX < xvalue[i + 1]) {
					startIndex = i;
				}
			}
			for (int i = 0; i < datas.size() ; i++) {
				double minValue1 = datas.get(i)[startIndex];
				double minValue2 = datas.get(i)[startIndex + 1];
				// 相对于 startYvalue 的纵向偏移
				double y1 = ((standardMaxYvalue - minValue1) / (standardMaxYvalue - standardMinYvalue))
						* viewHeight * (1 - 2 * gapPercent);
				double y2 = ((standardMaxYvalue - minValue2) / (standardMaxYvalue - standardMinYvalue))
						* viewHeight * (1 - 2 * gapPercent);
				double valuePerX = (y2 - y1) / ((double) xvalue[startIndex + 1] - xvalue[startIndex]);
				double valuePerY = (touchY - startYvalue - y1)
						/ ((double) touchX - xvalue[startIndex]);
				if (Math.abs(valuePerX - valuePerY) < 0.3) {
					showIndex = i;
					break;
				}
			}
		}
		return showIndex;
	}

	public void setShowLineInfoInterface(
			ShowTouchItemInfo showLineViewInfo) {
		this.showLineViewInfo = showLineViewInfo;
	}

	private String getShowLineViewInfo(int showInfoIndex) {
		return twoChartInfos.get(showInfoIndex).getNote();
	}

	/**
	 * Nulling the handler and interrupting the thread stops the reveal loop and wakes it from its
	 * sleep.
	 */
	public void releaseResources() {
		if(thread.isAlive()){
			handler.removeCallbacks(thread);
			handler = null;
			thread.interrupt();
			thread=null;
		}
		
		if(paint!=null){
			paint=null;
		}
		
		if(fontPaint!=null){
			fontPaint=null;
		}
		
		if(xvalue!=null){
			xvalue=null;
		}
		if(xValuesInfos!=null){
			xValuesInfos=null;
		}
		if(!datas.isEmpty()){
			datas.clear();
			datas=null;
		}
		if(showLineViewInfo!=null){
			showLineViewInfo=null;
		}
		if(!twoChartInfos.isEmpty()){
			twoChartInfos.clear();
			twoChartInfos=null;
		}
	}

}
