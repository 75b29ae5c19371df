/*
 * Keeps a stack of child controllers shown as popups inside one lazily created full-screen dialog.
 * showPopup and showBalloonPopup add a controller to mPopups, attach it as a sub-controller, move
 * its content view into the dialog and activate it. In showPopup the view fills the dialog's
 * frame; in showBalloonPopup it is wrapped in a BalloonView aimed at an anchor. dismissPopup
 * undoes these steps and hides the dialog once the list is empty. Back, whether pressed on the
 * dialog or routed to this controller, goes first to the popup added last.
 */
package com.syteria.reader.ui.general;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.BalloonView;

import java.util.ArrayList;

/** 弹出层控制器: 子控制器以弹出层显示在一个全屏对话框里, 返回键先关最上层 */
public class PopupsController extends Controller {
    /**
     * Popups in show order; the last element is the top one that Back closes first. A controller
     * appears at most once, because both show methods reject one already in the list.
     */
    private final ArrayList<Controller> mPopups = new ArrayList<Controller>();
    /**
     * Created on the first getPopupDialog call and kept afterwards, even while dismissed, so later
     * popups reuse it.
     */
    private FullScreenDialog mPopupDialog = null;

    public PopupsController(ManagedContextBase context) {
        super(context);
    }

    public final FullScreenDialog getPopupDialog() {
        if (mPopupDialog == null) {
            mPopupDialog = new FullScreenDialog(getContext(), true) {
                @Override
                protected boolean onBack() { // Back on the dialog closes its top popup, the one the user sees
                    return closeTopPopup();
                }
            };
            // Not cancelable, so the dialog cannot close on its own and leave mPopups out of step;
            // it is hidden only from dismissPopup.
            mPopupDialog.setCancelable(false);
            mPopupDialog.setPassKeyEvents(true); // other keys go on to the activity
            mPopupDialog.setContentView(new FrameLayout(mPopupDialog.getContext())); // the popups' frame
        }
        return mPopupDialog;
    }

    public final int getPopupCount() {
        return mPopups.size();
    }

    public final boolean isPopup(Controller c) {
        return mPopups.contains(c);
    }

    public boolean showPopup(Controller c) {
        // Returns false for null or for a controller that is already a popup, changing nothing.
        if (c == null || isPopup(c))
            return false;
        mPopups.add(c);
        addSubController(c);
        View v = c.getContentView();
        // A view can have only one parent, so it is detached from any earlier container before it
        // goes into the dialog's frame.
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
        ((ViewGroup) getPopupDialog().getContentView()).addView(v, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The dialog is shown only when hidden, so a second popup stacks in the same dialog above
        // the first.
        if (!getPopupDialog().isShowing())
            getPopupDialog().show();
        activate(c);
        return true;
    }

    public boolean showPopupSmoothly(Controller c, Runnable onFinish) {
        // Shows the popup at once and then runs onFinish, even when the controller was rejected
        // and false is returned.
        boolean ok = showPopup(c);
        if (onFinish != null)
            onFinish.run();
        return ok;
    }

    /** 以指向anchor的气泡显示 */
    public boolean showBalloonPopup(Controller c, View anchor, int gravity, int margin) {
        // Same bookkeeping as showPopup, but the view goes into a new BalloonView with the given
        // gravity, which the dialog places next to anchor.
        if (c == null || isPopup(c))
            return false;
        mPopups.add(c);
        addSubController(c);
        // One balloon per popup; dismissPopup finds it again as the view's parent and removes it
        // from the dialog.
        BalloonView balloon = new BalloonView(getContext());
        balloon.setGravity(gravity);
        View v = c.getContentView();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
        balloon.addView(v);
        getPopupDialog().showBalloonView(balloon, anchor);
        if (!getPopupDialog().isShowing())
            getPopupDialog().show();
        activate(c);
        return true;
    }

    public boolean dismissPopup(Controller c) {
        // Returns false for any controller not shown as a popup, null included. Otherwise it
        // reverses showing: drop it from the list, deactivate it, detach its view, then remove the
        // sub-controller.
        if (!isPopup(c))
            return false;
        mPopups.remove(c);
        deactivate(c);
        View v = c.getContentView();
        // A balloon popup's parent is its BalloonView, which must leave the dialog as well, not
        // only the view.
        if (v.getParent() instanceof BalloonView) {
            BalloonView b = (BalloonView) v.getParent();
            b.removeView(v);
            getPopupDialog().removeBalloonView(b);
        } else if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        removeSubController(c);
        // The dialog is hidden only when the last popup goes, and is kept for reuse.
        if (mPopups.isEmpty() && mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.dismiss();
        return true;
    }

    public void dismissAllPopups() {
        // Iterates over a copy, because dismissPopup removes from mPopups and would break
        // iteration over the live list.
        for (Controller c : new ArrayList<Controller>(mPopups))
            dismissPopup(c);
    }

    private boolean closeTopPopup() {
        // Returns false only when there are no popups, so callers can pass Back on.
        if (mPopups.isEmpty())
            return false;
        Controller top = mPopups.get(mPopups.size() - 1);
        // An active top popup is first asked to detach itself; if it is inactive or refuses, it is
        // dismissed here directly. If it agrees, a detach request reaching onRequestDetach below
        // also dismisses it.
        if (!top.isActive() || !top.requestDetach())
            dismissPopup(top);
        return true;
    }

    @Override
    protected boolean onBack() {
        // The top popup takes Back if there is one; otherwise the base controller handles it.
        return closeTopPopup() || super.onBack();
    }

    @Override
    protected boolean onRequestDetach(Controller c) {
        // A popup asking to detach is dismissed here instead of being passed to the base class.
        if (isPopup(c))
            return dismissPopup(c);
        return super.onRequestDetach(c);
    }
}
