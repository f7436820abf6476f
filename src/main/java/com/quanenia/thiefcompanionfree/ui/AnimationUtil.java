/*
 * Starts combined slide-and-fade or fade-only animations on a view, then sets the view and all its
 * descendants clickable or not when the animation ends. Each public method picks an in or out
 * animation from the type argument and passes it to startAnimation. startAnimation builds a new
 * AnimationSet and fills it from static Animation instances that every caller shares. It sets
 * their duration on each call.
 */
package com.quanenia.thiefcompanionfree.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	
	/**
	 * When true, each animated view's background is tinted green for FADE_IN and red for any other
	 * type as the animation starts.
	 */
	private static boolean ANIMATION_DEBUG_MODE = false;
	
	public static int FADE_IN = 1;
	public static int FADE_OUT = 2;
	
	/**
	 * RELATIVE_TO_SELF is 1. The four-argument TranslateAnimation constructor takes pixel deltas,
	 * so the values below are plain offsets: for example, slideInRight runs x from 1 - 100 = -99
	 * px to 1 px, with y fixed at 1.
	 */
	private static int relativeToSelf = Animation.RELATIVE_TO_SELF;
	private static int offset = 100;
	private static Animation slideInRight = new TranslateAnimation(
			relativeToSelf  - offset, relativeToSelf, relativeToSelf, relativeToSelf);
	private static Animation slideOutLeft = new TranslateAnimation(
			relativeToSelf, relativeToSelf - offset, relativeToSelf, relativeToSelf);
	
	private static Animation slideInLeft = new TranslateAnimation(
			relativeToSelf + offset, relativeToSelf, relativeToSelf, relativeToSelf);
	private static Animation slideOutRight = new TranslateAnimation(
			relativeToSelf, relativeToSelf + offset, relativeToSelf, relativeToSelf);
	
	/**
	 * Vertical slides subtract 1 to keep x at 0. slideInUp moves y from -99 to 0, and slideInDown
	 * moves it from 101 to 1.
	 */
	private static Animation slideInUp = new TranslateAnimation(
			relativeToSelf - 1, relativeToSelf - 1, relativeToSelf  - offset, relativeToSelf - 1);
	private static Animation slideOutUp = new TranslateAnimation(
			relativeToSelf - 1, relativeToSelf - 1, relativeToSelf - 1, relativeToSelf - offset);
	
	private static Animation slideInDown = new TranslateAnimation(
			relativeToSelf - 1, relativeToSelf - 1, relativeToSelf + offset, relativeToSelf);
	private static Animation slideOutDown = new TranslateAnimation(
			relativeToSelf - 1, relativeToSelf - 1, relativeToSelf, relativeToSelf + offset);
	
	private static Animation fadeIn = new AlphaAnimation(0, 1);
	private static Animation fadeOut = new AlphaAnimation(1, 0);
	
	private static final int animationPeriod = 40;
	
	private static AnimationSet animationSet;
	
	/**
	 * Any type other than FADE_IN selects the out slide and fadeOut. The same rule applies in
	 * slideLeft, slideUp and slideDown.
	 */
	public static void slideRight(View view, int type, long animationDuration) {
		Animation slideAnimation;
		
		if (type == FADE_IN) {
			slideAnimation = slideInRight;
		} else {
			slideAnimation = slideOutRight;
		}
		
		startAnimation(view, slideAnimation, (type == FADE_IN) ? fadeIn : fadeOut, animationDuration, type);
	}
	
	public static void slideLeft(View view, int type, long animationDuration) {
		Animation slideAnimation;
		
		if (type == FADE_IN) {
			slideAnimation = slideInLeft;
		} else {
			slideAnimation = slideOutLeft;
		}
		
		startAnimation(view, slideAnimation, (type == FADE_IN) ? fadeIn : fadeOut, animationDuration, type);
	}
	
	public static void slideUp(View view, int type, long animationDuration) {
		Animation slideAnimation;
		
		if (type == FADE_IN) {
			slideAnimation = slideInUp;
		} else {
			slideAnimation = slideOutUp;
		}
		
		startAnimation(view, slideAnimation, (type == FADE_IN) ? fadeIn : fadeOut, animationDuration, type);
	}
	
	public static void slideDown(View view, int type, long animationDuration) {
		Animation slideAnimation;
		
		if (type == FADE_IN) {
			slideAnimation = slideInDown;
		} else {
			slideAnimation = slideOutDown;
		}
		
		startAnimation(view, slideAnimation, (type == FADE_IN) ? fadeIn : fadeOut, animationDuration, type);
	}
	
	public static void fade(View view, int type, long animationDuration) {
		startAnimation(view, null, (type == FADE_IN) ? fadeIn : fadeOut, animationDuration, type);
	}
	
	private static void startAnimation(final View view, Animation slideAnimation, final Animation fadeAnimation, long duration, final int type) {
		// Views that are not VISIBLE are left untouched, so nothing is animated and clickability
		// does not change.
		if (view.getVisibility() == View.VISIBLE) {
			// The shared animationSet field is replaced on every call. Passing true makes all
			// children use the set's AccelerateInterpolator, and fill-after keeps the final offset
			// and alpha once the animation ends.
			animationSet = new AnimationSet(true);
			animationSet.setFillAfter(true);
			animationSet.setInterpolator(new AccelerateInterpolator());
			
			if (slideAnimation != null) {
				// This sets the duration on a static instance, so it also changes the duration for
				// any other view currently running the same animation.
				slideAnimation.setDuration(duration);
				animationSet.addAnimation(slideAnimation);
			}
			
			if (fadeAnimation != null) {
				fadeAnimation.setDuration(duration);
				fadeAnimation.setStartOffset(0);
				animationSet.addAnimation(fadeAnimation);
			}
			
			Animation.AnimationListener animationListener = new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					if (ANIMATION_DEBUG_MODE) {
						view.setBackgroundColor(type == FADE_IN ? 0xaa00ff00 : 0xaaff0000);
					}
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Only FADE_OUT disables clicks; any other type makes the whole view tree
					// clickable.
					if (type == FADE_OUT) {
						setViewClickable(view, false);
					} else {
						setViewClickable(view, true);
					}
				}
			};
			animationSet.setAnimationListener(animationListener );
			view.startAnimation(animationSet);
		}
	}
	
	/**
	 * Recurses depth-first through ViewGroups, so every descendant gets the same clickable flag.
	 */
	private static void setViewClickable(View view, boolean isClickable) {
		view.setClickable(isClickable);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0 ; i < viewGroup.getChildCount() ; i++) {
				setViewClickable(viewGroup.getChildAt(i), isClickable);
			}
		}
	}
}
