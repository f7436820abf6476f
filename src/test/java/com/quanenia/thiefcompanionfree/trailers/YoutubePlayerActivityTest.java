/*
 * Opens the YouTube player screen with a video id, title and URL in its intent, then checks how it
 * drives the player and its action bar. The first test takes the player the view handed to the
 * activity and wraps it in a recording proxy. It passes the proxy back through
 * onInitializationSuccess, so every call the activity makes is logged while still reaching the
 * real player. Advancing the main looper's clock then plays the video until it ends. The second
 * test presses the custom action bar's share, pre-order and back buttons.
 */
package com.quanenia.thiefcompanionfree.trailers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.preorder.PreOrderActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class YoutubePlayerActivityTest extends AppHost
{
    private static final String URL = "http://www.youtube.com/watch?v=trailUS1";

    /**
     * The extras use the activity's own key constants, so the keys match what it reads.
     */
    private static YoutubePlayerActivity open()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity.class)
                .putExtra(YoutubePlayerActivity.VIDEO_ID, "trailUS1")
                .putExtra(YoutubePlayerActivity.VIDEO_TITLE, "Trailer 1 (US)")
                .putExtra(YoutubePlayerActivity.VIDEO_URL, URL);
        return Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
    }

    private static void idle( long millis )
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cuesExtrasVideoHeaderFollowsPlaybackEndFinishesOk() throws Exception
    {
        YoutubePlayerActivity a = open();
        // the player the view handed over, seen through a recorder
        Field field = YoutubePlayerActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        // Read by reflection after setup, by which point the view has already handed a player to
        // the activity.
        YouTubePlayer stand = (YouTubePlayer)field.get(a);
        List<String> calls = new ArrayList<>();
        // Each call is recorded as its name plus Arrays.toString of its arguments, for example
        // cueVideo[trailUS1], then forwarded to the real player. args is null for methods without
        // parameters, which Method.invoke accepts as no arguments.
        YouTubePlayer player = (YouTubePlayer)Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(),
                new Class<?>[] { YouTubePlayer.class }, (p, m, args) -> {
                    calls.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
                    return m.invoke(stand, args);
                });
        // Calling onInitializationSuccess again with the proxy routes the activity's setup calls
        // through the recorder; false is the wasRestored flag.
        a.onInitializationSuccess((YouTubePlayerView)a.findViewById(R.id.youtube_view), player, false);
        idle(100);
        // The first recorded call cues the intent's video id, and the last one starts playback.
        assertEquals("cueVideo[trailUS1]", calls.get(0));
        assertEquals("play", calls.get(calls.size() - 1));
        assertTrue(a.getActionBar().isShowing());
        // After 5 s of playback the action bar must be hidden.
        idle(5000);
        assertFalse("hidden while playing", a.getActionBar().isShowing());
        // Pausing through the proxy drives the same player, so the activity sees the state change.
        player.pause();
        idle(100);
        assertTrue("shown on pause", a.getActionBar().isShowing());
        player.play();
        idle(1000);
        assertFalse(a.isFinishing());
        // Running out the video's full length ends playback, which must finish the screen with
        // RESULT_OK.
        idle(YouTubePlayerView.VIDEO_MILLIS);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void shareSendsVideoUrlPreorderAndBack()
    {
        YoutubePlayerActivity a = open();
        // The buttons live in the action bar's custom view, not in the content layout.
        View bar = a.getActionBar().getCustomView();
        bar.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
        // The latest analytics event records the share, with the screen's class name as its
        // Origin.
        FlurryAgent.Event event = FlurryAgent.events.get(FlurryAgent.events.size() - 1);
        assertEquals("Share", event.name);
        assertEquals("YoutubePlayerActivity", event.params.get("Origin"));

        bar.findViewById(R.id.preorder).performClick();
        assertEquals(PreOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
