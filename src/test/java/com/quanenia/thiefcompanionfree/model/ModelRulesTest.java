/*
 * Checks model and adapter rules. Album and playlist items parsed from hand-built JSON are sorted
 * newest first and flagged new against an older copy. A LayerAdapter pads its rows with spacer
 * positions and maps pixels to positions, and a ParallaxList moves its other layers when one is
 * dragged. The helpers album and ids build the input and read results back as id lists, so each
 * test compares plain string lists. The adapter and parallax tests run views inside a Robolectric
 * activity and idle the main looper before reading any sizes.
 */
package com.quanenia.thiefcompanionfree.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.adapters.LayerAdapter;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum.PicasaAlbumItem;
import com.quanenia.thiefcompanionfree.model.YoutubePlaylist.YoutubePlaylistItem;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.sephiroth.android.library.widget.HListView;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest
{
    /**
     * Builds a PicasaAlbum with the class's own Gson from alternating id and update-time
     * arguments, so dates go through the same parsing as real data. An odd number of arguments
     * fails with an index error on idAndDate[i + 1].
     */
    private static PicasaAlbum album( String... idAndDate )
    {
        StringBuilder json = new StringBuilder("{\"items\":[");
        // Each pair adds one item object, and a comma goes before every item but the first, so two
        // pairs give two objects joined by one comma.
        for (int i = 0; i < idAndDate.length; i += 2)
            json.append(i > 0 ? "," : "").append("{\"id\":\"").append(idAndDate[i])
                    .append("\",\"updated\":\"").append(idAndDate[i + 1]).append("\"}");
        return PicasaAlbum.getGson().fromJson(json + "]}", PicasaAlbum.class);
    }

    /**
     * Reads ids from either item type so one helper serves both tests. Anything that is not a
     * PicasaAlbumItem is cast to YoutubePlaylistItem, so any other type throws ClassCastException.
     */
    private static List<String> ids( List<? extends Object> items )
    {
        List<String> ids = new ArrayList<String>();
        for (Object o : items)
            ids.add(o instanceof PicasaAlbumItem ? ((PicasaAlbumItem)o).getId() : ((YoutubePlaylistItem)o).getId());
        return ids;
    }

    @Test
    public void albumMarksNewItemsSortsNewestFirstAndParsesDates()
    {
        PicasaAlbum older = album("a", "2014-01-02T10:00:00.000Z", "c", "2013-12-31T23:59:59.999Z");
        PicasaAlbum album = album("a", "2014-01-02T10:00:00.000Z", "b", "2014-02-01T00:00:00.000Z",
                "c", "2013-12-31T23:59:59.999Z");
        // With no earlier copy nothing counts as new, which the loop checks item by item.
        album.markNewItemsFrom(null);
        for (PicasaAlbumItem item : album.getItems())
            assertFalse(item.isNew());
        // The older copy holds a and c, so b is the only id it lacks, and b alone should be marked
        // new.
        album.markNewItemsFrom(older);
        // Sorting uses the items' own ordering: b has the latest update, then a, then c.
        Collections.sort(album.getItems());
        assertEquals(Arrays.asList("b", "a", "c"), ids(album.getItems()));
        assertTrue(album.getItems().get(0).isNew());
        assertFalse(album.getItems().get(1).isNew() || album.getItems().get(2).isNew());

        // The oldest item's parsed date is read back through a Calendar in the default time zone.
        // Every field, down to the 999 ms, must equal the digits written in the string.
        Calendar cal = Calendar.getInstance();
        cal.setTime(album.getItems().get(2).getDateUpdated());
        assertEquals(Arrays.asList(2013, Calendar.DECEMBER, 31, 23, 59, 59, 999), Arrays.asList(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND)));
    }

    @Test
    public void playlistSortsNewestFirstMarksNewItemsAndSerializes() throws Exception
    {
        // Playlist items carry their update time inside the nested video object, so the sort has
        // to read video.updated. That puts p3 first, then p1, then p2.
        YoutubePlaylist list = YoutubePlaylist.getGson().fromJson("{\"items\":["
                + "{\"id\":\"p1\",\"video\":{\"id\":\"v1\",\"updated\":\"2014-01-10T16:00:00.000Z\"}},"
                + "{\"id\":\"p2\",\"video\":{\"id\":\"v2\",\"updated\":\"2013-12-05T16:00:00.000Z\"}},"
                + "{\"id\":\"p3\",\"video\":{\"id\":\"v3\",\"updated\":\"2014-02-01T16:00:00.000Z\"}}]}",
                YoutubePlaylist.class);
        Collections.sort(list.getItems());
        assertEquals(Arrays.asList("p3", "p1", "p2"), ids(list.getItems()));
        // an empty playlist (no items field) marks nothing; against it every item is new
        YoutubePlaylist empty = YoutubePlaylist.getGson().fromJson("{}", YoutubePlaylist.class);
        // The empty playlist is parsed from {} with no items field, and marking it against the
        // full list must not fail.
        empty.markNewItemsFrom(list);
        list.markNewItemsFrom(empty);
        // After the sort p2 sits at index 2, and it must still be flagged new.
        assertTrue(list.getItems().get(2).isNew());
        // writeObject throws NotSerializableException if anything reachable from the playlist is
        // not Serializable, which fails the test. The written bytes are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(list);
    }

    @Test
    public void layerAdapterSpacersAndPositionLookups()
    {
        // The activity serves only as the Context handed to the adapters.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the screens build their rows: an empty list, then the items
        LayerAdapter<String> adapter = new LayerAdapter<String>(activity, new ArrayList<String>(), 40);
        adapter.add("x");
        adapter.add("y");
        // The offset of 40 adds a leading spacer, so two items give three positions and position 0
        // has no item.
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(0));
        // Spacers report view type 1 and items type 0, so a list keeps separate views for the two
        // kinds.
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(2));
        // A post offset adds a trailing spacer that takes position 3 with type 1, while position 2
        // stays an item.
        adapter.addPostOffset(30);
        assertEquals(4, adapter.getCount());
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals(0, adapter.getItemViewType(2));
        // Clearing drops the items and the trailing spacer and resets the post offset to 0. The
        // leading spacer stays, so one position remains.
        adapter.clear();
        assertEquals(1, adapter.getCount());
        assertEquals(0, adapter.getPostOffset());
        assertEquals(1, adapter.getItemViewType(0));
        // a list handed in with items keeps them after the leading spacer
        LayerAdapter<String> filled = new LayerAdapter<String>(activity, new ArrayList<String>(Arrays.asList("x", "y")), 40);
        assertEquals(Arrays.asList(null, "x", "y"), Arrays.asList(filled.getItem(0), filled.getItem(1), filled.getItem(2)));
        // With an offset of 0 no spacer is added, so the only item sits at position 0 and a single
        // view type is reported.
        LayerAdapter<String> plain = new LayerAdapter<String>(activity, 0);
        plain.add("x");
        assertEquals(1, plain.getViewTypeCount());
        assertEquals(0, plain.getItemViewType(0));

        // right edges of rows 100, 200 and 150 px wide with 10 px dividers: 100, 310, 470
        adapter.add("x");
        adapter.add("y");
        // The three views stand for positions 0, 1 and 2 (the spacer, x and y). They sit side by
        // side in a horizontal LinearLayout at 100, 200 and 150 px wide.
        LinearLayout row = new LinearLayout(activity);
        activity.setContentView(row);
        int[] widths = { 100, 200, 150 };
        for (int i = 0; i < 3; i++)
        {
            View v = new View(activity);
            row.addView(v, widths[i], 50);
            // Each view is handed over for position i with a 10 px divider.
            adapter.measureWidth(v, i, 10);
        }
        // Idling runs the pending layout, so the views have their widths before the adapter is
        // asked about them.
        shadowOf(Looper.getMainLooper()).idle();
        // getPixelWidthUntil(n) is the right edge of position n - 1. That gives 0 for n = 0, 100
        // for n = 1, and 100 + 10 + 200 = 310 for n = 2.
        assertEquals(0, adapter.getPixelWidthUntil(0));
        assertEquals(100, adapter.getPixelWidthUntil(1));
        assertEquals(310, adapter.getPixelWidthUntil(2));
        // Positions start at 0, 110 and 320, so 300 px lands in position 1 whether the search
        // starts at 0 or 2. 1000 px lies past the last start, which gives position 2.
        assertEquals(1, adapter.getLastPositionBefore(300, 0));
        assertEquals(1, adapter.getLastPositionBefore(300, 2));
        assertEquals(0, adapter.getLastPositionBefore(0, 2));
        assertEquals(2, adapter.getLastPositionBefore(1000, 0));
        assertEquals(1, adapter.getLastPositionBefore(50, 2));
    }

    @Test
    public void dragOnALayerMovesTheOthersByTheirFactorsAndLeavesItWhereDragged()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(column);
        // Layers are added back to front with factors 4, 2 and 1, and each is a 300 x 100 list of
        // five items.
        ParallaxList parallax = new ParallaxList();
        for (float factor : new float[] { 4, 2, 1 })
        {
            HListView list = new HListView(activity);
            column.addView(list, 300, 100);
            LayerAdapter<Object> adapter = new LayerAdapter<Object>(activity, R.drawable.default_background);
            for (int i = 0; i < 5; i++)
                adapter.add(new Object());
            parallax.add(new ParallaxList.ParallaxLayer(list, adapter, factor, false));
        }
        // Listeners are set once all three layers exist, and the idle then lays the lists out
        // before the drag.
        parallax.setOnScrollListeners();
        shadowOf(Looper.getMainLooper()).idle();
        // the middle layer (factor 2) dragged 60 px to the left
        HListView dragged = parallax.get(1).getmListView();
        long t = SystemClock.uptimeMillis();
        // Each event comes 20 ms after the previous one. The finger goes from x 200 to x 90 at y
        // 50, inside the 100 px tall list.
        int[][] moves = { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 90 },
                { MotionEvent.ACTION_UP, 90 } };
        for (int[] move : moves)
            dragged.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, move[0], move[1], 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The first child's left edge shows how far each layer scrolled. The dragged layer must
        // stay where the finger left it, not spring back.
        assertEquals(-60, dragged.getChildAt(0).getLeft());
        // the layer behind moves 60 / 4, the one ahead 60 * 1
        assertEquals(-15, parallax.get(0).getmListView().getChildAt(0).getLeft());
        assertEquals(-60, parallax.get(2).getmListView().getChildAt(0).getLeft());
    }
}
