/*
 * Checks the view helpers in the ui package. It covers AnimationUtil's slide and fade calls and
 * the clickability they leave, ExpandAnimation's height interpolation, and touch handling in
 * TCHListView and NonScrollableHListView. setUp gives each test a fresh activity whose content is
 * a horizontal LinearLayout. idle advances the main looper's clock so animations and posted work
 * run. tap and drag build raw MotionEvents, so gestures go through the views' own touch dispatch.
 */
package com.quanenia.thiefcompanionfree.ui;

import static com.quanenia.thiefcompanionfree.ui.AnimationUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest
{
    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }

    private void idle( long ms )
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void slideAndFadeSetClickabilityOfTheWholeGroup()
    {
        FrameLayout group = new FrameLayout(activity);
        Button child = new Button(activity);
        group.addView(child);
        root.addView(group, 200, 100);
        // A short idle lays the group out before the first animation starts.
        idle(10);

        // Each animation is given 100, and 300 ms of idle lets it finish before clickability is
        // read.
        fade(group, FADE_OUT, 100);
        idle(300);
        // Fading out leaves both the group and its child unclickable, and each later fade-in makes
        // both clickable again.
        assertFalse(group.isClickable());
        assertFalse(child.isClickable());
        slideRight(group, FADE_IN, 100);
        idle(300);
        assertTrue(group.isClickable() && child.isClickable());
        slideUp(group, FADE_OUT, 100);
        idle(300);
        assertFalse(child.isClickable());
        slideLeft(group, FADE_IN, 100);
        idle(300);
        assertTrue(child.isClickable());
        slideDown(group, FADE_OUT, 100);
        idle(300);
        assertFalse(child.isClickable());
        // a view that is not visible does not animate: clickability stays
        group.setVisibility(View.INVISIBLE);
        fade(group, FADE_IN, 100);
        idle(300);
        assertFalse(child.isClickable());
    }

    @Test
    public void expandAnimationHeights()
    {
        View panel = new View(activity);
        root.addView(panel, 100, 30);
        panel.setVisibility(View.GONE);
        // Built with 100, a start height of 0 and an end height of 200. Building it alone must
        // turn the GONE panel VISIBLE.
        ExpandAnimation grow = new ExpandAnimation(panel, 100, 0, 200);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // applyTransformation is protected in Animation but reachable here because the test shares
        // the ui package. The height is start + (end - start) * time, so 0.25 gives 0 + 200 * 0.25
        // = 50.
        grow.applyTransformation(0f, new Transformation());
        assertEquals(0, panel.getLayoutParams().height);
        grow.applyTransformation(0.25f, new Transformation());
        assertEquals(50, panel.getLayoutParams().height);
        grow.applyTransformation(1f, new Transformation());
        assertEquals(200, panel.getLayoutParams().height);
        // the end height is set once
        panel.getLayoutParams().height = 7;
        grow.applyTransformation(1f, new Transformation());
        assertEquals(7, panel.getLayoutParams().height);

        // Shrinking from 200 to 0 at time 0.5 gives 200 + (0 - 200) * 0.5 = 100.
        ExpandAnimation shrink = new ExpandAnimation(panel, 100, 200, 0);
        shrink.applyTransformation(0.5f, new Transformation());
        assertEquals(100, panel.getLayoutParams().height);
        // run by the view: ends at the end height
        panel.startAnimation(new ExpandAnimation(panel, 100, 200, 40));
        idle(500);
        assertEquals(40, panel.getLayoutParams().height);
    }

    @Test
    public void listsTouchAndOverScroll()
    {
        // Six items 150 px wide in a 300 px list show two at a time, so the scrollable list has
        // room to move.
        String[] items = { "a", "b", "c", "d", "e", "f" };
        TCHListView list = new TCHListView(activity);
        NonScrollableHListView fixed = new NonScrollableHListView(activity);
        AtomicInteger clicks = new AtomicInteger();
        // Both lists get the same adapter setup and one shared click counter, so any click on
        // either list shows in the count.
        for (TCHListView l : new TCHListView[] { list, fixed })
        {
            l.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items)
            {
                @Override
                public View getView( int position, View convertView, android.view.ViewGroup parent )
                {
                    View v = super.getView(position, convertView, parent);
                    v.setLayoutParams(new LayoutParams(150, LayoutParams.MATCH_PARENT));
                    return v;
                }
            });
            l.setOnItemClickListener(( parent, view, position, id ) -> clicks.incrementAndGet());
            // Each list is 300 x 100 px, placed side by side in the root row.
            root.addView(l, 300, 100);
        }
        idle(10);

        // the non-scrollable list takes every touch and does nothing with it
        drag(fixed, 250, 20);
        tap(fixed);
        assertEquals(0, fixed.getFirstVisiblePosition());
        assertEquals(0, clicks.get());

        // dragging the other list past its start over-scrolls through TCHListView's hook
        drag(list, 20, 280);
        assertEquals(0, list.getFirstVisiblePosition());
        // After release the first child's left edge is back at 0, so the over-scroll does not
        // stay.
        assertEquals(0, list.getChildAt(0).getLeft());
        // A 240 px leftward drag moves the first item, 150 px wide, out of view.
        drag(list, 250, 10);
        assertTrue(list.getFirstVisiblePosition() > 0);
        tap(list);
        // Only the tap on the scrollable list counts, so the counter stands at 1.
        assertEquals(1, clicks.get());
    }

    /**
     * Down and up come at the same point 50 ms apart, at x 10 and y 50 inside the 100 px height,
     * so the touch lands on the leftmost visible item. The idle after it runs what the gesture
     * posted.
     */
    private void tap( View v )
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 50, 0));
        idle(10);
    }

    /**
     * Ten even moves 10 ms apart; from 250 to 20 each step covers 23 px. The up comes at 120 ms on
     * the end point, and the idle then runs what the gesture posted.
     */
    private void drag( View v, float from, float to )
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 50, 0));
        idle(10);
    }
}
