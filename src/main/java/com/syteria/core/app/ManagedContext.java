/*
 * Wraps an Activity as a Context carrying its own feature set, and finds the managed environment
 * behind any Context. Feature queries here look only in this wrapper's set, while global
 * registrations are passed to the environment found for the application context.
 */
package com.syteria.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** 包装Activity的环境, 带自己的功能集 */
public class ManagedContext extends ContextWrapper implements ManagedContextBase {
    private final FeatureSet mFeatureSet = new FeatureSet();

    public ManagedContext(Activity activity) {
        super(activity);
    }

    /** 找到context对应的受管环境: 自身、包装链上的受管环境或应用 */
    public static ManagedContextBase of(Context context) {
        // Walks the wrapper chain inward and returns the first ManagedContextBase; it stops at a
        // non-wrapper, then tries the application context. A theme wrapper around a
        // ManagedActivity yields the activity, and null yields null.
        Context c = context;
        while (c != null) {
            if (c instanceof ManagedContextBase)
                return (ManagedContextBase) c;
            if (!(c instanceof ContextWrapper))
                break;
            Context base = ((ContextWrapper) c).getBaseContext();
            // Stops a wrapper that returns itself as its base from looping forever.
            if (base == c)
                break;
            c = base;
        }
        Context app = context == null ? null : context.getApplicationContext();
        return app instanceof ManagedContextBase ? (ManagedContextBase) app : null;
    }

    @Override
    public <T> T queryFeature(Class<T> featureType) {
        // Non-Feature types get null here, and the application is not consulted, unlike
        // ManagedActivity.
        if (featureType == null || !Feature.class.isAssignableFrom(featureType))
            return null;
        return (T) mFeatureSet.queryFeature((Class) featureType);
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
        // False when the application context is not a ManagedContextBase.
        ManagedContextBase app = of(getApplicationContext());
        return app != null && app.registerGlobalFeature(feature);
    }

    @Override
    public boolean unregisterGlobalFeature(Feature feature) {
        ManagedContextBase app = of(getApplicationContext());
        return app != null && app.unregisterGlobalFeature(feature);
    }
}
