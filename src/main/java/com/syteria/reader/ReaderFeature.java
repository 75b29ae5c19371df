/*
 * Services the reader shell offers to controllers. Sub-controllers can be shown as full, half or
 * floating pages or as popups, each with a smooth variant that takes a completion Runnable. The
 * shell also provides URI navigation, theme and header background, screen timeout, screen and
 * keyboard brightness, and system bar visibility. It tracks side pages with listeners, opens books
 * and returns home, and switches night mode.
 */
package com.syteria.reader;

import android.graphics.drawable.Drawable;

import com.syteria.core.app.BrightnessMode;
import com.syteria.core.app.Controller;
import com.syteria.core.app.Feature;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.document.Anchor;
import com.syteria.reader.ui.ReaderTheme;
import com.syteria.reader.ui.general.PicView;

/** 阅读器外壳功能(由ReaderController提供) */
public interface ReaderFeature extends Feature {
    /** 侧边页(半屏/浮动页)栈变化 */
    public static interface OnSidePagesChangedListener {
    }

    boolean pushPage(Controller subController);
    boolean pushPageSmoothly(Controller subController, Runnable onFinish);
    boolean pushHalfPage(Controller subController);
    boolean pushHalfPageSmoothly(Controller subController, Runnable onFinish);
    boolean pushFloatingPage(Controller subController);
    boolean pushFloatingPageSmoothly(Controller subController, Runnable onFinish);
    boolean showPopup(Controller subController);
    boolean showPopupSmoothly(Controller subController, Runnable onFinish);
    boolean navigateSmoothly(String uri);
    boolean navigateSmoothly(String uri, Runnable onFinish);
    /**
     * The fullest navigate form takes an extra payload and an explicit smoothly flag alongside the
     * URI and completion callback.
     */
    boolean navigate(String uri, Object extra, boolean smoothly, Runnable onFinish);
    ReaderTheme getTheme();
    int getScreenTimeout();
    void setScreenTimeout(int timeout);
    BrightnessMode getScreenBrightnessMode();
    void setScreenBrightnessMode(BrightnessMode brightnessMode);
    float[] getScreenBrightnessRange();
    float getScreenBrightness();
    void setScreenBrightness(float screenBrightness);
    BrightnessMode getKeyboardBrightnessMode();
    void setKeyboardBrightnessMode(BrightnessMode brightnessMode);
    float getKeyboardBrightness();
    void setKeyboardBrightness(float keyboardBrightness);
    Drawable getHeaderBackground();
    Book getReadingBook();
    void showSystemBar();
    void hideSystemBar();
    boolean hasSidePageShowing();
    /**
     * Listeners follow changes to the stack of half and floating side pages, and each added
     * listener should be removed when no longer needed.
     */
    void addSidePagesChangedListener(OnSidePagesChangedListener listener);
    void removeSidePagesChangedListener(OnSidePagesChangedListener listener);
    void prompt(String text);
    void openBook(Book book);
    /**
     * Overloads let a caller add a starting anchor and a cover view when opening a book.
     */
    void openBook(Book book, Anchor anchor, PicView cover);
    void openBook(Book book, Anchor anchor);
    void goHome(Runnable onFinish);
    void setNightMode(boolean isNight);
}
