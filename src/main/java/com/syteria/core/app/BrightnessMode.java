package com.syteria.core.app;

/** 屏幕/键盘亮度模式: 跟随系统或手动 */
public enum BrightnessMode {
    SYSTEM,
    MANUAL
}
