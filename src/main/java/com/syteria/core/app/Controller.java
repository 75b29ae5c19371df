/*
 * Builds a tree of controllers under an activity. Each controller owns one content view and a list
 * of subs, and its flags track whether it is attached, whether it is active and whether its parent
 * wants it active. doActive runs onActive, then activates each requested sub, then drains
 * runnables queued by runOnActive; deactivation goes children first. Activity callbacks reach
 * every sub. Key, back and menu events go only to active subs, newest first, stopping at the first
 * that handles them. Detach, menu and soft-input requests climb the parent chain.
 */
package com.syteria.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 界面控制器: 持有一个内容视图和若干子控制器。
 * 挂到应用(stub)上之后收到onAttachToStub; 被父级激活且父级处于激活状态时收到onActive;
 * 返回键、按键与菜单先交给激活的子控制器(后加入的先), 再交给自己。
 */
public class Controller implements ControllerParent {
    /**
     * One main-looper Handler shared by every controller, so runLater always runs on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Created together with this controller. getActivity casts its base context, so that base must
     * be an Activity.
     */
    private final ControllerContext mContext;
    private ControllerParent mParent = null;
    private final ArrayList<Controller> mSubControllers = new ArrayList<Controller>();
    /**
     * Runnables queued by runOnActive while inactive. They run in FIFO order at the end of the
     * next doActive.
     */
    private final LinkedList<Runnable> mActiveRunnables = new LinkedList<Runnable>();
    private View mContentView = null;
    private boolean mIsActive = false;
    /**
     * Set by the parent's activate and cleared by deactivate or removal. A sub with this flag set
     * becomes active whenever its parent does.
     */
    private boolean mActiveRequested = false;
    /**
     * Lets onActive tell the first activation from later ones; it is never reset, even after
     * detach.
     */
    private boolean mActivatedBefore = false;
    private boolean mAttached = false;

    public Controller(ManagedContextBase context) {
        mContext = new ControllerContext(context, this);
    }

    /** 内容视图由布局生成 */
    public Controller(ManagedContextBase context, int layoutResId) {
        this(context);
        // Inflates with no root, so the layout params of the layout's root element are not
        // applied.
        setContentView(inflate(layoutResId, null));
    }

    // ### 环境
    @Override
    public final ManagedContext getContext() {
        return mContext;
    }

    public final Activity getActivity() {
        return (Activity) mContext.getBaseContext();
    }

    public final Resources getResources() {
        return mContext.getResources();
    }

    public final String getString(int resId) {
        return mContext.getString(resId);
    }

    public final String getString(int resId, Object... args) {
        return mContext.getString(resId, args);
    }

    public final Drawable getDrawable(int resId) {
        return mContext.getResources().getDrawable(resId);
    }

    @Override
    public final ControllerParent getParent() {
        return mParent;
    }

    /** 已挂到应用上 */
    @Override
    public boolean isStub() {
        return mAttached;
    }

    public final boolean isAttached() {
        return mAttached;
    }

    // ### 视图
    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    public final void setContentView(int layoutResId) {
        // Goes through the overridable setContentView(View), so an override also sees views set by
        // resource id.
        setContentView(View.inflate(mContext, layoutResId, null));
    }

    public final View inflate(int layoutResId, android.view.ViewGroup root) {
        return android.view.LayoutInflater.from(mContext).inflate(layoutResId, root);
    }

    public final View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    // ### 子控制器
    public final boolean addSubController(Controller c) {
        if (c == null || mSubControllers.contains(c))
            return false;
        // A controller has one parent. If it already sits under another Controller it is removed
        // there first, which also deactivates and detaches it. A parent that is not a Controller
        // is simply replaced.
        if (c.mParent != null && c.mParent instanceof Controller)
            ((Controller) c.mParent).removeSubController(c);
        mSubControllers.add(c);
        c.mParent = this;
        // A sub added to an attached tree is attached at once, so its onAttachToStub runs before
        // any activation. It is not activated here; that takes activate.
        if (mAttached)
            c.attachToStub();
        return true;
    }

    public final boolean removeSubController(Controller c) {
        if (c == null || !mSubControllers.contains(c))
            return false;
        // Deactivation, clearing the request, removal, detach and dropping the parent happen in
        // that order, so hooks run while the parent is still set.
        if (c.mIsActive)
            c.doDeactive();
        c.mActiveRequested = false;
        mSubControllers.remove(c);
        if (c.mAttached)
            c.detachFromStub();
        c.mParent = null;
        return true;
    }

    public final int getSubControllerCount() {
        return mSubControllers.size();
    }

    public final Controller getSubController(int index) {
        return mSubControllers.get(index);
    }

    public final boolean containsDirectly(Controller c) {
        return mSubControllers.contains(c);
    }

    public final boolean contains(Controller c) {
        for (Controller sub : mSubControllers) {
            if (sub == c || sub.contains(c))
                return true;
        }
        return false;
    }

    // ### 激活
    public final boolean isActive() {
        return mIsActive;
    }

    public final boolean activate(Controller c) {
        if (c == null || !mSubControllers.contains(c))
            return false;
        // The request is stored even when this parent is inactive. For example, activating sub B
        // under an inactive A leaves B inactive until A's own doActive brings it up.
        c.mActiveRequested = true;
        if (mIsActive && !c.mIsActive)
            c.doActive();
        return true;
    }

    public final boolean deactivate(Controller c) {
        if (c == null || !mSubControllers.contains(c))
            return false;
        // Clearing the request keeps the sub from coming back on this parent's next activation.
        c.mActiveRequested = false;
        if (c.mIsActive)
            c.doDeactive();
        return true;
    }

    final void doActive() {
        // Set before onActive, so the hook and anything it calls already see the controller as
        // active.
        mIsActive = true;
        boolean first = !mActivatedBefore;
        mActivatedBefore = true;
        onActive(first);
        // Iterates a copy so that hooks may add or remove subs. mIsActive is rechecked at each
        // step because a hook may deactivate this controller midway.
        for (Controller c : new ArrayList<Controller>(mSubControllers)) {
            if (mIsActive && c.mActiveRequested && !c.mIsActive)
                c.doActive();
        }
        // Queued runnables start only after the requested subs are active, and the drain stops if
        // one deactivates this controller; the rest wait for the next activation.
        while (mIsActive && !mActiveRunnables.isEmpty())
            mActiveRunnables.removeFirst().run();
    }

    final void doDeactive() {
        // Subs go first, and their requests stay set, so the same subs come back on the next
        // doActive.
        for (Controller c : new ArrayList<Controller>(mSubControllers)) {
            if (c.mIsActive)
                c.doDeactive();
        }
        mIsActive = false;
        onDeactive();
    }

    final void attachToStub() {
        // Attach runs parent first and detach runs children first, mirroring the activation order.
        mAttached = true;
        onAttachToStub();
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            if (!c.mAttached)
                c.attachToStub();
    }

    final void detachFromStub() {
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            if (c.mAttached)
                c.detachFromStub();
        mAttached = false;
        onDetachFromStub();
    }

    /** 作为活动的内容控制器挂上/摘下 */
    final void attachToActivity(ControllerParent app) {
        // Sets the parent directly, so this controller is not in any sub list of that parent.
        mParent = app;
        if (!mAttached)
            attachToStub();
    }

    final void detachFromActivity() {
        // Deactivates before detaching, so onDeactive comes before onDetachFromStub here as it
        // does in removeSubController.
        if (mIsActive)
            doDeactive();
        if (mAttached)
            detachFromStub();
        mParent = null;
    }

    final void activateSelf() {
        mActiveRequested = true;
        if (!mIsActive)
            doActive();
    }

    // ### 运行
    public final void runLater(Runnable r) {
        // Posts even when the controller is inactive or detached; use runOnActive to wait for
        // activation.
        sHandler.post(r);
    }

    public final void runLater(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }

    /** 激活时立即运行, 否则等到下次激活 */
    public final void runOnActive(Runnable r) {
        // When active, the runnable runs at once on the caller's thread. Otherwise it waits for
        // the next doActive, after the subs are activated.
        if (mIsActive)
            r.run();
        else
            mActiveRunnables.add(r);
    }

    // ### 请求
    public final boolean requestDetach() {
        // Returns false when there is no parent or the parent declines.
        return mParent != null && mParent.requestDetach(this);
    }

    /** 相当于按下返回键 */
    public final void requestBack() {
        getActivity().onBackPressed();
    }

    public final boolean requestShowMenu() {
        return mParent != null && mParent.requestShowMenu(this);
    }

    public final boolean requestHideMenu() {
        return mParent != null && mParent.requestHideMenu(this);
    }

    public final boolean requestSoftInputMode(int softInputMode) {
        return mParent != null && mParent.requestSoftInputMode(this, softInputMode);
    }

    public final int getSoftInputMode() {
        return mParent == null ? 0 : mParent.getSoftInputMode(this);
    }

    @Override
    public boolean requestDetach(Controller c) {
        return onRequestDetach(c);
    }

    @Override
    public boolean requestShowMenu(Controller c) {
        // Passed up with this controller as the requester, so each parent sees only its direct
        // child. For example, a request from C under B under A reaches A's parent as coming from
        // A.
        return mParent != null && mParent.requestShowMenu(this);
    }

    @Override
    public boolean requestHideMenu(Controller c) {
        return mParent != null && mParent.requestHideMenu(this);
    }

    @Override
    public boolean requestSoftInputMode(Controller c, int softInputMode) {
        return mParent != null && mParent.requestSoftInputMode(this, softInputMode);
    }

    @Override
    public int getSoftInputMode(Controller c) {
        return mParent == null ? 0 : mParent.getSoftInputMode(this);
    }

    // ### 事件分发(自活动)
    final void onActivityCreate(ManagedActivity activity, Bundle savedInstanceState) {
        // Create, pause, resume, configuration, focus and result run on the parent first, then on
        // each sub in list order, active or not. Destroy alone reaches the subs first.
        onActivityCreate(savedInstanceState);
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            c.onActivityCreate(activity, savedInstanceState);
    }

    final void onActivityPause(ManagedActivity activity) {
        onActivityPause();
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            c.onActivityPause(activity);
    }

    final void onActivityResume(ManagedActivity activity) {
        onActivityResume();
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            c.onActivityResume(activity);
    }

    final void onActivityDestroy(ManagedActivity activity) {
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            c.onActivityDestroy(activity);
        onActivityDestroy();
    }

    final void onActivityConfigurationChanged(ManagedActivity activity, Configuration newConfig) {
        onActivityConfigurationChanged(newConfig);
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            c.onActivityConfigurationChanged(activity, newConfig);
    }

    final void onActivityWindowFocusChanged(ManagedActivity activity, boolean hasFocus) {
        onWindowFocusChanged(hasFocus);
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            c.onActivityWindowFocusChanged(activity, hasFocus);
    }

    final void onActivityResult(ManagedActivity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
        for (Controller c : new ArrayList<Controller>(mSubControllers))
            c.onActivityResult(activity, requestCode, resultCode, data);
    }

    private ArrayList<Controller> activeSubsTopFirst() {
        ArrayList<Controller> list = new ArrayList<Controller>();
        // Walks the list from the end, so the sub added last is asked first. For example, subs [A,
        // B, C] with A and C active give [C, A].
        for (int i = mSubControllers.size() - 1; i >= 0; --i) {
            if (mSubControllers.get(i).mIsActive)
                list.add(mSubControllers.get(i));
        }
        return list;
    }

    final boolean onActivityKeyDown(ManagedActivity activity, int keyCode, KeyEvent e) {
        if (!mIsActive)
            return false;
        // The first sub that returns true ends the dispatch; this controller's own onKeyDown runs
        // only when none handles the key.
        for (Controller c : activeSubsTopFirst())
            if (c.onActivityKeyDown(activity, keyCode, e))
                return true;
        return onKeyDown(keyCode, e);
    }

    final boolean onActivityKeyUp(ManagedActivity activity, int keyCode, KeyEvent e) {
        if (!mIsActive)
            return false;
        for (Controller c : activeSubsTopFirst())
            if (c.onActivityKeyUp(activity, keyCode, e))
                return true;
        return onKeyUp(keyCode, e);
    }

    final boolean onActivityBackPressed(ManagedActivity activity) {
        if (!mIsActive)
            return false;
        // onPreviewBack lets a parent take back before any sub sees it, while onBack is the
        // fallback after all active subs decline.
        if (onPreviewBack())
            return true;
        for (Controller c : activeSubsTopFirst())
            if (c.onActivityBackPressed(activity))
                return true;
        return onBack();
    }

    final boolean onActivityShowMenu() {
        if (!mIsActive)
            return false;
        for (Controller c : activeSubsTopFirst())
            if (c.onActivityShowMenu())
                return true;
        return onShowMenu();
    }

    final boolean onActivityHideMenu() {
        if (!mIsActive)
            return false;
        for (Controller c : activeSubsTopFirst())
            if (c.onActivityHideMenu())
                return true;
        return onHideMenu();
    }

    public final boolean isMenuShowing() {
        // Unlike the other menu methods, it does not check whether this controller itself is
        // active, only which of its subs are.
        for (Controller c : activeSubsTopFirst())
            if (c.isMenuShowing())
                return true;
        return onCheckMenuShowing();
    }

    // ### 可覆盖的钩子
    protected void onAttachToStub() {
    }

    protected void onDetachFromStub() {
    }

    /**
     * firstTime is true only for the first activation in this object's life.
     */
    protected void onActive(boolean firstTime) {
    }

    protected void onDeactive() {
    }

    protected boolean onPreviewBack() {
        return false;
    }

    protected boolean onBack() {
        return false;
    }

    /** 默认: 只包一层的子控制器(同一内容视图)要求摘下时, 转为请求摘下自己 */
    protected boolean onRequestDetach(Controller c) {
        // A child with a different content view, or a controller with no view, gets false.
        if (c != null && mContentView != null && c.getContentView() == mContentView)
            return requestDetach();
        return false;
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onShowMenu() {
        return false;
    }

    protected boolean onHideMenu() {
        return false;
    }

    protected boolean onCheckMenuShowing() {
        return false;
    }

    protected void onWindowFocusChanged(boolean hasFocus) {
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    protected void onActivityPause() {
    }

    protected void onActivityResume() {
    }

    protected void onActivityDestroy() {
    }

    protected void onActivityConfigurationChanged(Configuration newConfig) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
