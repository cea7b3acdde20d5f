/*
 * Sets the Y translation and alpha of a weakly held view, through View properties on Honeycomb and
 * later and otherwise as queued Animations. commitAnimations merges the queue into one zero-length
 * set that keeps its end state, and subclasses supply the pre-Honeycomb translation.
 */
package com.lanneno.ui.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ViewAnimationHelper 
{
	/**
	 * Both setters do nothing once the view has been garbage collected.
	 */
	protected WeakReference<View> viewRef;
	protected int fillOffset = 0;
	
	/**
	 * Static, so setting it switches the path for every instance.
	 */
	public static boolean useNativeProperties = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	
	protected List<Animation> animations = new ArrayList<Animation>();
	
	public ViewAnimationHelper(View view)
	{
		viewRef = new WeakReference<View>(view);
	}
	  	
  	@SuppressLint("NewApi")
	public void translateY(float offset)
  	{
			View view = viewRef.get();
			
			if (view != null)
			{
				if (useNativeProperties) 
				{
					view.setTranslationY(offset);
				} else {
					applyTranslationLegacy(view, offset);
				}
			}	
    }
  	
  	public void setAlphaValue(float alpha)
  	{
  		View view = viewRef.get();
  			
  		if (view != null) {
  			
  			if (useNativeProperties) {
  				view.setAlpha(alpha);
  			} else {
  				applyAlphaLegacy(view, alpha);
  			}
  		}		
  	}
  	
  	protected synchronized void addAnimation(Animation animation)
  	{
  		animations.add(animation);
  	}
  	
  	protected abstract void applyTranslationLegacy(View view, float offset);
  	
  	protected void applyAlphaLegacy(View view, float alpha)
  	{
  		// Equal start and end values hold the view at a constant alpha; it only takes effect when
  		// commitAnimations runs.
  		AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
  		
  		addAnimation(alphaAnim);
  	}
  	
  	/**
  	 * Synchronised with addAnimation so the queue is not changed while the set is built; if the
  	 * view is gone the queue is kept, not cleared.
  	 */
  	protected synchronized void commitAnimations()
  	{
		View view = viewRef.get();
		
		if (view != null)
		{
			AnimationSet set = new AnimationSet(true);
			
			for (Animation animation : animations) {
				
				if (animation !=  null)
				{
					set.addAnimation(animation);
				}
			}
			
			// Zero duration with fill after applies the end state at once and keeps it once the
			// set ends.
			set.setDuration(0);
			set.setFillAfter(true);
			
			view.setAnimation(set);
			
			set.start();
			
			animations.clear();
		}
  	}
}
