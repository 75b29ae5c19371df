/*
 * Draws a face-alignment viewfinder: everything outside a closed outline is filled gray, and the
 * outline itself is stroked green. onSizeChanged rebuilds the outline for the new size as a
 * 250-degree arc around the sides and bottom, closed by a cubic curve across the top. onDraw
 * reuses that path, so it stays empty until the first size change.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.utils.DensityUtil;

/**
 * 实景拍摄取景框
 */
public class FaceAlignView extends View {

    private RectF mBgRect;
    private Path mClipPath;
    private Paint mClipPaint;

    private float mHorizontalMargin;
    private float mVerticalMargin;

    /**
     * Reused to read the arc's start point, after being pointed at the freshly built path.
     */
    private PathMeasure mPathMeasure;

    private Context mContext;

    public FaceAlignView(Context context) {
        this(context, null);
    }

    public FaceAlignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceAlignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRect.left = 0;
        mBgRect.top = 0;
        mBgRect.right = w;
        mBgRect.bottom = h;
        mClipPath.reset();
        //绘制下方及两侧的弧形
        mClipPath.addArc(mHorizontalMargin, mVerticalMargin / 3f, w - mHorizontalMargin, h - mVerticalMargin, -35, 250);
        float[] pos1 = new float[2];
        float[] tan1 = new float[2];
        // The arc starts at -35 degrees (upper right) and ends at 215 degrees, which mirrors that
        // point across the vertical center because the side margins are equal. Distance 0 gives
        // the start point.
        mPathMeasure.setPath(mClipPath, false);
        mPathMeasure.getPosTan(0, pos1, tan1);
        // Using the mirrored x lands on the arc's end, so the top curve runs from upper left to
        // upper right. For example, w = 1000 and pos1 = (800, 400) give a curve from (200, 400)
        // through controls (312, 140) and (688, 140) to (800, 400).
        mClipPath.moveTo(w - pos1[0], pos1[1]);

        //绘制上方的弧Path
        mClipPath.cubicTo(w - pos1[0] * 0.86f, pos1[1] * 0.35f, pos1[0] * 0.86f, pos1[1] * 0.35f, pos1[0], pos1[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //裁剪选框
        canvas.save();
        // DIFFERENCE keeps only the area outside the path, so the gray fill leaves the interior
        // clear. Save and restore stop this clip from hiding the outline drawn next.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mContext.getResources().getColor(R.color.gray));
        canvas.restore();
        //绘制选框
        canvas.drawPath(mClipPath, mClipPaint);
    }

    private void initPaint() {
        mBgRect = new RectF();
        mClipPath = new Path();
        mPathMeasure = new PathMeasure();
        mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClipPaint.setColor(mContext.getResources().getColor(R.color.green));
        //设置边框宽度
        mClipPaint.setStrokeWidth(DensityUtil.dp2px(mContext, 4f));
        //只绘制边框
        mClipPaint.setStyle(Paint.Style.STROKE);
        mClipPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both margins are whole pixels at the system density, and the oval's top sits at a third
        // of the vertical margin.
        mVerticalMargin = dpToPx(50);
        mHorizontalMargin = dpToPx(40);
    }


    public static int dpToPx(int dp) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


}
