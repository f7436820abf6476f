/*
 * Drives the videos screen through several checks: which playlist a device's locale and stored
 * country select, and how items are split over the two rows with spacers. It also covers the
 * one-time English-content warning, the player launch on a tap, and offline behavior with and
 * without a cached copy. Tests wait for the bottom row's end padding as the sign that a load
 * finished, then read each row as a string of titles. Tests change Locale.setDefault, and the
 * default is restored after each one.
 */
package com.quanenia.thiefcompanionfree.trailers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.adapters.LayerAdapter;
import com.quanenia.thiefcompanionfree.localization.Localization;
import com.quanenia.thiefcompanionfree.model.MediaItem;

import it.sephiroth.android.library.widget.HListView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.DisplayInfo;
import utils.Preferences;

public class VideosActivityTest extends AppHost
{
    /**
     * Captured when the test instance is built, before the test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown()
    {
        Locale.setDefault(locale);
    }

    private static VideosActivity open()
    {
        return Robolectric.buildActivity(VideosActivity.class).setup().get();
    }

    /**
     * Returns the LayerAdapter behind the given row view; the cast fails if the row holds another
     * adapter.
     */
    private static LayerAdapter<?> adapter( VideosActivity a, int list )
    {
        return (LayerAdapter<?>)((HListView)a.findViewById(list)).getAdapter();
    }

    /** Waits for the rows' end padding, the last thing a load sets. */
    private static boolean loaded( VideosActivity a )
    {
        return AppHost.waitFor(() -> adapter(a, R.id.contentBottom).getPostOffset() > 0, 10000);
    }

    /** The row's items, "_" for a spacer. */
    private static String row( VideosActivity a, int list )
    {
        StringBuilder sb = new StringBuilder();
        LayerAdapter<?> ad = adapter(a, list);
        // For example, a spacer, two items titled A and B and an end spacer read as _|A|B|_|.
        for (int i = 0; i < ad.getCount(); i++)
            sb.append(ad.getItem(i) == null ? "_" : ((MediaItem)ad.getItem(i)).getTitle()).append('|');
        return sb.toString();
    }

    @Test
    @Config(qualifiers = "+fr-rFR")
    public void frenchDeviceLoadsFrenchTrailersWarnsOnceAndOpensPlayer()
    {
        // Under the fr-rFR qualifiers the device runs in French.
        VideosActivity a = open();
        assertTrue(loaded(a));
        // newest first, split alternately, leading spacer and end padding in both rows
        assertEquals("_|Trailer 3 (FR)|Trailer 2 (FR)|_|", row(a, R.id.contentTop));
        assertEquals("_|Trailer 1 (FR)|_|", row(a, R.id.contentBottom));
        // The top row's leading spacer is a fifth of the screen width, truncated to int: 96 px on
        // a 480 px screen. The bottom row's spacer is 50 dp more, so the two rows start staggered.
        int top = adapter(a, R.id.contentTop).getOffset();
        assertEquals((int)(DisplayInfo.getScreenWidth() / 5f), top);
        assertEquals(top + DisplayInfo.dpToPx(50), adapter(a, R.id.contentBottom).getOffset());
        // The end padding must be at least 50 dp.
        assertTrue(adapter(a, R.id.contentTop).getPostOffset() >= DisplayInfo.dpToPx(50));

        // English-content warning on the first visit; OK dismisses it and the mask
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is looked up on the application's shadow and must be both created and showing.
        assertTrue(popup != null && popup.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.popup_mask).getVisibility());
        assertEquals(a.getString(R.string.englishcontent_warning),
                ((TextView)popup.getContentView().findViewById(R.id.description)).getText().toString());
        popup.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.popup_mask).getVisibility());

        // a tap on a video opens the player with its extras
        ((HListView)a.findViewById(R.id.contentTop)).performItemClick(null, 1, 1);
        // Position 1 is the first real item after the spacer, Trailer 3 (FR). The player is
        // started for a result.
        Intent player = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("trailFR3", player.getStringExtra("video_id"));
        assertEquals("Trailer 3 (FR)", player.getStringExtra("video_title"));
        assertEquals("http://www.youtube.com/watch?v=trailFR3", player.getStringExtra("video_url"));

        // no warning on the second visit
        VideosActivity b = open();
        assertTrue(loaded(b));
        // Getting the same popup object as before means no new popup window was made.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(View.GONE, b.findViewById(R.id.popup_mask).getVisibility());
    }

    @Test
    public void englishInBritainLoadsGbPlaylistsElseUs()
    {
        Context c = RuntimeEnvironment.getApplication();
        // Waits for the launch's own country lookup first, so it cannot overwrite GB afterwards.
        AppHost.waitFor(() -> Localization.getCountryCode(c) != null, 10000);
        Preferences.setString(c, "eidos_locale", "GB");
        Locale.setDefault(Locale.UK);
        VideosActivity a = open();
        // Opening the screen loads the first category, so only the later ones are clicked.
        // Trailers and stories expect GB titles; the others expect US.
        int[] ids = { R.id.trailers, R.id.gameplay, R.id.interviews, R.id.behind_the_scenes, R.id.stories_of_the_city };
        String[] first = { "Trailer 1 (GB)", "Gameplay 1 (US)", "Interview 1 (US)", "Behind the scenes 1 (US)", "Story 1 (GB)" };
        for (int i = 0; i < ids.length; i++)
        {
            if (i > 0)
                a.findViewById(ids[i]).performClick();
            assertTrue(first[i], loaded(a));
            assertEquals("_|" + first[i] + "|_|", row(a, R.id.contentBottom));
        }
        // a category chosen while another one's request is in flight shows only its own videos
        a.findViewById(R.id.trailers).performClick();
        a.findViewById(R.id.gameplay).performClick();
        assertTrue(loaded(a));
        // A further second of idle gives any late reply to the trailers request time to arrive
        // before the row is checked.
        AppHost.run(1000);
        assertEquals("_|Gameplay 1 (US)|_|", row(a, R.id.contentBottom));
        // an English device gets no warning
        assertEquals(View.GONE, a.findViewById(R.id.popup_mask).getVisibility());

        // a language without playlists falls back to US
        Locale.setDefault(new Locale("pt", "BR"));
        VideosActivity b = open();
        assertTrue(loaded(b));
        assertEquals("_|Trailer 1 (US)|_|", row(b, R.id.contentBottom));
    }

    @Test
    public void offlineShowsCachedCopyElseDialogWhoseOkLeaves() throws Exception
    {
        // The first load is online, which lets a copy of the US playlist be kept for the offline
        // screen to show.
        assertTrue(loaded(open()));
        AppHost.offline();
        VideosActivity a = open();
        assertTrue(loaded(a));
        assertEquals("_|Trailer 1 (US)|_|", row(a, R.id.contentBottom));
        // Showing cached data still raises the not-connected toast.
        assertEquals(a.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());

        // the French playlist was never cached
        Locale.setDefault(Locale.FRANCE);
        VideosActivity b = open();
        // The dialog appears only after the failed load, so the test waits for it.
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(b.getString(R.string.not_connected), shadowOf(dialog).getMessage().toString());
        // With nothing loaded, the top row holds only its leading spacer.
        assertEquals("_|", row(b, R.id.contentTop));
        assertFalse(b.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The effect of the click is checked after 50 ms of main-looper time.
        AppHost.run(50);
        assertTrue(b.isFinishing());
    }
}
