// Stand-in for com.nz.parallaxlayout.ObservableHorizontalScrollView (parallax scroll library, not
// served by any registry): a horizontal scroll view whose scroll ParallaxLayout follows.
package com.nz.parallaxlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The measured width of the content (its child). */
	public int getExpandedMeasuredWidth() {
		return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredWidth();
	}
}
