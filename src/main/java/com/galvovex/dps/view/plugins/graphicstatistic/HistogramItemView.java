/*
 * Draws one animated bar of a bar chart, vertical when orientation is 0 and horizontal otherwise,
 * with its value label and name. The constructor sets a pixel scale and start edge, then init
 * makes the paints and starts a worker thread that posts INVALIDATE_MESSAGE every speed ms while
 * display is true. The handler moves the bar's end one step per message until it reaches
 * |maxSize|, then clears display, which stops the thread and enables touch handling.
 */
package com.galvovex.dps.view.plugins.graphicstatistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.common.PluginAbsView;

import java.text.DecimalFormat;
import java.util.HashMap;

public  class HistogramItemView extends PluginAbsView {

	private static final float startXGapPercent = 0.20F;// 水平方向柱体起始横坐标占控件宽度百分比
	private static final float xGapPercent = 0.15F;// 柱体两侧留空占控件尺寸的百分比
	private static final float yGapPercent = 0.15F;
	private static final int INVALIDATE_MESSAGE = 1;// 定时刷新消息

	private double indexSize;
	private float startWidth;
	private float startHeight;
	private float endHeight;
	private float endWidth;
	private float gapIndex;
	private double maxSize;
	private float scaleSize = 1.5f;
	private String numFormat = "0";// 设置显示格式
	private boolean display = true;// 表示正在进行动画
	private String name;
	private int color;
	private int textColor;
	private boolean animMode = true;
	private int speed;
	private boolean is3DEffect = true;
	private boolean isTextAnimation = true;
	private Paint paint;
	private Paint font_Paint;
	private String noteString;
	private float viewWidth;
	private float viewHeight;
	private int mOrientation;
	private int index;
	private ShowTouchItemInfo showLineViewInfo;
	private GraphicStatistic mGraphicStatistic;
	/**
	 * The handler is bound to the Looper of the thread that builds the view, so growth steps and
	 * invalidate run there. Example: viewHeight 500 and valueMax 200 give scaleSize 1.75 and
	 * gapIndex 2. For maxSize 50 the top rises 3.5 px on each of 24 messages to 341; at indexSize
	 * 48 the next step would reach 50, so endHeight snaps to 425 - ceil(87.5) = 337.
	 */
	private volatile Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Growth is measured on |maxSize|, so a negative value draws a bar of the same size in
			// the same direction; only the label shows the sign.
			if (msg.what == INVALIDATE_MESSAGE && indexSize <= Math.abs(maxSize)) {
				if (indexSize + gapIndex >= Math.abs(maxSize)) {
					if (mOrientation == 0) {
						endHeight = (float) (startHeight - Math.ceil(Math.abs(maxSize) * scaleSize));
					} else {
						endWidth = startWidth + (float) Math.ceil(Math.abs(maxSize) * scaleSize);
					}
					indexSize = Math.abs(maxSize);
					display = false;
				} else {
					if (mOrientation == 0) {
						endHeight = endHeight - scaleSize * gapIndex;
					} else {
						endWidth = endWidth + scaleSize * gapIndex;
					}
					indexSize += gapIndex;
				}
			} else {
				display = false;
			}
			invalidate();
		};
	};

	public HistogramItemView(Context context, 
			OneDimensionalChartInfo oneDimensionalChartInfo,
			GraphicStatisticEnum.Speed histogramSpeed, 
			boolean isTextAnimation, boolean is3Deffect,
			int textStyle, 
			float v1, float v2, 
			double valueMax,
			int orientation, int item, 
			GraphicStatistic graphicStatistic) {
		super(context);
		this.mGraphicStatistic   = graphicStatistic;
		this.maxSize             = oneDimensionalChartInfo.getPercentSize();
		this.name                = oneDimensionalChartInfo.getName();
		this.index               = item;
		this.animMode            = true;
		this.color               = oneDimensionalChartInfo.getColor();
		this.textColor   = textStyle;
		this.noteString  = oneDimensionalChartInfo.getNote();
		this.viewWidth   = v1;
		this.viewHeight  = v2;
		this.mOrientation  = orientation;
		this.is3DEffect    = is3Deffect;
		this.isTextAnimation = isTextAnimation;
		// 最大值对应控件尺寸的70%
		if (mOrientation == 0) {
			// Maps a value to pixels so that valueMax covers 70% of the height; height 500 and
			// valueMax 200 give 1.75 px per unit.
			scaleSize  = (float) (viewHeight * 0.7f / valueMax);
			// The base sits at 85% of the height and the bar grows upward by lowering endHeight,
			// which leaves room for the name below.
			startHeight = viewHeight * (1 - xGapPercent);
			endHeight = startHeight;
		} else {
			scaleSize  = (float) (viewWidth * 0.7f / valueMax);
			startWidth = viewWidth * startXGapPercent;
			endWidth   = startWidth;
		}
		// Speed is the sleep in milliseconds between growth steps, so 0 is fastest; any other
		// number leaves speed at 0 and the thread does not pause.
		switch (histogramSpeed.getNumber()) {
		case 0:
			speed = 10;
			break;
		case 1:
			speed = 30;
			break;
		case 2:
			speed = 50;
			break;
		}
		// Each message advances the shown value by 1% of valueMax, so a bar at valueMax takes
		// about 100 messages, or 1 second at speed 10.
		gapIndex = (float) valueMax / 100;
		if (valueMax < 1) {
			numFormat = "0.00";
		}
		setDrawingCacheEnabled(false);
		willNotCacheDrawing();
		// init must run last because it reads color, textColor, animMode and the derived geometry,
		// and starts the thread that uses gapIndex and speed.
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String numString;
		// With text animation the label counts up with indexSize; otherwise it shows the final
		// value from the first frame while the bar still grows.
		if (this.isTextAnimation) {
			numString = formatPercentSize(this.indexSize, this.display);
		} else {
			numString = formatPercentSize(this.maxSize, false);
		}
		if (mOrientation == 0) {
			LinearGradient linearGradient;
			if (is3DEffect) {
				linearGradient = new LinearGradient(viewWidth * xGapPercent, endHeight, viewWidth * (1 - xGapPercent), endHeight, color, Color.DKGRAY, Shader.TileMode.CLAMP);
				paint.setShader(linearGradient);
				paint.setShadowLayer(1f, viewWidth * (1 - xGapPercent), endHeight, Color.BLACK);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
			}
			if (!display) {
				canvas.drawRect(viewWidth * xGapPercent, endHeight, viewWidth * (1 - xGapPercent), startHeight, paint);
				float fontlen = paint.measureText(numString);// 获取文字所占宽度
				// The value label is centred horizontally and drawn half a font height above the
				// bar's top.
				canvas.drawText(numString, (viewWidth - fontlen) / 2, endHeight - getFontHeight() / 2, font_Paint);
			} else {
				canvas.drawRect(viewWidth * xGapPercent, endHeight, viewWidth * (1 - xGapPercent), startHeight, paint);
				float fontlen = paint.measureText(numString);// 获取文字所占宽度
				canvas.drawText(numString, (viewWidth - fontlen) / 2, endHeight - this.getFontHeight() / 2, font_Paint);
			}
			// name is overwritten with its shortened form, so later frames reuse it; it is centred
			// just below the base.
			name = getFitLengthText(font_Paint, name, viewWidth);// 控制文字宽度
			canvas.drawText(name, (viewWidth - font_Paint.measureText(name)) / 2, startHeight + AndroidUtils.transform(getFontHeight()), font_Paint);
		} else {
			LinearGradient linearGradient;
			if (is3DEffect) {
				linearGradient = new LinearGradient(this.endWidth, viewHeight * xGapPercent, endWidth, viewHeight * (1 - xGapPercent), color, Color.DKGRAY, Shader.TileMode.CLAMP);
				paint.setShader(linearGradient);
				paint.setShadowLayer(1f, endWidth, viewHeight * (1 - xGapPercent), Color.BLACK);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
			}
			if (!display) {
				canvas.drawRect(this.startWidth, viewHeight * xGapPercent, this.endWidth, viewHeight * (1 - xGapPercent), paint);
				canvas.drawText(numString, this.endWidth + 5, viewHeight * 0.5f + this.getFontHeight() * 0.25f, font_Paint);
			} else {
				canvas.drawRect(this.startWidth, viewHeight * xGapPercent, this.endWidth, viewHeight * (1 - xGapPercent), paint);
				canvas.drawText(numString, this.endWidth + 5, viewHeight * 0.5f + this.getFontHeight() * 0.25f, font_Paint);
			}
			// Here the name must fit in startWidth, the strip to the left of the bar, and it
			// starts at x = 5.
			name = getFitLengthText(font_Paint, name, startWidth);
			canvas.drawText(name, 5, viewHeight * 0.5f + this.getFontHeight() * 0.25f, font_Paint);
		}
	}

	/**
	 * 控制图表文字在控件内一行显示，当宽度不足时以...显示
	 * 
	 * @param font
	 *            画笔对象
	 * @param content
	 *            需要控制的文本内容
	 * @param textLengthMax
	 *            允许的最大宽度,单位为像素
	 * @return 适合宽度的文本
	 */
	private String getFitLengthText(Paint font, String content, float textLengthMax) {
		String result = "";
		// Drops one more trailing character per pass and appends "...". It stops at "..." alone
		// when even that does not fit the width.
		if (textLengthMax - font.measureText(content) >= 0) {
			result = content;
		} else {
			int count = content.length();
			// sub starts at 2, so the first shortened try already drops two characters: for
			// "ABCDEF" the tries are "ABCD...", then "ABC...", down to "...".
			int sub = 2;
			result = content;
			while (textLengthMax - font.measureText(result) < 0 && count - sub >= 0) {
				result = content.substring(0, count - sub) + "...";
				sub++;
			}
		}
		return result;
	}

	/*
	 * 单个view 方法调用，设置参数，控制动画效果
	 */
	private void init() {
		paint = new Paint();
		paint.setColor(color);
		paint.setAlpha(255);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		
		font_Paint = new Paint();
		font_Paint.setColor(textColor);
		font_Paint.setAlpha(255);
		font_Paint.setTextSize(AndroidUtils.transform(16));
		font_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		font_Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		font_Paint.setSubpixelText(true);
		font_Paint.setAntiAlias(true);

		if (animMode) {
			// The thread field is initialized before the constructor body runs, so it exists here
			// even though it is declared near the end of the class.
			thread.start();
		} else {
			display = false;
			indexSize = maxSize;
			if (mOrientation == 0) {
				endHeight = startHeight - (float) (Math.abs(maxSize) * scaleSize);
			} else {
				endWidth = startWidth + (float) (Math.abs(maxSize) * scaleSize);
			}
			invalidate();
		}
	}

	public void toInvalidate() {
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.getParent().requestDisallowInterceptTouchEvent(true);
		if (display)return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true keeps the MOVE and UP events coming to this view; showLineViewInfo
			// must already be set through setShowLineInfoInterface.
			if (judgeWhetherTouchOverflowArea(event.getX(), event.getY())) {
				showLineViewInfo.showTouchItemInfo(true, noteString, event.getRawX(), event.getRawY());
				return true;
			} else {
				showLineViewInfo.showTouchItemInfo(false, noteString, 0, 0);
				return false;
			}
		case MotionEvent.ACTION_UP:
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("statsStyle",0);
			// Once the animation has finished, every release reports a click with code 11 and
			// statsStyle 0 for this plugin id, then hides the info.
			readPluginInfo(11, param,mGraphicStatistic.getId());//11是统计图点击事件
			showLineViewInfo.showTouchItemInfo(false, noteString, event.getRawX(),
					event.getRawY());
			return false;
		case MotionEvent.ACTION_MOVE:
			if (judgeWhetherTouchOverflowArea(event.getX(), event.getY())) {
				showLineViewInfo.showTouchItemInfo(true, noteString, event.getRawX(),
						event.getRawY());
				return true;
			} else{
				showLineViewInfo.showTouchItemInfo(false, noteString, event.getRawX(),
						event.getRawY());					
				return false;
			} 
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 获取默认画笔文字的高度
	 * 
	 * @return
	 */
	public int getFontHeight() {
		// Measures a new Paint at its default text size, not font_Paint, so the height does not
		// follow the label's text size; 2 px of padding are added.
		Paint paint = new Paint();
		paint.getTextSize();
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) (Math.ceil(fm.descent - fm.top) + 2);
	}

	/**
	 * 绑定监听事件
	 * @param showLineViewInfo
	 */
	protected void setShowLineInfoInterface(ShowTouchItemInfo showLineViewInfo){
		this.showLineViewInfo = showLineViewInfo;
	}

	/*判断手指是否点击在合适的区域*/
	private boolean judgeWhetherTouchOverflowArea(float areaX,
			float areaY) {
		// Returns true only when the point lies inside the bar as currently drawn, edges included;
		// the | operators evaluate all four tests but give the same result as ||.
		if (mOrientation == 0) {
			if (areaX < viewWidth * xGapPercent
					|areaX > viewWidth * (1 - xGapPercent)
					|areaY < endHeight
					|areaY > startHeight) {
				return false;
			}
		}else {
			if (areaX < startWidth
					|areaX > endWidth
					|areaY < viewHeight * xGapPercent
					|areaY > viewHeight * (1 - xGapPercent)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 释放当前使用的所有资源
	 */
	public void releaseResources() {
		// handler and thread are cleared only while the thread is alive; the thread loop reads
		// handler into a local and stops once it sees null.
		if(thread.isAlive()){
			thread.interrupt();
			handler.removeCallbacks(thread);
			handler.removeMessages(INVALIDATE_MESSAGE);
			handler = null;
			thread = null;
		}
		//释放绘图资源
		paint.clearShadowLayer();
		paint = null;
		noteString = null;
		font_Paint.clearShadowLayer();
		font_Paint = null;
		destroyDrawingCache();
	}

	/**
	 * @param value
	 *           需要格式化的数字
	 * @param display
	 *             是否为动画显示
	 * @return
	 *             格式化后的字符串
	 */
	private String formatPercentSize(double value, boolean display) {
		if (display) {
			DecimalFormat fnum = new DecimalFormat(numFormat);
			return fnum.format(value);
		} else {
			// Growth counts up to |maxSize|, so a negative maxSize would otherwise end on its
			// positive value; -30 animates from 0 to 30 but finally shows -30.
			if (maxSize < 0) {
				DecimalFormat fnum = new DecimalFormat(numFormat);
				return "" + fnum.format(maxSize);
			}else {
				DecimalFormat fnum = new DecimalFormat(numFormat);
				return "" + fnum.format(value);
			}
		}
	}

	/**
	 * 统计图定时器
	 */
	private Thread thread = new Thread() {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				if (!display) {
					break;
				}
				Message msg = new Message();
				msg.what = INVALIDATE_MESSAGE;
				// The local copy makes the null check and the send use the same reference, because
				// releaseResources can null the field from another thread.
				Handler h = handler;
				if (h == null) {
					break;
				}
				h.sendMessage(msg);

				try {
					Thread.sleep(speed);
				} catch (InterruptedException ex) {

					System.err.println("InterruptedException！线程关闭");
					// Catching the interrupt clears the flag; setting it again lets the while
					// condition end the loop.
					interrupt();
				}

			}
		}
	};
}
