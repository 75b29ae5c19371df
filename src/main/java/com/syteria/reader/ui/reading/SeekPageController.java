/*
 * Drives the reading progress panel by turning each navigation callback of a SeekPageView into
 * calls on ReadingFeature or its slide show context. The view class is chosen once from the
 * document's line direction, with a right-to-left variant for RIGHT_TO_LEFT. Chapter jumps walk
 * the document's content table from the current position and skip entries that would not move the
 * reader. onActive refreshes the view and registers it for reading and slide show events, and
 * onDeactive removes both registrations.
 */
package com.syteria.reader.ui.reading;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.ContentTable;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.WritingDirection;

/**
 * Progress panel controller. With reading mode flag 2 set, actions move slide show frames.
 * Otherwise each action first calls changeReadingMode(FLAG_NORMAL, 0) and then navigates pages.
 */
class SeekPageController extends Controller
{
	public static interface Listener
	{
		public void onDismiss(SeekPageController self);
	}
	
	/**
	 * Field initializers run after the superclass constructor returns, so getContext() is usable
	 * here.
	 */
	private final ReadingFeature mReadingFeature = getContext().queryFeature(ReadingFeature.class);
	private final SeekPageView mSeekPageView;
	
	public SeekPageController(ManagedContextBase context)
	{
		super(context);
		// reading mode flag 2 is the slide show mode, mode 1 is paging
		SeekPageView.Listener seekPageViewListener = new SeekPageView.Listener()
		{
			@Override
			public void onDismiss()
			{
				requestHideMenu();
			}
			
			@Override
			public void onGotoPrevChapter()
			{
				// nothing to do while the current page anchor is weak
				if(mReadingFeature.getCurrentPageAnchor().getIsWeak())
					return;
				
				ContentTable contentTable = mReadingFeature.getDocument().getContentTable();
				
				if (mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					int frameIndex = -1;
					
					// Walks back from the entry holding the showing frame and stops at the first
					// earlier entry whose first frame precedes the showing frame; with frame 40
					// showing and the previous entry starting at frame 20, frame 20 is shown. A
					// negative result also ends the loop and leads to the first-chapter prompt.
					ContentEntry startEntry = contentTable.findEntry(mReadingFeature.getSlideShowContext().getShowingFrameAnchor());
					for(ContentEntry backEntry = contentTable.findPrevEntry(startEntry); backEntry != null; backEntry = contentTable.findPrevEntry(backEntry))
					{
						frameIndex = mReadingFeature.getDocument().getComicThread().findFirstFrame(backEntry.getContentAnchor());
						if(frameIndex < mReadingFeature.getSlideShowContext().getShowingFrameIndex())
							break;
					}
					
					if(frameIndex < 0)
					{
						mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_first_chapter));
					}
					else
					{
						mReadingFeature.getSlideShowContext().showFrame(frameIndex);
					}
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","PrevChapter");
					// The mode is switched before the current page anchor is read, so the chapter
					// lookup uses the page as shown in normal mode.
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);					
					// Starts from the entry at the page's end anchor and steps back past entries
					// whose anchor lies on this page. If the page holds entries 7 and 8, entry 7
					// is skipped and entry 6 is opened; running out of entries gives the
					// first-chapter prompt.
					ContentEntry startEntry = contentTable.findEntry(mReadingFeature.getCurrentPageAnchor().getEndAnchor());
					
					ContentEntry backEntry = startEntry;
					for(backEntry = contentTable.findPrevEntry(backEntry); backEntry != null && mReadingFeature.getCurrentPageAnchor().contains(backEntry.getContentAnchor()); backEntry = contentTable.findPrevEntry(backEntry));
					
					if(backEntry == null)
					{
						mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_first_chapter));
					}
					else
					{
						mReadingFeature.gotoPage(backEntry.getContentAnchor());
					}
				}
			}
			
			@Override
			public void onGotoNextChapter()
			{
				// nothing to do while the current page anchor is weak
				if(mReadingFeature.getCurrentPageAnchor().getIsWeak())
					return;
				
				ContentTable contentTable = mReadingFeature.getDocument().getContentTable();
				
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					int frameIndex = -1;
					// Unlike the backward case, only the single next entry is tried; no next entry
					// or a negative frame index gives the last-chapter prompt.
					ContentEntry startEntry = contentTable.findEntry(mReadingFeature.getSlideShowContext().getShowingFrameAnchor());
					ContentEntry nextEntry = contentTable.findNextEntry(startEntry);
					if(nextEntry != null)
					{
						frameIndex = mReadingFeature.getDocument().getComicThread().findFirstFrame(nextEntry.getContentAnchor());
					}
					
					if(frameIndex < 0)
					{
						mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_last_chapter));
					}
					else
					{
						mReadingFeature.getSlideShowContext().showFrame(frameIndex);
					}
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","NextChapter");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					// Starts from the entry at the page's start anchor and skips following entries
					// whose anchor is already on this page. A page starting in entry 3 and holding
					// the start of 4 jumps to entry 5.
					ContentEntry entry = contentTable.findEntry(mReadingFeature.getCurrentPageAnchor().getStartAnchor());
									
					ContentEntry nextEntry;
					for(nextEntry = contentTable.findNextEntry(entry); nextEntry != null && mReadingFeature.getCurrentPageAnchor().contains(nextEntry.getContentAnchor()); nextEntry = contentTable.findNextEntry(nextEntry));
											
					if(nextEntry == null)
					{
						mReadingFeature.getReaderContext().prompt(getString(R.string.reading__shared__reach_last_chapter));
					}
					else
					{
						mReadingFeature.gotoPage(nextEntry.getContentAnchor());
					}
				}
			}
			
			@Override
			public void onGotoNextPage()
			{
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					mReadingFeature.getSlideShowContext().showNextFrame();
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","NextPage");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					mReadingFeature.pageDown();
				}
			}
			
			@Override
			public void onGotoPrevPage()
			{
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					mReadingFeature.getSlideShowContext().showPrevFrame();
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","PrevPage");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					mReadingFeature.pageUp();										
				}
			}
			
			@Override
			public void onSeekToPage(long pageIndex)
			{
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					// The current frame is remembered before the jump, as rememberCurrentPage does
					// in page mode, and the seek bar's long index is cast to an int frame index.
					mReadingFeature.getSlideShowContext().rememberShowingFrame();
					mReadingFeature.getSlideShowContext().showFrame((int)(pageIndex));
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","SeekBar");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					mReadingFeature.rememberCurrentPage();
					mReadingFeature.gotoPage(pageIndex);
				}
			}
			
			@Override
			public void onSeekToNextPage()
			{
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					mReadingFeature.getSlideShowContext().showNextFrame(false);
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","NextPage");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					// Stepping here goes through the document's next or previous page anchor and
					// gotoPage, not through pageDown or pageUp as onGotoNextPage and
					// onGotoPrevPage do.
					PageAnchor anchor = mReadingFeature.getDocument().getNextPageAnchor(mReadingFeature.getCurrentPageAnchor());
					mReadingFeature.gotoPage(anchor);
				}				
			}
			
			@Override
			public void onSeekToPrevPage()
			{
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					mReadingFeature.getSlideShowContext().showPrevFrame(false);
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","PrevPage");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					PageAnchor anchor = mReadingFeature.getDocument().getPrevPageAnchor(mReadingFeature.getCurrentPageAnchor());
					mReadingFeature.gotoPage(anchor);
				}
			}
			
			@Override
			public void onPageForward()
			{
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					mReadingFeature.getSlideShowContext().frameForward();
				}
				else
				{
					// Forward and back moves log the same "Rollback" event name.
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","Rollback");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					mReadingFeature.pageForward();
				}				
			}
			
			@Override
			public void onPageBack()
			{
				if(mReadingFeature.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW))
				{
					mReadingFeature.getSlideShowContext().frameBack();
				}
				else
				{
					UmengManager.get().onEvent("V2_READING_PROGRESSPANEL","Rollback");
					mReadingFeature.changeReadingMode(ReadingMode.FLAG_NORMAL, 0);
					mReadingFeature.pageBack();
				}
			}
		};
		
		// The direction is read once, so the view class stays fixed for this controller's
		// lifetime.
		WritingDirection dir = mReadingFeature.getDocument().getLineDirection();
		if(dir == WritingDirection.RIGHT_TO_LEFT)
		{
			mSeekPageView = new SeekPageViewRtl(getContext(), seekPageViewListener);
		}
		else
		{
			mSeekPageView = new SeekPageView(getContext(), seekPageViewListener);
		}
		setContentView(mSeekPageView);
	}
	
	public void refresh()
	{
		// Reuses onActive to refresh the view and register its listeners.
		onActive(true);
	}
	
	@Override
	protected void onActive(boolean isActive)
	{		
		// The view is refreshed from the current state before it starts receiving reading and
		// slide show events.
		mSeekPageView.refresh();
		mReadingFeature.addReadingListener(mSeekPageView);
		mReadingFeature.getSlideShowContext().addSlideShowListener(mSeekPageView);
	}
	
	@Override
	protected void onDeactive()
	{		
		// Removes the two registrations made in onActive.
		mReadingFeature.removeReadingListener(mSeekPageView);
		mReadingFeature.getSlideShowContext().removeSlideShowListener(mSeekPageView);
	}
}
