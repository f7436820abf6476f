/*
 * Follows the background music player through screen changes. Playback starts from the bind done
 * in the shared test setup, fades are driven by advancing the main looper's clock, and the next
 * screen's resume cancels a pause scheduled on leaving a screen. setUp pulls the service's private
 * mPlayer by reflection so the Robolectric shadow can report its play state and volume.
 */
package com.quanenia.thiefcompanionfree.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.loot.LootActivity;
import com.quanenia.thiefcompanionfree.preorder.PreOrderActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import utils.Preferences;

public class BackgroundMusicServiceTest extends AppHost
{
    MediaPlayer player;

    @Before
    public void setUp() throws Exception
    {
        // The field name must match the service's private member; renaming it makes this
        // reflection throw NoSuchFieldException.
        Field f = BackgroundMusicService.class.getDeclaredField("mPlayer");
        f.setAccessible(true);
        player = (MediaPlayer)f.get(AppHost.music);
    }

    void idle( long ms )
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The left channel gives the fade level, with 0 silent and 1 full.
     */
    float volume()
    {
        return shadowOf(player).getLeftVolume();
    }

    @Test
    public void bindFadesInAndLeavingPausesAfterTwoSeconds()
    {
        // the bind (AppHost.prepare) started the loop from silence
        assertTrue(player.isPlaying() && player.isLooping());
        assertEquals(0f, volume(), 0.01f);
        // After 500 ms the fade is under way but still below half. By 1200 ms in total it has
        // reached full volume.
        idle(500);
        assertTrue(volume() > 0f && volume() < 0.5f);
        ActivityController<LootActivity> loot = Robolectric.buildActivity(LootActivity.class).setup();
        idle(700);
        assertEquals(1f, volume(), 0.01f);
        // to another screen: its resume cancels the pending pause
        loot.pause();
        // The next screen resumes 1.5 s after the pause, short of 2 s, and the music must then run
        // 3 s more at full volume.
        idle(1500);
        ActivityController<PreOrderActivity> pre = Robolectric.buildActivity(PreOrderActivity.class).setup();
        loot.stop();
        idle(3000);
        assertTrue(player.isPlaying());
        assertEquals(1f, volume(), 0.01f);
        // leaving every screen: fade out after 2 s
        pre.pause();
        // At 1.9 s the pause is still pending; by 2.6 s the player has stopped and is silent.
        idle(1900);
        assertTrue(player.isPlaying());
        idle(700);
        assertFalse(player.isPlaying());
        assertEquals(0f, volume(), 0.01f);
        // coming back restarts
        pre.resume();
        idle(1200);
        assertTrue(player.isPlaying());
        assertEquals(1f, volume(), 0.01f);
        // the service ended while a pause is pending: nothing touches the released player
        pre.pause();
        // Destroying the service releases the player, and the pending pause time runs out during
        // the 3 s idle. The player must stay in END.
        AppHost.music.onDestroy();
        idle(3000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void noMusicKeepsItOff() throws Exception
    {
        ActivityController<LootActivity> loot = Robolectric.buildActivity(LootActivity.class).setup();
        loot.pause();
        idle(3000);
        assertFalse(player.isPlaying());
        // The preference is written through the screen's context after playback has already
        // stopped.
        Preferences.setBoolean(loot.get(), "noMusic", true);
        // the screen does not bind, and the service itself refuses to restart
        loot.resume();
        idle(1000);
        assertFalse(player.isPlaying());
        // mIsBound is private to BaseActivity and is read by reflection to show that the screen
        // skipped binding.
        Field bound = utils.BaseActivity.class.getDeclaredField("mIsBound");
        bound.setAccessible(true);
        assertFalse(bound.getBoolean(loot.get()));
        AppHost.music.activityResumes();
        idle(1000);
        assertFalse(player.isPlaying());
    }
}
