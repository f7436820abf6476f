/*
 * A horizontal list view that logs every over-scroll at error level and then hands it to
 * HListView, which otherwise handles it unchanged. NonScrollableHListView builds on this class.
 */
package com.quanenia.thiefcompanionfree.ui;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.widget.HListView;

import utils.Log;

public class TCHListView extends HListView {

	public static final String TAG = TCHListView.class.getSimpleName();

	private boolean isOverScrolling;

	public boolean isOverScrolling() {
		return isOverScrolling;
	}

	public TCHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TCHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCHListView(Context context) {
		super(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// Logs the scroll values and clamp flags, for example "0 -12 false true", and then calls
		// the base handling.
		Log.e(TAG, String.format("%d %d %b %b", scrollX, scrollY, clampedX, clampedY));
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
}
