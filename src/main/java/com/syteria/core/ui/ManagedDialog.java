/*
 * Base class for dialogs that keep themselves in a per-Activity stack ordered by z-index while
 * showing, and that set their own touch and input-method window flags. show() and dismiss() go
 * through safeShow and safeDismiss. These apply flags through prepareShow, call the Dialog
 * methods, register or unregister the dialog in the static list of ManagedDialogs, and then run
 * the onShow or onDismiss hook. Each ManagedDialogs holds weak references to one Activity and its
 * dialogs sorted by descending zIndex, and getTopDialog and getLowerDialog read from it. Key,
 * touch and trackball events are also reported to the host Activity as user interaction.
 */
package com.syteria.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.syteria.core.sys.MainThread;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public abstract class ManagedDialog extends Dialog 
{
	/**
	 * These flags persist while the dialog is hidden: prepareShow writes them into the window at
	 * show time, and the setters push a change to the live window only while it is showing.
	 */
	private boolean mTouchable = true;
	private boolean mFocusable = true;
	private boolean mBehindInputMethod = true;
    
    public ManagedDialog(Context context, int theme)
    {
        super(context, theme);
    }
    
    public ManagedDialog(Context context)
    {
        this(context, 0);
    }
    
    /**
     * 返回窗口的z坐标
     */
    protected abstract int zIndex();

    /**
     * 返回窗口的z坐标
     */
    public final int getZIndex()
    {
        return zIndex();
    }
    
    /**
     * 返回当前宿主Activity
     */
    public final Activity getActivity()
    {
        return UiUtils.getActivity(getContext());
    }
    
    public final boolean getTouchable()
    {
    	return mTouchable;
    }

    public final void setTouchable(boolean value)
    {
    	// An unchanged value skips the window update; a change made while hidden waits for the
    	// next show.
    	if (mTouchable != value)
    	{
    		mTouchable = value;
    		if (isShowing())
    		{
        		WindowManager.LayoutParams attr = getWindow().getAttributes();
        		setupTouchFlags(attr);
        		getWindow().setAttributes(attr);
    		}
    	}
    }
    
    public final boolean getFocusable()
    {
    	return mFocusable;
    }

    public final void setFocusable(boolean value)
    {
    	// This reruns the whole setupInputFlags, because FLAG_ALT_FOCUSABLE_IM must be flipped
    	// together with FLAG_NOT_FOCUSABLE for its meaning to stay the same.
    	if (mFocusable != value)
    	{
    		mFocusable = value;
    		if (isShowing())
    		{
        		WindowManager.LayoutParams attr = getWindow().getAttributes();
        		setupInputFlags(attr);
        		getWindow().setAttributes(attr);
    		}
    	}
    }
    
    public final boolean getBehindInputMethod()
    {
    	return mBehindInputMethod;
    }
    
    public final void setBehindInputMethod(boolean value)
    {
    	if (mBehindInputMethod != value)
    	{
    		mBehindInputMethod = value;
    		if (isShowing())
    		{
        		WindowManager.LayoutParams attr = getWindow().getAttributes();
        		setupInputFlags(attr);
        		getWindow().setAttributes(attr);
    		}
    	}
    }

    /**
     * 返回已经显示的当前宿主最高优先级对话框，当前显示对话框不在其中
     */
    public final ManagedDialog getLowerDialog()
    {
        // Dismissed dialogs are removed from the stack, so a hidden dialog has no lower neighbour
        // to report.
        if (!isShowing()) return null;
        return showingDialogs(getActivity()).getLowerDialog(this);
    }
    
    /**
     * 返回已经显示的指定宿主最高优先级对话框
     * @param activity 指定宿主Activity
     */
    public static final ManagedDialog getTopDialog(Activity activity)
    {
        // This creates an empty registry for an Activity that has none. It returns the first live
        // entry, which is the one with the highest zIndex, without checking isShowing.
        return showingDialogs(activity).getTopDialog();
    }

    /**
     * 显示当前对话框
     */
    @Override
    public void show()
    {
        safeShow();
    }

    /**
     * 取消当前对话框
     */
    @Override
    public void dismiss()
    {
        safeDismiss();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Input to a dialog window goes to the dialog, not the Activity, so the Activity is told
        // about it explicitly.
        notifyUserInteraction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        notifyUserInteraction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev)
    {
        notifyUserInteraction();
        return super.dispatchTrackballEvent(ev);
    }
    @Override
    protected final void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    /**
     * 显示对话框前的准备，即设置flags
     */
	protected void prepareShow(WindowManager.LayoutParams attr)
	{
		// 设置事件接收
		setupTouchFlags(attr);

		// 设置系统键盘行为
		setupInputFlags(attr);
	}
	
    /**
     * 取消对话框前的准备
     */
    protected void prepareDismiss()
    {
    }
    
    /**
     * 对话框显示时调用
     */
    protected void onShow()
    {
    }

    /**
     * 对话框关闭时调用
     */
    protected void onDismiss()
    {
    }
    
    private final void notifyUserInteraction()
    {
        getActivity().onUserInteraction();
    }
    
	private void setupTouchFlags(WindowManager.LayoutParams attr)
	{
		// Clearing FLAG_NOT_TOUCHABLE lets the dialog receive touches; setting it lets them pass
		// to windows below.
		if (mTouchable) attr.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		else attr.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
	}
	
	private void setupInputFlags(WindowManager.LayoutParams attr)
	{
		// In both branches, mBehindInputMethod true yields the pairing that keeps the window
		// behind the soft keyboard: focusable without ALT, or not focusable with ALT. Otherwise
		// the ALT flag is toggled the other way.
		if (mFocusable)
		{
			attr.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; 
			if (mBehindInputMethod) attr.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			else attr.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		}
		else
		{
			attr.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; 
			if (mBehindInputMethod) attr.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			else attr.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		}
	}
	
    private void safeShow()
    {
        // A dialog that is already showing is re-shown without being registered again or
        // triggering onShow.
        if (this.isShowing())
        {
            super.show();
            return;
        }
        
        Activity activity = getActivity();
        // A finishing Activity cannot host a new window, so the call does nothing.
        if (activity.isFinishing()) return;
        
        // 宿主窗口尚未附加时延后显示
        if (activity.getWindow().getDecorView().getWindowToken() == null)
        {
        	Log.i("", "kai,......safeShow runLater");
            // The host decor has no window token yet, so the whole check is retried later and
            // repeats until a token exists or the Activity is finishing.
            MainThread.runLater(new Runnable()
            {
                public void run()
                {
                    safeShow();
                }
            });
            return;
        }
        		// prepare flags
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// Flags are written into the attributes before super.show() so that the window is created
		// with them.
		prepareShow(attr);
		
        try
        {
            // If super.show() throws, the dialog is neither registered nor given onShow; the error
            // is only printed.
            super.show();
            Log.i("", "kai,......safeShow");
            showingDialogs(activity).put(this);
        	onShow();
        }
        catch (Throwable thr)
        {
            thr.printStackTrace();
        }
    }
    
    private void safeDismiss()
    {
        // A hidden dialog, or one whose Activity is finishing, is left as it is and prepareDismiss
        // is not called.
        if (!this.isShowing()) return;
        Activity activity = getActivity();
        if (activity.isFinishing()) return;
		prepareDismiss();
        try
        {
            // The order is: window removed, entry dropped, registries of collected dialogs and
            // Activities pruned, then onDismiss called last.
            super.dismiss();
            showingDialogs(getActivity()).remove(this);
            ManagedDialog.cleanShowingDialogs();
        	onDismiss();
        }
        catch (Throwable thr)
        {
        	thr.printStackTrace();
        }
    }
    
    // 窗口管理，暂时用来做对话框的层叠
    private static class ManagedDialogs
    {
        /**
         * Weak references keep this registry from holding Activities or dialogs in memory;
         * collected entries are skipped and later pruned by clean().
         */
        private final WeakReference<Activity> mActivityRef;
        private final LinkedList<WeakReference<ManagedDialog>> mDialogList;

        // auto managed by 'cleanShowingDialogs'
        public ManagedDialogs(Activity activity)
        {
            mActivityRef = new WeakReference<Activity>(activity);
            mDialogList = new LinkedList<WeakReference<ManagedDialog>>();
        }

        public boolean isEmpty()
        {
            return mDialogList.isEmpty();
        }
        
        public Activity getActivity()
        {
            return mActivityRef.get();
        }

        public ManagedDialog getLowerDialog(ManagedDialog dialog)
        {
            // The scan passes over entries until it reaches the given dialog, then returns the
            // next live entry that is showing. For example, with [A 30, B 20 hidden, C 10], the
            // lower dialog of A is C.
            if (getActivity() == null) return null;
            boolean found = false;
            Iterator<WeakReference<ManagedDialog>> iter = mDialogList.iterator();
            while (iter.hasNext())
            {
                WeakReference<ManagedDialog> dialogRef = iter.next();
                ManagedDialog d = dialogRef.get();
                if (d == null) continue;
                if (d == dialog) {found = true; continue;}
                if (!found) continue;
                if (d.isShowing()) return d;
            }
            return null;
        }

        public ManagedDialog getTopDialog()
        {
            if (getActivity() == null) return null;
            Iterator<WeakReference<ManagedDialog>> iter = mDialogList.iterator();
            while (iter.hasNext())
            {
                WeakReference<ManagedDialog> dialogRef = iter.next();
                ManagedDialog d = dialogRef.get();
                if (d == null) continue;
                return d;
            }
            return null;
        }

        public void put(ManagedDialog dialog)
        {
            // A dialog already present keeps its place, so showing it again never duplicates it.
            if (contains(dialog)) return;
            ListIterator<WeakReference<ManagedDialog>> iter = mDialogList.listIterator();
            while (iter.hasNext())
            {
                WeakReference<ManagedDialog> dialogRef = iter.next();
                ManagedDialog d = dialogRef.get();
                if (d == null) continue;
                // New entries go before the first live entry with an equal or lower zIndex, so the
                // newest comes first among equals. Putting 20 into [30, 20, 10] gives [30, new 20,
                // 20, 10]. When nothing matches, the iterator ends past the tail and the entry is
                // appended.
                if (d.getZIndex() <= dialog.getZIndex())
                {
                    iter.previous();
                    break;
                }
            }
            iter.add(new WeakReference<ManagedDialog>(dialog));
        }

        public void remove(ManagedDialog dialog)
        {
            Iterator<WeakReference<ManagedDialog>> iter = mDialogList.iterator();
            while (iter.hasNext())
            {
                WeakReference<ManagedDialog> dialogRef = iter.next();
                // Only the first reference to the dialog is removed; put() guarantees there is at
                // most one.
                if (dialogRef.get() != dialog) continue;
                iter.remove();
                break;
            }
        }

        public boolean contains(ManagedDialog dialog)
        {
            Iterator<WeakReference<ManagedDialog>> iter = mDialogList.iterator();
            while (iter.hasNext())
            {
                WeakReference<ManagedDialog> dialogRef = iter.next();
                if (dialogRef.get() != dialog) continue;
                return true;
            }
            return false;
        }
        
        public void clean()
        {
            // Once the Activity is collected, all entries are dropped so that isEmpty() lets
            // cleanShowingDialogs discard this registry.
            if (getActivity() == null)
            {
                mDialogList.clear();
                return;
            }
            Iterator<WeakReference<ManagedDialog>> iter = mDialogList.iterator();
            while (iter.hasNext())
            {
                WeakReference<ManagedDialog> dialogRef = iter.next();
                if (dialogRef.get() == null) iter.remove();
            }
        }
    }
    
    // show/dismiss list
    private final static LinkedList<ManagedDialogs> mShowingDialogsList = new LinkedList<ManagedDialogs>();
    
    /**
     * Registries are matched to the Activity by identity; a missing one is created and appended,
     * so callers always get a non-null registry.
     */
    private static ManagedDialogs showingDialogs(Activity activity)
    {
        Iterator<ManagedDialogs> iter = mShowingDialogsList.iterator();
        while (iter.hasNext())
        {
            ManagedDialogs d = iter.next();
            if (d.getActivity() == activity) return d;
        }
        
        ManagedDialogs d = new ManagedDialogs(activity);
        mShowingDialogsList.add(d);
        return d;
    }

    private static void cleanShowingDialogs()
    {
        // Every registry is pruned of collected references, and any registry that ends up empty is
        // removed from the static list.
        Iterator<ManagedDialogs> iter = mShowingDialogsList.iterator();
        while (iter.hasNext())
        {
            ManagedDialogs d = iter.next();
            d.clean();
            if (d.isEmpty()) {iter.remove(); continue;}
        }
    }
}
