/*
 * Tests of the app's network helpers against the Robolectric application context:
 * NetworkJsonRequest, RequestCache and DiskLruImageCache. The request helper starts every URL at
 * once with one shared listener and waits until each request has ended in success, error or
 * exception. It then runs the looper 50 ms more so that onAllRequestsDone can arrive, and returns
 * the listener's log. The cache tests write through one call or instance and read back through
 * another.
 */
package utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.volley.VolleyError;
import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.localization.Localization;
import com.quanenia.thiefcompanionfree.model.YoutubePlaylist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NetworkHelpersTest extends AppHost
{
    private static final String FEED = "http://gdata.youtube.com/feeds/api/playlists/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Parsed playlists from every successful request in a test; it is never cleared, so indexes 0
     * and 1 are the first batch.
     */
    private final List<YoutubePlaylist> results = new ArrayList<>();

    /** Sends the requests at once with one listener; returns what it heard. */
    private String request( String... urls ) throws Exception
    {
        StringBuilder log = new StringBuilder();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals yet has to count.
        int[] ends = { 0 };
        NetworkJsonRequest.NetworkRequestListener<YoutubePlaylist> listener = new NetworkJsonRequest.NetworkRequestListener<YoutubePlaylist>()
        {
            public void onSuccess( YoutubePlaylist result, JSONObject response )
            {
                results.add(result);
                log.append("success ");
                ends[0]++;
            }

            public void onError( VolleyError error )
            {
                // Records the HTTP status, so a missing playlist logs "error 404".
                log.append("error ").append(error.networkResponse.statusCode).append(' ');
                ends[0]++;
            }

            public void onException( Exception e )
            {
                log.append("exception ");
                ends[0]++;
            }

            // Does not count as an end, so waitFor never waits for it; the run(50) after the wait
            // gives it time to be logged.
            public void onAllRequestsDone()
            {
                log.append("done ");
            }
        };
        for (String url : urls)
            new NetworkJsonRequest<>(context, url, YoutubePlaylist.getGson(), YoutubePlaylist.class, listener);
        assertTrue(AppHost.waitFor(() -> ends[0] == urls.length, 10000));
        AppHost.run(50);
        // trim drops the trailing space; two successes log "success success done".
        return log.toString().trim();
    }

    @Test
    public void jsonRequestReportsSuccessErrorExceptionAndAllDone() throws Exception
    {
        // NetworkJsonRequest's static requestCount is set to 0 before the first batch, so counts
        // left over from other tests do not decide when "done" is reported.
        AppHost.setStatic(NetworkJsonRequest.class, "requestCount", 0);
        // all done only once both have succeeded
        assertEquals("success success done", request(FEED + "PLxH-zb1ocwgCu_Z0pLWglOyaDZMIWH3IP?v=2&alt=jsonc",
                FEED + "PLxH-zb1ocwgCdsOXLM6kN88idepOavj0_?v=2&alt=jsonc"));
        // The two requests may finish in either order, so the trailers playlist is the one whose
        // first video id starts with "trail".
        YoutubePlaylist trailers = results.get(0).getItems().get(0).getVideo().getId().startsWith("trail") ? results.get(0) : results.get(1);
        assertEquals(3, trailers.getItems().size());
        YoutubePlaylist.YoutubeVideo video = trailers.getItems().get(0).getVideo();
        assertEquals("trailUS1", video.getId());
        assertEquals("Trailer 1 (US)", video.getTitle());
        assertNotNull(video.getDateUpdated());
        assertEquals("http://www.youtube.com/watch?v=trailUS1", video.getPlayer().get("default"));

        // a failed request and a response without "data" end too, so later batches still finish
        assertEquals("error 404 done", request(FEED + "PLunknown?v=2&alt=jsonc"));
        // Localization.URL gives JSON that does not parse as a playlist, which arrives through
        // onException.
        assertEquals("exception done", request(Localization.URL));
        // A success after the error and the exception still ends with "done", so the batch count
        // was not left off by them.
        assertEquals("success done", request(FEED + "PLxH-zb1ocwgCdsOXLM6kN88idepOavj0_?v=2&alt=jsonc"));
    }

    @Test
    public void requestCacheStoresAndRereadsResponse()
    {
        String url = FEED + "cached";
        // The body is stored raw under its URL and parsed only on get, with the playlist Gson,
        // which also parses "updated" into a date.
        RequestCache.put(context, url, "{\"data\":{\"items\":[{\"id\":\"i1\",\"video\":{\"id\":\"v1\",\"updated\":\"2014-01-10T16:00:00.000Z\"}}]}}");
        YoutubePlaylist cached = RequestCache.get(context, url, YoutubePlaylist.class, YoutubePlaylist.getGson());
        assertEquals("v1", cached.getItems().get(0).getVideo().getId());
        assertNotNull(cached.getItems().get(0).getVideo().getDateUpdated());
        // A URL never put gives null.
        assertNull(RequestCache.get(context, FEED + "other", YoutubePlaylist.class, null));
        // A second put for the same URL replaces the first entry, and text that is not JSON reads
        // back as null instead of throwing.
        RequestCache.put(context, url, "<html>garbage");
        assertNull(RequestCache.get(context, url, YoutubePlaylist.class, null));
    }

    @Test
    public void diskLruImageCacheReturnsStoredBitmaps()
    {
        String url = "https://picasaweb.google.com/images/u/a/1.png?size=72";
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // One instance writes and a fresh one with the same name and 1 MB size reads, so the
        // bitmap is found through the shared cache name "t".
        new DiskLruImageCache(context, "t", 1 << 20, Bitmap.CompressFormat.PNG, 100).putBitmap(url, bitmap);
        DiskLruImageCache fresh = new DiskLruImageCache(context, "t", 1 << 20, Bitmap.CompressFormat.PNG, 100);
        Bitmap read = fresh.getBitmap(url);
        assertEquals(4, read.getWidth());
        assertEquals(3, read.getHeight());
        // Pixel (2, 1) lies inside the 4 by 3 image, so it shows the pixels came back and not only
        // the size.
        assertEquals(Color.RED, read.getPixel(2, 1));
        assertNull(fresh.getBitmap(url + "0"));
        // Two URLs with the same String.hashCode keep their own entries.
        fresh.putBitmap("http://x/Aa", bitmap);
        // Only "Aa" was stored, so any hit here would mean entries are keyed by the hash.
        assertNull(fresh.getBitmap("http://x/BB"));
    }
}
