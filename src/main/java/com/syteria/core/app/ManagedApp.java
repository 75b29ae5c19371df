/*
 * Tracks the app's activities and fans out their lifecycle, configuration and input callbacks,
 * acting as the root controller parent and the app-wide feature registry. Each ManagedActivity
 * reports its events here; the handlers update a recency-ordered list of weak activity references,
 * notify the registered monitors in registration order, and finally pass the event to that
 * activity's content controller, if it has one. A running state is derived from these events:
 * UNDERGROUND until the first create, BACKGROUND after a create or after the foreground activity
 * pauses, FOREGROUND on resume, and UNDERGROUND again when a destroy leaves no tracked activities.
 * Feature calls are delegated to one FeatureSet, and the static get() returns the most recently
 * constructed instance.
 */
package com.syteria.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geometerplus.android.fbreader.FBReaderApplication;

public class ManagedApp
	extends FBReaderApplication
	implements
	ManagedContextBase,
	ControllerParent,
	ManagedActivityConfigurationMonitor,
	ManagedActivityLifecycleMonitor,
	ManagedActivityInputMonitor {

    @Override
    public final ManagedContextBase getContext() {
        return this;
    }

    /**
     * There is nothing above the application in the parent chain, so this always returns null.
     */
    @Override
    public final ControllerParent getParent() {
        return null;
    }

    @Override
    public final boolean isStub() {
        return true;
    }

    /**
     * Detach requests are refused unconditionally at this level.
     */
    @Override
    public boolean requestDetach(Controller c) {
        return false;
    }

    @Override
    public boolean requestShowMenu(Controller c) {
        // Menu requests are handed straight back to the requesting controller, so its own
        // handler's result is the answer.
        return c.onActivityShowMenu();
    }

    @Override
    public boolean requestHideMenu(Controller c) {
        return c.onActivityHideMenu();
    }

    @Override
    public boolean requestSoftInputMode(Controller c, int softInputMode) {
        // The controller's getActivity() must return an activity whose window can be reached; the
        // mode is applied to that window and the request is always reported as granted.
        c.getActivity().getWindow().setSoftInputMode(softInputMode);
        return true;
    }

    @Override
    public int getSoftInputMode(Controller c) {
        return c.getActivity().getWindow().getAttributes().softInputMode;
    }

    public static enum RunningState {
        UNDERGROUND,
        BACKGROUND,
        FOREGROUND,
    }

    public static interface OnRunningStateChangedListener {
        void onRunningStateChanged(
                ManagedApp app,
                RunningState old,
                RunningState state);
    }

    /**
     * Assigned in the constructor, so get() returns null until an instance has been built and
     * afterwards returns the latest one.
     */
    private static ManagedApp mSingleton = null;

    protected ManagedApp() {
        super();
        mSingleton = this;
    }

    public final ManagedActivity getForegroundActivity() {
        return mForegroundActivity;
    }

    public final RunningState getRunningState() {
        return mRunningState;
    }

    /**
     * Walks from the tail and returns the first entry whose activity is still alive. That is the
     * most recently created or resumed activity among the live ones, or null when none remain.
     */
    public final ManagedActivity getTopActivity() {
        synchronized(this.mSync) {
            // The iterator starts at size() so the loop walks from the newest entry backwards,
            // skipping references that have been cleared.
            ListIterator<WeakReference<ManagedActivity>> iter = this.mActivityRefList.listIterator(this.mActivityRefList.size());
            for (;iter.hasPrevious();) {
                final ManagedActivity act = iter.previous().get();
                if (null != act) {
                    return act;
                }
            }
        }
        return null;
    }

    public final boolean hasAliveActivity() {
        return null != getTopActivity();
    }

    public final void addActivityLifecycleMonitor(ManagedActivityLifecycleMonitor monitor) {
        // addIfAbsent keeps each monitor at most once, so registering it again neither duplicates
        // nor reorders its callbacks; the same holds for the other add methods below.
        this.mLifecycleMonitorList.addIfAbsent(monitor);
    }

    public final void removeActivityLifecycleMonitor(ManagedActivityLifecycleMonitor monitor) {
        this.mLifecycleMonitorList.remove(monitor);
    }

    public final void addActivityConfigurationMonitor(ManagedActivityConfigurationMonitor monitor) {
        this.mConfigurationMonitorList.addIfAbsent(monitor);
    }

    public final void removeActivityConfigurationMonitor(ManagedActivityConfigurationMonitor monitor) {
        this.mConfigurationMonitorList.remove(monitor);
    }

    public final void addActivityInputMonitor(ManagedActivityInputMonitor monitor) {
        this.mInputMonitorList.addIfAbsent(monitor);
    }

    public final void removeActivityInputMonitor(ManagedActivityInputMonitor monitor) {
        this.mInputMonitorList.remove(monitor);
    }

    public final void addOnRunningStateChangedListener(OnRunningStateChangedListener listener) {
        mOnRunningStateChangedListenerList.addIfAbsent(listener);
    }

    public final void removeOnRunningStateChangedListener(OnRunningStateChangedListener listener) {
        mOnRunningStateChangedListenerList.remove(listener);
    }

    public static ManagedApp get() {
        return mSingleton;
    }

    public final void onActivityResult(
            ManagedActivity activity,
            int requestCode,
            int resultCode,
            Intent data) {
        // Results go only to the content controller; the lifecycle monitors are not told about
        // them.
        if (null != activity.getContentController()) {
            activity.getContentController().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public <T> T queryFeature(Class<T> classType) {
        // A null class yields null without consulting the feature set.
        if (classType == null)
            return null;
        return (T) this.mFeatureSet.queryFeature((Class) classType);
    }

    @Override
    public boolean registerGlobalFeature(Feature feature) {
        return this.mFeatureSet.registerFeature(feature);
    }

    @Override
    public boolean unregisterGlobalFeature(Feature feature) {
        return this.mFeatureSet.unregisterFeature(feature);
    }

    /**
     * Global and plain registration both go into the same FeatureSet, so at the application level
     * they are not distinguished.
     */
    @Override
    public boolean registerFeature(Feature feature) {
        return this.mFeatureSet.registerFeature(feature);
    }

    @Override
    public boolean unregisterFeature(Feature feature) {
        return this.mFeatureSet.unregisterFeature(feature);
    }

	@Override
	public final void onActivityCreate(ManagedActivity activity, Bundle e) {
		synchronized(this.mSync) {
			// New activities are appended at the tail, so getTopActivity returns this one until
			// another activity is created or resumed.
			this.mActivityRefList.add(new WeakReference<ManagedActivity>(activity));
		}
		for (ManagedActivityLifecycleMonitor monitor : this.mLifecycleMonitorList) {
		    monitor.onActivityCreate(activity, e);
		}
		// A create always forces BACKGROUND: from UNDERGROUND this is the first transition, and if
		// another activity was FOREGROUND the state drops to BACKGROUND until the next resume sets
		// FOREGROUND again.
		runningState(RunningState.BACKGROUND);
		if (null != activity.getContentController()) {
			activity.getContentController().onActivityCreate(activity, e);
		}
	}

    @Override
    public final void onActivityPause(ManagedActivity activity) {
    	// Only the current foreground activity clears the field; if a different activity was
    	// resumed first, this pause leaves it foreground and the state stays FOREGROUND.
    	if (this.mForegroundActivity == activity) {
    		this.mForegroundActivity = null;
    	}
        for (ManagedActivityLifecycleMonitor monitor : this.mLifecycleMonitorList) {
            monitor.onActivityPause(activity);
        }
        if (null == this.mForegroundActivity) {
        	runningState(RunningState.BACKGROUND);
        }
    	if (null != activity.getContentController()) {
    		activity.getContentController().onActivityPause(activity);
    	}
    }

    @Override
    public final void onActivityResume(ManagedActivity activity) {
    	// The foreground field is set before monitors run, so they already see this activity from
    	// getForegroundActivity().
    	this.mForegroundActivity = activity;
    	synchronized(this.mSync) {
    		// Removes cleared references and any earlier entry for this activity, then appends it,
    		// moving it to the tail; after a resume the list holds it exactly once.
    		ListIterator<WeakReference<ManagedActivity>> iter = this.mActivityRefList.listIterator();
    		for (;iter.hasNext();) {
    			final Activity act = iter.next().get();
    			if (null == act || act == activity) {
    				iter.remove();
    			}
    		}
    		this.mActivityRefList.add(new WeakReference<ManagedActivity>(activity));
    	}
        for (ManagedActivityLifecycleMonitor monitor : this.mLifecycleMonitorList) {
            monitor.onActivityResume(activity);
        }
    	runningState(RunningState.FOREGROUND);
    	if (null != activity.getContentController()) {
    		activity.getContentController().onActivityResume(activity);
    	}
    }

    @Override
    public final void onActivityDestroy(ManagedActivity activity) {
		synchronized(this.mSync) {
    		// Drops this activity's entry and, in the same pass, every reference the garbage
    		// collector has already cleared.
    		ListIterator<WeakReference<ManagedActivity>> iter = this.mActivityRefList.listIterator();
    		for (;iter.hasNext();) {
    			final Activity act = iter.next().get();
    			if (null == act || act == activity) {
    				iter.remove();
    			}
    		}
    	}
        for (ManagedActivityLifecycleMonitor monitor : this.mLifecycleMonitorList) {
            monitor.onActivityDestroy(activity);
        }
    	// Because cleared references were purged above, the app only returns to UNDERGROUND when
    	// no live activity remains; for example, destroying the last of two activities whose other
    	// one was collected still empties the list.
    	if (this.mActivityRefList.isEmpty()) {
    		runningState(RunningState.UNDERGROUND);
    	}
    	if (null != activity.getContentController()) {
    		activity.getContentController().onActivityDestroy(activity);
    	}
    }

    @Override
    public void onActivityConfigurationChanged(
            ManagedActivity activity,
            Configuration e) {
        // Configuration changes are only forwarded; they never alter the running state or the
        // activity list.
        for (ManagedActivityConfigurationMonitor monitor : this.mConfigurationMonitorList) {
            monitor.onActivityConfigurationChanged(activity, e);
        }
    	if (null != activity.getContentController()) {
    		activity.getContentController().onActivityConfigurationChanged(activity, e);
    	}
    }

    @Override
    public void onActivityWindowFocusChanged(ManagedActivity activity, boolean hasFocus) {
        for (ManagedActivityInputMonitor monitor : this.mInputMonitorList) {
            monitor.onActivityWindowFocusChanged(activity, hasFocus);
        }
    	if (null != activity.getContentController()) {
    		activity.getContentController().onActivityWindowFocusChanged(activity, hasFocus);
    	}
    }

    @Override
    public boolean onActivityKeyDown(
            ManagedActivity activity,
            int keyCode,
            KeyEvent e) {
        // Monitors are asked first in registration order and the first that returns true consumes
        // the key; the content controller sees it only if no monitor did, and false means nobody
        // handled it.
        for (ManagedActivityInputMonitor monitor : this.mInputMonitorList) {
            if (monitor.onActivityKeyDown(activity, keyCode, e))
                return true;
        }
    	if (null != activity.getContentController()) {
    		return activity.getContentController().onActivityKeyDown(activity, keyCode, e);
    	}
        return false;
    }

    @Override
    public boolean onActivityKeyUp(
            ManagedActivity activity,
            int keyCode,
            KeyEvent e) {
        // Same consumption order as key down: monitors first, then the content controller.
        for (ManagedActivityInputMonitor monitor : this.mInputMonitorList) {
            if (monitor.onActivityKeyUp(activity, keyCode, e))
                return true;
        }
    	if (null != activity.getContentController()) {
    		return activity.getContentController().onActivityKeyUp(activity, keyCode, e);
    	}
        return false;
    }

    @Override
    public boolean onActivityBackPressed(ManagedActivity activity) {
        // Back presses follow the same rule, so a monitor returning true stops the content
        // controller from handling back.
        for (ManagedActivityInputMonitor monitor : this.mInputMonitorList) {
            if (monitor.onActivityBackPressed(activity))
                return true;
        }
    	if (null != activity.getContentController()) {
    		return activity.getContentController().onActivityBackPressed(activity);
    	}
        return false;
    }

    private void runningState(RunningState state) {
    	// Setting the state it already has is a no-op, so repeated BACKGROUND calls from creates
    	// and pauses notify listeners only on a real change, with old and new values.
    	if (this.mRunningState != state) {
    		RunningState old = this.mRunningState;
    		this.mRunningState = state;
    		for (OnRunningStateChangedListener listener : this.mOnRunningStateChangedListenerList) {
    			listener.onRunningStateChanged(this, old, this.mRunningState);
    		}
    	}
    }

    /**
     * This lock guards only the activity reference list; the monitor and listener lists are
     * copy-on-write, so dispatch iterates a snapshot and a callback may add or remove monitors
     * during it.
     */
    private final Object mSync = new Object();
    private final LinkedList<WeakReference<ManagedActivity>> mActivityRefList = new LinkedList<WeakReference<ManagedActivity>>();

    private final CopyOnWriteArrayList<ManagedActivityLifecycleMonitor> mLifecycleMonitorList = new CopyOnWriteArrayList<ManagedActivityLifecycleMonitor>();
    private final CopyOnWriteArrayList<ManagedActivityConfigurationMonitor> mConfigurationMonitorList = new CopyOnWriteArrayList<ManagedActivityConfigurationMonitor>();
    private final CopyOnWriteArrayList<ManagedActivityInputMonitor> mInputMonitorList = new CopyOnWriteArrayList<ManagedActivityInputMonitor>();
    private final CopyOnWriteArrayList<OnRunningStateChangedListener> mOnRunningStateChangedListenerList = new CopyOnWriteArrayList<OnRunningStateChangedListener>();

    private final FeatureSet mFeatureSet = new FeatureSet();

    /**
     * A strong reference that is cleared only when this same activity pauses.
     */
    private ManagedActivity mForegroundActivity = null;
    /**
     * Starts UNDERGROUND, meaning no activity has been created yet.
     */
    private RunningState mRunningState = RunningState.UNDERGROUND;
}
