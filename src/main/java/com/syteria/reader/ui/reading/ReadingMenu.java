/*
 * Reading menu controller with a top bar and a bottom bar, the bottom bar hosting a page-seek
 * controller. Its buttons open the search bar, return to the bookshelf, or open reading options as
 * a sub-menu. Opening a sub-menu fades the two bars out and fades its frame in. Activation
 * refreshes the seek controller and flies the bars in on a later main-thread turn. Detaching tears
 * down any sub-menu, flies the bars out and hides the content view when the bottom animation ends.
 */
package com.syteria.reader.ui.reading;

import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.sys.MainThread;
import com.syteria.core.ui.UiUtils;

abstract class ReadingMenu extends ReadingMenuBase {

    public ReadingMenu(ManagedContextBase context) {
        super(context);

        // The seek controller is attached as a sub-controller and activated right away, so it is
        // live whenever the menu is built.
        FrameLayout seekControllerFrame = (FrameLayout) findViewById(R.id.reading__reading_menu_bottom_view__seek_menu_frame);
        seekControllerFrame.addView(mSeekPageController.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addSubController(mSeekPageController);
        activate(mSeekPageController);

        // 搜索
        findViewById(R.id.reading__reading_menu_view__search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReadingFeature.showSearchBar();
            }
        });

        // 书架
        findViewById(R.id.reading__reading_menu_view__shujia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is hidden before navigating home.
                hide();
                mReadingFeature.getReaderContext().goHome(null);
            }
        });

        // 阅读选项
        findViewById(R.id.reading__reading_menu_bottom_view__options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ReadingOptionsController is created on each tap; no menu view is passed.
                showSubMenu(new ReadingOptionsController(getContext()), null);
            }
        });

    }

    @Override
    protected void showSubMenu(Controller subMenu, View menuView) {
        // Storing the controller makes isSubMenuShowing true until onDetachFromStub clears it.
        mSubMenu = subMenu;
        addSubController(mSubMenu);
        mSubMenuFrameView.addView(mSubMenu.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mSubMenuFrameView.setVisibility(View.VISIBLE);
        activate(mSubMenu);

        // The top and main bars are set invisible and faded out while the sub-menu frame fades in
        // over them.
        mTopView.setVisibility(View.INVISIBLE);
        mMainView.setVisibility(View.INVISIBLE);
        UiUtils.fadeViewOut(mTopView, null);
        UiUtils.fadeViewOut(mMainView, null);
        UiUtils.fadeViewIn(mSubMenuFrameView, null);
    }

    @Override
    protected boolean isSubMenuShowing() {
        return mSubMenu != null;
    }

    @Override
    public boolean isShowing() {
        // The menu counts as showing while a sub-menu is open, even if the base class reports
        // otherwise.
        return super.isShowing() || isSubMenuShowing();
    }

    @Override
    protected void onActive(boolean byUserAction) {
        // Re-activated and refreshed on every activation so the seek position matches the current
        // page.
        activate(mSeekPageController);
        mSeekPageController.refresh();

        // The fly-in runs on a later main-thread turn, which is also where the content view
        // becomes visible.
        MainThread.runLater(new Runnable() {
            @Override
            public void run() {
                getContentView().setVisibility(View.VISIBLE);
                UiUtils.flyViewInFromTop(mTopView, null);
                UiUtils.flyViewInFromBottom(mMainView, null);
            }
        });

        super.onActive(byUserAction);
    }

    @Override
    protected void onDetachFromStub() {
        super.onDetachFromStub();
        // Any open sub-menu is removed and cleared, so the next activation starts from the main
        // bars.
        if (mSubMenu != null) {
            removeSubController(mSubMenu);
            mSubMenuFrameView.removeAllViews();
            mSubMenu = null;
        }
        // showSubMenu may have left these bars invisible; they are made visible again so the
        // fly-out animation is seen.
        mTopView.setVisibility(View.VISIBLE);
        mMainView.setVisibility(View.VISIBLE);

        MainThread.runLater(new Runnable() {
            @Override
            public void run() {
                UiUtils.flyViewOutToTop(mTopView, null);
                UiUtils.flyViewOutToBottom(mMainView, new Runnable() {
                    @Override
                    public void run() {
                        // The whole content view is hidden only after the bottom bar's fly-out
                        // finishes.
                        getContentView().setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        mSubMenuFrameView.setVisibility(View.GONE);
        mSubMenuFrameView.removeAllViews();
    }

    @Override
    protected void refreshUi() {
        // Only delegates to the base class.
        super.refreshUi();
    }

    private Controller mSubMenu = null;

    /**
     * These fields are initialized after super(context) returns and before the constructor body,
     * which uses them.
     */
    private final SeekPageController mSeekPageController = new SeekPageController(getContext());

    private final View mTopView = findViewById(R.id.reading__reading_menu_view__top);
    private final View mMainView = findViewById(R.id.reading__reading_menu_bottom_view__main);
    private final FrameLayout mSubMenuFrameView = (FrameLayout) findViewById(R.id.reading__reading_menu_bottom_view__sub_menu_frame);
}
