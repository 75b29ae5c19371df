/*
 * Controller whose whole content is one ModalPagesController, registered as a sub-controller and
 * activated at construction. Its push and popup methods activate that controller again before
 * delegating to it. The home view, page count and back-to-home calls forward without activating.
 * Each push returns the delegate's result, which is false when the page is already on the stack.
 */
package com.syteria.reader.ui;

import android.view.View;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;

public class SceneController extends Controller {

    private final ModalPagesController mPagesController;

    public SceneController(ManagedContextBase context) {
        super(context);

        // The pages controller's view becomes this controller's content view, so home and all
        // pages draw inside it.
        mPagesController = new ModalPagesController(getContext());
        setContentView(mPagesController.getContentView());

        addSubController(mPagesController);
        activate(mPagesController);
    }

    public View getHomeView() {
        return mPagesController.getHomeView();
    }

    public void setHomeView(View view) {
        mPagesController.setHomeView(view);
    }

    public int getPageCount() {
        return mPagesController.getPageCount();
    }

    /**
     * Activation happens before the push, so the pages controller is active when the page arrives.
     */
    public boolean pushPage(Controller page) {
        activate(mPagesController);
        return mPagesController.pushPage(page);
    }

    public boolean pushPageSmoothly(Controller page, Runnable whenComplete) {
        activate(mPagesController);
        return mPagesController.pushPageSmoothly(page, whenComplete);
    }

    public boolean pushFloatingPage(Controller page) {
        activate(mPagesController);
        return mPagesController.pushFloatingPage(page);
    }

    public boolean pushFloatingPageSmoothly(Controller page, Runnable whenComplete) {
        activate(mPagesController);
        return mPagesController.pushFloatingPageSmoothly(page, whenComplete);
    }

    public boolean showPopup(Controller page) {
        activate(mPagesController);
        return mPagesController.showPopup(page);
    }

    public boolean showPopupSmoothly(Controller page, Runnable whenComplete) {
        activate(mPagesController);
        return mPagesController.showPopupSmoothly(page, whenComplete);
    }

    public boolean pushHalfPage(Controller page) {
        activate(mPagesController);
        return mPagesController.pushHalfPage(page);
    }

    public boolean pushHalfPageSmoothly(Controller page, Runnable whenComplete) {
        activate(mPagesController);
        return mPagesController.pushHalfPageSmoothly(page, whenComplete);
    }

    /**
     * Unlike the push methods, this does not activate first and returns the delegate's result
     * directly.
     */
    public boolean backToHome() {
        return mPagesController.bringHomeToTop();
    }

    public boolean backToHomeSmoothly(Runnable whenComplete) {
        return mPagesController.bringHomeToTopSmoothly(whenComplete);
    }
}
