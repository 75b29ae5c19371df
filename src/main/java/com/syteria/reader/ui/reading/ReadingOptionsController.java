/*
 * A reading options panel built from an inflated layout. It offers zoom, a brightness slider,
 * typesetting styles, a slide-show effect toggle, theme swatches, a custom font link and a two-way
 * choice of page-flip effect. Most handlers first force FLAG_NORMAL through
 * ReadingFeature.changeReadingMode, then change a setting, often committing prefs. Afterwards they
 * call refreshView, which reads every state back from ReadingFeature so the controls match it.
 * Runnables stored by requestHideMenu and requestDetach run once, in that order, when the panel
 * detaches.
 */
package com.syteria.reader.ui.reading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.BrightnessMode;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.ReaderFeature;
import com.syteria.reader.ui.general.ToolBarView;
import com.syteria.util.PublicFunc;

class ReadingOptionsController extends Controller {
	protected static final int ANIM_DURATION = 200;

	/**
	 * Set by requestHideMenu(Runnable); run and cleared in onDetachFromStub, before mOnDetach.
	 */
	private Runnable mOnHidden = null;
	private Runnable mOnDetach = null;

	private final ReadingFeature mReadingFeature = getContext().queryFeature(ReadingFeature.class);
	private final ViewGroup mOptionsView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
			R.layout.reading__reading_options_view, null);
	private final View mSlideShowAnimView;
	private final ReadingTheme mThemes[];
	private final SeekBar mSeekBrightnessView;
	private final ToolBarView mThemeBarView;
	private final CheckBox tranCheck;
	private final CheckBox slideCheck;

	public ReadingOptionsController(ManagedContextBase context) {
		super(context);
		// On HD layouts the panel is 320dp wide; otherwise it spans the parent width.
		mOptionsView.setLayoutParams(new ViewGroup.LayoutParams(
				ReaderEnv.get().forHd() ? UiUtils.dip2px(getContext(), 320) : ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mOptionsView);

		mSlideShowAnimView = findViewById(R.id.reading__reading_options_view__slide_show_anim);

		mThemes = new ReadingTheme[] { ReadingTheme.THEME0, ReadingTheme.THEME1, ReadingTheme.THEME5,
				ReadingTheme.THEME6, ReadingTheme.THEME4 };
		mSeekBrightnessView = (SeekBar) findViewById(R.id.reading__reading_options_view__seek_brightness);
		mThemeBarView = (ToolBarView) findViewById(R.id.reading__reading_options_view__theme_bar);

		// Only the first four themes get a swatch, so THEME4 never appears. Tool index i stays
		// aligned with mThemes[i], which newColorView and refreshView both rely on.
		for (int i = 0; i < mThemes.length - 1; ++i) {
			mThemeBarView.addToolView(newColorView(i));
		}

		mThemeBarView.setScrollRightResource(R.drawable.general__shared__arrow_right1);
		mThemeBarView.setScrollLeftResource(R.drawable.general__shared__arrow_left1);

		int margin = PublicFunc.dip2px(getActivity(), 12);
		mThemeBarView.setScrollDrawableMargin(margin, margin, margin, margin);
		refreshView();

		findViewById(R.id.reading__reading_options_view__zoom_out).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				// A false return means the size limit is reached; the user is told instead of
				// nothing happening.
				if (!mReadingFeature.zoomOut())
					mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_min_size));
			}
		});

		findViewById(R.id.reading__reading_options_view__zoom_in).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				if (!mReadingFeature.zoomIn())
					mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_max_size));
			}
		});

		mSeekBrightnessView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Touching the slider while brightness is automatic switches to manual, and
				// refreshView re-enables the min/max views and the slider drawable.
				if (mReadingFeature.getScreenBrightnessMode() != BrightnessMode.MANUAL) {
					mReadingFeature.setScreenBrightnessMode(BrightnessMode.MANUAL);
					refreshView();
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are applied; the setProgress call in refreshView does not write
				// brightness back.
				if (fromUser) {
					float bin[] = mReadingFeature.getScreenBrightnessRange();
					// 将 0-1000 的进度映射到亮度区间
					float b = bin[0] + (bin[1] - bin[0]) * (progress / 1000f);

					mReadingFeature.setScreenBrightness(b);
				}
			}
		});

		mSlideShowAnimView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected state mirrors SIMPLE, so each click toggles between NONE and
				// SIMPLE; refreshView then updates the selection.
				mReadingFeature.setSlideShowEffect(v.isSelected() ? SlideShowEffect.NONE : SlideShowEffect.SIMPLE);
				refreshView();
			}
		});

		findViewById(R.id.reading__reading_options_view__typesetting_tight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				// The four typesetting handlers differ only in the style: each saves it, commits,
				// applies it to the layout, and moves the selection.
				mReadingFeature.getPrefs().setTypesettingStyle(TypesettingStyle.TIGHT);
				mReadingFeature.getPrefs().commit();
				mReadingFeature.applyTypesetting();
				refreshView();
			}
		});

		findViewById(R.id.reading__reading_options_view__typesetting_normal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				mReadingFeature.getPrefs().setTypesettingStyle(TypesettingStyle.NORMAL);
				mReadingFeature.getPrefs().commit();
				mReadingFeature.applyTypesetting();
				refreshView();
			}
		});

		findViewById(R.id.reading__reading_options_view__typesetting_loose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				mReadingFeature.getPrefs().setTypesettingStyle(TypesettingStyle.LOOSE);
				mReadingFeature.getPrefs().commit();
				mReadingFeature.applyTypesetting();
				refreshView();
			}
		});
		findViewById(R.id.reading__reading_options_view__typesetting_original).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				mReadingFeature.getPrefs().setTypesettingStyle(TypesettingStyle.ORIGINAL);
				mReadingFeature.getPrefs().commit();
				mReadingFeature.applyTypesetting();
				refreshView();
			}
		});

		findViewById(R.id.reading__reading_prefs_view__custom_fonts_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is hidden before the font list is pushed, so the two do not show at
				// once.
				mReadingFeature.hideReadingMenu();
				getContext().queryFeature(ReaderFeature.class).pushHalfPageSmoothly(
						new CustomFontListController(getContext(), false), null);
			}
		});
		// 翻页效果的切换
		tranCheck = (CheckBox) findViewById(R.id.reading__reading_options_view__typesetting_translation);
		slideCheck = (CheckBox) findViewById(R.id.reading__reading_options_view__typesetting_slide);
		// Exactly one of the two boxes starts checked; any effect other than TRANSLATION counts as
		// slide.
		if (mReadingFeature.getPageFlippingEffect() == PageFlippingEffect.TRANSLATION) {
			tranCheck.setChecked(true);
		} else {
			slideCheck.setChecked(true);
		}
		tranCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The CheckBox has already toggled itself when the listener runs. Unchecked here
				// means the user tapped the box that was already checked, so it is re-checked to
				// keep one choice selected.
				if (tranCheck.isChecked()) {
					mReadingFeature.setPageFlippingEffect(PageFlippingEffect.TRANSLATION);
					mReadingFeature.getPrefs().setPageAnimationMode(PageAnimationMode.TRANSLATION);
					mReadingFeature.getPrefs().commit();
					slideCheck.setChecked(false);
				} else if (!tranCheck.isChecked()) {
					tranCheck.setChecked(true);
				}
			}
		});
		slideCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (slideCheck.isChecked()) {
					// Same pattern as above, but for SLIDE_OUT: store the effect and pref, and
					// uncheck the other box.
					mReadingFeature.setPageFlippingEffect(PageFlippingEffect.SLIDE_OUT);
					tranCheck.setChecked(false);
					mReadingFeature.getPrefs().setPageAnimationMode(PageAnimationMode.SLIDE_OUT);
					mReadingFeature.getPrefs().commit();
				} else if (!slideCheck.isChecked()) {
					slideCheck.setChecked(true);
				}
			}
		});
	}

	@Override
	protected void onDetachFromStub() {
		super.onDetachFromStub();
		// Each pending action runs once and is cleared, so a later detach does not repeat it.
		if (mOnHidden != null) {
			mOnHidden.run();
			mOnHidden = null;
		}

		if (mOnDetach != null) {
			mOnDetach.run();
			mOnDetach = null;
		}
	}

	@SuppressWarnings("deprecation")
	private final void refreshView() {
		// The min/max brightness views are enabled only in manual mode.
		findViewById(R.id.reading__reading_options_view__min_brightness).setEnabled(
				mReadingFeature.getScreenBrightnessMode() == BrightnessMode.MANUAL);
		findViewById(R.id.reading__reading_options_view__max_brightness).setEnabled(
				mReadingFeature.getScreenBrightnessMode() == BrightnessMode.MANUAL);

		if (mReadingFeature.getScreenBrightnessMode() == BrightnessMode.MANUAL) {
			mSeekBrightnessView.setProgressDrawable(
					getDrawable(R.drawable.reading__reading_options_view__seek_brightness_normal));
		} else {
			mSeekBrightnessView.setProgressDrawable(
					getDrawable(R.drawable.reading__reading_options_view__seek_brightness_disabled));
		}

		float bin[] = mReadingFeature.getScreenBrightnessRange();
		// Inverse of the slider mapping: brightness 0.55 in [0.1, 1.0] gives 0.5, so progress 500.
		float b = (mReadingFeature.getScreenBrightness() - bin[0]) / (bin[1] - bin[0]);
		mSeekBrightnessView.setProgress(Math.round(b * 1000));

		findViewById(R.id.reading__reading_options_view__typesetting_tight).setSelected(
				mReadingFeature.getPrefs().getTypesettingStyle() == TypesettingStyle.TIGHT);
		findViewById(R.id.reading__reading_options_view__typesetting_normal).setSelected(
				mReadingFeature.getPrefs().getTypesettingStyle() == TypesettingStyle.NORMAL);
		findViewById(R.id.reading__reading_options_view__typesetting_loose).setSelected(
				mReadingFeature.getPrefs().getTypesettingStyle() == TypesettingStyle.LOOSE);
		findViewById(R.id.reading__reading_options_view__typesetting_original).setSelected(
				mReadingFeature.getPrefs().getTypesettingStyle() == TypesettingStyle.ORIGINAL);

		mSlideShowAnimView.setSelected(mReadingFeature.getSlideShowEffect() == SlideShowEffect.SIMPLE);
		ReadingTheme theme = mReadingFeature.getPrefs().getReadingTheme();
		// Exactly the swatch whose theme equals the saved theme is selected; with THEME4 saved,
		// none are.
		for (int i = 0; i < mThemeBarView.getToolCount(); ++i)
			mThemeBarView.getToolView(i).setSelected(mThemes[i] == theme);
	}

	private final ThemeColorView newColorView(final int themeIndex) {
		// Each swatch takes its color from prefs for its theme, and its click handler captures
		// themeIndex.
		ThemeColorView view = new ThemeColorView(getContext(),
				mReadingFeature.getPrefs().getReadingThemeColor(mThemes[themeIndex]));

		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int margin = PublicFunc.dip2px(getActivity(), 10);
		view.setPadding(margin, 0, margin, 0);
		view.setLayoutParams(layoutParams);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
				mReadingFeature.setReadingTheme(mThemes[themeIndex]);
				refreshView();
			}
		});
		return view;
	}

	/**
	 * The action is stored for onDetachFromStub, so it runs only once the panel actually detaches.
	 */
	protected void requestHideMenu(Runnable runnable) {
		mOnHidden = runnable;
		requestHideMenu();

	}

	protected void requestDetach(Runnable runnable) {
		mOnDetach = runnable;
		requestDetach();
	}
}
