package com.syteria.core.app;

/** 功能模块标记接口, 通过queryFeature按类型查找 */
public interface Feature {
}
