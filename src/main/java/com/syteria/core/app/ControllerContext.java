/*
 * Gives a Controller a context bound to the hosting Activity, and its feature lookup widens step
 * by step: its own features, then the parent Controller's context, then the creating context, then
 * the Application.
 */
package com.syteria.core.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Controller环境 */
final class ControllerContext extends ManagedContext
{
	private final WeakReference<ManagedContextBase> mMumContextRef;
	private final Controller mOwner;

	/** 构造器 */
	protected ControllerContext(ManagedContextBase baseContext, Controller owner)
	{
		// A base that is not an Activity must be a ControllerContext, whose own Activity is
		// reused; anything else fails the cast.
		super((Activity) ((baseContext instanceof Activity) ? baseContext : ((ControllerContext) baseContext).getBaseContext()));

		// Held weakly, so this context does not keep its creator alive; mumContext returns null
		// once the creator is collected.
		mMumContextRef = new WeakReference<ManagedContextBase>(baseContext);
		mOwner = owner;
	}
	
	/** 查找功能(完全查找) */
	@Override
	public <T> T queryFeature(Class<T> featureType)
	{
		Object feature = super.queryFeature(featureType);
		if(null != feature)//查找自己的内置功能
		{
			return (T) feature;
		}
		
		ManagedContextBase pc = parentContext();//查找父级Controller的功能
		if(null != pc)
		{
			feature = pc.queryFeature(featureType);
		}
		if(null != feature)
		{
			return (T) feature;
		}
		
		ManagedContextBase mc = mumContext();//查找创建者Controller的功能
		// Skipped when the creator is also the parent, since that context was just asked.
		if(null != mc && mc != pc)
		{
			feature = mc.queryFeature(featureType);
		}
		if(null != feature)
		{
			return (T) feature;
		}
		
		ManagedContextBase gc = globalContext();//查找全局环境的功能
		if(null != gc)
		{
			feature = gc.queryFeature(featureType);
		}
		return (T) feature;
	}
	
	/** 查找父级Controller的环境 */
	private final ManagedContextBase parentContext()
	{
		ControllerParent parent = mOwner.getParent();
		return ((null == parent) ? null : parent.getContext());
	}
	
	/** 查找创建者Controller的环境 */
	private final ManagedContextBase mumContext()
	{
		return mMumContextRef.get();
	}
	
	/** 查找全局环境 */
	private final ManagedContextBase globalContext()
	{
		// The Application must implement ManagedContextBase, or this cast throws.
		return (ManagedContextBase) activity().getApplication();
	}
	
	private final Activity activity()
	{
		return (Activity) getBaseContext();
	}
}
