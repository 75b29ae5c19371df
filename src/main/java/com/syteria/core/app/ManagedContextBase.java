/*
 * Features can be registered in this environment's own scope or, through the global calls, with
 * the application.
 */
package com.syteria.core.app;

/** 可查找/注册功能模块的环境 */
public interface ManagedContextBase {
    <T> T queryFeature(Class<T> featureType);
    boolean registerFeature(Feature feature);
    boolean unregisterFeature(Feature feature);
    boolean registerGlobalFeature(Feature feature);
    boolean unregisterGlobalFeature(Feature feature);
}
