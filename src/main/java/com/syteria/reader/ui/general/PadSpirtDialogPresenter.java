/*
 * Fills a given Dialog with an inflated menu view: a title, a linear layout for items and a group
 * for extra content, all inside a box whose height is capped. Callers fetch the two layouts, build
 * rows with createMenuItems and attach them, and setTitle shows or hides the title row. The
 * constructor sets the dialog's content view and window animation at once, so the dialog is ready
 * before it is shown.
 */
package com.syteria.reader.ui.general;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.BoxView;
import com.syteria.util.PublicFunc;

/**
 * 和ispirtmenucontentpresenter有些相同的逻辑，那个基于spirt，这个基于dialog
 */
public class PadSpirtDialogPresenter implements ISpirtDialogPresenter {

    private final Dialog mDialog;
    private final View mContentView;
    private final QzLabelView mTitleView;
    private final LinearLayout mItemsLayout;
    private final ViewGroup mExtraLayout;
    private final BoxView mContentLayout;

    public PadSpirtDialogPresenter(Dialog dialog) {
        mDialog = dialog;
        Context context = mDialog.getContext();

        mContentView = LayoutInflater.from(context).inflate(R.layout.general__spirt_dialog_view_at_hd, null);
        mTitleView = (QzLabelView) mContentView.findViewById(R.id.general__spirt_dialog_view__title);
        mItemsLayout = (LinearLayout) mContentView.findViewById(R.id.general__spirt_dialog_view__content_items);
        mExtraLayout = (ViewGroup) mContentView.findViewById(R.id.general__spirt_dialog_view__content_extra);
        mContentLayout = (BoxView) mContentView.findViewById(R.id.general__spirt_dialog_view__content);

        // The cap is 70% of the shorter screen side, so it is the same in both orientations: on
        // 1280x800 or 800x1280 it is round(800 * 0.7) = 560 px.
        int screenWidth = PublicFunc.getScreenWidth(context);
        int screenHeight = PublicFunc.getScreenHeight(context);
        final float HEIGHT_RATIO = 0.7F;
        int maxHeight;
        if (screenWidth >= screenHeight) { // means landscape
            maxHeight = Math.round(screenHeight * HEIGHT_RATIO);
        } else {
            maxHeight = Math.round(screenWidth * HEIGHT_RATIO);
        }
        mContentLayout.setMaxHeight(maxHeight);

        dialog.setContentView(mContentView);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.general__shared__spirt_dialog_animation_at_hd);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);

        // A null or empty title removes the title row with GONE rather than leaving a blank gap.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public LinearLayout getItemsLayout() {
        return mItemsLayout;
    }

    @Override
    public ViewGroup getExtraLayout() {
        return mExtraLayout;
    }

    @Override
    public View createMenuItems(String itemText, int iconId) {
        LayoutInflater inflater = LayoutInflater.from(mDialog.getContext());
        // Inflated with no parent, so the returned row is not shown until the caller adds it, for
        // example to the items layout.
        View itemView = inflater.inflate(R.layout.general__dk_spirt_menu_item_view_at_hd, null);

        QzLabelView itemTextView = (QzLabelView) itemView.findViewById(R.id.general__shared_spirt_menu_item_view__text);

        // An icon id of 0 means no icon; otherwise the drawable sits left of the text with 10 dp,
        // converted to pixels, between them.
        if (iconId != 0) {
            Drawable icon = mDialog.getContext().getResources().getDrawable(iconId);
            itemTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            itemTextView.setCompoundDrawablePadding(PublicFunc.dip2px(mDialog.getContext(), 10));
        }

        itemTextView.setText(itemText);

        return itemView;
    }
}
