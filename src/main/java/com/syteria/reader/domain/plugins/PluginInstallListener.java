package com.syteria.reader.domain.plugins;

/** PluginInstallListener */
public interface PluginInstallListener {
}
