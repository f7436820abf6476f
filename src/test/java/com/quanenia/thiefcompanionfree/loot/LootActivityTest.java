/*
 * Tests the loot screen: its background drawable zooms up to a scale of 1.9, and each resume shows
 * a new locked-items popup over a visible mask. Pressing the popup's OK, or pausing the screen,
 * closes both the popup and the mask. popup() runs the main looper and then returns the latest
 * popup window that the application's shadow records.
 */
package com.quanenia.thiefcompanionfree.loot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.localization.Localization;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The zoomable loot background under the locked popup.
public class LootActivityTest extends AppHost
{
    static PopupWindow popup()
    {
        // The popup is posted to the main looper, so the looper must run before the popup exists.
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void lockedPopupOnEveryResumeOkOrLeavingDismissesItAndTheMask()
    {
        ActivityController<LootActivity> c = Robolectric.buildActivity(LootActivity.class).setup();
        LootActivity a = c.get();
        assertNotNull(a.background.getDrawable());
        assertEquals(1.9f, a.background.getMaxScale(), 0.01f);

        PopupWindow first = popup();
        assertTrue(first.isShowing());
        assertEquals(View.VISIBLE, a.popupMask.getVisibility());
        // The message includes the release date from the localization tables.
        assertEquals(a.getString(R.string.locked_items_message_android, Localization.getReleaseDate(a)),
                ((TextView) first.getContentView().findViewById(R.id.description)).getText().toString());
        first.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(first.isShowing());
        assertEquals(View.GONE, a.popupMask.getVisibility());

        // A pause and resume alone is enough to show the popup again.
        c.pause().resume();
        PopupWindow second = popup();
        // Each resume builds a new PopupWindow rather than showing the old one again.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(View.VISIBLE, a.popupMask.getVisibility());
        // Leaving the screen closes the open popup and hides the mask without OK being pressed.
        c.pause();
        assertFalse(second.isShowing());
        assertEquals(View.GONE, a.popupMask.getVisibility());
    }
}
