package com.syteria.reader;

import com.syteria.core.app.ManagedApp;

/** 应用基类 */
public abstract class QzApp extends ManagedApp {
}
