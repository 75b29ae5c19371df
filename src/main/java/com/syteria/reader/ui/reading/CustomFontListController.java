/*
 * Shows a popup that lists the locally installed fonts and lets the user pick one as the default
 * Chinese font. The constructor inflates the layout, selects a tab, builds the list and listens
 * for tab changes. refreshFontList rebuilds one row per local font, and refreshView re-marks the
 * row whose file name matches the saved setting. While active, the controller listens to
 * FontsManager, so font changes rebuild the list; on detach it stops listening and, if requested,
 * applies the reading preferences.
 */
package com.syteria.reader.ui.reading;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.LinearSelectableView;
import com.syteria.core.ui.LinearSelectableView.OnDelayedSelectionChangeListener;
import com.syteria.domain.SettingsInfo;
import com.syteria.reader.domain.font.FontInfoListener;
import com.syteria.reader.domain.font.FontsManager;
import com.syteria.reader.domain.font.FontsManager.FontInfo;
import com.syteria.reader.domain.font.FontsManager.LocalFontInfo;
import com.syteria.reader.ui.general.HeaderView;
import com.syteria.reader.ui.general.PopupsController;
import com.syteria.reader.ui.general.TabView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CustomFontListController extends PopupsController implements FontInfoListener {
	private final HeaderView mHeaderView;
	private final TabView mTabView;

	/**
	 * Starts true, so tab 0 is selected at construction; each real tab change rewrites it from the
	 * selected index.
	 */
	private boolean mIsZhFont = true;

	private final View mDownloadAllView;
	private final LinearLayout mFontListView;
	private final boolean mApplyChanges;

	/**
	 * The order of this list must match the child order of mFontListView, because refreshView
	 * pairs child j with mFonts.get(j).
	 */
	private final ArrayList<FontInfo> mFonts = new ArrayList<FontsManager.FontInfo>();
	private LocalFontInfo mFzlthFont = null;

	public CustomFontListController(ManagedContextBase context, boolean applyChanges) {
		super(context);
		setContentView(R.layout.reading__custom_font_list_view);

		mHeaderView = (HeaderView) findViewById(R.id.reading__custom_font_list_view__header);
		mTabView = (TabView) findViewById(R.id.reading__custom_font_list_view__tab);
		mDownloadAllView = findViewById(R.id.reading__custom_font_list_view__download_all);
		mFontListView = (LinearLayout) findViewById(R.id.reading__custom_font_list_view__list);
		mApplyChanges = applyChanges;

		mHeaderView.setHasBackButton(true);
		((TextView)mHeaderView.findViewById(R.id.general__header_view__back)).setText("字体设置");
		if(mIsZhFont){
			mTabView.selectChildByIndex(0);
		}else{
			mTabView.selectChildByIndex(1);
		}

		// Builds the rows once up front, so the popup is filled before any font-change callback
		// arrives.
		refreshFontList();
		findViewById(R.id.reading__custom_font_list_view__auto_download_switch).setVisibility(View.GONE);
		findViewById(R.id.reading__custom_font_list_view__wifi).setVisibility(View.GONE);

		mTabView.setOnDelayedSelectionChangeListener(new OnDelayedSelectionChangeListener() {

			@Override
			public void onDelayedSelectionChange(LinearSelectableView linearSelectableView,
					View oldView, View newView, boolean changed) {
				// Skips callbacks where the selection did not change, so an unchanged tab does not
				// rebuild every row.
				if (!changed) {
					return;
				}
				mIsZhFont = mTabView.getSelectedIndex() == 0;
				refreshFontList();
			}
		});
	}

	@Override
	public void onFontInfoChanged() {
		refreshFontList();
	}

	@Override
	protected void onActive(boolean active) {
		if (active) {
			// Registration happens here, but removal happens only in onDetachFromStub, so the
			// listener stays in place while the popup is inactive.
			FontsManager.get().addFontInfoListener(this);
		}
	}

	@Override
	protected void onDetachFromStub() {
		FontsManager.get().removeFontInfoListener(this);
		// Whether to apply is fixed by the creator; when false, leaving the popup does not
		// re-apply the reading preferences.
		if (mApplyChanges) {
			ReadingFeature readingFeature = getContext().queryFeature(ReadingFeature.class);
			readingFeature.applyPrefs();
		}
	}

	@Override
	protected void onDeactive() {
	}

	private void refreshFontList() {
		mFonts.clear();
		mFonts.addAll(Arrays.asList(FontsManager.get().getLocalFonts()));
		// Old rows are dropped before new ones are inflated, so the child indices line up with
		// mFonts again.
		mFontListView.removeAllViewsInLayout();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (final FontInfo fontInfo : mFonts) {
			// Inflating with the parent but without attaching gives the row the list's layout
			// params; addView then attaches it exactly once.
			final View v = inflater.inflate(R.layout.reading__custom_font_view, mFontListView, false);
			mFontListView.addView(v);
			// A non-local entry still gets a row, but the row has no text and no click handler.
			if (fontInfo instanceof LocalFontInfo) {
				final LocalFontInfo localFont = (LocalFontInfo) fontInfo;
				refreshFontView(v, localFont);
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						File fontFile = localFont.getFontFile();
						setDefaultZhFont(Uri.fromFile(fontFile).toString());
						// Only the selection marks are updated; the existing rows are kept.
						refreshView();
					}

				});
			}
		}
		refreshView();
	}

	private void refreshView() {
		// Every row here is a local font, so there is nothing to download and the button stays
		// disabled.
		mDownloadAllView.setEnabled(false);
		for (int j = 0; j < mFontListView.getChildCount(); ++j) {
			refreshFontView(mFontListView.getChildAt(j), mFonts.get(j));
		}
	}

	private void refreshFontView(View v, FontInfo fontInfo) {
		if (fontInfo instanceof LocalFontInfo) {
			refreshLocalFontView(v, (LocalFontInfo) fontInfo);
		}
	}

	private void refreshLocalFontView(View v, LocalFontInfo fontInfo) {
		final TextView name = (TextView) v.findViewById(R.id.reading__custom_font_view__font_name);
		final TextView downloading = (TextView) v.findViewById(R.id.reading__custom_font_view__downloading);
		final TextView download = (TextView) v.findViewById(R.id.reading__custom_font_view__download);
		final View selectedView = v.findViewById(R.id.reading__custom_font_view__as_default);
		name.setText(fontInfo.getFontName());
		downloading.setVisibility(View.GONE);
		download.setVisibility(View.INVISIBLE);
		name.setVisibility(View.VISIBLE);
		// The saved value is the bare file name written by setDefaultZhFont, so a row is marked
		// only when getFileName returns that same string.
		boolean isSelect = SettingsInfo.getInstance().getCurFontFullPath().equals(fontInfo.getFileName());
		selectedView.setSelected(isSelect);
	}
	
	public interface DefaultFontHandler {
		public void setDefaultZhFont(String value);
		public void setDefaultEnFont(String value);
	}
	
	private void setDefaultZhFont(String value) {
		// The path is recovered from the URI. The file name is saved only if the file exists, but
		// the reading feature is told about the new font in either case.
		File f = new File(Uri.parse(value).getPath());
		if(f.exists()){
			// 14: reader setting key for the current font file name
			SettingsInfo.getInstance().setReaderSettingStringToFile(getActivity(), 14, f.getName());
		}
		ReadingFeature feature = getContext().queryFeature(ReadingFeature.class);
		feature.setDefaultZhFont(value);
	}
}
