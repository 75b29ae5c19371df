/*
 * Page stack for modal screens over a home view. Each pushed page is wrapped in a holder and
 * pushed through pushPageHolderSmoothly. A weighted PageHolder is full width at weight 1.0 and a
 * right-aligned panel below that; a FloatingHolder carries no weight. After a push, dimBehind
 * fades the page beneath and then goneInvisible hides the covered pages. Bringing a page to the
 * top or detaching one runs brightBehind, which shows the hidden pages again and fades the page
 * beneath back in. Floating pages animate by alpha only, and when covered they fade to 0 rather
 * than 0.3.
 */
package com.syteria.reader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.ui.general.PagesController;
import com.syteria.reader.ui.general.StackedPagesController;

public class ModalPagesController extends StackedPagesController implements ThemeFeature {

    // =================================================================================

    private class PageHolder extends PagesController.PageHolder {

        private final FrameLayout mContentView;
        /**
         * Fraction of the screen width the page occupies; 1.0 means full width.
         */
        private final float mWeight;

        private class MyFrameLayout extends FrameLayout {

            public MyFrameLayout(ManagedContextBase context) {
                super((android.content.Context) context);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Left padding pushes the page against the right edge. The width is weight times
                // screen width but never under 420dp; if that exceeds 80% of the screen, the
                // padding is dropped. Example: on a 2000px screen, weight 0.618 gives 1236px,
                // under 1600, so the padding is 764; weight 1.0 gives 2000, over 1600, so the
                // padding is 0.
                final int screenWidth = getResources().getDisplayMetrics().widthPixels;
                final int width = Math.max(Math.round(screenWidth * mWeight), UiUtils.dip2px(getContext(), 420.0f));
                final int padding = width > Math.round(screenWidth * 0.8f) ? 0 : screenWidth - width;
                setPadding(padding, 0, 0, 0);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };

        public PageHolder(ManagedContextBase context, Controller page, float weight) {
            super(context, page);

            mWeight = weight;

            mContentView = new MyFrameLayout(getContext());
            mContentView.setLayoutParams(new FrameLayout.LayoutParams( //
                    FrameLayout.LayoutParams.MATCH_PARENT, //
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // mask view
            View maskView = new View(getContext());
            // Black backdrop behind the page, inside the same padding. A clickable but disabled
            // view still takes touches without acting on them, so only taps in the padding reach
            // the frame's touch listener.
            maskView.setBackgroundColor(Color.BLACK);
            maskView.setEnabled(false);
            maskView.setClickable(true);
            mContentView.addView(maskView, new FrameLayout.LayoutParams( //
                    FrameLayout.LayoutParams.MATCH_PARENT, //
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // page
            mContentView.addView(getPageView(), new FrameLayout.LayoutParams( //
                    FrameLayout.LayoutParams.MATCH_PARENT, //
                    FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(mContentView);

            // Only partial-width pages get the outside-tap handler.
            if (Float.compare(mWeight, 1.0f) < 0) {
                mContentView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On release, scans from the top page down and brings forward the first
                        // floating page, or the first page whose weight differs from this one. If
                        // every page shares this weight, home comes back. Example: a tap outside
                        // the top of [1.0, 0.618, 0.618] brings the 1.0 page forward. The cast
                        // assumes every non-floating holder is a PageHolder.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            for (int i = ModalPagesController.this.getPageCount() - 1; i >= 0; --i) {
                                final PagesController.PageHolder ph = ModalPagesController.this.getPageHolder(i);
                                if (ph instanceof FloatingHolder) {
                                    ModalPagesController.this.bringPageToTopSmoothly(ph.getPage(), null);
                                    return true;
                                }
                                if (Float.compare(((PageHolder) ph).getWeight(), mWeight) != 0) {
                                    ModalPagesController.this.bringPageToTopSmoothly(ph.getPage(), null);
                                    return true;
                                }
                            }
                            ModalPagesController.this.bringHomeToTopSmoothly(null);
                        }
                        // Returning true for every action, ACTION_DOWN included, keeps the gesture
                        // coming so that ACTION_UP reaches this listener.
                        return true;
                    }
                });
            }
        }

        public final float getWeight() {
            return mWeight;
        }

        @Override
        protected void onDetachFromStub() {
            super.onDetachFromStub();
            mContentView.removeAllViews();
        }

        @Override
        protected boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back returns false and every other key returns true; FloatingHolder does the same.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return false;
            }
            return true;
        }

        @Override
        protected boolean onKeyUp(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return false;
            }
            return true;
        }
    };

    // =================================================================================

    private class FloatingHolder extends PagesController.PageHolder {

        private final FrameLayout mContentView;

        public FloatingHolder(ManagedContextBase context, Controller page) {
            super(context, page);
            mContentView = new FrameLayout(getContext());
            mContentView.setLayoutParams(new FrameLayout.LayoutParams( //
                    FrameLayout.LayoutParams.MATCH_PARENT, //
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Unlike PageHolder, there is no weight, padding, mask or outside-tap handler: the
            // page fills a frame that is clickable but disabled.
            mContentView.setClickable(true);
            mContentView.setEnabled(false);

            // page
            mContentView.addView(getPageView(), new FrameLayout.LayoutParams( //
                    FrameLayout.LayoutParams.MATCH_PARENT, //
                    FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(mContentView);
        }

        @Override
        protected void onDetachFromStub() {
            super.onDetachFromStub();
            mContentView.removeAllViews();
        }

        @Override
        protected boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return false;
            }
            return true;
        }

        @Override
        protected boolean onKeyUp(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return false;
            }
            return true;
        }
    };

    // =================================================================================

    private final Theme mTheme = new Theme() {

        @Override
        public int getListPaddingBottom() {
            return 0;
        }
    };

    // =================================================================================

    public ModalPagesController(ManagedContextBase context) {
        super(context);
        // Pages that are not on top stay VISIBLE; which of them to hide is decided by
        // goneInvisible and brightBehind.
        setDeactiveVisibility(View.VISIBLE);
    }

    // =================================================================================

    public boolean pushHalfPage(Controller page) {
        // Refuses a page already on the stack. On HD layouts the page takes 0.618 of the screen
        // width, otherwise the full width. A null animation with 0 duration makes this the instant
        // variant.
        if (getPageHolder(page) != null) {
            return false;
        }
        pushPageHolderSmoothly( //
                new PageHolder(getContext(), page, ReaderEnv.get().forHd() ? 0.618f : 1.0f), //
                null, 0, null);
        // Runs after the push, so getTopPage is the new page and the fade reaches the page now
        // beneath it.
        dimBehind(getTopPage());
        return true;
    }

    public boolean pushHalfPageSmoothly(Controller page, Runnable whenComplete) {
        if (getPageHolder(page) != null) {
            return false;
        }
        pushPageHolderSmoothly( //
                new PageHolder(getContext(), page, ReaderEnv.get().forHd() ? 0.618f : 1.0f), //
                newPageAnimation(AnimationType.IN, page), 300, whenComplete);
        dimBehind(getTopPage());
        return true;
    }

    public boolean pushFloatingPage(Controller page) {
        if (getPageHolder(page) != null) {
            return false;
        }
        pushPageHolderSmoothly(new FloatingHolder(getContext(), page), null, 0, null);
        dimBehind(getTopPage());
        return true;
    }

    public boolean pushFloatingPageSmoothly(Controller page, Runnable whenComplete) {
        if (getPageHolder(page) != null) {
            return false;
        }
        pushPageHolderSmoothly( //
                new FloatingHolder(getContext(), page), //
                newPageAnimation(AnimationType.IN, page), 300, whenComplete);
        dimBehind(getTopPage());
        return true;
    }

    @Override
    public Theme getTheme() {
        return mTheme;
    }

    @Override
    public boolean pushPage(Controller page) {
        if (getPageHolder(page) != null) {
            return false;
        }
        pushPageHolderSmoothly(new PageHolder(getContext(), page, 1.0f), null, 0, null);
        dimBehind(getTopPage());
        return true;
    }

    @Override
    public boolean pushPageSmoothly(Controller page, Runnable whenComplete) {
        if (getPageHolder(page) != null) {
            return false;
        }
        pushPageHolderSmoothly( //
                new PageHolder(getContext(), page, 1.0f), //
                newPageAnimation(AnimationType.IN, page), 300, whenComplete);
        dimBehind(getTopPage());
        return true;
    }

    @Override
    public boolean bringPageToTopSmoothly(Controller page, Runnable whenComplete) {
        // Pages are shown again only if the base call succeeds; brightBehind starts from the page
        // after the one brought forward.
        if (super.bringPageToTopSmoothly(page, whenComplete)) {
            brightBehind(getNextPage(page));
            return true;
        }
        return false;
    }

    @Override
    protected boolean onRequestDetach(Controller page) {
        // Holders are matched by type and unwrapped so that brightBehind receives the page they
        // carry.
        if (page instanceof PageHolder || page instanceof FloatingHolder) {
            brightBehind(((PagesController.PageHolder) page).getPage());
        }
        return super.onRequestDetach(page);
    }

    @Override
    protected Animation newPageAnimation(AnimationType type, Controller page) {
        Animation animation = null;
        // Non-floating pages use the base animation. Floating pages only fade: IN and UP fade in,
        // OUT and DOWN fade out, and any other type yields null.
        if (!isFloatingPage(page)) {
            animation = super.newPageAnimation(type, page);
        }
        else {
            switch (type) {
                case IN:
                case UP:
                    animation = new AlphaAnimation(0, 1);
                    break;

                case OUT:
                case DOWN:
                    animation = new AlphaAnimation(1, 0);
                    break;
            }
        }
        return animation;
    }

    @Override
    protected Animation newHomeAnimation(AnimationType type) {
        Animation animation = null;
        switch (type) {
            case UP:
                animation = new AlphaAnimation(0.3f, 1.0f);
                break;

            case DOWN:
                animation = new AlphaAnimation(1.0f, 0.3f);
                // Fill-after keeps home at 0.3 alpha once the fade ends, until the UP animation
                // raises it to 1.0.
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                break;
        }
        return animation;
    }

    private void dimBehind(Controller page) {
        final Controller behindPage = getPrevPage(page);
        if (behindPage == null) {
            return;
        }
        final View behindView = behindPage.getContentView();
        final float fromAlpha = 1.0f;
        // A floating page beneath is faded out completely and any other page to 0.3, over 300 ms;
        // goneInvisible runs when the fade ends.
        final float toAlpha = isFloatingPage(behindPage) ? 0.0f : 0.3f;
        UiUtils.fadeView(behindView, fromAlpha, toAlpha, 300, true, new Runnable() {

            @Override
            public void run() {
                goneInvisible();
            }
        });
    }

    private void goneInvisible() {
        // A floating top page hides nothing. Otherwise each PageHolder below the top whose weight
        // is not above the top's is set GONE. Example: [1.0, 0.618, 0.618 on top] hides the middle
        // page and keeps the 1.0 page, which still shows beside the panel.
        PagesController.PageHolder ph = getTopPageHolder();
        if (ph instanceof FloatingHolder) {
            return;
        }
        float weight = ((PageHolder) ph).getWeight();
        for (int i = 0, len = getPageCount() - 1; i < len; ++i) {
            ph = getPageHolder(i);
            if (!(ph instanceof PageHolder)) {
                continue;
            }
            if (Float.compare(((PageHolder) ph).getWeight(), weight) <= 0) {
                ph.getContentView().setVisibility(View.GONE);
            }
        }
    }

    private void brightBehind(Controller page) {
        // Walks from the given page down to index 0, skipping floating holders, and makes visible
        // each PageHolder whose weight exceeds every weight met so far. Example: starting at the
        // top of [1.0, 0.618, 0.618], the top and bottom pages become visible.
        float weight = 0.0f;
        int i = getPageIndex(page);
        while (i >= 0) {
            PagesController.PageHolder ph = getPageHolder(getPage(i--));
            if (!(ph instanceof PageHolder)) {
                continue;
            }
            float w = ((PageHolder) ph).getWeight();
            if (Float.compare(w, weight) > 0) {
                weight = w;
                ph.getContentView().setVisibility(View.VISIBLE);
            }
        }
        page = getPrevPage(page);
        if (page == null) {
            return;
        }
        final View behindView = page.getContentView();
        // Undoes dimBehind for the page directly beneath, fading from 0 (floating) or 0.3 up to
        // 1.0 over 300 ms.
        final float fromAlpha = isFloatingPage(page) ? 0.0f : 0.3f;
        final float toAlpha = 1.0f;
        UiUtils.fadeView(behindView, fromAlpha, toAlpha, 300, false, null);
    }

    private boolean isFloatingPage(Controller page) {
        return getPageHolder(page) instanceof FloatingHolder;
    }
}
