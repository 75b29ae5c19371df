/*
 * Receives a plugin install's start, progress value, success, failure or cancellation.
 */
package com.syteria.reader.domain.plugins;

/** 插件安装进度 */
public interface PluginInstallListener {
    void onStartInstall();

    void onInstalling(float progress);

    void onInstalled();

    void onInstallFailed();

    void onInstallCanceled();
}
