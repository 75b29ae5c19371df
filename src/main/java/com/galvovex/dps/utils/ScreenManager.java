package com.galvovex.dps.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens, so that one can close all the others (e.g. on logout).
 */
public class ScreenManager {
	private static ScreenManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) instance = new ScreenManager();
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.remove(activity);
		activities.add(activity);
	}

	/** Finishes every pushed screen except keep. */
	public void clearOtherActivitys(Activity keep) {
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a != keep) {
				a.finish();
				activities.remove(a);
			}
		}
	}
}
