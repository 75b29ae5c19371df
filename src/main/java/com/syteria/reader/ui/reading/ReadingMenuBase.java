/*
 * A popup menu shown over the reading page, whose layout comes from the subclass's newContentView.
 * The constructor makes that layout fill the stub, so a tap anywhere on it that no child handles
 * detaches the menu. The navigation and bookmark buttons hide the menu before calling into
 * ReadingFeature. show goes through onActive, which refreshes the bookmark button before the base
 * class activates. requestDetach(Runnable) stores an action that onDetachFromStub runs once after
 * the menu is gone.
 */
package com.syteria.reader.ui.reading;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.reader.ReaderFeature;
import com.syteria.reader.UmengManager;
import com.syteria.reader.ui.general.PopupsController;

abstract class ReadingMenuBase extends PopupsController {

  /**
   * Set by requestDetach(Runnable), then run and cleared in onDetachFromStub, so each stored
   * action fires at most once.
   */
  private Runnable mOnDetach = null;

  protected final ReadingFeature mReadingFeature = getContext().queryFeature(ReadingFeature.class);
  private final View mBookmarkView;

  public ReadingMenuBase(ManagedContextBase context) {
    super(context);
    setContentView(newContentView());
    // Full-size layout params let the backdrop listener below catch taps outside the menu's own
    // controls.
    getContentView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    mBookmarkView = findViewById(R.id.reading__reading_menu_view__bookmark);

    getContentView().setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onDetachFromStub();
      }
    });

    findViewById(R.id.reading__reading_menu_bottom_view__navigation).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UmengManager.get().onEvent("V2_READING_TOP_TOOLBUTTON","Navigation");
        // Hiding first means the navigation opens with this menu already detached.
        hide();
        mReadingFeature.showNavigation();
      }
    });

    mBookmarkView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UmengManager.get().onEvent("V2_READING_TOP_TOOLBUTTON","Bookmark");
        hide();
        mReadingFeature.toggleBookmark();
      }
    });
  }

  public void show() {
    onActive(false);
  }

  public void hide() {
    // Guarded so calling hide on a hidden menu does not run the detach path or a pending action
    // again.
    if (isShowing())
      onDetachFromStub();
  }

  public boolean isShowing() {
    return getContentView().getVisibility() == View.VISIBLE;
  }

  // What the reading interaction asks (isMenuShowing) before it hides the menu, e.g. for the search bar.
  @Override
  protected boolean onCheckMenuShowing() {
    return isShowing();
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  protected boolean onPreviewBack() {
    // Returning false leaves the back key to an open submenu or the search bar.
    if (isSubMenuShowing() || mReadingFeature.isSearchBarShowing())
      return false;

    // On API 19 and later, with no hardware menu key and the system bars hidden, back leaves the
    // menu and then goes home through the stored detach action.
    if (Build.VERSION.SDK_INT >= 19 && !ViewConfiguration.get(getContext()).hasPermanentMenuKey()
            && !mReadingFeature.isSystemBarVisible()) {
      requestDetach(new Runnable() {

        @Override
        public void run() {
          getContext().queryFeature(ReaderFeature.class).goHome(null);
        }
      });
      return true;
    }

    return false;
  }

  @Override
  protected void onActive(boolean animate) {
    // Refreshing before super.onActive means the bookmark state is already current when the menu
    // appears.
    refreshUi();
    super.onActive(animate);
  }

  @Override
  protected void onAttachToStub() {
    super.onAttachToStub();
    mReadingFeature.closeFontMessage();
  }

  @Override
  protected void onDetachFromStub() {
    super.onDetachFromStub();
    // Runs after super.onDetachFromStub, so the action sees the menu already detached.
    if (mOnDetach != null) {
      mOnDetach.run();
      mOnDetach = null;
    }

  }

  @Override
  protected boolean onBack() {
    requestDetach();
    return true;
  }

  protected void requestDetach(Runnable runnable) {
    mOnDetach = runnable;
    requestDetach();
  }

  protected void refreshUi() {
    // Selected when the current page holds at least one bookmark; an empty list leaves it
    // unselected.
    mBookmarkView.setSelected(mReadingFeature.getBookmarksInCurrentPage().size() > 0);
  }

  protected abstract View newContentView();

  protected abstract void showSubMenu(Controller subMenu, View anchor);

  protected abstract boolean isSubMenuShowing();

}
