/*
 * Tests the hideout screen on Robolectric: the logo and video intro, the enter transition, the
 * tiles and menu buttons, the ad banner and the settings popup. Each test waits for the
 * Application's country lookup, then overrides the stored country, which decides whether the
 * banner shows. tiles skips the intro by setting the two static flags that AppHost.prepare resets,
 * and keeps the controller in the static screen field. Popups are read by reflection on the
 * activity's private fields.
 */
package com.quanenia.thiefcompanionfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.quanenia.thiefcompanionfree.artwork.ArtworkActivity;
import com.quanenia.thiefcompanionfree.characters.CharactersActivity;
import com.quanenia.thiefcompanionfree.localization.Localization;
import com.quanenia.thiefcompanionfree.loot.LootActivity;
import com.quanenia.thiefcompanionfree.preorder.PreOrderActivity;
import com.quanenia.thiefcompanionfree.trailers.VideosActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import utils.Preferences;

public class HideOutActivityTest extends AppHost
{
    /**
     * Tiles that open the locked popup instead of a screen. They are rows 3 to 9 of the tile table
     * in enterPlaysTransitionThenShowsTiles, the rows expected to show the lock icon.
     */
    static final int[] LOCKED = { R.id.maps, R.id.comicbooks, R.id.wiki, R.id.soundtrack, R.id.miniart, R.id.gamestats, R.id.merchandise };

    /**
     * Asserts that the lookup ends within 10 s, so a stalled lookup fails the test here.
     */
    static void launch( String country )
    {
        // The Application's own lookup lands first; then the country the test wants.
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.waitFor(() -> Localization.getCountryCode(c) != null, 10000));
        Preferences.setString(c, "eidos_locale", country);
    }

    /** The tile screen straight away, as after an earlier entry. */
    static HideOutActivity tiles( String country ) throws Exception
    {
        launch(country);
        // Setting both flags before setup skips the intro and the enter animation.
        AppHost.setStatic(HideOutActivity.class, "splashScreenShown", true);
        AppHost.setStatic(HideOutActivity.class, "enterAnimationShown", true);
        screen = Robolectric.buildActivity(HideOutActivity.class).setup();
        // 100 ms of looper time lets posted start-up work run before the test reads views.
        AppHost.run(100);
        return screen.get();
    }

    /**
     * Controller of the last screen built by tiles, so a test can drive its lifecycle, as the ad
     * test does with destroy. Screens built directly with buildActivity do not update it.
     */
    static ActivityController<HideOutActivity> screen;

    /**
     * Compares drawables by the resource id Robolectric recorded when it created them.
     */
    static int res( Drawable d )
    {
        return shadowOf(d).getCreatedFromResId();
    }

    static boolean shown( View v )
    {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * A renamed field makes getDeclaredField throw NoSuchFieldException, which fails the calling
     * test.
     */
    static PopupWindow popup( HideOutActivity a, String name ) throws Exception
    {
        Field f = HideOutActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (PopupWindow)f.get(a);
    }

    /**
     * The same splash-screen click advances every intro step; next is the view expected to appear
     * after it.
     */
    static void tap( HideOutActivity a, View next )
    {
        a.findViewById(R.id.splashscreen).performClick();
        // well below the 2 s step of the timer: the tap skipped
        assertTrue(AppHost.waitFor(() -> shown(next), 1500));
    }

    @Test
    public void introShowsLogosThenVideoThenEnterScreen() throws Exception
    {
        launch("CA");
        HideOutActivity a = Robolectric.buildActivity(HideOutActivity.class).setup().get();
        View dual = a.findViewById(R.id.dual_logos_horizontal), single = a.findViewById(R.id.single_logo);
        View multi = a.findViewById(R.id.multi_logos);
        VideoView video = (VideoView)a.findViewById(R.id.video);
        // The first step shows the dual logos without any tap. The test then taps once and leaves
        // the later steps to the timer.
        assertTrue(AppHost.waitFor(() -> shown(dual), 3000));
        assertEquals(R.drawable.logo_eidos, res(((ImageView)a.findViewById(R.id.dual_logos_hotizontal_img1)).getDrawable()));
        tap(a, single);
        assertFalse(shown(dual));
        assertEquals(R.drawable.logo_ebgames, res(((ImageView)a.findViewById(R.id.single_logo_img)).getDrawable()));
        // without a tap the timer moves on after 2 s
        assertTrue(AppHost.waitFor(() -> shown(multi), 4000));
        assertFalse(shown(single));
        assertTrue(AppHost.waitFor(() -> shown(video) && shadowOf(video).getOnCompletionListener() != null, 4000));
        assertFalse(shown(multi));
        assertEquals("android.resource://" + a.getPackageName() + "/" + R.raw.intro_video, shadowOf(video).getVideoURIString());
        // Robolectric plays no media, so the test calls the completion listener itself to end the
        // intro.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        AppHost.run(100);
        assertFalse(shown(video));
        // After the video the enter overlay is up, but the tile layout stays hidden until enter is
        // tapped.
        assertTrue(shown(a.findViewById(R.id.enter_overlay)));
        assertFalse(shown(a.findViewById(R.id.mainLayout)));
    }

    @Test
    public void enterPlaysTransitionThenShowsTiles() throws Exception
    {
        launch("CA");
        HideOutActivity a = Robolectric.buildActivity(HideOutActivity.class).setup().get();
        // Four taps walk from the dual logos to the single logo, the multi logos, the video and
        // then the enter overlay.
        tap(a, a.findViewById(R.id.single_logo));
        tap(a, a.findViewById(R.id.multi_logos));
        VideoView video = (VideoView)a.findViewById(R.id.video);
        tap(a, video);
        // a tap on the video ends it
        tap(a, a.findViewById(R.id.enter_overlay));
        assertFalse(shown(video));
        // Waits up to 10 s until every slot of the static frame array is filled. The array is
        // copied because the screen later clears its slots.
        assertTrue(AppHost.waitFor(() -> Arrays.stream(HideOutActivity.bitmaps).allMatch(Objects::nonNull), 10000));
        List<Bitmap> frames = Arrays.asList(HideOutActivity.bitmaps.clone());
        Set<Bitmap> seen = new HashSet<>();
        ImageView anim = (ImageView)a.findViewById(R.id.animation);
        View splash = a.findViewById(R.id.splashscreen);
        a.findViewById(R.id.overlay_text).performClick();
        // Each polling step records which loaded frames the animation view shows, until the splash
        // screen is gone. At least five distinct frames must be seen.
        assertTrue(AppHost.waitFor(() -> {
            Drawable d = anim.getDrawable();
            if (d instanceof BitmapDrawable && frames.contains(((BitmapDrawable)d).getBitmap()))
                seen.add(((BitmapDrawable)d).getBitmap());
            return splash.getVisibility() == View.GONE;
        }, 10000));
        assertTrue(seen.size() + " frames", seen.size() >= 5);
        assertTrue(shown(a.findViewById(R.id.mainLayout)));
        // frames released
        assertTrue(frames.stream().allMatch(Bitmap::isRecycled));
        // After the transition the static array is emptied as well.
        assertTrue(Arrays.stream(HideOutActivity.bitmaps).allMatch(Objects::isNull));
        // Each row holds a tile id, its title string and its thumbnail, in layout order. The index
        // matters: rows 3 to 9 must show the lock overlay and the others must not.
        int[][] tiles = { { R.id.videos, R.string.videosmenu, R.drawable.hideout_thumb_videos },
                { R.id.artwork, R.string.artworkmenu, R.drawable.hideout_thumb_artwork },
                { R.id.characters, R.string.characterbmenu, R.drawable.hideout_thumb_character },
                { R.id.maps, R.string.mapsmenu, R.drawable.hideout_thumb_maps },
                { R.id.comicbooks, R.string.comicbmenu, R.drawable.hideout_thumb_comic },
                { R.id.wiki, R.string.wikimenu, R.drawable.hideout_thumb_wiki },
                { R.id.soundtrack, R.string.osoundtrackmenu, R.drawable.hideout_thumb_music },
                { R.id.miniart, R.string.miniartbmenu, R.drawable.hideout_thumb_miniart },
                { R.id.gamestats, R.string.gamestats, R.drawable.hideout_thumb_stats },
                { R.id.merchandise, R.string.thiefmerchmenu, R.drawable.hideout_thumb_merch },
                { R.id.gamestop, R.string.gamestopmenu, R.drawable.hideout_thumb_exclusive_blank } };
        for (int i = 0; i < tiles.length; i++)
        {
            View tile = a.findViewById(tiles[i][0]);
            assertEquals(a.getString(tiles[i][1]), ((TextView)tile.findViewById(R.id.title)).getText().toString());
            assertEquals(tiles[i][2], res(((ImageView)tile.findViewById(R.id.thumb)).getDrawable()));
            ImageView lock = tile.findViewById(R.id.overlay);
            // Row 3 (maps) expects a lock and row 10 (gamestop) expects none.
            assertEquals(i >= 3 && i < 10, shown(lock));
            if (shown(lock))
                assertEquals(R.drawable.icon_lock, res(lock.getDrawable()));
        }
        assertEquals(R.drawable.logo_ebgames_small,
                res(((ImageView)a.findViewById(R.id.gamestop).findViewById(R.id.small_logo)).getDrawable()));
    }

    @Test
    public void tilesAndMenuOpenScreensAndPopups() throws Exception
    {
        HideOutActivity a = tiles("AU");
        ShadowActivity s = shadowOf(a);
        // getNextStartedActivity consumes the recorded intent, so each pair checks only the
        // activity its own click started.
        Object[][] opens = { { R.id.videos, VideosActivity.class }, { R.id.artwork, ArtworkActivity.class },
                { R.id.characters, CharactersActivity.class }, { R.id.gamestop, PreOrderActivity.class },
                { R.id.loot, LootActivity.class }, { R.id.preorder, PreOrderActivity.class } };
        for (Object[] o : opens)
        {
            a.findViewById((Integer)o[0]).performClick();
            assertEquals(((Class<?>)o[1]).getName(), s.getNextStartedActivity().getComponent().getClassName());
        }
        // The last click, preorder, must log a "Pre-order" event whose Origin is the screen's
        // class name.
        FlurryAgent.Event e = FlurryAgent.events.get(FlurryAgent.events.size() - 1);
        assertEquals("Pre-order", e.name);
        assertEquals("HideOutActivity", e.params.get("Origin"));
        View mask = a.findViewById(R.id.popup_mask);
        // For each locked tile, the popup and mask must show, no activity may start, clicks on
        // open tiles must be blocked, and OK must close both.
        for (int id : LOCKED)
        {
            a.findViewById(id).performClick();
            PopupWindow p = popup(a, "popupLocked");
            assertTrue(p.isShowing() && shown(mask));
            assertNull(s.getNextStartedActivity());
            assertEquals(a.getString(R.string.locked_items_message_android, "27"),
                    ((TextView)p.getContentView().findViewById(R.id.description)).getText().toString());
            // no screen opens under the popup
            a.findViewById(R.id.videos).performClick();
            assertNull(s.getNextStartedActivity());
            p.getContentView().findViewById(R.id.ok).performClick();
            assertFalse(p.isShowing() || shown(mask));
        }
        // back closes a popup first, then leaves
        a.findViewById(R.id.maps).performClick();
        a.onBackPressed();
        assertFalse(popup(a, "popupLocked").isShowing() || shown(mask));
        a.findViewById(R.id.settings).performClick();
        assertTrue(popup(a, "popupSettings").isShowing() && shown(mask));
        a.onBackPressed();
        // The first back press closes the settings popup without finishing; the next one finishes
        // the activity.
        assertFalse(popup(a, "popupSettings").isShowing() || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adBannerShowsAlbumItemForUsAndCanada() throws Exception
    {
        HideOutActivity a = tiles("CA");
        View ad = a.findViewById(R.id.ad);
        TextView title = ad.findViewById(R.id.title);
        ImageView image = ad.findViewById(R.id.thumb);
        assertTrue(shown(ad));
        // Waits up to 15 s for a bitmap wider than one pixel in the thumbnail.
        assertTrue(AppHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth() > 1, 15000));
        List<String> descriptions = new ArrayList<>();
        // Reads the stub album's items, skipping lines that start with #. The third tab field of
        // each remaining line is a description of the form title;link.
        for (String line : Files.readAllLines(Paths.get("stubs/servers/data/albums/100000000000000000002/5966199810906872673/items.txt")))
            if (!line.startsWith("#"))
                descriptions.add(line.split("\t")[2]);
        // title and link read at the same moment (a 6 s refresh may change them)
        String shown = title.getText().toString();
        image.performClick();
        // The link is the second ;-separated part of the description whose title matches the
        // screen. get() fails the test if no title matches.
        String link = descriptions.stream().filter(d -> d.startsWith(shown + ";")).findFirst().get().split(";")[1];
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
        FlurryAgent.Event e = FlurryAgent.events.get(FlurryAgent.events.size() - 1);
        assertEquals("BannerClicked", e.name);
        assertEquals(link, e.params.get("Link"));
        // a destroyed screen no longer refreshes its ad
        ad.setVisibility(View.GONE);
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(shown(ad));
    }

    @Test
    public void adBannerHiddenForOtherCountryOrOffline() throws Exception
    {
        assertFalse(shown(tiles("GB").findViewById(R.id.ad)));
        // offline clears the active network and swaps in a failing request queue before the US
        // screen is built, so that banner stays hidden.
        AppHost.offline();
        assertFalse(shown(tiles("US").findViewById(R.id.ad)));
    }

    @Test
    public void settingsPopupTogglesMusicAndOpensLinks() throws Exception
    {
        // Locale.setDefault is JVM-wide, so the German locale is restored in finally to keep it
        // out of later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMAN);
        try
        {
            HideOutActivity a = tiles("CA");
            a.findViewById(R.id.settings).performClick();
            PopupWindow p = popup(a, "popupSettings");
            View v = p.getContentView(), mask = a.findViewById(R.id.popup_mask);
            // The private mIsBound flag is read by reflection from the BaseActivity superclass.
            Field bound = utils.BaseActivity.class.getDeclaredField("mIsBound");
            bound.setAccessible(true);
            TextView music = v.findViewById(R.id.music_switch);
            assertTrue(((android.widget.Checkable)music).isChecked() && bound.getBoolean(a) && shown(mask));
            // Switching music off stores noMusic and unbinds at once. Switching it back on binds
            // again only after the looper runs, which is why the test runs it for 50 ms.
            music.performClick();
            assertTrue(Preferences.getBoolean(a, "noMusic"));
            assertFalse(bound.getBoolean(a));
            music.performClick();
            AppHost.run(50);
            assertFalse(Preferences.getBoolean(a, "noMusic"));
            assertTrue(bound.getBoolean(a));
            v.findViewById(R.id.terms).performClick();
            // The terms and privacy links carry "de", taken from the German default locale.
            assertEquals("http://eu.publisher.example/de/documents/tnc", shadowOf(a).getNextStartedActivity().getDataString());
            v.findViewById(R.id.privacy).performClick();
            assertEquals("http://eu.publisher.example/de/documents/privacy", shadowOf(a).getNextStartedActivity().getDataString());
            v.findViewById(R.id.close).performClick();
            assertFalse(p.isShowing() || shown(mask));
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }
}
