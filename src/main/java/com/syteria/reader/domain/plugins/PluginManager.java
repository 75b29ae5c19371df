/*
 * Base class for a named plugin's installer. A subclass reports the plugin's state and performs
 * the install, and it calls the notify methods to pass each install event to the registered
 * listeners in the order they were added. The state field starts as DISABLE until a subclass
 * changes it.
 */
package com.syteria.reader.domain.plugins;

import android.content.Context;

import com.syteria.reader.QzApp;

import java.util.LinkedList;

public abstract class PluginManager {

    // 插件状态
    public static enum PluginState {
        INSTALLED, INSTALLING, INSTALL_FAILED, DISABLE,
    }

    protected QzApp mApp;
    protected String mPluginName;
    /**
     * Only the starting value is set here; nothing in this class reads or updates it, so keeping
     * it current is left to the subclass.
     */
    protected PluginState mPluginState = PluginState.DISABLE;
    protected LinkedList<PluginInstallListener> mListenerList = new LinkedList<PluginInstallListener>();

    protected PluginManager(QzApp app, String pluginName) {
        mApp = app;
        mPluginName = pluginName;
    }

    public abstract PluginState getPluginState();

    public abstract void installPlugin(Context context);

    /**
     * The same listener can be added twice, and it is then called twice for each event.
     */
    public void addInstallListener(PluginInstallListener listener) {
        mListenerList.add(listener);
    }

    public void removeInstallListener(PluginInstallListener listener) {
        mListenerList.remove(listener);
    }

    public void notifyListenersStartInstall() {
        for (PluginInstallListener listener : mListenerList) {
            listener.onStartInstall();
        }
    }

    /**
     * p is passed unchanged to every listener; no range is enforced here.
     */
    public void notifyListenersInstalling(float p) {
        for (PluginInstallListener listener : mListenerList) {
            listener.onInstalling(p);
        }
    }

    public void notifyListenersInstalled() {
        for (PluginInstallListener listener : mListenerList) {
            listener.onInstalled();
        }
    }

    public void notifyListenersInstallFailed() {
        for (PluginInstallListener listener : mListenerList) {
            listener.onInstallFailed();
        }
    }

    public void notifyListenersInstallCancel() {
        for (PluginInstallListener listener : mListenerList) {
            listener.onInstallCanceled();
        }
    }
}
