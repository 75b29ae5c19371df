/*
 * Static factory that returns an AnnotationViewHandler for JS annotations and an Obj2DTo3DView for
 * 3D; only the former receives the parent.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.view.ViewGroup;

import com.galvovex.dps.view.plugins.obj3d.Obj2DTo3DView;

public class AnnotationFactory {
	
	public static IJSAnnotationHelper getJSAnnotationHelper(Context context,ViewGroup parent){
		return new AnnotationViewHandler(context, parent);
	}
	
	public static I3DViewHelper get3DViewHelper(Context context,ViewGroup parent){	
			return new Obj2DTo3DView(context);
	}
	
}
