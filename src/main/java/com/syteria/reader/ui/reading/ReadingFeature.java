/*
 * Reading-screen contract that views and controllers look up to act on the open book, as
 * PosterView does through ManagedContext.queryFeature. It declares operations for menus, fonts and
 * preferences, theme and brightness, pagination and navigation, reading modes, gestures, search,
 * page/screen/window coordinate conversion, bookmarks and comments, audio and video playback, and
 * page-flip and slideshow effects. It extends ThemeFeature and DocPresenter, and the members
 * marked @Override re-declare methods from those supertypes.
 */
package com.syteria.reader.ui.reading;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syteria.core.app.BrightnessMode;
import com.syteria.core.ui.ViewGesture;
import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzAudioParaInfo;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.ReaderFeature;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.bookshelf.FixedInfo;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.domain.document.ContentEntry;
import com.syteria.reader.domain.document.Document;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.RangeAnchor;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.ui.ThemeFeature;
import com.syteria.reader.ui.general.FixedPagesView;
import com.syteria.reader.ui.reading.multicallout.BGMCloseListener;

import java.util.LinkedList;

public interface ReadingFeature extends ThemeFeature, DocPresenter {

    public abstract void openWifiFontTranster(); // 打开Wifi传输字体的页面

    public abstract void buyFull();

    public abstract void backToReading();

    public abstract void requestMenu();

    public abstract void showOptionMenu();

    public abstract void showNavigation();

    public abstract void hideReadingMenu();

    /**
     * Takes a count or index as an int; its meaning is defined by the implementation.
     */
    public abstract void showComics(int num);

    public abstract void closeFontMessage();

    public abstract int getFontSize();

    public abstract int getNoteFontSize();
    
    public abstract boolean onTrial(); // 是否为试用本

    public abstract boolean getTurnPageByVolKeys();

    public abstract void setTurnPageByVolKeys(boolean turnPageByVolKeys);

    /**
     * Reading preferences come back as a ReadingPrefs object; applyPrefs and applyTypesetting are
     * separate calls for pushing changes to the screen.
     */
    public abstract ReadingPrefs getPrefs();

    public abstract void applyPrefs();

    public abstract void applyTypesetting();

    public abstract String getDefaultZhFont();

    public abstract String getDefaultEnFont();

    public abstract Book getReadingBook();

    @Override
    public abstract Document getDocument();

    public abstract boolean supportsChsToCht();

    public abstract boolean getChsToChtChars();

    public abstract void setChsToChtChars(boolean chsToChtChars);    

    public abstract float getScreenBrightness();

    /**
     * Brightness is a float; its bounds come back as a float array rather than as separate
     * getters.
     */
    public abstract float[] getScreenBrightnessRange();

    public abstract void setScreenBrightness(float value);

    public abstract BrightnessMode getScreenBrightnessMode();

    public abstract void setScreenBrightnessMode(BrightnessMode mode);

    public abstract void setDefaultZhFont(String font);

    public abstract void setDefaultEnFont(String font);

    /**
     * Takes the scale type enum defined on FixedPagesView.
     */
    public abstract void setPageScaleType(FixedPagesView.PageScaleType pageScaleType);

    public abstract DocPageLayout getPageLayout();

    public abstract ReadingTheme getReadingTheme();

    public abstract void setReadingTheme(ReadingTheme theme);

    public abstract boolean inNightMode();

    public abstract void setNightMode(boolean nightMode);

    public abstract int getStatusColor();

    /**
     * Takes an array of RectF margins rather than a single rectangle.
     */
    public abstract void setPageContentMargins(RectF margins[]);

    /**
     * Visibility and interaction each have a query method plus a separate lock and unlock call.
     */
    public abstract boolean isVisibleLocked();

    public abstract void lockVisible();

    public abstract void unlockVisible();

    public abstract boolean isInteractionLocked();

    public abstract void lockInteraction();

    public abstract void unlockInteraction();

    /**
     * Current-page scrolling has lock and unlock calls but no query method.
     */
    public abstract void lockCurrentPageScroll();

    public abstract void unLockCurrentPageScroll();

    /**
     * Page counts and the current index are ints, while gotoPage(long) takes a long index.
     */
    public abstract int getPageCount();

    public abstract DocPage getCurrentPage();

    public abstract int getCurrentPageIndex();

    public abstract PageAnchor getCurrentPageAnchor();

    public abstract PageDrawable getCurrentPageDrawable();

    public abstract void rememberCurrentPage();

    public abstract void gotoFirstPage();

    public abstract void gotoLastPage();

    /**
     * gotoPage has five overloads (long index, Anchor, ContentEntry, PageAnchor, PointAnchor);
     * Java picks one at compile time from the argument's static type.
     */
    public abstract void gotoPage(long pageIndex);

    @Override
    public abstract void gotoPage(Anchor anchor);

    public abstract void gotoPage(ContentEntry entry);

    public abstract void gotoPage(PageAnchor anchor);

    public abstract void gotoPage(PointAnchor anchor);

    public abstract int pageNumOf(Anchor anchor);

    public abstract boolean canPageForward();

    public abstract boolean canPageBack();

    public abstract boolean reachesFirstPage();

    public abstract boolean reachesLastPage();

    public abstract void pageForward();

    public abstract void pageBack();

    @Override
    public abstract void pageDown();

    @Override
    public abstract void pageUp();

    /**
     * Zoom calls return a boolean result, unlike the void paging calls.
     */
    public abstract boolean zoomIn();

    public abstract boolean zoomOut();

    public abstract boolean inLeftHandMode();

    public abstract void setLeftHandMode(boolean leftHandMode);

    @Override
    public abstract boolean inCouplePageMode();

    public abstract boolean inRtlMode();

    public abstract boolean supportsCouplePageMode();

    public abstract boolean supportsLandscapeReading();

    public abstract boolean isLandscapeOriented();

    public abstract boolean inFixedMode();

    /**
     * Mode changes take two int flag sets and return a boolean; checkReadingModeFlags tests one
     * flag set.
     */
    public abstract boolean changeReadingMode(int flags, int extraFlags);

    public abstract boolean checkReadingModeFlags(int flags);

    public abstract void setFixedMode(boolean fixedMode);

    public abstract ReaderFeature getReaderContext();

    /**
     * Receives the video info, its on-screen region and a duration in seconds.
     */
    public abstract void onPlayFullScreenVideo(final QzVideoInfo info, Rect region, int durationSec);

    public abstract void pushReadingGesture(ViewGesture gesture);

    /**
     * Gesture lookup takes a varargs list of classes; the enable/disable calls take varargs
     * gestures and each returns an array of ViewGesture.
     */
    public abstract ViewGesture[] findReadingGestures(Class<?>... classes);

    public abstract ViewGesture[] disableAllReadingGesturesExcept(ViewGesture... gestures);

    public abstract ViewGesture[] enableAllReadingGesturesExcept(ViewGesture... gestures);

    public abstract void searchText(String text);

    public abstract boolean isSearchBarShowing();

    public abstract void showSearchBar(String text); // 有搜寻关键词high显示

    public abstract void showSearchBar(); // 不带搜寻关键词

    public abstract void runOnIdle(final Runnable run);

    public abstract void refreshPages();

    // 阅读页面Listener接口
    public abstract void addReadingListener(ReadingListener readingListener);

    /**
     * Counterpart of addReadingListener, taking the same ReadingListener reference.
     */
    public abstract void removeReadingListener(ReadingListener readingListener);

    public abstract boolean isSystemBarVisible();

    public abstract boolean isTopStatusBarVisible();

    public abstract boolean isBottomStatusBarVisible();

    public abstract Rect getPageInnerPadding();

    public abstract Rect getPageOuterPadding();

    public abstract Rect getPageBoundsOnScreen();

    /**
     * Hit tests take window coordinates in pixels and return the page or gallery view found there.
     */
    public abstract DocPageView hitTestPageView(int xInWindow, int yInWindow);

    public abstract GalleryView hitTestGalleryView(int xInWindow, int yInWindow);

    public abstract Rect getPageBoundsInWindow();

    /**
     * page2screen accepts Point, Rect or RectF, screen2page accepts Point or Rect, and all of them
     * return integer types.
     */
    public abstract Point page2screen(Point pt);

    public abstract Rect page2screen(Rect rect);

    public abstract Rect page2screen(RectF rect);

    public abstract Point screen2page(Point pt);

    public abstract Rect screen2page(Rect rect);

    /**
     * page2window takes float page coordinates and returns integer window ones; window2page goes
     * back from integer types.
     */
    public abstract Point page2window(PointF pt);

    public abstract Rect page2window(RectF rect);

    public abstract Point window2page(Point p);

    public abstract Rect window2page(Rect rect);

    /**
     * Custom background and text colors are int values with a setter for each.
     */
    public abstract int getCustomPageBackgroundColor();

    public abstract void setCustomPageBackgroundColor(int color);

    public abstract int getCustomPageTextColor();

    public abstract void setCustomPageTextColor(int color);

    public abstract void addComment(Comment comment);

    public abstract void sharePicture(Picture picture, Rect rect);

    public abstract void toggleBookmark();

    /**
     * Returns a LinkedList of Annotation objects for the current page.
     */
    public abstract LinkedList<Annotation> getBookmarksInCurrentPage();

    /**
     * Takes a stream handle as a long.
     */
    public abstract void releaseQzStream(long streamHandle);

    public abstract boolean isCurrentPageHasAudioText();

    /**
     * Takes a text range and a boolean named isbtnplayStart.
     */
    public abstract void playAudioText(RangeAnchor at, boolean isbtnplayStart);

    public abstract void pauseAudioText();

    public abstract void setReadingAudioSync(boolean audioSync);

    public abstract boolean getReadingAudioSync();

    /**
     * Background music calls keep their capitalized names and take a QzAudioInfo; PlayBGM also
     * takes a page number.
     */
    public abstract void PlayBGM(QzAudioInfo info, int pageNum);

    public abstract void StopPlayBGM(QzAudioInfo info);

    /**
     * Set and remove calls for a BGMCloseListener.
     */
    public abstract void setBGMCloseListener(BGMCloseListener listener);

    public abstract void removeBGMCloseListener(BGMCloseListener listener);

    /**
     * Paragraph audio calls use QzAudioParaInfo; getLastPlayAudioAnchor returns a TextAnchor.
     */
    public abstract void playparaAudio(QzAudioParaInfo info);

    public abstract void pauseParaAudio();

    public abstract TextAnchor getLastPlayAudioAnchor();

    public abstract FixedInfo getCurrentFixedInfo();

    public abstract void dontRequestDatas();

    /**
     * Reading area width and height are separate int getters.
     */
    public abstract int getReadingWidth();

    public abstract int getReadingHeight();

    /**
     * Page-flip and slideshow effects each have a getter and setter; getSlideShowContext returns a
     * SlideShowContext.
     */
    public abstract PageFlippingEffect getPageFlippingEffect();

    public abstract void setPageFlippingEffect(PageFlippingEffect effect);

    public abstract SlideShowEffect getSlideShowEffect();

    public abstract void setSlideShowEffect(SlideShowEffect effect);

    public abstract SlideShowContext getSlideShowContext();

}
