/*
 * Drives EPUB reading on top of the shared ReadingController. Its factory overrides supply the
 * EPUB view, reading feature, interaction controller and layout and render params. Its hooks
 * derive chapter indices, percent positions and saved positions from EpubCharAnchor offsets.
 * Audio-text playback runs through the AudioPlayer singleton, with audio focus and call-state
 * listeners set up in onReadingInit and removed in onDocClosed. For audiobooks, a page turn
 * schedules an idle-time check that moves playback to the visible page if it has drifted. The
 * feature forwards most multimedia and menu requests to the interaction controller.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzAudioParaInfo;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.QzPublic;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.domain.audio.AudioPlayer;
import com.syteria.reader.domain.audio.AudioPlayerService;
import com.syteria.reader.domain.audio.BackGroundAudioPlayer;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookContent;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.AudioText;
import com.syteria.reader.domain.document.ComicFrame;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.DocLayoutParams;
import com.syteria.reader.domain.document.DocRenderParams;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.RangeAnchor;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.epub.EpubCharAnchor;
import com.syteria.reader.domain.document.epub.EpubContentEntry;
import com.syteria.reader.domain.document.epub.EpubCouplePageAnchor;
import com.syteria.reader.domain.document.epub.EpubDocument;
import com.syteria.reader.domain.document.epub.EpubDocumentListener;
import com.syteria.reader.domain.document.epub.EpubLayoutParams;
import com.syteria.reader.domain.document.epub.EpubRenderParams;
import com.syteria.reader.ui.reading.multicallout.BGMCloseListener;

import java.util.ArrayList;
import java.util.List;

public class EpubController extends ReadingController implements EpubDocumentListener {

    private AudioManager mAudioManager = null;
    /**
     * Used by playAudioText when it is called without a focus request while audio sync is off.
     * getLastPlayAudioAnchor also returns it.
     */
    private TextAnchor mLastAudioTextAnchor = null;
    /**
     * Idle task scheduled by onCurrentPageChange. While it is non-null no second task is
     * scheduled, and a task does its work only while it is still this value.
     */
    private Runnable mPendingReadingAudioSync = null;
    private AudioPlayer.AudioPlayerListener mAudioPlayerListener = null;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    private MobliePhoneStateListener mPhoneStateListener = null;
    private boolean mHasRefreshRunable = false;
    /**
     * Assigned in newInteractionController. The feature's BGM, video, menu and paragraph-audio
     * calls go through it, so that factory must have run before they are used.
     */
    private ReadingInteractionController mReadingInteractionController;

    /**
     * EPUB reading feature. As an inner class it reads the controller's document, book and audio
     * fields directly.
     */
    private class EpubReadingFeatureImpl extends ReadingFeatureImpl {

        @Override
        public boolean supportsLandscapeReading() {
            // Landscape is offered only when the base allows it and the book is not a comic.
            return super.supportsLandscapeReading() && (mReadingBook.getBookContent() != BookContent.COMICS);
        }

        @Override
        public boolean reachesLastPage() {
            PageAnchor anchor = getCurrentPageAnchor();

            mReadingBook.isDkStoreBook();

            // The anchor is made strong and waited on, so its range is resolved before the check.
            // For a two-page spread the second page decides, and an empty anchor means the end has
            // been reached.
            getDocument().makeAnchorStrong(anchor);
            anchor.waitForStrong();

            if (anchor instanceof EpubCouplePageAnchor) {
            	anchor = ((EpubCouplePageAnchor) anchor).getSecondPageAnchor();
            }

            return anchor.isEmpty();
        }

        @Override
        public void playAudioText(RangeAnchor anchor, boolean requestAudioFocus) {
            // Without a focus request and with audio sync off, the passed anchor is replaced. The
            // last played anchor is used first, then the current page if it has audio text;
            // otherwise nothing plays.
            if (!requestAudioFocus && !getReadingAudioSync()) {
                if (mLastAudioTextAnchor != null) {
                    anchor = mLastAudioTextAnchor;
                } else if (isCurrentPageHasAudioText()){
                    anchor = getCurrentPageAnchor();
                } else {
                    anchor = null;
                }
            }

            if (anchor == null)
                return;

            // Already playing.
            TextAnchor playingAnchor = AudioPlayer.get().getPlayingAnchor();
            // If the requested range already contains the playing position, playback resumes where
            // it is instead of restarting.
            if (playingAnchor != null && anchor != null && anchor.contains(playingAnchor)) {
                mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_AUDIO_TEXT, 0);
                if (mAudioManager != null && mAudioFocusChangeListener != null)
                    mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                AudioPlayer.get().continuePlay();
            } else {
                // Both endpoints must be EpubCharAnchor. Each is mapped to its top-level contents
                // entry so that entry's audio texts can be queued.
                EpubCharAnchor start = (EpubCharAnchor) anchor.getStartAnchor();
                EpubCharAnchor end = (EpubCharAnchor) anchor.getEndAnchor();

                ContentEntry entryOfAnchorStart = EpubController.this.mDocument.getContentTable().findTopLevelEntry(start);
                ContentEntry entryOfAnchorEnd = EpubController.this.mDocument.getContentTable().findTopLevelEntry(end);

                List<Integer> audioContentsIdx = new ArrayList<Integer>();
                // Audio texts are queued for at most two top-level entries: the one holding the
                // start and, if different, the one holding the end. Their indices are then passed
                // to play together with the range.
                if (start != null && entryOfAnchorStart != null) {
                    int idx = entryOfAnchorStart.getTopLevelIndex();
                    AudioPlayer.get().addAudioText(EpubController.this.getAudioTexts(idx), idx, getReadingBook().getItemId());
                    audioContentsIdx.add(idx);
                }
                if (entryOfAnchorEnd != null && entryOfAnchorEnd != entryOfAnchorStart) {
                    int idx = entryOfAnchorEnd.getTopLevelIndex();
                    AudioPlayer.get().addAudioText(EpubController.this.getAudioTexts(idx), idx, getReadingBook().getItemId());
                    audioContentsIdx.add(idx);
                }

                // 当前章节或者下一章节没有语音
                if (audioContentsIdx.size() <= 0) {
                    return;
                }

                // Reading mode, audio focus and playback change only after at least one section
                // has been queued.
                mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_AUDIO_TEXT, 0);
                if (mAudioManager != null && mAudioFocusChangeListener != null)
                    mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                AudioPlayer.get().play(anchor, audioContentsIdx.toArray(new Integer[0]));
            }
        }
        
        @Override
        public void pauseAudioText() {
            AudioPlayer.get().pause();
        }
        
        @Override
        public boolean isCurrentPageHasAudioText() {
        	EpubDocument document = (EpubDocument) getDocument();
            
            // A missing or weak anchor has no resolved character range, so it counts as having no
            // audio.
            PageAnchor currentAnchor = getCurrentPageAnchor();
            if (currentAnchor == null
                || !currentAnchor.getIsStrong())
                return false;
            
            EpubCharAnchor start = (EpubCharAnchor) currentAnchor.getStartAnchor();
            EpubCharAnchor end = (EpubCharAnchor) currentAnchor.getEndAnchor();
            
            // Checks the start chapter, plus the end chapter when the page spans two. The page has
            // audio if any audio text in those chapters intersects it.
            long[] chaptersIdx = start.getChapterIndex() == end.getChapterIndex() ? new long[] { start.getChapterIndex()}
                    : new long[] { start.getChapterIndex(), end.getChapterIndex()};
            
            for (long chapterIdx : chaptersIdx) {
                AudioText[] audioTexts = document.getAudioTexts(chapterIdx);
                if (audioTexts == null || audioTexts.length <= 0)
                    continue;
                for (AudioText audioText : audioTexts) {
                    if (currentAnchor.intersects(audioText.getTextAnchor())) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public TextAnchor getLastPlayAudioAnchor() {
            return mLastAudioTextAnchor;
        }

        @Override
        public void buyFull() {
        }
        @Override
		public void dontRequestDatas() {
       		mReadingView.ifRerfeshPage();
		}
        
		@Override
        public void PlayBGM(QzAudioInfo audioInfo, int multiCalloutId) {
        	// These calls dereference mReadingInteractionController, which
        	// newInteractionController assigns.
        	mReadingInteractionController.onPlayBGM(audioInfo, multiCalloutId);
        }

        @Override
        public void StopPlayBGM(QzAudioInfo audioInfo) {
        	mReadingInteractionController.stopBGM(audioInfo);
        }

        @Override
        public void setBGMCloseListener(BGMCloseListener listener){
            mReadingInteractionController.setBGMCloseListener(listener);
        }
        @Override
        public void removeBGMCloseListener(BGMCloseListener listener){
            mReadingInteractionController.removeBGMCloseListener(listener);
        }
        
        @Override
        public void onPlayFullScreenVideo(QzVideoInfo videoInfo, Rect clickRange, int multiCalloutId) {
        	mReadingInteractionController.onPlayFullScreenVideo(videoInfo, clickRange, multiCalloutId);
        }
        
        @Override
        public void onPageRenderOk(Document docChanged, PageDrawable frontPageDrawable) {

		}
        
        @Override
		public void requestMenu() {
        	mReadingInteractionController.onRequestMenu();
        }
        				
		/**
		 * Fixed mode does not apply to EPUB here: the setter ignores its value and inFixedMode
		 * always reports false.
		 */
		@Override
		public void setFixedMode(boolean fixedMode) {
		}

		@Override
		public boolean inFixedMode() {
			return false;
		}

		@Override
		public void playparaAudio(QzAudioParaInfo audioInfo) {
			mReadingInteractionController.playparaAudio(audioInfo);
		}

		@Override
		public void pauseParaAudio() {
			// Paragraph audio starts through the interaction controller but is paused directly on
			// the background player singleton.
			BackGroundAudioPlayer.get().pause();
		}
    }

    /**
     * Pauses audio text during calls. On ringing or off-hook it records whether audio was playing
     * and pauses. On a return to idle it resumes only if audio had been playing.
     */
    private class MobliePhoneStateListener extends PhoneStateListener{
        boolean mPlaying = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) { 
            case TelephonyManager.CALL_STATE_IDLE:
                if(mPlaying) {
                    AudioPlayer.get().continuePlay();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mPlaying = AudioPlayer.get().isPlaying();
                AudioPlayer.get().pause();
                break;
            default:
                break;
            }
        }
    }
    public EpubController(ManagedContextBase ctx, Book book, Anchor startAnchor) {
        super(ctx, book, startAnchor);
    }

    @Override
    protected ReadingInteractionController newInteractionController() {
    	// Kept in a field so the reading feature can forward multimedia and menu calls to it.
    	mReadingInteractionController = new EpubInteractionController(getContext(), getReadingFeature(), mReadingView);
    	return mReadingInteractionController;
    }
    
    @Override
    protected void onReadingInit() {
        super.onReadingInit();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Losing focus, permanently or transiently, pauses playback. Regaining focus does not
        // resume it.
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
                    AudioPlayer.get().pause();
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            mPhoneStateListener = new MobliePhoneStateListener();
            try {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                // Call state needs READ_PHONE_STATE from Android 12 on; without it, reading goes on unpaused.
                mPhoneStateListener = null;
            }
        }
    }

    @Override
    protected void onDeactive() {
        super.onDeactive();
    }

    @Override
    protected void onCurrentPageChange(DocPage lastPage, DocPage currentPage) {
        super.onCurrentPageChange(lastPage, currentPage);
        if (mReadingBook.getBookContent() == BookContent.AUDIOBOOK) {
            // Runs only for audiobooks with audio sync on, audio playing, the controller active
            // and no check already pending. Visibility is locked here, and each completing path of
            // the task unlocks it.
            if (mPendingReadingAudioSync == null
                && mReadingFeature.getReadingAudioSync()
                && AudioPlayer.get().isPlaying()
                && isActive()) {
                mReadingFeature.lockVisible();
                mPendingReadingAudioSync = new Runnable() {
                    @Override
                    public void run() {
                        // A task that a newer one has replaced does nothing. Clearing the field
                        // first lets the next page change schedule again.
                        if (this == mPendingReadingAudioSync) {
                            PageAnchor currentViewAnchor = mReadingFeature.getCurrentPageAnchor();
                            // Sync audio playing with reading if current anchor does not intersect with current playing anchor.
                            TextAnchor playingAnchor = AudioPlayer.get().getPlayingAnchor();
                            mPendingReadingAudioSync = null;
                            if (currentViewAnchor == null || playingAnchor == null) {
                                mReadingFeature.unlockVisible();
                                return;
                            }
                            // The visible page still overlaps the playing text, so no resync is
                            // needed.
                            if (currentViewAnchor.intersects(playingAnchor)) {
                               
                                mReadingFeature.unlockVisible();
                                return;
                            }
                            if (AudioPlayer.get().isPlaying()) {
                                // With sync on, passing false keeps the given anchor, so playback
                                // restarts from the visible page.
                                mReadingFeature.playAudioText(currentViewAnchor, false);
                            }
                            mReadingFeature.unlockVisible();
                        }
                    }
                };

                mReadingFeature.runOnIdle(mPendingReadingAudioSync);
            }
        }
    }

    @Override
    public void onDocClosed(Document openedDoc) {
        super.onDocClosed(openedDoc);
        // Teardown mirrors onReadingInit: audio focus is abandoned, the player listener is removed
        // and call-state listening is switched off with LISTEN_NONE.
        if (mAudioManager != null && mAudioFocusChangeListener != null)
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);

        if (mAudioPlayerListener != null)
            AudioPlayer.get().removeAudioPlayerListener(mAudioPlayerListener);

        if (mPhoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null)
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }

        // Audiobooks also release the audio player and stop its service. The background player is
        // released for every book.
        if (mReadingBook.getBookContent() == BookContent.AUDIOBOOK) {
            AudioPlayer.get().release();
            Intent intent = new Intent(getContext(),AudioPlayerService.class);
            getContext().stopService(intent);
        }

        BackGroundAudioPlayer.get().release();

    }

    @Override
    protected ReadingView newReadingView() {
        return new EpubView(getContext(), this);
    }

    @Override
    protected ReadingFeatureImpl newReadingFeature() {
        return new EpubReadingFeatureImpl();
    }

    private EpubDocument getEpubDocument() {
        return (EpubDocument) mDocument;
    }

    @Override
    protected long[] getPageChapterIndices(PageAnchor anchor) {
        // Weak anchors have no resolved chapters, so none are reported. Otherwise a page inside
        // chapter 3 gives {3}, and a page running from chapter 3 into 4 gives {3, 4}.
        if (anchor.getIsWeak()) {
            return new long[] {};
        } else {
            EpubCharAnchor first = (EpubCharAnchor) anchor.getStartAnchor();
            EpubCharAnchor last = (EpubCharAnchor) anchor.getEndAnchor();
            return (first.getChapterIndex() == last.getChapterIndex()) ? new long[] {first.getChapterIndex()} : new long[] {first.getChapterIndex(), last.getChapterIndex()};
        }
    }

    @Override
    protected long[] getMultiPageChapterIndices(PageAnchor anchor) {
        return null;
    }

    @Override
    protected boolean inSerialChapter(PageAnchor anchor, String chapterName) {
        return false;
    }

    /**
     * The document's chapter-count and page-count callbacks need no handling in this controller.
     */
    @Override
    public void onChapterCountChanged(EpubDocument doc, long chapterCount) {

    }

    @Override
    public void onChapterPageCountChanged(EpubDocument doc, long chapterIndex, long pageCount) {

    }

    @Override
    protected void initDocRenderParams(DocRenderParams params) {
        super.initDocRenderParams(params);
        EpubRenderParams epubParams = (EpubRenderParams) params;
        // The chapter position ("pages left") is shown only on tablets or in landscape, using the
        // shared string pattern.
        if (ReaderEnv.get().isTablet() || getReadingFeature().isLandscapeOriented()) {
            epubParams.mChapterPosPattern = getResources().getString(R.string.reading__shared__pages_left);
            epubParams.mShowChapterPos = true;
        }
    }

    @Override
    protected void initDocLayoutParams(DocLayoutParams params) {
        super.initDocLayoutParams(params);
        EpubLayoutParams epubParams = (EpubLayoutParams) params;
    }

    @Override
    protected PageAnchor getPageAnchor(ContentEntry entry) {
        return mDocument.getSinglePageAnchor(entry.getPageAnchor());
    }

    @Override
    protected int getPageTextColor() {
        // Custom themes take the text color from prefs; every other theme returns 0.
        if (inCustomTheme()) {
            return getReadingFeature().getPrefs().getCustomPageTextColor();
        } else {
            return 0;
        }
    }

    @Override
    protected DocLayoutParams newDocLayoutParams() {
        // Params are created and then filled through initDocLayoutParams, so the overrides in this
        // class apply.
        EpubLayoutParams params = new EpubLayoutParams();
        initDocLayoutParams(params);
        return params;
    }

    @Override
    protected DocRenderParams newDocRenderParams() {
        EpubRenderParams params = new EpubRenderParams();
        initDocRenderParams(params);
        return params;
    }

    @Override
    protected float getPagePercentPos(PageAnchor anchor) {
    	EpubDocument epubDoc = (EpubDocument) mDocument;
    	EpubCharAnchor startAnchor = (EpubCharAnchor) anchor.getStartAnchor();
        
        // The percent stays 100 when neither page count nor byte length is known. With a page
        // count it is (page index + 1) * 100 / count, so index 9 of 200 pages gives 5. Otherwise
        // earlier chapter lengths are added to the byte offset: chapter 2 at offset 500 after
        // chapters of 1000 and 1500 bytes gives 3000, which is 30 of 10000 total bytes. The result
        // is clamped to 0..100.
        float percent = 100;
        if (epubDoc.getPageCount() >= 0) {
            percent = (epubDoc.getPageIndex(anchor) + 1) * 100.0f / (float) epubDoc.getPageCount();
        } else if (epubDoc.getByteLength() != 0) {
            long chapterIndex = startAnchor.getChapterIndex();
            long posInChapter = startAnchor.getByteOffset();
            
            for (long index = 0; index < chapterIndex; index++) {
                posInChapter += epubDoc.getChapterByteLength(index);
            }
            percent = posInChapter * 100.0f / (float) epubDoc.getByteLength();
        }
        
        return Math.max(0, Math.min(percent, 100));
    }
    
	@Override
	protected void saveReadingPosition() {
		// Nothing is saved until a page has become ready. In slide-show mode the showing comic
		// frame's anchor and its frame index are saved; otherwise the last ready page is saved
		// with frame index -1.
		if (mLastReadyAnchor != null) {
            if (mReadingMode.checkReadingModeFlags(ReadingMode.FLAG_SLIDE_SHOW)) {
                int frameIndex = mComicShowController.getShowingFrameIndex();
                ComicFrame frame = mDocument.getComicThread().getFrame(frameIndex);
                setLastReadingPosition(mDocument.getSinglePageAnchor(frame.getFrameAnchor()), frameIndex, mReadingFeature.getCurrentFixedInfo());
            } else {
                setLastReadingPosition(mLastReadyAnchor, -1, mReadingFeature.getCurrentFixedInfo());
            }
            // The orientation is also stored in prefs unless ReaderEnv.forHd() is true.
            if (!ReaderEnv.get().forHd()) {
                mReadingPrefs.setReadingOrientation(mReadingFeature.isLandscapeOriented() ? ReadingOrientation.LANDSCAPE : ReadingOrientation.PORTRAIT);
                mReadingPrefs.commit();
            }
        }
	}

    @Override
    protected void applyReadingOrientation() {
        // Pads follow the user's rotation setting; other devices are locked to portrait.
        if(QzPublic.isPAD(getContext())){
        	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        else{
        	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private AudioText[] getAudioTexts(int chapterIdx){
        // Maps a top-level contents index to the EPUB chapter range [start, end) it covers and
        // collects every audio text in it. The end is the next entry's chapter index, or the
        // chapter count if that entry is invalid or absent. Example: entries at chapters 2, 5 and
        // 9 of 12 give 0..4 for index 0, 5..8 for index 1 and 9..11 for index 2. An out-of-range
        // index leaves start at -1, and an empty array is returned.
        long startChapterIdx = -1;
    	long endChapterIdx = -1;
        ContentEntry[] entries = mDocument.getContentTable().getTopLevelEntries();
        List<AudioText> audios = new ArrayList<AudioText>();
        if(chapterIdx >= 0 && chapterIdx < entries.length){
        	startChapterIdx =((EpubContentEntry)entries[chapterIdx]).getChapterIndex();
        	if(chapterIdx == 0){
        		// 如果首节的序号大于0, 目录前的章节就不会加载语音索引.设置为从第0章开始
        		startChapterIdx = 0;
        	}
        }
        
        if(chapterIdx + 1 >= 0 && chapterIdx + 1 < entries.length){
            EpubContentEntry entry = (EpubContentEntry)entries[chapterIdx + 1];
            if(entry.isValid()){
            	endChapterIdx = entry.getChapterIndex();
            }
            else{
            	endChapterIdx = ((EpubDocument)mDocument).getChapterCount();
            }
        }
        else{
        	//如果下一节不存在，说明是最后一章
        	endChapterIdx = ((EpubDocument)mDocument).getChapterCount();
        }
        if(startChapterIdx >= 0 && endChapterIdx >= 0){
            for(long i = startChapterIdx; i < endChapterIdx; i++){
                AudioText[] texts = ((EpubDocument)mReadingFeature.getDocument()).getAudioTexts(i);
                if(texts != null && texts.length > 0){
                	for(AudioText text : texts){
	                	   audios.add(text);
	                   }
                }
            }
        }
        
        return audios.toArray(new AudioText[0]);
    }

    /**
     * inSerialChapter is always false for EPUB, so both serial-chapter refresh hooks are empty.
     */
    @Override
    protected void refreshSerialChapters() {
    	
    }
    
    @Override
    protected void refreshSerialChapterView(DocPageView view) {
    	
    }
}
