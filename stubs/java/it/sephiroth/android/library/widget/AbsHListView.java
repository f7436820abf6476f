// Stand-in for it.sephiroth.android.library.widget.AbsHListView (HListView library, not served by
// any registry): the scroll listener and the layout params of the horizontal list.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

	public interface OnScrollListener {
		/**
		 * This stub has no fling state, unlike the library, whose scroll listener also has
		 * SCROLL_STATE_FLING and reports it after a fling.
		 */
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;

		void onScrollStateChanged(AbsHListView view, int scrollState);

		void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private OnScrollListener mOnScrollListener;

	public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	void reportScrollStateChange(int state) {
		if (mOnScrollListener != null)
			mOnScrollListener.onScrollStateChanged(this, state);
	}

	void invokeOnItemScrollListener() {
		if (mOnScrollListener != null)
			mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), getAdapter() == null ? 0 : getAdapter().getCount());
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
