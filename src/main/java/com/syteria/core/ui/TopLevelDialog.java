package com.syteria.core.ui;

/** 应用对话框基类 */
public class TopLevelDialog extends ManagedDialog {
}
