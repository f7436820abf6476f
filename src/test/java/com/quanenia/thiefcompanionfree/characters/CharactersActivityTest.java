/*
 * Tests the characters screen: picking a character from the list folds the list away and shows the
 * character's name, description, photo and thumbnails, and the headers or title bring the list
 * back. The helpers drive the main looper one second at a time so that animations and layout
 * finish before anything is checked. drag sends a synthetic touch gesture to the description
 * panel, whose layout height switches between a collapsed value and something taller. A tapped
 * thumbnail opens the artwork viewer on local drawables, with the share button hidden.
 */
package com.quanenia.thiefcompanionfree.characters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.artwork.ArtworkViewerActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import utils.DisplayInfo;

// The character list, the details panel and the viewer on the local images.
public class CharactersActivityTest extends AppHost
{
    static void idle()
    {
        // Runs one second of main-looper time so that pending animations and layout passes finish
        // before the next assertion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    static CharactersActivity pick( int position )
    {
        CharactersActivity a = Robolectric.buildActivity(CharactersActivity.class).setup().get();
        idle();
        // A fresh screen shows the list; tapping the position picks that character.
        a.lvCharactersList.performItemClick(null, position, position);
        idle();
        return a;
    }

    // Either the list open or the picked character; the folded list keeps 0 height.
    static void shows( CharactersActivity a, boolean list )
    {
        // Visibility alone isn't enough, because the folded list can stay VISIBLE with 0 height.
        assertEquals(list, a.llList.getVisibility() == View.VISIBLE && a.llList.getHeight() > 0);
        for (View v : new View[] { a.flDetails, a.imCharacterPhoto, a.llCharactersListHeader, a.llCharactersListHeader2 })
            assertEquals(list ? View.GONE : View.VISIBLE, v.getVisibility());
    }

    // A gesture through the given heights, stepMillis a step, in the panel's left padding (off the
    // text, which scrolls itself once expanded); the panel is laid out again after each step.
    static void drag( View panel, int stepMillis, int... ys )
    {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++)
        {
            // Every event shares the same down time t; the first is DOWN, the last UP and the rest
            // MOVE, all at x=2, with event time stepMillis apart.
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis * i,
                    i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 2, ys[i], 0));
            // Running the looper after each event lets the panel relayout before the next one, so
            // a drag sees the height it produced.
            shadowOf(getMainLooper()).idle();
        }
        idle();
    }

    @Test
    public void pickShowsTheCharacterAndTitleHeadersAndFooterToggleTheList()
    {
        CharactersActivity a = Robolectric.buildActivity(CharactersActivity.class).setup().get();
        idle();
        // The list has 8 entries, and position 1 is Erin.
        assertEquals(8, a.lvCharactersList.getCount());
        shows(a, true);
        a.lvCharactersList.performItemClick(null, 1, 1);
        idle();
        shows(a, false);
        assertEquals(a.getString(R.string.characterbmenu_erin), a.tvCharacterName.getText().toString());
        assertEquals(a.getString(R.string.characterbmenu_erin_desc), a.tvCharacterDescription.getText().toString());
        assertEquals(R.drawable.characters_erin, shadowOf(a.imCharacterPhoto.getDrawable()).getCreatedFromResId());
        assertEquals(4, a.lvCharacterThumbnails.getAdapter().getCount());

        // Each toggle reopens the list, and each time the footer folds it again.
        for (View toggle : new View[] { a.title, a.llCharactersListHeader, a.llCharactersListHeader2 })
        {
            toggle.performClick();
            idle();
            shows(a, true);
            a.llCharactersListFooter.performClick();
            idle();
            shows(a, false);
        }
    }

    // Open: taller than collapsed, the text scrolling inside.
    static void opened( CharactersActivity a, int collapsed )
    {
        assertTrue(a.llCharacterDescriptionPanel.getLayoutParams().height > collapsed);
        assertTrue(a.tvCharacterDescription.getMovementMethod() instanceof ScrollingMovementMethod);
    }

    @Test
    public void panelExpandsAndCollapsesByTapFlingAndDrag()
    {
        CharactersActivity a = pick(0);
        View panel = a.llCharacterDescriptionPanel;
        // Collapsed height is 35% of the screen height, truncated; a 1000 px screen gives 350.
        int collapsed = (int) (0.35f * DisplayInfo.getScreenHeight());
        assertEquals(collapsed, panel.getLayoutParams().height);
        // Down and up at the same height with no move is a tap, which toggles the panel.
        drag(panel, 10, 50, 50);
        opened(a, collapsed);
        drag(panel, 10, 50, 50);
        assertEquals(collapsed, panel.getLayoutParams().height);
        // A fast move upward (90 to 10 in 10 ms steps) is a fling that expands the panel; the
        // reverse fling at 475 collapses it.
        drag(panel, 10, 90, 50, 10);
        opened(a, collapsed);
        drag(panel, 10, 10, 50, 90);
        assertEquals(collapsed, panel.getLayoutParams().height);
        // A slow drag, held still at its end, settles by the height it reached.
        drag(panel, 100, 150, 130, 110, 90, 70, 50, 30, 10, 10, 10);
        opened(a, collapsed);
        drag(panel, 100, 10, 30, 50, 70, 90, 110, 130, 150, 150, 150);
        assertEquals(collapsed, panel.getLayoutParams().height);
    }

    @Test
    public void thumbOpensTheViewerOnTheLocalImagesWithoutShare()
    {
        CharactersActivity a = pick(1);
        a.lvCharacterThumbnails.performItemClick(null, 2, 2);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ArtworkViewerActivity.class.getName(), intent.getComponent().getClassName());
        ArtworkViewerActivity v = Robolectric.buildActivity(ArtworkViewerActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) v.findViewById(R.id.pager)).getCurrentItem());
        ImageView image = v.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2")
                .getView().findViewById(R.id.image);
        // Page 2 of the viewer shows the local drawable of thumbnail 2.
        assertEquals(R.drawable.characters_ariel_4, shadowOf(image.getDrawable()).getCreatedFromResId());
        // With a title extra the share button hides and pre-order moves right.
        View header = v.getSupportActionBar().getCustomView();
        assertEquals(View.GONE, header.findViewById(R.id.share).getVisibility());
        // getRules()[ALIGN_PARENT_RIGHT] holds RelativeLayout.TRUE when that rule is set.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) header.findViewById(R.id.preorder).getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }
}
