/*
 * Keeps a thread-safe list of Feature objects, at most one per exact class, with the newest at the
 * front so lookups prefer it.
 */
package com.syteria.core.app;

import java.util.LinkedList;

/** 功能集 */
class FeatureSet
{
	private final LinkedList<Feature> mFeatureList = new LinkedList<Feature>();

	public FeatureSet()
	{
	}

	/** 查找特定类型功能模块 */
	public final synchronized Feature queryFeature(Class<? extends Feature> featureType)
	{
		Feature feature = null;
		if(null != featureType)
		{
			for(Feature f : mFeatureList)
			{
				// Subclasses match too, so the first assignable entry wins.
				if(featureType.isAssignableFrom(f.getClass()))
				{
					feature = f;
					break;
				}
			}
		}
		return feature;
	}

	/** 注册功能模块，是否注册成功 */
	public final synchronized boolean registerFeature(Feature feature)
	{
		boolean ret = false;
		if(null != feature)
		{
			// Removing the same object first lets a re-registration move it to the front instead
			// of being refused as a duplicate class.
			mFeatureList.remove(feature);
			boolean same = false;
			for(Feature f : mFeatureList)
			{
				if(f.getClass() == feature.getClass())
				{
					same = true;
					break;
				}
			}
			if(!same)
			{
				mFeatureList.addFirst(feature);
				ret = true;
			}
		}
		return ret;
	}
	
	/** 移除功能模块，是否移除成功、或不存在 */
	public final synchronized boolean unregisterFeature(Feature feature)
	{
		// A null feature counts as nothing to remove and reports true.
		boolean ret = true;
		if(null != feature)
		{
			ret = mFeatureList.remove(feature);
		}
		return ret;
	}

	/** 清除功能模块 */
	public final synchronized void clear()
	{
		mFeatureList.clear();
	}
}
