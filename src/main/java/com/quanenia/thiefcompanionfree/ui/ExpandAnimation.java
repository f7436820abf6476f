/*
 * Animates a view's layout height from one pixel value to another by changing its LayoutParams on
 * each frame and requesting a layout. The constructor makes the view visible at once and keeps a
 * reference to its existing params object.
 */
package com.quanenia.thiefcompanionfree.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandAnimation extends Animation {
    private View mAnimatedView;
    private int mHeightStart;
    private int mHeightEnd;
    private ViewGroup.LayoutParams mViewLayoutParams;
    private boolean mWasEndedAlready = false;
    
    public ExpandAnimation(View view, int duration, int heightStart, int heightEnd) {
        setDuration(duration);
        mAnimatedView = view;
        mViewLayoutParams = view.getLayoutParams();
        mHeightStart = heightStart;
        mHeightEnd = heightEnd;
        view.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Linear interpolation: with start 0, end 200 and interpolatedTime 0.25, height
            // becomes 0 + (int)(200 × 0.25) = 50.
            mViewLayoutParams.height = mHeightStart + (int) ((mHeightEnd - mHeightStart) * interpolatedTime);
            mAnimatedView.requestLayout();
        } else if (!mWasEndedAlready) {
            mViewLayoutParams.height = mHeightEnd;
            mAnimatedView.requestLayout();
            mWasEndedAlready = true;
        }
    }
}
