/*
 * Shows a puzzle plugin on a page as a poster image with an optional logo, and opens
 * PuzzleGameActivity with the pieces, rank data and orientation when tapped. initialize must run
 * first: it stores the plugin, builds the animation pair, creates the full-size poster view and a
 * relative-layout overlay, and sizes this frame from the plugin box. onRender later fills those
 * two child views from files, so it needs initialize to have created them. destroy removes the
 * logo, and releaseResources clears the poster view.
 */
package com.galvovex.dps.view.plugins.puzzlegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.puzzle.PuzzleGame;
import com.galvovex.cebx.internal.domain.plugin.puzzle.PuzzleImageItem;
import com.galvovex.cebx.internal.domain.plugin.puzzle.Rank;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Puzzle plugin view
 */
public class PuzzleGameView extends PluginFrameLayout implements PluginView<PuzzleGame>{

    private static final String TAG = "PuzzleGameView";

    /**
     * Bundle keys under which the click listener writes its five extras; whatever reads them must
     * use the same strings.
     */
    public static final String SCREEN_DIRECTION="Screen_Direction";

    public static final String PAGE_DIRECTION="page_direction";

    public static final String PARCELABLEARRAYLIST="ParcelableArrayList";

    public static final String RANK="rank";

    public static final String ID="id";

    /**
     * Replaced by the plugin's list in initialize; the click listener casts it to ArrayList, which
     * throws ClassCastException if getPuzzleimage returns another List type.
     */
    private List<PuzzleImageItem> mPuzzleImageItems = new ArrayList<>();

    private PuzzleGame puzzleGame;
    private AnimationPair mAnimationPair;
    /**
     * Poster image, filled in onRender.
     */
    private ImageView imageView;
    /**
     * Overlay that positions the logo with RelativeLayout rules.
     */
    private RelativeLayout relativeLayout;
    /**
     * Stays null until onRender finds the logo file, which is why destroy checks it.
     */
    private ImageView logoImage;
    private Rank rank;
    private int id; //文件id
    /**
     * The click listener casts this to Activity to read the requested orientation, so this view
     * must be built with an Activity context.
     */
    private Context mContext;

    public PuzzleGameView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initialize(PuzzleGame plugin) {

        LogTag.i(TAG, "初始化拼图组件");

        puzzleGame = plugin;

        // Built from the page size as well as the plugin's animations; playAnimation uses it, so
        // calling that before initialize hits a null field.
        AnimationPair animationPair = AnimationUtil.getAnimationPair(plugin.getPluginAnimations(), plugin.getPageWidth(), plugin.getPageHeight());
        mAnimationPair = animationPair;

        mPuzzleImageItems =  plugin.getPuzzleimage();
        //获取前端传进来的排行榜数据
        rank = plugin.getRankParam();

        id = plugin.getId();

        imageView = new ImageView(mContext);
        relativeLayout = new RelativeLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both children fill this frame; the overlay is added second so the logo draws above the
        // poster.
        this.addView(imageView, layoutParams);
        this.addView(relativeLayout, layoutParams);
        this.setOnClickListener(onClickListener);
        setLayout(plugin.getBoundBox());
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            readPluginInfo(13, null, puzzleGame.getId());
            Intent intent = new Intent(mContext, PuzzleGameActivity.class);

            Bundle bundle = new Bundle();
            // The cast is needed because putParcelableArrayList takes an ArrayList, not a List.
            bundle.putParcelableArrayList(PARCELABLEARRAYLIST,(ArrayList)mPuzzleImageItems);
            bundle.putParcelable(RANK, rank);
            bundle.putInt(ID, id);
            bundle.putInt(PAGE_DIRECTION, ((Activity) mContext).getRequestedOrientation());
            bundle.putBoolean(SCREEN_DIRECTION,  AndroidUtils.isOrientationLandscape(mContext));
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        }
    };

    @Override
    public void destroy() {
        LogTag.i(TAG, "销毁拼图组件");
        // Stops any animation started by playAnimation before the logo is taken down.
        this.getView().clearAnimation();
        try {
            if (logoImage != null) {
                relativeLayout.removeView(logoImage);
                AndroidUtils.releaseResourceOfImageView(logoImage);
            }
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions this view by margins inside a FrameLayout parent; a 200x100 box at left 10, top 20
     * covers x 10 to 210 and y 20 to 120.
     */
    private void setLayout(Box box) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                box.getWidth(), box.getHeight(), Gravity.LEFT);
        layoutParams.leftMargin = box.getLeftMargin();
        layoutParams.topMargin = box.getTopMargin();
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void onRender() {
        InputStream is = null;

        //显示底板
        String imgPath = puzzleGame.getPosterLoc();
        // AndroidUtils.enDeCryption runs on the path before the stream is opened, so the read sees
        // the file after that step.
        AndroidUtils.enDeCryption(imgPath);
        Drawable d = null;
        try {
            is = new FileInputStream(imgPath);
            // If opening or decoding fails, d stays null and setImageDrawable(null) leaves the
            // poster view empty.
            d = Drawable.createFromStream(is, "");
        } catch (Exception e) {
            LogTag.w(TAG, "加载拼图游戏的图片失败！");
        } finally {
            // The stream is closed in finally whether decoding succeeded or not.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageView.setImageDrawable(d);

        //如果有图标，则显示图标
        String logoPath = puzzleGame.getLogoLoc();

        if(logoPath != null){
            AndroidUtils.enDeCryption(logoPath);
            File file = new File(logoPath);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // The scale is truncated to int; 2.7 gives 2, decoding at half width and height,
                // and values of 1 or less decode at full size.
                options.inSampleSize = (int)puzzleGame.getLogoScal();
                is = null;
                Bitmap bitmap = null;
                try {
                    is = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                } catch (Exception e) {
                    LogTag.w(TAG, "加载拼图游戏的图标失败");
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // If decoding failed the logo view is still added, with a null bitmap.
                RelativeLayout.LayoutParams layoutParams = getLayoutParams(puzzleGame.getLogoPos());
                logoImage = new ImageView(mContext);
                logoImage.setImageBitmap(bitmap);
                relativeLayout.addView(logoImage, layoutParams);
            }
        }
    }

    /**
     * Maps a position name to RelativeLayout rules on a wrap-content box; an unknown name adds no
     * rule, leaving the logo at the top-left, and a null name throws NullPointerException.
     */
    private RelativeLayout.LayoutParams getLayoutParams(String logoPos){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (logoPos.equals("CENTER")) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (logoPos.equals("LEFT_UPPER")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP);
        } else if (logoPos.equals("LEFT_DOWN")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (logoPos.equals("RIGHT_UPPER")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (logoPos.equals("RIGHT_DOWN")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        return layoutParams;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void releaseResources() {
        // Clears only the poster view; the logo is released in destroy.
        AndroidUtils.releaseResourceOfImageView(imageView);
    }

    @Override
    public void playAnimation() {
        mAnimationPair.startAnimation(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
