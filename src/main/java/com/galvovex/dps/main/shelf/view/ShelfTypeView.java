/*
 * A horizontal tab strip for switching between the local and cloud shelves. Its children alternate
 * 1px white divider views and TextViews; the selected title is painted opaque white and the others
 * translucent, and a small filled triangle drawn under the strip slides to the selected slot. A
 * title click highlights it, moves the triangle through scroll, and sends SHELFTYPES[index / 2] to
 * the ITopShelfTypeOnClickCallBack, while setViewPager instead ties the highlight to ViewPager
 * page changes. onSizeChanged builds the triangle and sets the first highlight, which
 * performCloudClick can redirect to the cloud tab.
 */
package com.galvovex.dps.main.shelf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.shelf.tool.EBookCommand;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.shelf.impl.ITopShelfTypeOnClickCallBack;

import java.util.List;

public class ShelfTypeView extends LinearLayout {

    private static final float RADIO_TRIANGEL = 1.0f / 6; // 三角形的宽为tab的1/6
    /**
     * Computed when the view is constructed from the display width. Example: width 1080 gives 1080
     * / 3 = 360, times 1/6 = 60px cap.
     */
    private final int DIMENSION_TRIANGEL_WIDTH = (int) (getScreenWidth() / 3 * RADIO_TRIANGEL); // 设置三角形底边宽度的最大值

    private Path mPath;
    private int mTriangleWidth; // 三角形的宽和高
    private int mTriangleHeight;

    private static final int COLOR_TEXT_HIGHLIGHTCOLOR = 0xFFFFFFFF; // 文字高亮的颜色
    private static final int COLOR_TEXT_NORMAL = 0x77C2DFF1; // 文字正常的颜色

    private Paint mPaint; // 画笔
    /**
     * Added to mInitTranslationX in dispatchDraw; scroll sets it to the selected slot's x offset.
     */
    private float mTranslationX; // 手指滑动的偏移量

    /**
     * Divisor in onSizeChanged, scroll and generateTextView, so it must be positive; the
     * constructor only replaces negative attribute values with 2.
     */
    private int mTabVisibleCount = 2; // 可见tab的数量
    private static final int COUNT_DEFAULT_TAB = 2; // 可见tab的数量的默认值设置为2

    private List<String> mTabTitles; // 存储tab的title
    private int mInitTranslationX; // 设置第一个三角形的x点位置

    private PageChangeListener onPageChangeListener;

    /**
     * Child index of the last clicked title. The initial -1 lets the first click through, and a
     * repeat click on the same child returns early.
     */
    private  int curView  = -1  ;
    public  static  EBookCommand[] SHELFTYPES = {EBookCommand.SHELF_LOCAL,EBookCommand.SHELF_CLOUD };
    public  View[] mViewPager ;

    private  ITopShelfTypeOnClickCallBack mTopShelfTypeOnClickCallBack = null;
    public  void  addTopShelfMenuOnClickCallBack( ITopShelfTypeOnClickCallBack topShelfMenuOnClickCallBack){
        this.mTopShelfTypeOnClickCallBack = topShelfMenuOnClickCallBack ;
    }
    public ShelfTypeView(Context context) {
        this(context, null);
    }

    // 用于调用Viewpager
    public interface PageChangeListener {
        public void onPageScrollStateChanged(int state);

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels);

        public void onPageSelected(int position);
    }

    /**
     * Set by performCloudClick and consumed by the next onSizeChanged, which then selects the
     * cloud tab and clears it.
     */
    private boolean isCloudShow = false;

    public ShelfTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ViewPagerIndicator); // 获取可见tab的个数，默认为2
        mTabVisibleCount = a.getInt(R.styleable.ViewPagerIndicator_item_count,
                COUNT_DEFAULT_TAB);
        if (mTabVisibleCount < 0) {
            mTabVisibleCount = COUNT_DEFAULT_TAB;
        }
        a.recycle();

        // 初始化画笔设置
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.bg_shelf_lightgray));
        mPaint.setStyle(Paint.Style.FILL);
        // The corner effect rounds the triangle's corners with a radius of 3.
        mPaint.setPathEffect(new CornerPathEffect(3));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The canvas is moved to the slot offset and one pixel below the bottom edge; the path
        // rises upward from y = 0. It is drawn before the children, so tab content paints over it.
        // This relies on onSizeChanged having built mPath.
        canvas.save();
        // 移动画布
        canvas.translate(mInitTranslationX + mTranslationX,
                getHeight() + 1);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    // 指示器的宽度为tab的1/6
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: w = 1080 with 2 tabs gives 540 * 1/6 = 90, capped to 60 on a 1080px screen, so
        // mInitTranslationX = 270 - 30 = 240.
        mTriangleWidth = (int) (w / mTabVisibleCount * RADIO_TRIANGEL);
        mTriangleWidth = Math.min(DIMENSION_TRIANGEL_WIDTH, mTriangleWidth);
        initTriangle();
        // 设置三角形的初始位置,使其指示器位于tab的中心位置
        mInitTranslationX = getWidth() / mTabVisibleCount / 2 - mTriangleWidth / 2;
        // highLightTextView skips children that are not TextViews. In the cloud case, child 2 is
        // the second title in the layout [divider, title0, title1], and the triangle moves to slot
        // 1.
        if(!isCloudShow) {
            highLightTextView(0);
        }else{
            highLightTextView(2);
            scroll(1, 0);
            isCloudShow = false;
        }
    }

    /**
     * 设置可见的Tab的数目
     *
     * @param count
     */
    public void setVisibleTabCount(int count) {
        this.mTabVisibleCount = count;
    }

    /**
     * 设置tab的title内容
     *
     * @param tabTitles
     */
    public void setTabItemTitles(List<String> tabTitles) {
        // 如果传入的list有值，才进行初始化
        if (tabTitles != null && tabTitles.size() > 0) {
            // A null or empty list leaves the current children untouched.
            this.removeAllViews();
            this.mTabTitles = tabTitles;
            for (int i = 0; i < tabTitles.size(); i++) {
                // A divider precedes every even-indexed title: [a, b] gives [line, a, b], and [a,
                // b, c] gives [line, a, b, line, c]. The divider height is a quarter of the
                // current height, so it is 0 before layout.
                if(i%2==0) {  //设置初始添加竖线
                    addView(generateLineView());
                }
                addView(generateTextView(tabTitles.get(i)));
            }
            // The new children need fresh click listeners, because removeAllViews dropped the old
            // ones.
            setItemClickEvent();
        }
    }

    /**
     * 设置页面切换的监听
     */
    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.onPageChangeListener = pageChangeListener;
    }

    /**
     * 设置关联的ViewPager
     *
     * @param viewPager
     * @param position
     */
    public void setViewPager(ViewPager viewPager, final int position) {

        // 设置page改变的监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                resetTextViewColor();
                // Page positions skip dividers: page 1 in [line, a, b] maps to child 2.
                highLightTextView(childIndexOfTab(position));

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
                // The triangle is moved by page position, not by child index.
                scroll(position, 0f);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(position); // 设置初始的位置
        highLightTextView(position);  // 设置第一个页面高亮

    }

    public void setViewChanged(View[] view, final int pos){
        final int myCount = this.getChildCount(); // 获取tab的个数
        for (int i = 0; i < myCount; i++) {
            // Every child, dividers included, gets the same listener, and any click selects the
            // fixed pos, whichever child was tapped.
            this.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetTextViewColor();
                    highLightTextView(pos);
                    scroll(pos, 0);
                }
            });
        }
    }

    /**
     * 根据position设置tab的选中状态
     *
     * @param position
     */
    protected void highLightTextView(int position) { // 只进行了TextView的颜色改变
        // position is a raw child index; dividers or out-of-range indexes give a non-TextView or
        // null, which is ignored.
        View view = getChildAt(position);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(COLOR_TEXT_HIGHLIGHTCOLOR);
        }
    }

    /**
     * 重置tab的选中状态
     */
    private void resetTextViewColor() { // 只进行了TextView的颜色改变
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(COLOR_TEXT_NORMAL);
            }
        }
    }

    private int childIndexOfTab(int position) {
        // n counts TextViews only. If there are fewer than position + 1 titles, -1 is returned,
        // and getChildAt(-1) yields null.
        for (int i = 0, n = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView && n++ == position) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置点击不同的item进行的变化文字颜色的事件
     */
    public void setItemClickEvent() {
        final int myCount = this.getChildCount(); // 获取tab的个数
        for (int i = 0; i < myCount; i++) {
            // Only TextView children get listeners, mapped to SHELFTYPES[i / 2]. With the children
            // divider, title0, title1, index 1 maps to SHELF_LOCAL and index 2 to SHELF_CLOUD.
            // SHELFTYPES has two entries, so a TextView index of 4 or more throws
            // ArrayIndexOutOfBoundsException when clicked.
            if(getChildAt(i) instanceof TextView) {  //只对TextView设置 跳过竖线
                final int j = i/2; //当前设置是第几项
                final int  item = i;
                ShelfTypeView.this.getChildAt(i).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("indexR","curView=="+curView+ "item=="+item);
                                //执行相关命令 切换 但是避免资源重复
                                if(curView == item ){
                                    return;
                                }else if( curView != item){
                                    curView = item ;
                                }

                                resetTextViewColor();
                                highLightTextView(item);
                                scroll(j, 0f);

                                // The callback must be registered before any title is tapped.
                                mTopShelfTypeOnClickCallBack.doCommand(SHELFTYPES[j]) ;
                            }
                        });
            }
        }
    }

    @SuppressWarnings("deprecation")
    private TextView generateTextView(String title) {

        TextView tv = new TextView(getContext());
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The width comes from the screen width rather than this view's width, for example 1080 /
        // 2 = 540px per title.
        lp.width = getScreenWidth() / mTabVisibleCount;
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(COLOR_TEXT_NORMAL);
        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * 生成一个分割的View
     *
     * @return
     */
    private View generateLineView() {
        View line = new View(getContext());
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One pixel wide and centered vertically, filled with white.
        lp.width = 1;
        lp.height=getHeight()*1/4;
        Log.i("test","view高度"+lp.height);
        lp.gravity = Gravity.CENTER;
        line.setBackgroundColor(Color.parseColor("#ffffff"));
        line.setLayoutParams(lp);
        return line;
    }

    /**
     * 初始化三角形
     */
    private void initTriangle() {
        mPath = new Path();
        // A fixed height of 20px, unscaled. The base runs along y = 0 from 0 to the width, with
        // the apex at (width / 2, -20).
        mTriangleHeight = 20;
        mPath.moveTo(0, 0);
        mPath.lineTo(mTriangleWidth, 0);
        mPath.lineTo(mTriangleWidth / 2, -mTriangleHeight);
        mPath.close();
    }

    /**
     * 指示器跟随手指和viewpager滚动
     *
     * @param position
     * @param offset
     */
    public void scroll(int position, float offset) {

        // Integer division runs first. Example: width 1080 with 2 tabs at position 1 gives 540, so
        // dispatchDraw places the triangle at 240 + 540 = 780.
        mTranslationX = getWidth() / mTabVisibleCount * (position + offset);

        // The strip itself scrolls only when offset is positive; every call inside this class
        // passes 0.
        int tabWidth = getScreenWidth() / mTabVisibleCount;
        // 容器滚动，当移动到倒数最后的时候，又能自动滚动一个
        if (offset > 0 && position >= (mTabVisibleCount - 2)
                && getChildCount() > mTabVisibleCount) {
            if (mTabVisibleCount != 1) {
                // Example: 3 visible tabs, position 2, offset 0.5, tabWidth 360 gives scrollTo(1 *
                // 360 + 180) = 540.
                this.scrollTo((position - (mTabVisibleCount - 2)) * tabWidth
                        + (int) (tabWidth * offset), 0);
            } else {
                this.scrollTo(position * tabWidth + (int) (tabWidth * offset),
                        0);
            }
        }
        // Forces dispatchDraw to run again, so the triangle redraws at the new offset.
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        Log.e("TAG", "onFinishInflate");
        super.onFinishInflate();

        final int cCount = getChildCount();
        // Titles declared in XML get click handlers here; an empty strip waits for
        // setTabItemTitles.
        if (cCount == 0)
            return;

        setItemClickEvent();
    }

    /**
     * 获取屏幕的宽度
     *
     * @return
     */
    public int getScreenWidth() {
        // Reads the full display width from the default display metrics, independent of this
        // view's size.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth=outMetrics.widthPixels ;
        return screenWidth;
    }

    //模拟点击云书架
    public void performCloudClick(){
        // Needs at least three children and a registered callback. With [line, local, cloud], this
        // clicks the cloud title, which sends SHELF_CLOUD and leaves isCloudShow set for the next
        // onSizeChanged.
        getChildAt(2).performClick();

        isCloudShow = true;
    }
}
