/*
 * Hosts one content Controller as its whole view and forwards lifecycle, focus, activity-result,
 * configuration and key events to the ManagedApp returned by getApplication, so the application
 * must be a ManagedApp or app() fails with ClassCastException. Features are looked up in an
 * activity-level set first and then in the application. The activity also sets window brightness
 * for the screen and the key backlight and a keep-screen-on flag. An optional orientation listener
 * reports 90-degree steps to registered listeners.
 */
package com.syteria.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.util.concurrent.CopyOnWriteArrayList;

/** 受管活动: 以一个内容控制器为界面, 把生命周期、按键和配置变化转给应用与控制器 */
public class ManagedActivity extends Activity implements ManagedContextBase {
    /**
     * Receives the rotation snapped to 0, 90, 180 or 270 degrees, and only when it differs from
     * the value last reported.
     */
    public static interface OnScreenRotationChangedListener {
        void onScreenRotationChanged(int rotateDegrees);
    }

    private final FeatureSet mFeatureSet = new FeatureSet();
    /**
     * Copy-on-write, so a listener can add or remove listeners while being notified without
     * disturbing the loop.
     */
    private final CopyOnWriteArrayList<OnScreenRotationChangedListener> mRotationListeners = new CopyOnWriteArrayList<OnScreenRotationChangedListener>();
    private Controller mContentController = null;
    private BrightnessMode mScreenBrightnessMode = BrightnessMode.SYSTEM;
    /**
     * Brightness fractions in 0..1 are kept even while the mode is SYSTEM, so switching back to
     * MANUAL restores them.
     */
    private float mScreenBrightness = 0.5f;
    private BrightnessMode mKeyboardBrightnessMode = BrightnessMode.SYSTEM;
    private float mKeyboardBrightness = 0.5f;
    /**
     * Negative means no timeout of its own; getScreenTimeout then reads the system setting.
     */
    private int mScreenTimeout = -1;
    private OrientationEventListener mOrientationListener = null;
    /**
     * Starts at -1, which no snapped rotation equals, so the first known reading is always
     * reported; it is not reset when the listener is removed.
     */
    private int mLastRotation = -1;

    private ManagedApp app() {
        return (ManagedApp) getApplication();
    }

    public final Controller getContentController() {
        return mContentController;
    }

    /**
     * The old controller is detached before the new one is attached and its view installed.
     * Passing the current controller does nothing. Passing null detaches the old one but leaves
     * the current content view in place.
     */
    public final void setContentController(Controller controller) {
        if (mContentController == controller)
            return;
        if (mContentController != null)
            mContentController.detachFromActivity();
        mContentController = controller;
        if (controller != null) {
            controller.attachToActivity(app());
            setContentView(controller.getContentView());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app().onActivityCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is activated before the application hears of the resume.
        if (mContentController != null)
            mContentController.activateSelf();
        app().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        // Order: the orientation listener is disabled, then the application is told, then the
        // controller is detached, all before the framework's own destroy.
        unRegistSensorListener();
        app().onActivityDestroy(this);
        if (mContentController != null)
            mContentController.detachFromActivity();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        app().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        app().onActivityWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        app().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is left to the default handling, which ends in onBackPressed, where the application
        // gets its turn. Any other key that the application consumes stops here.
        if (keyCode != KeyEvent.KEYCODE_BACK && app().onActivityKeyDown(this, keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu key releases go to the content controller and never to the application's key-up
        // hook; if the controller declines, default handling runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (requestShowMenu())
                return true;
        } else if (keyCode != KeyEvent.KEYCODE_BACK && app().onActivityKeyUp(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the application returns true, the default back action of finishing the activity is
        // skipped.
        if (!app().onActivityBackPressed(this))
            super.onBackPressed();
    }

    public boolean requestShowMenu() {
        return mContentController != null && mContentController.onActivityShowMenu();
    }

    public boolean requestHideMenu() {
        return mContentController != null && mContentController.onActivityHideMenu();
    }

    // ### 功能
    @Override
    public <T> T queryFeature(Class<T> featureType) {
        // Only Feature subtypes are searched in the activity's own set. A hit there hides any
        // application-level feature of the same type, while misses and non-Feature types go to the
        // application.
        if (featureType != null && Feature.class.isAssignableFrom(featureType)) {
            Object f = mFeatureSet.queryFeature((Class) featureType);
            if (f != null)
                return (T) f;
        }
        return app().queryFeature(featureType);
    }

    @Override
    public boolean registerFeature(Feature feature) {
        return mFeatureSet.registerFeature(feature);
    }

    @Override
    public boolean unregisterFeature(Feature feature) {
        return mFeatureSet.unregisterFeature(feature);
    }

    @Override
    public boolean registerGlobalFeature(Feature feature) {
        return app().registerGlobalFeature(feature);
    }

    @Override
    public boolean unregisterGlobalFeature(Feature feature) {
        return app().unregisterGlobalFeature(feature);
    }

    // ### 亮度与超时
    public BrightnessMode getScreenBrightnessMode() {
        return mScreenBrightnessMode;
    }

    public void setScreenBrightnessMode(BrightnessMode mode) {
        mScreenBrightnessMode = mode;
        applyScreenBrightness();
    }

    public float getScreenBrightness() {
        return mScreenBrightness;
    }

    public void setScreenBrightness(float brightness) {
        // Clamped to 0..1 and applied at once: 1.7 becomes 1 and -0.2 becomes 0.
        mScreenBrightness = Math.max(0f, Math.min(1f, brightness));
        applyScreenBrightness();
    }

    private void applyScreenBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // In MANUAL mode the window gets at least 0.01, so a stored 0 is sent as 0.01. Any other
        // mode sends BRIGHTNESS_OVERRIDE_NONE, letting the system value apply.
        lp.screenBrightness = mScreenBrightnessMode == BrightnessMode.MANUAL ? Math.max(0.01f, mScreenBrightness)
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lp);
    }

    public BrightnessMode getKeyboardBrightnessMode() {
        return mKeyboardBrightnessMode;
    }

    public void setKeyboardBrightnessMode(BrightnessMode mode) {
        mKeyboardBrightnessMode = mode;
        applyKeyboardBrightness();
    }

    public float getKeyboardBrightness() {
        return mKeyboardBrightness;
    }

    public void setKeyboardBrightness(float brightness) {
        mKeyboardBrightness = Math.max(0f, Math.min(1f, brightness));
        applyKeyboardBrightness();
    }

    private void applyKeyboardBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Unlike screen brightness there is no floor here, so MANUAL with 0 sends 0 for the key
        // backlight.
        lp.buttonBrightness = mKeyboardBrightnessMode == BrightnessMode.MANUAL ? mKeyboardBrightness
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lp);
    }

    /** 屏幕常亮时长(毫秒); 负数表示跟随系统 */
    public int getScreenTimeout() {
        if (mScreenTimeout >= 0)
            return mScreenTimeout;
        // Falls back to 60000 ms when the system setting is missing.
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    public void setScreenTimeout(int timeout) {
        mScreenTimeout = timeout;
        // Only the keep-screen-on flag changes: a positive value sets it, and zero or a negative
        // value clears it. The number itself is only reported back by getScreenTimeout.
        if (timeout > 0)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // ### 转屏监听
    public void addOnScreenRotationChangedListener(OnScreenRotationChangedListener listener) {
        // addIfAbsent keeps a listener from being registered, and so notified, twice.
        mRotationListeners.addIfAbsent(listener);
    }

    public void removeOnScreenRotationChangedListener(OnScreenRotationChangedListener listener) {
        mRotationListeners.remove(listener);
    }

    /** 开始按重力方向检测屏幕转动, 每转到新的90度档位通知监听者 */
    public void registSensorListener() {
        if (mOrientationListener != null)
            return;
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown orientation, as when the device lies flat, is ignored and leaves the
                // last rotation unchanged.
                if (orientation == ORIENTATION_UNKNOWN)
                    return;
                // Rounds to the nearest quarter turn. For 30, (30+45)/90 = 0, giving 0. For 50,
                // 95/90 = 1, giving 90. For 350, 395/90 = 4 and 4%4 = 0, giving 0.
                int rotation = ((orientation + 45) / 90 % 4) * 90;
                if (rotation != mLastRotation) {
                    mLastRotation = rotation;
                    for (OnScreenRotationChangedListener l : mRotationListeners)
                        l.onScreenRotationChanged(rotation);
                }
            }
        };
        // If the device cannot detect orientation, the listener is kept but never enabled, so
        // nothing is reported and later calls still return early.
        if (mOrientationListener.canDetectOrientation())
            mOrientationListener.enable();
    }

    public void unRegistSensorListener() {
        if (mOrientationListener != null) {
            // Dropping the reference lets a later registSensorListener build a fresh listener;
            // does nothing when none is registered.
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }
}
