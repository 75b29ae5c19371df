/*
 * Builds a popup for choosing the pen width, transparency, line style and color of PDF annotation
 * brushes, and passes each choice to a PdfOnClickButtonsListener. The constructor inflates and
 * wires the widgets in initPopupWindow, then attaches the handlers in bindEvent. Color and alpha
 * changes go through an internal OnColorChangedListener, while width and style go straight to the
 * listener. showPopupWindow reads the current pen state from a PdfVGTouchViewHelper and brings the
 * bars, style buttons, palette and preview line in line with it.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

/**
 *  画笔、高亮颜色选择PopupWindows
 */
public class PdfBrushAttrPopupWindow {
    /**
     * Internal relay. The palette and transparency handlers call it, and the instance built in
     * bindEvent forwards each call to mListener.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int color);

        void onAlphaChanged(int alpha);
    }

    /**
     * These are the initial seek-bar progress values. Because alpha is computed as progress +
     * MIN_ALPHA, a progress of 223 maps to 255, which is fully opaque.
     */
    public final int PEN_WIDTH_DEFAULT = 5;
    public final int PEN_ALAPH_DEFAULT = 223;
    /**
     * Offset added to the transparency progress, so progress 0 still gives alpha 32 and progress
     * 100 gives 132.
     */
    private final int MIN_ALPHA = 32;
    private final int MAX_ALPHA = 255;
    /**
     * Offset added to the weight progress, so progress 0 still gives a width of 1.
     */
    private final int MIN_WIDTH = 1;
    /**
     * Style codes sent through onLineStyleChanged and compared with the touch view's style in
     * showPopupWindow.
     */
    private final int SOLID = 0;
    private final int DOTTED = 1;
    private final int POINT = 2;
    private Context mContext;

    private SeekBar mWeightBar;
    private SeekBar mTransparencyBar;

    private ImageButton mSolidBtn;
    private ImageButton mDottedBtn;
    private ImageButton mPointBtn;

    private PdfOnClickButtonsListener mListener;

    private OnColorChangedListener onColorChangedListener;

    private GridView mGridView;
    private ColorAdapter mColorAdapter;

    /**
     * Popup size, scaled through AndroidUtils.transform. WIDTH is also used to center the popup
     * under its anchor.
     */
    private static final int WIDTH = AndroidUtils.transform(300);
    private static final int HEIGHT = AndroidUtils.transform(430);

    private PopupWindow mPopupWindow;

    private View mDrawLinePreview;

    /**
     * initPopupWindow must run before bindEvent. The grid's click handler uses
     * onColorChangedListener, which exists only after bindEvent has run.
     */
    public PdfBrushAttrPopupWindow(Context context, PdfOnClickButtonsListener iPenAttributesChanged) {
        this.mContext = context;
        this.mListener = iPenAttributesChanged;
        initPopupWindow();
        bindEvent();
    }

    private void initPopupWindow() {
        // 加载布局文件
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.brush_attribute_view, null);
        mSolidBtn = (ImageButton) contentView.findViewById(R.id.solid);
        mDottedBtn = (ImageButton) contentView.findViewById(R.id.dotted);
        mPointBtn = (ImageButton) contentView.findViewById(R.id.point);
        // 画笔粗
        mWeightBar = (SeekBar) contentView.findViewById(R.id.WeightValue);
        // This is set before bindEvent attaches the seek-bar listener, so no width or alpha
        // callback fires during construction.
        mWeightBar.setProgress(PEN_WIDTH_DEFAULT);
        // 画笔透明
        mTransparencyBar = (SeekBar) contentView.findViewById(R.id.TransparencyValue);
        mTransparencyBar.setProgress(PEN_ALAPH_DEFAULT);
        // 调色板
        mGridView = (GridView) contentView.findViewById(R.id.colorpicker_gridview);
        mColorAdapter = new ColorAdapter(mContext);
        mGridView.setAdapter(mColorAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Records the selection and reports the palette color. It then redraws the cells
                // so the highlight moves, and tints the preview with the new color.
                mColorAdapter.setCurrentPosition(position);
                onColorChangedListener.onColorChanged(ColorAdapter.colors[position]);

                mColorAdapter.notifyDataSetChanged();

                mDrawLinePreview.setBackgroundColor(ColorAdapter.colors[mColorAdapter.getCurrentPosition()]);

            }
        });
        // 画笔预览
        mDrawLinePreview = contentView.findViewById(R.id.draw_line_preview);
        // The preview line is a strip whose height shows the pen width. The margins are reapplied
        // each time the height changes.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PEN_WIDTH_DEFAULT, Gravity.CENTER);
        layoutParams.leftMargin = 3;
        layoutParams.rightMargin = 4;
        mDrawLinePreview.setLayoutParams(layoutParams);
        mDrawLinePreview.setBackgroundColor(ColorAdapter.colors[mColorAdapter.getCurrentPosition()]);

        // 创建PopupWindow实例
        mPopupWindow = new PopupWindow(contentView, WIDTH, HEIGHT);
        mPopupWindow.setOutsideTouchable(true);
        // Together with outside-touchable, making the popup focusable lets it take input and be
        // dismissed by touches outside it.
        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();

    }

    // 调整透明度回调
    private void onAlphaChangedCallBack(int alpha) {
        mListener.onPenAlphaChanged(alpha);
    }

    // 设置颜色回调
    public void onColorChangedCallBack(int nLineColor) {
        mListener.onColorChanged(nLineColor);
    }

    private void bindEvent() {
        // Slide
        mWeightBar.setOnSeekBarChangeListener(onSeekBarChangedListener);
        mTransparencyBar.setOnSeekBarChangeListener(onSeekBarChangedListener);

        // 颜色、透明度回调接口
        onColorChangedListener = new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                onColorChangedCallBack(color);
            }

            @Override
            public void onAlphaChanged(int alpha) {
                onAlphaChangedCallBack(alpha);
            }
        };

        // 线形按扭
        mSolidBtn.setOnClickListener(onClickListener);
        mDottedBtn.setOnClickListener(onClickListener);
        mPointBtn.setOnClickListener(onClickListener);

    }

    /**
     * Both bars share this listener and are told apart by view id. It does not check fromUser, so
     * when showPopupWindow calls setProgress with a changed value, the change also reaches
     * mListener.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangedListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            if (id == R.id.WeightValue) {
                // For example, progress 5 gives width 6. That value is sent to the listener and
                // also becomes the preview height.
                int width = progress + MIN_WIDTH;
                mListener.onPenWidthChanged(width);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawLinePreview.getLayoutParams();
                layoutParams.height = width;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.leftMargin = 3;
                layoutParams.rightMargin = 4;
                mDrawLinePreview.setLayoutParams(layoutParams);
            } else if (id == R.id.TransparencyValue) {
                // For example, progress 191 gives alpha 223. The preview's view alpha then becomes
                // 223/255, about 0.87.
                int alpha = seekBar.getProgress() + MIN_ALPHA;
                onColorChangedListener.onAlphaChanged(alpha);

                mDrawLinePreview.setAlpha(alpha / 255.0f);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    };
    /**
     * Each branch clears all three backgrounds first, so only the tapped style appears selected,
     * and then reports its style code.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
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

    // 恢复未选模式的背景
    private void resetBg() {
        mPointBtn.setBackgroundResource(R.drawable.draw_point_style_unse);
        mDottedBtn.setBackgroundResource(R.drawable.draw_dotted_style_unse);
        mSolidBtn.setBackgroundResource(R.drawable.draw_line_style_unse);
    }

    /**
     * The dismiss listener goes straight to the underlying PopupWindow, which is created in the
     * constructor.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    public void showPopupWindow(View parent, PdfVGTouchViewHelper mTouchView) {

        // The x offset centers the popup under its anchor: with WIDTH 300 and an anchor 100 wide,
        // -150 + 50 gives -100. The y offset places it 5 px below the anchor.
        mPopupWindow.showAsDropDown(parent, -(WIDTH / 2) + parent.getWidth() / 2, 5);

        // A style code other than the three known ones leaves the button backgrounds unchanged.
        int nStyle = mTouchView.getLintStyle();
        switch (nStyle) {
            case SOLID:
                resetBg();
                mSolidBtn.setBackgroundResource(R.drawable.draw_line_style_se);
                break;
            case DOTTED:
                resetBg();
                mDottedBtn.setBackgroundResource(R.drawable.draw_dotted_style_se);
                break;
            case POINT:
                resetBg();
                mPointBtn.setBackgroundResource(R.drawable.draw_point_style_se);
                break;
            default:
                break;
        }

        float fWeight = -mTouchView.getLintWidth() - MIN_WIDTH;
        if (fWeight > 0)
            mWeightBar.setProgress((int) fWeight);
        else
            mWeightBar.setProgress(0);

        // Reverses the transparency mapping and clamps it at 0: a line alpha of 223 gives progress
        // 191, and an alpha of 20 gives 0.
        float fAlpha = mTouchView.getLineAlpha() - MIN_ALPHA;
        if (fAlpha > 0)
            mTransparencyBar.setProgress((int) fAlpha);
        else
            mTransparencyBar.setProgress(0);

        // Matches on the low 24 bits (RGB) only, because alpha is handled by the transparency bar.
        // The first matching palette entry wins, and if none matches, the previous selection
        // stays.
        int nColor = mTouchView.getLineColor();
        for (int i = 0, n = ColorAdapter.colors.length; i < n; ++i) {
            if ((nColor & 0xFFFFFF) == (ColorAdapter.colors[i] & 0xFFFFFF)) {
                mColorAdapter.setCurrentPosition(i);
                mColorAdapter.notifyDataSetChanged();
                break;
            }
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawLinePreview.getLayoutParams();
        // The preview height follows the weight value plus MIN_WIDTH and is floored at 1.
        layoutParams.height = (int) fWeight + MIN_WIDTH > 0 ? (int) fWeight + MIN_WIDTH : 1;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 3;
        layoutParams.rightMargin = 4;
        mDrawLinePreview.setLayoutParams(layoutParams);
        // The preview alpha is rebuilt from fAlpha, and the preview takes the pen's own color even
        // when no palette entry matched.
        mDrawLinePreview.setAlpha((fAlpha + MIN_ALPHA) / 255f);
        mDrawLinePreview.setBackgroundColor(nColor);
    }
}
