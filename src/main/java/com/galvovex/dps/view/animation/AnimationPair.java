/*
 * Plays an optional in/out animation pair on a plugin's view, one after the other. startAnimation
 * picks inAni first, otherwise outAni, and attaches listeners to whichever of the two are set.
 * When the in animation ends, the out animation starts, or the plugin renders if there is none.
 * When the out animation ends, the view is made invisible.
 */
package com.galvovex.dps.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.galvovex.dps.view.plugins.common.PluginView;

public class AnimationPair {
	public Animation inAni, outAni;
		
	public void startAnimation(PluginView<?> pluginView){
		Animation ani;
		if(inAni != null){
			ani = inAni;			
		}else if(outAni != null)
			ani = outAni;
		else {
			// With neither animation set, an empty AnimationSet becomes inAni so that its end
			// callback still reaches onRender.
			inAni = new AnimationSet(true);
			ani = inAni;
		}
		
		// Listeners are attached before the view starts, so the end callback of the chosen
		// animation is already in place.
		setLinstener(pluginView);
		pluginView.getView().startAnimation(ani);
	}
	
	private void setLinstener(PluginView<?> pluginView){
		if(inAni != null){
			inAni.setAnimationListener(new InAnimListener(pluginView, this));
		}
			
		if(outAni != null){
			outAni.setAnimationListener(new OutAnimListener(pluginView, this));
		}
	}
	
	class InAnimListener implements Animation.AnimationListener{
		
		private PluginView<?> pluginView;
		private AnimationPair animPair;
		
		public InAnimListener(PluginView<?> pluginView, AnimationPair animPair){
			this.animPair = animPair;
			this.pluginView = pluginView;
		}
		
		public void onAnimationEnd(Animation animation) {
			if(animPair.outAni != null)
			{
				pluginView.getView().startAnimation(animPair.outAni);
			} 
			else{
				pluginView.onRender();
			}				
		}

		public void onAnimationRepeat(Animation animation) {		
		}

		public void onAnimationStart(Animation animation) {			
		}
	}
	
	class OutAnimListener implements Animation.AnimationListener{
		private PluginView<?> pluginView;
		private AnimationPair animPair;
		
		public OutAnimListener(PluginView<?> pluginView, AnimationPair animPair ){
			this.pluginView = pluginView;
			this.animPair = animPair;
		}
		
		public void onAnimationEnd(Animation animation) {
			pluginView.getView().setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}	
	}
	
}
