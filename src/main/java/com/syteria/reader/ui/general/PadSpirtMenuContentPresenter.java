/*
 * Builds a menu view hosted by a Controller rather than a dialog: a dimmed background behind a
 * height-capped content box that holds a title, an items layout and an extra group. onShowSpirt
 * and onHideSpirt animate the box and the background together and pass the caller's runnable on
 * through the animation helpers. createMenuItems inflates unattached rows for the caller to add to
 * the items layout.
 */
package com.syteria.reader.ui.general;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.ui.BoxView;
import com.syteria.reader.common.AnimationHelper;
import com.syteria.util.PublicFunc;

public class PadSpirtMenuContentPresenter implements
                                         ISpirtMenuContentPresenter {

    private final Controller mController;
    private final View mContentView;
    private final LinearLayout mItemsLayout;
    private final ViewGroup mExtraViewGroup;
    private final View mDarkBgView;
    private final BoxView mContentLayout;
    private final QzLabelView mTitleView;

    public PadSpirtMenuContentPresenter(Controller controller) {
        mController = controller;
        mContentView = LayoutInflater.from(mController.getContext()).inflate(R.layout.general__spirt_menu_view_at_hd, null);
        mTitleView = (QzLabelView) mContentView.findViewById(R.id.general__spirt_mene_view__title);
        mItemsLayout = (LinearLayout) mContentView.findViewById(R.id.general__spirt_mene_view__content_items);
        mDarkBgView = mContentView.findViewById(R.id.general__spirt_mene_view__dark_bg);
        mContentLayout = (BoxView) mContentView.findViewById(R.id.general__spirt_mene_view__content);
        mExtraViewGroup = (ViewGroup) mContentView.findViewById(R.id.general__spirt_mene_view__extra_view);

        // Same cap as the dialog presenter: 70% of the shorter screen side, so 1920x1080 in either
        // orientation gives round(1080 * 0.7) = 756 px.
        int screenWidth = PublicFunc.getScreenWidth(mController.getActivity());
        int screenHeight = PublicFunc.getScreenHeight(mController.getActivity());
        final float HEIGHT_RATIO = 0.7F;
        int maxHeight;
        if (screenWidth >= screenHeight) { // means landscape
            maxHeight = Math.round(screenHeight * HEIGHT_RATIO);
        } else {
            maxHeight = Math.round(screenWidth * HEIGHT_RATIO);
        }
        mContentLayout.setMaxHeight(maxHeight);

        // A tap on the dimmed background is handled as a back action and handed to the controller.
        mDarkBgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mController.requestBack();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);

        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onShowSpirt(Runnable postRunnable) {
        // The background fade reuses the scale animation's duration so both run for the same time;
        // the post-runnable is handed to the fade.
        Animation scaleAnim = AnimationHelper.scaleUpViewFromCenterForShowDialog(mContentLayout, null);
        AnimationHelper.AlphaView(mDarkBgView, 0, 1, scaleAnim.getDuration(), true, postRunnable);
    }

    @Override
    public void onHideSpirt(final Runnable postRunnable) {
        // On hide the roles swap: the runnable is chained to the scale-down, and the background
        // fade runs alongside it with no callback.
        Animation scaleAnim = AnimationHelper.scaleDownViewToCenterForCloseDialog(mContentLayout, new Runnable() {

            @Override
            public void run() {
                postRunnable.run();
            }
        });
        AnimationHelper.AlphaView(mDarkBgView, 1, 0, scaleAnim.getDuration(), true, null);
    }

    @Override
    public LinearLayout getItemsLayout() {
        return mItemsLayout;
    }

    @Override
    public ViewGroup getExtraViewGroup() {
        return mExtraViewGroup;
    }

    @Override
    public View createMenuItems(String itemText, int iconId) {
        LayoutInflater inflater = LayoutInflater.from(mController.getActivity());
        View itemView = inflater.inflate(R.layout.general__dk_spirt_menu_item_view_at_hd, null);

        QzLabelView itemTextView = (QzLabelView) itemView.findViewById(R.id.general__shared_spirt_menu_item_view__text);

        // Icon id 0 means a text-only row; otherwise the icon sits left of the text with 10 dp of
        // padding.
        if (iconId != 0) {
            Drawable icon = mController.getResources().getDrawable(iconId);
            itemTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            itemTextView.setCompoundDrawablePadding(PublicFunc.dip2px(mController.getActivity(), 10));
        }

        itemTextView.setText(itemText);

        return itemView;
    }

    @Override
    public View createMenuItems(String itemText, String itemSubText, int iconId) {
        return createMenuItems(itemText, iconId);
    }
}
