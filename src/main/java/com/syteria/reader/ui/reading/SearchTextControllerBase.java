/*
 * Runs an incremental text search over the open document and lists the matches in a bordered
 * result list that loads more as it scrolls. Each edit of the input discards the pending result,
 * clears the match list and asks the document for up to five matches with findText. Results arrive
 * later through onFindTextCompleted, which accepts only the result object most recently requested.
 * Reaching the end of the list calls searchMore, which continues from that result with findNext.
 * The flags mFinding and mMoreToFind tell refreshUi and MatchAdapter whether a request is
 * outstanding and whether another page may exist.
 */
package com.syteria.reader.ui.reading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.sys.CurrentThread;
import com.syteria.core.ui.BoxView;
import com.syteria.core.ui.HatGridView;
import com.syteria.core.ui.IdleRunnable;
import com.syteria.core.ui.ItemsView;
import com.syteria.core.ui.Scrollable;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.DocumentListener;
import com.syteria.reader.domain.document.FindTextMatch;
import com.syteria.reader.domain.document.FindTextResult;
import com.syteria.reader.ui.general.HorzLineDrawable;
import com.syteria.reader.ui.general.QzLabelView;
import com.syteria.reader.ui.general.QzWebListView;
import com.syteria.reader.ui.general.ReaderUi;

import java.util.ArrayList;
import java.util.Collections;

abstract class SearchTextControllerBase extends Controller implements DocumentListener
{	
	/**
	 * Page size for each findText and findNext request; a page that comes back with this many
	 * matches is taken to mean more may follow.
	 */
	static private final int MAX_MATCH_COUNT = 5;
	
	static public interface Listener
	{
		public void onClickMatchItem(int position);
	}

	/**
	 * Matches gathered across every page of the current query, read by position in MatchAdapter
	 * and getMatchItem, and emptied on each new query.
	 */
	private final ArrayList<FindTextMatch> mMatchList = new ArrayList<FindTextMatch>();
	/**
	 * The pending or last completed request; onFindTextCompleted compares against this reference
	 * to tell current completions from stale ones.
	 */
	private FindTextResult mFindResult = null;
	/**
	 * mMoreToFind allows another findNext page; mFinding is true from issuing a request until its
	 * completion is accepted.
	 */
	private boolean mMoreToFind = false;
	private boolean mFinding = false;

	protected final Document mDocument;
	protected final Listener mListener;
	protected final EditText mInputView;
	protected final BoxView mResultBoxView;
	protected final QzWebListView mResultListView;
	protected int mTextColor = Color.WHITE;
	protected int mDividerColor = Color.WHITE;
	
	public SearchTextControllerBase(ManagedContextBase context, Listener listener)
	{
		super(context, R.layout.reading__search_text_view);
		mDocument = getContext().queryFeature(ReadingFeature.class).getDocument();
		mListener = listener;
		// Completions of find requests reach this controller only through this registration.
		mDocument.addDocumentListener(this);		
				
		mInputView = (EditText)findViewById(R.id.reading__search_text_view__input);
		mInputView.setTypeface(ReaderEnv.get().getAppZhFontFace());
		mInputView.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// doSearch resets the list before the new adapter is installed, so the fresh
				// adapter starts from the now empty match list for the new query.
				doSearch(s.toString());
				mResultListView.setAdapter(new MatchAdapter());
				mResultListView.refresh();
				refreshUi();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		
		mResultBoxView = (BoxView)findViewById(R.id.reading__search_text_view__result_box);
				
		mResultListView = (QzWebListView)findViewById(R.id.reading__search_text_view__result_list);
		mResultListView.setPullRefreshEnabled(false);
		mResultListView.setBackgroundColor(0);
		mResultListView.setAdapter(new MatchAdapter());
		mResultListView.setBackgroundDrawable(new Drawable()
		{	
			@Override
			public void setColorFilter(ColorFilter cf)
			{				
			}
			
			@Override
			public void setAlpha(int alpha)
			{				
			}
			
			@Override
			public int getOpacity()
			{
				return 0;
			}
			
			@Override
			public boolean getPadding(Rect padding)
			{
				// Reports 2px padding on every side so list rows sit inside the rounded border
				// drawn below.
				padding.set(2,2,2,2);
				return true;
			}
			
			@Override
			public void draw(Canvas canvas)
			{
				RectF rect = UiUtils.tempRectFs.acquire();
				Paint paint = UiUtils.tempPaints.acquire();
				
				// Trims one pixel from the right and bottom and insets half a pixel so the 1px
				// stroke stays inside the bounds; bounds 0..100 become 0.5..98.5.
				rect.set(getBounds());
				rect.right -= 1;
				rect.bottom -= 1;
				rect.inset(0.5f, 0.5f);
				
				paint.setAntiAlias(true);
				paint.setStrokeWidth(1);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(mDividerColor);
				
				canvas.drawRoundRect(rect, UiUtils.dip2px(getContext(), 5), UiUtils.dip2px(getContext(), 5), paint);

				// The pooled rect and paint go back to their pools after each draw.
				UiUtils.tempRectFs.release(rect);
				UiUtils.tempPaints.release(paint);
			}
		});
		mResultListView.setOnItemClickListener(new HatGridView.OnItemClickListener()
		{
			@Override
			public void onItemClick(HatGridView view, View item, int position)
			{
				// The position passed on indexes mMatchList, so the listener can resolve it with
				// getMatchItem.
				ReaderUi.hideVirtualKeyboard(getContext(), mInputView);
				mListener.onClickMatchItem(position);
			}
		});
		mResultListView.setOnScrollListener(new Scrollable.OnScrollListener()
		{				
			@Override
			public void onScrollStateChanged(Scrollable scrollable, Scrollable.ScrollState oldState, Scrollable.ScrollState newState)
			{	
				// Only a drag hides the keyboard; other scroll state changes leave it showing.
				if (newState == Scrollable.ScrollState.DRAG)
				{
					ReaderUi.hideVirtualKeyboard(getContext(), mInputView);
				}
			}
			
			@Override
			public void onScroll(Scrollable scrollable, boolean overEdge)
			{
			}
		});
		
		// The panel is 320dp wide and its height wraps the content.
		getContentView().setLayoutParams(new ViewGroup.LayoutParams(UiUtils.dip2px(getContext(), 320), ViewGroup.LayoutParams.WRAP_CONTENT));		
	}
	
	public void requestFocus()
	{
		// The keyboard request is put off until the UI thread is idle instead of running at once.
		CurrentThread.runOnIdle(new IdleRunnable()
		{			
			@Override
			public boolean idleRun()
			{
				ReaderUi.requestVirtualKeyboard(getContext(), mInputView);
				return false;
			}
		});
	}
	
	public void searchText(String text)
	{
		// Editing the Editable fires the TextWatcher, so the append starts the search through the
		// same path as typing; the clear first runs doSearch on empty text, which only resets
		// state.
		mInputView.getText().clear();
		mInputView.getText().append(text);
	}
	
	/**
	 * Returns true while a request is pending or a new one was just issued, and false once a short
	 * page has ended the results; the new result replaces mFindResult, so only its completion is
	 * accepted.
	 */
	public boolean searchMore()
	{
		if(mFinding) return true;
		if(!mMoreToFind) return false;
		
		mFindResult = getContext().queryFeature(ReadingFeature.class).getDocument().findNext(mFindResult, MAX_MATCH_COUNT);
		mFinding = true;
		
		return true;
	}
	
	public FindTextMatch getMatchItem(int position)
	{
		// Out-of-range positions give null; with five matches, position 5 returns null.
		if(position < 0 || position >= mMatchList.size()) return null;
		return mMatchList.get(position);
	}
	
	@Override
	public void onPaginating(Document document, float progress)
	{
	}
	
	@Override
	public void onPageCountChanged(Document document, long pageCount)
	{
	}
	
	@Override
	public void onFindTextCompleted(Document document, FindTextResult findResult)
	{		
		if(mFindResult != findResult) return; // out dated
		
		mFinding = false;

		// A page holding exactly five matches sets mMoreToFind, so a later findNext may bring no
		// matches; a page of three ends the search.
		Collections.addAll(mMatchList, mFindResult.mMatches);
		mMoreToFind = mFindResult.mMatches.length >= MAX_MATCH_COUNT;
				
		refreshUi();
	}
	
	@Override
	public void onDocOpenFailed(Document document)
	{		
	}
	
	@Override
	public void onDocOpened(Document document)
	{
	}
	
	@Override
	public void onDocClosed(Document document)
	{
	}
	
	@Override
	protected void onAttachToStub()
	{
		super.onAttachToStub();
		
		// The divider is built on attach from mDividerColor, so a color a subclass sets earlier
		// applies to both the divider and the border.
		mResultListView.setRowDivider(new HorzLineDrawable(mDividerColor));
		
		refreshUi();
	}
		
	private final void doSearch(String text)
	{
		// Trimmed so surrounding spaces do not change the query; getItemView trims the input the
		// same way to find the highlight.
		text = text.trim();
		
		// Dropping the reference means a completion of the old request still arriving fails the
		// identity check in onFindTextCompleted.
		if(mFindResult != null)
		{
			mFindResult.discard();
			mFindResult = null;
		}
		mMatchList.clear();
		mFinding = false;
		mMoreToFind = false;
		
		// Empty or blank input leaves mFindResult null, which hides the result box and makes
		// getEmptyView return null.
		if(TextUtils.isEmpty(text)) return;
		
		mFindResult = mDocument.findText(null, text, MAX_MATCH_COUNT);
		mFinding = true;
		// mMoreToFind stays true until the first page reports how many matches it holds.
		mMoreToFind = true;
	}
	
	protected void refreshUi()
	{
		// With no request outstanding the adapter is told loading is done and whether more can
		// load; otherwise only the items are refreshed.
		if(!mFinding)
		{
			mResultListView.getAdapter().notifyLoadingDone(mMoreToFind);
		}
		else
		{
			mResultListView.getAdapter().notifyItemsChanged();
		}
		
		if(mFindResult == null)
		{
			mResultBoxView.setVisibility(View.GONE);			
		}
		else
		{
			mResultBoxView.setVisibility(View.VISIBLE);
		}
		
		mResultListView.requestLayout();
	}
	
	// Inner Types
	
	private class MatchAdapter extends QzWebListView.ListAdapter
	{
		@Override
		public int getItemCount()
		{
			return mMatchList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return mMatchList.get(position);
		}
		
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.reading__search_result_item_view, parent, false);
			}
			
			TextView snippetView = (TextView)convertView.findViewById(R.id.reading__search_result_item__snippet);

			FindTextMatch match = mMatchList.get(position);
			String snippet = match.mSnippetText;
			// The highlight is the first case-sensitive occurrence of the trimmed input, and its
			// bounds are written back into the match; snippet "abcabc" with key "bc" gives start
			// 1, end 3.
			String key = mInputView.getText().toString().trim();
			
			match.mStartPosInSnippet = snippet.indexOf(key);
			if(match.mStartPosInSnippet < 0)
			{
				// key not found in the snippet, show it without highlight
				snippetView.setText(snippet);
				return convertView;
			}
			match.mEndPosInSnippet = match.mStartPosInSnippet + key.length();
			
			String marked = snippet.substring(match.mStartPosInSnippet, match.mEndPosInSnippet);
			
			// Only the first occurrence is wrapped in an orange font tag; the text before and
			// after it is kept as it is.
			snippetView.setText(Html.fromHtml
			(
				snippet.substring(0, match.mStartPosInSnippet) + "<font color=\"#ed6c00\">" + marked + "</font>" + snippet.substring(match.mEndPosInSnippet) 
			));
			
			return convertView;
		}
		
		@Override
		protected void onClearAllItems()
		{
		}
		
		@Override
		protected void onLoadMoreItems(int position)
		{
			// If searchMore issued nothing because no more pages exist, loading is closed at once;
			// otherwise refreshUi closes it when the page arrives.
			searchMore();
			if(!mFinding) notifyLoadingDone(mMoreToFind);
		}
		
		@Override
		public View getEmptyView(View convertView, ViewGroup parent)
		{
			// With no active query there is no empty view; with a query and no matches, a centered
			// "no result" label is shown.
			if(mFindResult == null) return null;
			
			QzLabelView emptyView = new QzLabelView(getContext());
			emptyView.setText(getString(R.string.reading__search_text_view__nosearch_result));
			emptyView.setTextColor(mTextColor);
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			emptyView.setLayoutParams(new ItemsView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			return emptyView;
		}
	}
}
