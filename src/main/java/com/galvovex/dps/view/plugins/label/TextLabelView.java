/*
 * Shows a TextLabel's text inside a transparent, optionally scrollable container whose size and
 * position come from the label's bounding box. initialize must run first: it keeps the label,
 * builds the animation pair from the label's animations and page size, sets the scroll bars,
 * creates the single TextView child and applies the layout. After that, playAnimation starts the
 * animation on this view and destroy clears it. releaseResources detaches the child and drops the
 * references to it and to the label.
 */
package com.galvovex.dps.view.plugins.label;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.label.TextLabel;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

/**
 * 文本标签组件
 */
public class TextLabelView extends ScrollView implements
        PluginView<TextLabel> {


    private static final boolean DEBUG = false;

    private TextLabel textLabel;

    private TextView textView;

    private Context context;


    private AnimationPair mAnimationPair;

    public TextLabelView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void initialize(TextLabel pluginObject) {
        LogTag.i("", "当前的组件是文本");

        this.textLabel = pluginObject;
        // The pair is only created here, so calling playAnimation before initialize would
        // dereference a null field.
        mAnimationPair = AnimationUtil.getAnimationPair(
                pluginObject.getPluginAnimations(), pluginObject.getPageWidth(), pluginObject.getPageHeight());
        this.setBackgroundColor(Color.TRANSPARENT);

        // Both scroll bars follow the single isShowScroll setting; there is no way to show only
        // one of them.
        if (textLabel.isShowScroll()) {
            this.setVerticalScrollBarEnabled(true);
            this.setHorizontalScrollBarEnabled(true);
        } else {
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);
        }

        textView = new TextView(context);

        textView.setLayoutParams(new LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        textView.setText(this.textLabel.getTextContent());
        // The font size is converted to a float and passed to TextView.setTextSize(float), which
        // treats it as scaled pixels.
        textView.setTextSize(Float.valueOf(this.textLabel.getFontSize()));
        textView.setTextColor(this.textLabel.getTextColor());
        setLayout(this.textLabel.getBoundBox());
        addView(textView);
    }

    /**
     * The view takes the box's width and height and is placed left-aligned, offset from the
     * parent's top-left by the box margins. For example, left 20 and top 40 shift it 20 across and
     * 40 down.
     */
    private void setLayout(Box dimension) {
        LayoutParams l = new LayoutParams(
                dimension.getWidth(),
                dimension.getHeight(),
                Gravity.LEFT);
        l.leftMargin = dimension.getLeftMargin();
        l.topMargin = dimension.getTopMargin();
        setLayoutParams(l);
    }

    @Override
    public void destroy() {
        clearAnimation();
    }

    @Override
    public void releaseResources() {
        // The child is detached before its text is cleared and its reference dropped, so this
        // container no longer holds the TextView.
        removeAllViews();
        if (textView != null) {
            textView.setText(null);
            textView = null;
        }
        if (textLabel != null) {
            textLabel = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void playAnimation() {
        mAnimationPair.startAnimation(this);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRender() {

    }
}
