package com.galvovex.dps.view.gradationscroll;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status-bar colouring of the shop screens: solid colour, transparent, light mode, hide/show. */
public class StatusBarUtil {

	/** Colours the status bar, darkened by statusBarAlpha (0 none .. 255 black). */
	public static void setColor(Activity activity, int color, int statusBarAlpha) {
		setColor(activity.getWindow(), color, statusBarAlpha);
	}

	public static void setColor(Window window, int color, int statusBarAlpha) {
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		float a = 1 - statusBarAlpha / 255f;
		window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a),
				(int) (Color.blue(color) * a)));
	}

	/** Content is drawn under a transparent status bar. */
	public static void setAllTransparent(Activity activity) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	/** Dark status-bar icons for a light bar. */
	public static void StatusBarLightMode(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public static void hideTopStatusBar(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void showTopStatusBar(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
