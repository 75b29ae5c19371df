/*
 * Hosts two overlays for a text selection: a magnifier shown while a selection handle is dragged,
 * and a command bar for the selected text. Each show method hides the other overlay, so the two
 * are not shown together, and hide() clears both. Bar commands are forwarded to the
 * AnnotationPanelListener passed to the constructor. The read-only flag from
 * updateAnnotationMenuViewTools is only read when the bar is next shown, so it must be set before
 * showAnnotationMenuView.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.syteria.core.app.ManagedContext;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.TextAnchor;

public class TextSelectionView extends FrameLayout
{
	private final MagnifierView		mMagnifierView;
	private final SelectedTextBarController	mSelectedTextBarController;
	/**
	 * Passed to the bar only in showAnnotationMenuView, so a change takes effect on the next show
	 * and not on a bar already on screen.
	 */
	private boolean					mReadonly					= false;

	public TextSelectionView(Context context, final AnnotationPanelView.AnnotationPanelListener listener)
	{
		super(context);

		mMagnifierView = new MagnifierView(context);

		mSelectedTextBarController = new SelectedTextBarController(ManagedContext.of(context),
				new SelectionBarController.OnCommandListener()
				{
					@Override
					public void onDismiss()
					{
						// Only dismiss hides the bar here before telling the listener; every other
						// command just forwards and leaves the bar as it is.
						mSelectedTextBarController.hide();
						listener.onDismiss();
					}

					@Override
					public void onCorrect()
					{
						listener.onCorrectAnnotationText();
					}

					@Override
					public void onSearch()
					{
						listener.onSearchAnnotationText();
					}

					@Override
					public void onShare()
					{
						listener.onShareAnnotation();
					}

					@Override
					public void onCopy()
					{
						listener.onCopyAnnotationText();
					}

					@Override
					public void onExcerpt()
					{
						listener.onSummaryAnnotation();
					}

					@Override
					public void onComment()
					{
						listener.onNoteAnnotation();
					}
				});

		addView(mMagnifierView);
		addView(mSelectedTextBarController.getContentView());

		// Starts hidden; only showMagnifierView makes it visible.
		mMagnifierView.setVisibility(View.INVISIBLE);

		// 默认设置
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Sets the source view and both points before invalidating, so the redraw uses the new
	 * positions, then hides the command bar.
	 */
	public void showMagnifierView(View sourceView, Point selectionEnd, Point correctionEnd)
	{
		mMagnifierView.setVisibility(View.VISIBLE);
		mMagnifierView.setSourceView(sourceView);
		mMagnifierView.setPoint(selectionEnd, correctionEnd);
		mMagnifierView.invalidate();

		mSelectedTextBarController.hide();
	}

	public void showAnnotationMenuView(Rect[] lineRects)
	{
		mMagnifierView.setVisibility(View.INVISIBLE);

		ReadingFeature readingFeature = getReadingFeature();
		PageDrawable currentPage = readingFeature.getCurrentPageDrawable();
		TextAnchor TextAnchor = getReadingFeature().getSelection();
		String text;
		// Uses the current page's text when the page anchor contains the selection, and otherwise
		// asks the whole document, which covers a selection reaching beyond the current page.
		if (currentPage.getPageAnchor().contains(TextAnchor))
			text = currentPage.getOriginalTextContent(TextAnchor);
		else
		{
			text = readingFeature.getDocument().getOriginalTextContent(TextAnchor);
		}
		mSelectedTextBarController.refresh(text, this.mReadonly);
		mSelectedTextBarController.showOutside(lineRects);
	}

	public void updateAnnotationMenuViewTools(boolean isReadonlyPdf)
	{
		this.mReadonly = isReadonlyPdf;
	}

	public void hide()
	{
		mMagnifierView.setVisibility(View.INVISIBLE);
		mSelectedTextBarController.hide();
	}

	/**
	 * True only while the view is attached to a parent.
	 */
	public boolean isAvailable()
	{
		return getParent() != null;
	}

	/**
	 * Looks the feature up from the managed context on every call rather than caching it.
	 */
	private ReadingFeature getReadingFeature()
	{
		return ManagedContext.of(getContext()).queryFeature(ReadingFeature.class);
	}
}
