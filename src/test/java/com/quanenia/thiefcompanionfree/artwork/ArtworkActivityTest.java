/*
 * Tests the artwork screen, which splits one album over two horizontal rows, and the viewer that
 * opens from a tap. The helpers read a row's items between its end spacers and map a tap to the
 * album index carried in the viewer's intent. The tests also edit the cached feed under URL in the
 * preferences, to show that items missing from the cache are flagged as new. With the network off,
 * the screen shows the cached album with a toast, or, when nothing is cached, a dialog that closes
 * the screen.
 */
package com.quanenia.thiefcompanionfree.artwork;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum;
import com.quanenia.thiefcompanionfree.model.PicasaAlbumRequest;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.widget.HListView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.Preferences;
import utils.RequestCache;

// The artwork screen and its viewer, over the album feed of stubs/servers (shot1..shot4, updated in that order).
public class ArtworkActivityTest extends AppHost
{
    /**
     * Feed URL of the screenshots album, which is also the preference key its cached JSON is
     * stored under.
     */
    static final String URL = PicasaAlbumRequest.get(PicasaAlbumRequest.ALBUM_SCREENSHOTS);
    final Context app = RuntimeEnvironment.getApplication();

    static ArtworkActivity open()
    {
        ArtworkActivity a = Robolectric.buildActivity(ArtworkActivity.class).setup().get();
        // Waits until the bottom row holds more than one entry, which the test takes as the album
        // having loaded.
        assertTrue(AppHost.waitFor(() -> a.lvBottom.getAdapter().getCount() > 1, 10000));
        return a;
    }

    static PicasaAlbum.PicasaAlbumItem item( HListView row, int position )
    {
        return (PicasaAlbum.PicasaAlbumItem) row.getAdapter().getItem(position);
    }

    // The row's items between its spacers, new ones starred.
    static String row( HListView row )
    {
        StringBuilder sb = new StringBuilder();
        // Positions 0 and count-1 are spacers; with count 4, only positions 1 and 2 are read.
        for (int i = 1; i < row.getAdapter().getCount() - 1; i++)
            sb.append(i > 1 ? "," : "").append(item(row, i).getId()).append(item(row, i).isNew() ? "*" : "");
        return sb.toString();
    }

    static Intent tap( ArtworkActivity a, HListView row, int position )
    {
        // performItemClick goes through the row's item click listener; getNextStartedActivity then
        // returns null when the tap started nothing.
        row.performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    // "id@index" of the album item the viewer is opened at.
    static String opened( ArtworkActivity a, HListView row, int position )
    {
        Intent i = tap(a, row, position);
        assertEquals(ArtworkViewerActivity.class.getName(), i.getComponent().getClassName());
        int index = i.getIntExtra(ArtworkViewerActivity.INDEX, -1);
        // The index extra selects the item from the album passed to the viewer, which is the whole
        // album, not just the tapped row.
        return ((PicasaAlbum) i.getSerializableExtra(ArtworkViewerActivity.ALBUM)).getItems().get(index).getId() + "@" + index;
    }

    @Test
    public void rowsNewestFirstNewItemsMarkedAndTapsOpenTheViewerAtTheItem() throws Exception
    {
        // First visit: nothing cached, nothing new; the rows alternate the album sorted newest first.
        ArtworkActivity a = open();
        // Sorted newest first (shot4, shot3, shot2, shot1), even indices 0 and 2 go to the top row
        // and odd indices 1 and 3 to the bottom.
        assertEquals("shot4,shot2", row(a.lvTop));
        assertEquals("shot3,shot1", row(a.lvBottom));
        // The cached copy lacks the two newest items (feed order shot1..shot4): they come back marked new.
        JSONObject cached = new JSONObject(Preferences.getString(app, URL));
        JSONArray items = cached.getJSONObject("data").getJSONArray("items");
        // Removing index 3 before index 2 keeps index 2 pointing at shot3; in feed order these are
        // shot4 and shot3.
        items.remove(3);
        items.remove(2);
        Preferences.setString(app, URL, cached.toString());
        ArtworkActivity b = open();
        assertEquals("shot4*,shot2", row(b.lvTop));
        assertEquals("shot3*,shot1", row(b.lvBottom));
        // After the load the cache again holds all four items.
        assertEquals(4, ((PicasaAlbum) RequestCache.get(app, URL, PicasaAlbum.class, PicasaAlbum.getGson())).getItems().size());

        // Row position -> album index; the spacers at either end of both rows open nothing.
        assertEquals("shot4@0", opened(b, b.lvTop, 1));
        assertEquals("shot2@2", opened(b, b.lvTop, 2));
        assertEquals("shot3@1", opened(b, b.lvBottom, 1));
        assertEquals("shot1@3", opened(b, b.lvBottom, 2));
        for (HListView row : new HListView[] { b.lvTop, b.lvBottom })
            for (int p : new int[] { 0, 3 })
                assertNull("spacer " + p, tap(b, row, p));

        // Concept Art replaces the rows, also when chosen while a Screenshots request is in flight.
        b.findViewById(R.id.screenshots).performClick();
        b.findViewById(R.id.conceptArt).performClick();
        assertTrue(AppHost.waitFor(() -> b.lvBottom.getAdapter().getCount() > 1, 10000));
        AppHost.run(1000);
        assertEquals("art4,art2", row(b.lvTop));
        assertEquals("art3,art1", row(b.lvBottom));
    }

    @Test
    public void offlineShowsTheCacheWithAToastElseADialogWhoseOkLeaves() throws Exception
    {
        // The first online visit fills the cache that the offline visit then shows.
        open();
        AppHost.offline();
        ActivityController<ArtworkActivity> c = Robolectric.buildActivity(ArtworkActivity.class).setup();
        ArtworkActivity a = c.get();
        assertTrue(AppHost.waitFor(() -> a.lvBottom.getAdapter().getCount() > 1, 10000));
        assertEquals(app.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        // All four cached items are spread over the two rows, whatever the split.
        assertEquals(4, row(a.lvTop).split(",").length + row(a.lvBottom).split(",").length);
        assertEquals(item(a.lvBottom, 1).getId() + "@1", opened(a, a.lvBottom, 1));

        // The viewer offline: one toast, not again when it is recreated (rotation).
        int toasts = ShadowToast.shownToastCount();
        // The viewer opened from the top row's first item, while offline.
        ActivityController<ArtworkViewerActivity> v = Robolectric.buildActivity(ArtworkViewerActivity.class,
                tap(a, a.lvTop, 1)).setup();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Recreating the viewer, as on rotation, must not show the toast a second time.
        v.recreate();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Nothing cached for Concept Art: the dialog, whose OK leaves the screen.
        a.findViewById(R.id.conceptArt).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.not_connected), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click only posts the dismissal and finish, so the main looper must run before
        // isFinishing turns true.
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void viewerShowsTheNetworkImageAtTheIndexSharesTheCurrentOneAndHidesItsHeader()
    {
        ArtworkActivity a = open();
        ArtworkViewerActivity v = Robolectric.buildActivity(ArtworkViewerActivity.class, tap(a, a.lvBottom, 1)).setup().get();
        // Bottom position 1 maps to album index 1, so the pager opens at page 1.
        assertEquals(1, v.mPager.getCurrentItem());
        assertEquals(View.VISIBLE, v.getSupportActionBar().getCustomView().findViewById(R.id.share).getVisibility());
        // The header is still shown after 4.9 seconds and hidden by 5.1 seconds, so it hides at
        // about five seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(v.getSupportActionBar().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(v.getSupportActionBar().isShowing());

        // Index 1 is shot3, the album's only 800x500 picture.
        ImageViewTouch image = v.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1")
                .getView().findViewById(R.id.image);
        // past the loading icon
        assertTrue(AppHost.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() == 500, 10000));

        // Index 3 is shot1 in newest-first order; the shared text is its URL asking for size 1024.
        v.mPager.setCurrentItem(3);
        v.onShare(null);
        Intent share = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("Image: https://\\S+/shot1\\.png\\?size=1024"));
    }
}
