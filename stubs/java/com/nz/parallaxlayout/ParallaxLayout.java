// Stand-in for com.nz.parallaxlayout.ParallaxLayout (parallax scroll library, not served by any
// registry): its first child (a scroll view) follows the horizontal scroll of its last child by the
// parallax offset.
package com.nz.parallaxlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ParallaxLayout extends FrameLayout {

	private float mParallaxOffset;

	private final View.OnScrollChangeListener mFollower = new View.OnScrollChangeListener() {
		@Override
		public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
			getChildAt(0).scrollTo((int) (scrollX * mParallaxOffset), 0);
		}
	};

	public ParallaxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(getChildCount() - 1).setOnScrollChangeListener(mFollower);
	}

	/** The fraction of the foreground's scroll that the background scrolls. */
	public void setParallaxOffset(float offset) {
		mParallaxOffset = offset;
		View foreground = getChildAt(getChildCount() - 1);
		mFollower.onScrollChange(foreground, foreground.getScrollX(), 0, 0, 0);
	}
}
