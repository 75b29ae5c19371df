/*
 * Builds and drives the phone version of a pop-up menu. The constructor inflates one view tree and
 * keeps references to its item list, extra-view slot, content panel and dim backdrop, which
 * callers reach through getters. Showing slides the content panel in while the backdrop fades from
 * 0 to 0.5 alpha over the same duration. Hiding reverses both, and the caller's callback runs when
 * the slide ends. The item factories return new, unattached rows for callers to place.
 */
package com.syteria.reader.ui.general;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.ui.BoxView;
import com.syteria.reader.common.AnimationHelper;
import com.syteria.util.PublicFunc;

public class PhoneSpirtMenuContentPresenter implements
		ISpirtMenuContentPresenter {
	private final Controller mController;
	private final View mContentView;
	private final LinearLayout mItemsLayout;
	private final View mDarkBgView;
	private final ViewGroup mExtraViewGroup;
	private final View mContentLayout;

	public PhoneSpirtMenuContentPresenter(Controller controller) {
		mController = controller;
		mContentView = LayoutInflater.from(mController.getContext()).inflate(
				R.layout.general__spirt_menu_view, null);
		mItemsLayout = (LinearLayout) mContentView
				.findViewById(R.id.general__spirt_mene_view__content_items);
		mDarkBgView = mContentView
				.findViewById(R.id.general__spirt_mene_view__dark_bg);
		mContentLayout = mContentView
				.findViewById(R.id.general__spirt_mene_view__content);
		mExtraViewGroup = (ViewGroup) mContentView
				.findViewById(R.id.general__spirt_mene_view__extra_view);
		BoxView box = (BoxView) mContentView
				.findViewById(R.id.general__spirt_mene_view__content_box);
		// Caps the menu box at 70% of screen height, so a 1920 px tall screen gives
		// Math.round(1344.0f) = 1344 px and longer item lists must fit within that.
		box.setMaxHeight(Math.round(PublicFunc.getScreenHeight(mController
				.getActivity()) * 0.7f));

		mDarkBgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the dimmed backdrop outside the menu is treated as a back request,
				// leaving the controller to dismiss the menu.
				mController.requestBack();
			}
		});
	}

	@Override
	public View getContentView() {
		return mContentView;
	}

	@Override
	public void onShowSpirt(Runnable postRunnable) {
		Animation anim = AnimationUtils.loadAnimation(mController.getActivity(), R.anim.general__shared__push_down_in);
		mContentLayout
				.startAnimation(anim);
		// The fade reuses the slide's duration so both finish together, and the completion
		// callback goes to the fade helper, not to the slide.
		AnimationHelper.AlphaView(mDarkBgView, 0, 0.5f, anim.getDuration(), true, postRunnable);
	}

	@Override
	public void onHideSpirt(final Runnable postRunnable) {
		Animation anim = AnimationUtils.loadAnimation(mController.getActivity(), R.anim.general__shared__push_down_out);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// On hide, the callback is tied to the end of the slide rather than the fade.
				postRunnable.run();
			}
		});

		mContentLayout
				.startAnimation(anim);
		// No callback here, because completion is reported only through the slide listener above.
		AnimationHelper.AlphaView(mDarkBgView, 0.5f, 0, anim.getDuration(), true, null);
	}

	@Override
	public LinearLayout getItemsLayout() {
		return mItemsLayout;
	}

	@Override
	public void setTitle(String title) {
		// Titles are ignored in this phone layout.
		return;
	}

	@Override
	public ViewGroup getExtraViewGroup() {
		return mExtraViewGroup;
	}

	@Override
	public View createMenuItems(String title, int iconId) {
		View itemView = LayoutInflater.from(mController.getActivity())
				.inflate(R.layout.general__dk_spirt_menu_item_view, null);
		QzLabelView titleView = (QzLabelView) itemView
				.findViewById(R.id.general__shared_spirt_menu_item_view__text);
		// An icon id of 0 means no icon, so the label shows text alone with no drawable padding.
		if (iconId != 0) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(mController
					.getResources().getDrawable(iconId), null, null, null);
			// Leaves a 10 dp gap between the left icon and the text.
			titleView.setCompoundDrawablePadding(PublicFunc.dip2px(
					mController.getActivity(), 10));
		}
		titleView.setText(title);
		return itemView;
	}

	@Override
	public View createMenuItems(String title, String subTitle, int iconId) {
		View itemView = LayoutInflater.from(mController.getActivity())
				.inflate(R.layout.general__dk_rich_menu_item_view, null);
		QzLabelView titleView = (QzLabelView) itemView
				.findViewById(R.id.general__shared_rich_menu_item_view__title);
		titleView.setText(title);
		QzLabelView subTitleView = (QzLabelView) itemView
				.findViewById(R.id.general__shared_rich_menu_item_view__sub_title);
		subTitleView.setText(subTitle);
		ImageView icon = (ImageView) itemView
				.findViewById(R.id.general__shared_rich_menu_item_view__icon);
		// Without an icon, the image view is set to GONE so it takes no space and the titles shift
		// over.
		if (iconId != 0) {
			icon.setImageResource(iconId);
		} else {
			icon.setVisibility(View.GONE);
		}
		return itemView;
	}
}
