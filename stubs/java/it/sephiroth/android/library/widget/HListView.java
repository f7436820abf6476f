// Stand-in for it.sephiroth.android.library.widget.HListView (HListView library, not served by any
// registry): a horizontal list. Adapter views are made at layout, placed left to right, and the
// ones in view are the children; a drag scrolls them.
package it.sephiroth.android.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AbsHListView {

	private ListAdapter mAdapter;
	/** One view per adapter position, and the left edge of each in the content (last: total). */
	private final List<View> mViews = new ArrayList<View>();
	private int[] mLefts = new int[1];
	/** No caller sets a divider, so items touch. */
	private int mDividerWidth;
	/** Pixels the content is scrolled to the left. */
	private int mScroll;
	private int mSyncPosition = -1;
	private int mSyncLeft;
	private boolean mDataChanged;
	private int mBuiltHeight = -1;
	private final int mTouchSlop;
	private float mDownX, mLastX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(mObserver);
		mScroll = 0;
		mDataChanged = true;
		requestLayout();
	}

	public int getDividerWidth() {
		return mDividerWidth;
	}

	/** Scrolls so that position starts x pixels from the left edge. */
	public void setSelectionFromLeft(int position, int x) {
		mSyncPosition = position;
		mSyncLeft = x;
		if (mDataChanged || mViews.isEmpty())
			requestLayout();
		else
			layoutChildren();
	}

	public void smoothScrollBy(final int distance, int duration) {
		ValueAnimator animator = ValueAnimator.ofInt(0, distance).setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private int done;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				scrollListBy(value - done);
				done = value;
			}
		});
		animator.start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int n = mAdapter == null ? 0 : mAdapter.getCount();
		// Views are made here, once the list has its height (the adapters size items by it).
		if (mDataChanged || height != mBuiltHeight) {
			removeAllViewsInLayout();
			mViews.clear();
			for (int i = 0; i < n; i++) {
				View v = mAdapter.getView(i, null, this);
				if (v.getLayoutParams() == null)
					v.setLayoutParams(generateDefaultLayoutParams());
				mViews.add(v);
			}
			mDataChanged = false;
			mBuiltHeight = height;
		}
		mLefts = new int[mViews.size() + 1];
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < mViews.size(); i++) {
			View v = mViews.get(i);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			v.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					getChildMeasureSpec(heightSpec, 0, lp.height));
			mLefts[i + 1] = mLefts[i] + v.getMeasuredWidth() + mDividerWidth;
		}
		layoutChildren();
	}

	private int maxScroll() {
		int n = mViews.size();
		return n == 0 ? 0 : Math.max(0, mLefts[n] - mDividerWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	/**
	 * Places the views in view as children, in position order, and drops the others. Views added
	 * outside a layout pass ask for one, so their global layout listeners hear of them.
	 */
	private void layoutChildren() {
		int n = mViews.size();
		if (mSyncPosition >= 0 && n > 0) {
			mScroll = mLefts[Math.min(mSyncPosition, n - 1)] - mSyncLeft;
			mSyncPosition = -1;
		}
		mScroll = Math.max(0, Math.min(mScroll, maxScroll()));
		int left = getPaddingLeft(), right = getWidth() - getPaddingRight(), top = getPaddingTop(), k = 0;
		boolean added = false;
		mFirstPosition = 0;
		for (int i = 0; i < n; i++) {
			View v = mViews.get(i);
			int x = left + mLefts[i] - mScroll;
			if (x < right && x + v.getMeasuredWidth() > left) {
				if (k == 0)
					mFirstPosition = i;
				if (v.getParent() == null)
					added = addViewInLayout(v, k, v.getLayoutParams(), true);
				v.layout(x, top, x + v.getMeasuredWidth(), top + v.getMeasuredHeight());
				k++;
			} else if (v.getParent() == this) {
				removeViewInLayout(v);
			}
		}
		if (added && !isInLayout())
			requestLayout();
		invalidate();
	}

	/** Moves the content dx pixels left (right when negative); hitting an end calls onOverScrolled. */
	private void scrollListBy(int dx) {
		int wanted = mScroll + dx;
		mScroll = Math.max(0, Math.min(wanted, maxScroll()));
		if (mScroll != wanted)
			onOverScrolled(wanted - mScroll, 0, true, false);
		layoutChildren();
		invokeOnItemScrollListener();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			startDragIfMoved(ev);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfMoved(ev);
			if (mDragging) {
				int dx = (int) (mLastX - ev.getX());
				mLastX -= dx;
				scrollListBy(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						break;
					}
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (mDragging)
				reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
			mDragging = false;
			break;
		}
		return true;
	}

	private void startDragIfMoved(MotionEvent ev) {
		if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
			mLastX = ev.getX();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
	}
}
