/*
 * Builds a popup for choosing a brush's line style, width, transparency and color, and reports
 * each change to the OnClickButtonsListener passed in. Seek bar progress is mapped before
 * reporting, width as progress plus 1 and alpha as progress plus MIN_ALPHA, and the same mapping
 * shapes the line preview. Color picks from the ColorAdapter grid go through an inner
 * OnColorChangedListener that forwards to the outer listener. showPopupWindow reads the current
 * brush from a VGTouchViewHelper and syncs the controls to it before the user edits.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class BrushAttrPopupWindow {
    /**
     * Initial progress of the width bar, not the width itself; progress 5 maps to a width of 6.
     */
    public final int PEN_WIDTH_DEFAULT = 5;// 默认的笔划粗细
    /**
     * Initial progress of the transparency bar; 223 plus MIN_ALPHA gives 255, fully opaque.
     */
    public final int PEN_ALAPH_DEFAULT = 223;// 默认的透明度
    /**
     * Offset added to transparency progress, so the reported alpha is never below 32.
     */
    private final int MIN_ALPHA = 32; // 最小ALPHA值
    private final int MAX_ALPHA = 0xFF; // 最大ALPHA值
    private final int MIN_WIDTH = 1; // 最小笔划
    /**
     * Line style codes sent to onLineStyleChanged; showPopupWindow compares the helper's style
     * against the same 0, 1 and 2.
     */
    private final int SOLID = 0;
    private final int DOTTED = 1;
    private final int POINT = 2;
    /**
     * Popup size, also used to center the popup under its anchor.
     */
    private static final int WIDTH = AndroidUtils.transform(300);
    private static final int HEIGHT = AndroidUtils.transform(430);
    private ImageButton mSolidBtn;
    private ImageButton mDottedBtn;
    private ImageButton mPointBtn;
    private SeekBar mWeightBar;
    private SeekBar mTransparencyBar;
    private View mDrawLinePreview;
    private PopupWindow mPopupWindow;
    private GridView mGridView;
    private ColorAdapter mColorAdapter;

    private SeekBar.OnSeekBarChangeListener onSeekBarChangedListener;
    private View.OnClickListener onClickListener;

    private Context mContext;
    private OnClickButtonsListener mListener;
    /**
     * Internal relay so grid clicks and alpha changes reach mListener through the two callback
     * methods below.
     */
    private OnColorChangedListener onColorChangedListener = new OnColorChangedListener() {

        @Override
        public void onColorChanged(int color) {
            onColorChangedCallBack(color);
        }

        @Override
        public void onAlphaChanged(int alpha) {
            onAlphaChangedCallBack(alpha);

        }
    };

    public BrushAttrPopupWindow(Context context, OnClickButtonsListener listener) {
        mContext = context;
        mListener = listener;
        // initPopupWindow has to run before bindEvent: it finds the views bindEvent attaches to,
        // and because the initial progress is set before any listener exists, nothing is reported
        // to mListener at construction.
        initPopupWindow();
        bindEvent();

    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.brush_attribute_view, null);
        mSolidBtn = (ImageButton) contentView.findViewById(R.id.solid);
        mDottedBtn = (ImageButton) contentView.findViewById(R.id.dotted);
        mPointBtn = (ImageButton) contentView.findViewById(R.id.point);
        mWeightBar = (SeekBar) contentView.findViewById(R.id.WeightValue);
        mWeightBar.setProgress(PEN_WIDTH_DEFAULT);
        mTransparencyBar = (SeekBar) contentView.findViewById(R.id.TransparencyValue);
        mTransparencyBar.setProgress(PEN_ALAPH_DEFAULT);
        mGridView = (GridView) contentView.findViewById(R.id.colorpicker_gridview);
        mColorAdapter = new ColorAdapter(mContext);
        mGridView.setAdapter(mColorAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is stored first so getCurrentPosition below already returns the clicked
                // index for the preview color.
                mColorAdapter.setCurrentPosition(position);
                onColorChangedListener.onColorChanged(ColorAdapter.colors[position]);
                mColorAdapter.notifyDataSetChanged();
                mDrawLinePreview.setBackgroundColor(ColorAdapter.colors[mColorAdapter.getCurrentPosition()]);
            }
        });
        // The preview strip's height stands for line width and its alpha for transparency; both
        // follow the bars as they move.
        mDrawLinePreview = contentView.findViewById(R.id.draw_line_preview);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 5, Gravity.CENTER);
        params.leftMargin = 3;
        params.rightMargin = 4;
        mDrawLinePreview.setLayoutParams(params);
        mDrawLinePreview.setBackgroundColor(ColorAdapter.colors[mColorAdapter.getCurrentPosition()]);
        mPopupWindow = new PopupWindow(contentView, WIDTH, HEIGHT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();

    }

    public interface OnColorChangedListener {
        public void onColorChanged(int color);

        public void onAlphaChanged(int alpha);
    }

    private void onAlphaChangedCallBack(int alpha) {
        mListener.onPenAlphaChanged(alpha);
    }

    public void onColorChangedCallBack(int color) {
        mListener.onColorChanged(color);
    }

    private void bindEvent() {
        onSeekBarChangedListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int id = seekBar.getId();
                if (id == R.id.WeightValue) {
                    /*** 笔划粗细 ***/
                    int width = progress + 1;
                    mListener.onPenWidthChanged(width);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawLinePreview.getLayoutParams();
                    layoutParams.height = width;
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.leftMargin = 3;
                    layoutParams.rightMargin = 4;
                    mDrawLinePreview.setLayoutParams(layoutParams);
                } else if (id == R.id.TransparencyValue) {
                    /*** 透明度 ***/
                    int alpha = seekBar.getProgress() + MIN_ALPHA;
                    onColorChangedListener.onAlphaChanged(alpha);
                    mDrawLinePreview.setAlpha((float) alpha / 0xFF);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar p1) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {

            }

        };
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Each style button first clears all three highlights, then marks itself, so only
                // one shows selected.
                if (id == R.id.solid) {
                    resetBg();
                    mSolidBtn.setBackgroundResource(R.drawable.draw_line_style_se);
                    mListener.onLineStyleChanged(SOLID);

                } else if (id == R.id.dotted) {
                    resetBg();
                    mDottedBtn.setBackgroundResource(R.drawable.draw_dotted_style_se);
                    mListener.onLineStyleChanged(DOTTED);
                } else if (id == R.id.point) {
                    resetBg();
                    mPointBtn.setBackgroundResource(R.drawable.draw_point_style_se);
                    mListener.onLineStyleChanged(POINT);
                }

            }
        };
        mWeightBar.setOnSeekBarChangeListener(onSeekBarChangedListener);
        mTransparencyBar.setOnSeekBarChangeListener(onSeekBarChangedListener);
        mSolidBtn.setOnClickListener(onClickListener);
        mDottedBtn.setOnClickListener(onClickListener);
        mPointBtn.setOnClickListener(onClickListener);
    }

    private void resetBg() {
        mPointBtn.setBackgroundResource(R.drawable.draw_point_style_unse);
        mDottedBtn.setBackgroundResource(R.drawable.draw_dotted_style_unse);
        mSolidBtn.setBackgroundResource(R.drawable.draw_line_style_unse);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    public void showPopupWindow(final View parent, VGTouchViewHelper vgTouchViewHelper) {
        // The x offset centers the popup under the anchor: with a popup 300 wide and an anchor 100
        // wide it is -150 + 50 = -100.
        mPopupWindow.showAsDropDown(parent, -WIDTH / 2 + parent.getWidth() / 2, 5);
        // Style values other than 0, 1 and 2 leave the button backgrounds as they were.
        switch (vgTouchViewHelper.getLintStyle()) {
            case 0:
                resetBg();
                mSolidBtn.setBackgroundResource(R.drawable.draw_line_style_se);
                break;
            case 1:
                resetBg();
                mDottedBtn.setBackgroundResource(R.drawable.draw_dotted_style_se);
                break;
            case 2:
                resetBg();
                mPointBtn.setBackgroundResource(R.drawable.draw_point_style_se);
                break;
        }
        float f = -vgTouchViewHelper.getLintWidth() - 1;
        int width = f > 0 ? (int) f : 0;
        // setProgress fires the seek bar listener bound in bindEvent when the value changes, so
        // syncing also reports width and alpha back to mListener.
        mWeightBar.setProgress(width);
        // f keeps the unclamped difference while the bar gets it clipped at 0, e.g. a line alpha
        // of 200 gives progress 168.
        f = vgTouchViewHelper.getLineAlpha() - MIN_ALPHA;
        int alpha = f > 0 ? (int) f : 0;
        mTransparencyBar.setProgress(alpha);
        int color = vgTouchViewHelper.getLineColor();
        int length = ColorAdapter.colors.length;
        // Colors match on RGB only, ignoring the alpha byte, and the first match wins; with no
        // match the grid keeps its earlier selection.
        for (int i = 0; i < length; i++) {
            if (((color & 0x00FFFFFF) == (ColorAdapter.colors[i] & 0x00FFFFFF))) {
                mColorAdapter.setCurrentPosition(i);
                mColorAdapter.notifyDataSetChanged();
                break;
            }
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawLinePreview.getLayoutParams();
        // Same mapping as onProgressChanged: height is progress plus 1, and never below 1.
        int height = width;
        height++;
        layoutParams.height = height <= 0 ? 1 : height;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 3;
        layoutParams.rightMargin = 4;
        mDrawLinePreview.setLayoutParams(layoutParams);
        // Adding MIN_ALPHA back to the unclamped f restores the helper's alpha, so the preview
        // shows the line's own transparency even below 32, and the exact line color is used rather
        // than the grid's.
        mDrawLinePreview.setAlpha((f + MIN_ALPHA) / 0xFF);
        mDrawLinePreview.setBackgroundColor(color);
    }
}
