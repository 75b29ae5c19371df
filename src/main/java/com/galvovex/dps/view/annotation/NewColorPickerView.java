/*
 * Draws a fixed-size color picker: a hue ring painted with a sweep gradient, a filled disc in the
 * middle showing the current color, and below them a framed bar that shades that color toward the
 * outer entries of mRectColors. Touches are shifted into the same translated coordinates used for
 * drawing. A drag that starts on the ring picks a color by angle, and one that starts on the bar
 * picks by horizontal position. Each pick recolors the disc, triggers a redraw and reaches
 * mChangedListener, which setCallBack installs to update sibling swatch and text views and to
 * forward the color to a ColorPickerPopupWindow.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

public class NewColorPickerView extends View {

	/**
	 * Seven stops shared by the ring's sweep gradient and interpCircleColor; the first and last
	 * entries are equal, so the ring closes without a seam and unit 0 and unit 1 give the same
	 * color.
	 */
	private final int[] mCircleColors = {-65536,-65281,-16776961,-16711681,-16711936,-256,-65536};
	/**
	 * Three stops for the bar gradient; index 1 is overwritten in onDraw with the disc color while
	 * a ring gesture is active, so the bar blends from stop 0 through the chosen color to stop 2.
	 */
	private final int[] mRectColors  = {-16777216, -65536, -1};
	private final static int DEFAULT_COLOR = Color.RED;
	private ColorPickerPopupWindow mCallListener;
	
	private Paint mPaint;
	private Paint mCenterPaint;
	private Paint mLinePaint;
	private Paint mRectPaint;
	private  Shader rectShader;
	private float centerRadius;
	private float r;
	/**
	 * Starts true so that the first onDraw copies the default disc color into the bar's middle
	 * stop.
	 */
	private boolean downInCircle = true;
	/**
	 * highlightCenter means the touch began on the disc and is still on it; highlightCenterLittle
	 * means it began there and has since moved off.
	 */
	private boolean highlightCenter;
	private boolean highlightCenterLittle;
	private final int WIDTH;
	private final int HEIGHT;
	private final int SPLITT_HEIGHT;
	private final int R_WIDTH;
	
	/**
	 * Bar bounds in the translated drawing coordinates, where the ring center is the origin; they
	 * are set once in init.
	 */
	private float rectLeft;	private float rectTop;private float rectRight;private float rectBottom;
	
	private OnColorChangedListener mChangedListener;
	private boolean downInRect;
	private int mHeight;
	private int mWidth;

	private Context mContext;
	public NewColorPickerView(final Context context, final AttributeSet attrs){
		super(context, attrs);
		WIDTH = 160;
		HEIGHT = 180;
		SPLITT_HEIGHT = 20;
		R_WIDTH  = 40;
		this.mContext = context;
		
		init(WIDTH,HEIGHT);
	}

	/**
	 * 初始化颜色选择器
	 * @param w
	 * @param h
	 */
	private void init(final int w, final int h){
		mHeight = h;
		mWidth = w;
		setMinimumHeight(h);
		setMinimumWidth(w);
		
		final SweepGradient gradient = new SweepGradient(0, 0, mCircleColors, null);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(gradient);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(40);

		// With w = 160, w / 2 is the integer 80, so r = 80 * 0.7 - 40 * 0.5 = 36; r is the middle
		// of the 40-wide stroke, so the ring covers radii 16 to 56.
		r = (w / 2 * 0.7f) - mPaint.getStrokeWidth() * 0.5f;
		
		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterPaint.setColor(DEFAULT_COLOR);
		mCenterPaint.setStrokeWidth(6);
		
		// The same numbers give centerRadius = (36 - 20) * 0.7 = 11.2, which leaves a gap between
		// the disc and the ring's inner edge at 16.
		centerRadius =  (r - mPaint.getStrokeWidth() / 2) * 0.7f;
		int splitTop = 10;
		
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.parseColor("#72A1D1"));
		mLinePaint.setStrokeWidth(4);
		
		mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectPaint.setStrokeWidth(5);
		
		// The bar spans the ring's full outer width, -56 to 56 at the default size, and sits below
		// the ring's outer edge by half the line paint's miter plus splitTop; its height is
		// SPLITT_HEIGHT.
		rectLeft = -r - mPaint.getStrokeWidth() * 0.5f;
		rectTop = r + mPaint.getStrokeWidth() * 0.5f + mLinePaint.getStrokeMiter() * 0.5f  + splitTop;
		rectRight = r  + mPaint.getStrokeWidth() * 0.5f;
		rectBottom = rectTop + SPLITT_HEIGHT;
	}

	@Override
	protected void onDraw(final Canvas canvas){
		// Moves the origin to the ring center, raised by SPLITT_HEIGHT to leave room for the bar;
		// onTouchEvent applies the same offset, so touches and drawing share coordinates. At 160
		// by 180 the origin lands at (80, 70).
		canvas.translate(mWidth / 2, mHeight / 2 - SPLITT_HEIGHT);
		
		canvas.drawCircle(0, 0, centerRadius, mCenterPaint);
		
		// The highlight ring reuses the disc paint, switched to stroke for the moment and given a
		// lower alpha in the dim state; setColor afterwards restores the full ARGB value, alpha
		// included, and the style goes back to fill.
		if(highlightCenter || highlightCenterLittle){
			final int color = mCenterPaint.getColor();
			
			mCenterPaint.setStyle(Paint.Style.STROKE);
			
			if(highlightCenter){
				mCenterPaint.setAlpha(255);
			}else if(highlightCenterLittle){
				mCenterPaint.setAlpha(144);
			}
            canvas.drawCircle(0, 0, centerRadius + mCenterPaint.getStrokeWidth(), mCenterPaint);
            
            mCenterPaint.setStyle(Paint.Style.FILL);
            mCenterPaint.setColor(color);
        }
        
        
        canvas.drawOval(new RectF(-r, -r, r, r), mPaint);
        
		// The bar's middle stop follows the disc only during a ring gesture; a bar drag also
		// changes the disc color, and copying it back would shift the gradient under the finger.
		if(downInCircle){
			mRectColors[1] = mCenterPaint.getColor();
        }
        
		
		// Rebuilt on every draw because its middle stop may have changed.
		rectShader =  new LinearGradient(rectLeft, 0, rectRight, 0, mRectColors, null, Shader.TileMode.MIRROR);
		
		
		mRectPaint.setShader(rectShader);
        
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, mRectPaint);
        
        // Four lines frame the bar just outside its edges, offset by half the line stroke so they
        // do not cover the gradient; the horizontal lines reach a full stroke past the sides to
        // close the corners.
        final float mLineWidth = mLinePaint.getStrokeWidth()/2;
        canvas.drawLine(rectLeft-mLineWidth, rectTop - 2*mLineWidth, rectLeft-mLineWidth, rectBottom +2*mLineWidth,mLinePaint);
        canvas.drawLine(rectLeft-2*mLineWidth, rectTop - mLineWidth, rectRight +  2*mLineWidth, rectTop - mLineWidth,mLinePaint);
        canvas.drawLine(rectRight + mLineWidth, rectTop - 2*mLineWidth, rectRight + mLineWidth, rectBottom +2* mLineWidth,mLinePaint);
        canvas.drawLine(rectLeft-2*mLineWidth, rectBottom + mLineWidth, rectRight +  2*mLineWidth, rectBottom + mLineWidth,mLinePaint);

        super.onDraw(canvas);
	}
	
    public boolean onTouchEvent(final MotionEvent event){
    	// Converts to the coordinates set by the translate in onDraw; for example, a touch at (80,
    	// 70) becomes (0, 0).
    	float x = event.getX() - mWidth/2;
    	float y = event.getY() - mHeight/2 + SPLITT_HEIGHT;
    	boolean inCircle = inColorCircle(x, y,
        		r + mPaint.getStrokeWidth() / 2,
        		r - mPaint.getStrokeWidth() / 2);
    	boolean inCenter = inCenter(x, y, centerRadius);
    	boolean inRect = inRect(x, y); 
    	
    	// ACTION_DOWN records where the gesture began and then falls through to the move handling,
    	// so the first touch already picks a color.
    	switch(event.getAction()){
        	case MotionEvent.ACTION_DOWN:
        		downInCircle = inCircle;
        		downInRect = inRect;
        		highlightCenter = inCenter;
        	case MotionEvent.ACTION_MOVE:
        		// Picks only while the finger stays in the region where the gesture started, so a
        		// drag from the ring onto the bar changes nothing.
        		if ((downInCircle && inCircle ) ) {
                    // With y pointing down, atan2 grows clockwise from the positive x axis,
                    // matching the sweep gradient; a touch straight below the center gives pi/2,
                    // which becomes unit 0.25.
                    float angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = (float) (angle / (2 * Math.PI));
                    if (unit < 0) {
                        unit += 1;
                    }
                    final int color = interpCircleColor(mCircleColors, unit);
                    mCenterPaint.setColor(color);
                    
                    if(mChangedListener != null){
                    	mChangedListener.onUpColorChanged(color);
                    }
                } else if (downInRect && inRect) {
                    final int color = interpRectColor(mRectColors, x);
                    mCenterPaint.setColor(color);
                    
                    if(mChangedListener != null){
                    	mChangedListener.onDownColorChanged(color);
                    }
                }
                // Leaving the disc after starting on it drops to the dim highlight, and returning
                // restores the full one; gestures that did not start on the disc never highlight.
                if ((highlightCenter && inCenter ) ||
                		(highlightCenterLittle && inCenter)) {
                    highlightCenter = true;
                    highlightCenterLittle = false;
                } else if(highlightCenter || highlightCenterLittle){
                	highlightCenter = false;
                	highlightCenterLittle = true;
                }else{
                	highlightCenter = false;
                	highlightCenterLittle = false;
                }
                invalidate();
        		break;
        	// Clears every gesture flag so the next touch starts fresh; once downInCircle is
        	// false, the bar's middle stop stops tracking the disc until the next ring gesture.
        	case MotionEvent.ACTION_UP:
        		final boolean callListener = highlightCenter;
                if(downInCircle){
                	downInCircle = false;
                }
                if(downInRect){
                	downInRect = false;
                }
                if(highlightCenter){
                	highlightCenter = false;
                }
                if(highlightCenterLittle){
                	highlightCenterLittle = false;
                }
                invalidate();
        		break;
    	}
    	
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Ignores the parent's measure specs and hands the fixed size fields to the superclass.
     */
    protected void onMeasure(final int widthMeasureSpec , final  int heightMeasureSpec) {
        super.onMeasure(mWidth, mHeight);  
    }

    private  boolean inColorCircle(
    		final float x ,final float y, final float outerRadius , final float innerRadius) {
    	// Comparing areas is the same as comparing squared distance with squared radii, since both
    	// sides are scaled by pi; points exactly on either boundary count as outside.
    	double outer = Math.PI * outerRadius * outerRadius;
    	double inner = Math.PI * innerRadius * innerRadius;
    	double fromCenter = Math.PI * (x * x + y * y);
    	return fromCenter < outer && fromCenter > inner;
    }

    private boolean inCenter(final float x , final float y , final float centerRadius) {
    	double outer = Math.PI * centerRadius * centerRadius;
    	double fromCenter = Math.PI * (x * x + y * y);
    	
		return fromCenter <  outer;
    }
    
    private boolean inRect(final float x, final float y){
    	
    	// Inclusive on all four edges, unlike the ring and disc tests.
    	return x <= rectRight && x >= rectLeft && y<=rectBottom && y>=rectTop;
		
    }

    /**
     * Finds the segment by scaling unit across the gaps between stops, then blends each ARGB
     * channel. For unit 0.25 with seven stops, p = 1.5, so i = 1 and the result lies halfway
     * between stops 1 and 2.
     */
    private int interpCircleColor(final  int colors[] , final float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i+1];

        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }
    

    private int ave(final int s , final int d , final float p) {
        // Rounds the blended channel: s = 0, d = 255 and p = 0.5 give 0 + round(127.5) = 128.
        return s + Math.round(p * (d - s));
    }
    
    /**
     * Relies on rectLeft being -rectRight: the left half blends stop 0 into stop 1 and the right
     * half blends stop 1 into stop 2. With rectRight at 56, x = -28 gives p = 0.5 on the left
     * pair, x = 0 gives exactly stop 1 and x = 56 gives stop 2.
     */
    private int interpRectColor(final int colors[], final float x){
    	int a,r,g,b, c0,c1;
    	final float p ;
    	if(x<0){
    		c0 = colors[0];
    		c1 = colors[1];
    		p = (x + rectRight)/rectRight;
    	}else{
    		c0 = colors[1];
    		c1 = colors[2];
    		p = x/rectRight;
    	}

    	a = this.ave(Color.alpha(c0), Color.alpha(c1), p);
        r = this.ave(Color.red(c0), Color.red(c1), p);
        g = this.ave(Color.green(c0), Color.green(c1), p);
        b = this.ave(Color.blue(c0), Color.blue(c1), p);
        
        return Color.argb(a, r, g, b);
    }
    
    /**
     * 颜色改变监听
     * @param l
     */
    private void setOnColorChangedListenner(OnColorChangedListener l){
    	mChangedListener = l;
    }
    
    /**
     * Must be called after this view is attached to a parent holding currentColorView, rView,
     * gView, bView and hexView, because the listener's constructor looks them up through
     * getParent().
     */
    public void setCallBack( ColorPickerPopupWindow callback){
		mCallListener = callback;
		setOnColorChangedListenner(new ColorChangedListener());
    }
    
    public NewColorPickerView getView(){
    	return this;
    }
    
    /**
     * onUpColorChanged fires for ring picks and onDownColorChanged fires for bar picks.
     */
    public  interface OnColorChangedListener {
    	void onUpColorChanged(final int color);
    	void onDownColorChanged(final int  color);
    }
    
    public class ColorChangedListener implements OnColorChangedListener{

		private View layout;
		private View view;
		private TextView rView;
		private TextView gView;
		private TextView bView;
		private TextView hexView;
		
		public ColorChangedListener(){
    		// getParent() is read once here, and the views it finds are cached for every later
    		// callback.
    		layout = (View)getView().getParent();
    		view = layout.findViewById(R.id.currentColorView);
    		rView = (TextView)layout.findViewById(R.id.rView);
    		gView = (TextView)layout.findViewById(R.id.gView);
    		bView = (TextView)layout.findViewById(R.id.bView);
    		hexView = (TextView)layout.findViewById(R.id.hexView);
		}
		
		@Override
		public void onUpColorChanged(final int color) {
			view.setBackgroundColor(color);
			
			final int r = Color.red(color);
			final int g = Color.green(color);
			final int b = Color.blue(color);
			
			// Drops the first two hex digits, which for a color whose alpha is at least 0x10 are
			// the alpha byte; 0xFF12AB34 shows as 0x12AB34.
			hexView.setText("0x"+Integer.toHexString(color).substring(2).toUpperCase());
			rView.setText(r+"");
			gView.setText(g+"");
			bView.setText(b+"");
			if(mCallListener != null){
				mCallListener.onColorChangedCallBack(color);
			}
		}
		
		@Override
		public void onDownColorChanged(final int color) {
			view.setBackgroundColor(color);
			final int r = Color.red(color);
			final int g = Color.green(color);
			final int b = Color.blue(color);
			rView.setText(r+"");
			gView.setText(g+"");
			bView.setText(b+"");
			hexView.setText("0x"+Integer.toHexString(color).substring(2).toUpperCase());
			if(mCallListener != null){
				mCallListener.onColorChangedCallBack(color);
			}
		}

    }
    
}
