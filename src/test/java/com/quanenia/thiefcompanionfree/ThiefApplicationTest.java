/*
 * Checks what the application does as it starts: it starts the background music service, finds the
 * country code (CA for the loopback address), loads three typefaces and stores the installed
 * versionCode and version name. The second test builds its own App instances on the shared base
 * context. It uses the stored "current_version" preference to decide whether onUpdate runs, and it
 * checks that the stored value is only raised after onUpdate has returned.
 */
package com.quanenia.thiefcompanionfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.quanenia.thiefcompanionfree.localization.Localization;
import com.quanenia.thiefcompanionfree.music.BackgroundMusicService;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;

import utils.Preferences;

public class ThiefApplicationTest extends AppHost
{
    /**
     * Test subclass that counts onUpdate calls and, when fail is set, throws from onUpdate to
     * simulate a failed update.
     */
    static class App extends ThiefApplication
    {
        int updates;
        boolean fail;

        App( Context base )
        {
            // Attaching the real application's base context lets onCreate read and write the same
            // preferences that the test sets and checks.
            attachBaseContext(base);
        }

        @Override
        public void onUpdate()
        {
            updates++;
            if (fail)
                throw new IllegalStateException();
        }
    }

    @Test
    public void onCreateStoresCountryFontsAndVersion() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The first service the application asked to start must be the music service.
        assertEquals(BackgroundMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // geo.csv: 127.0.0.0/8 is CA
        assertTrue(AppHost.waitFor(() -> Localization.getCountryCode(app) != null, 10000));
        assertEquals("CA", Localization.getCountryCode(app));
        assertNotNull(ThiefApplication.getTypefaceAjenson());
        assertNotNull(ThiefApplication.getTypefaceFormataLight());
        assertNotNull(ThiefApplication.getTypefaceFormataRegular());
        assertEquals(1, Preferences.getInt(app, "current_version"));
        assertEquals("1.0", ThiefApplication.getVersionName());
    }

    /** onUpdate runs only when the installed versionCode (1) is above the stored one. */
    @Test
    public void onUpdateOnlyForNewerVersion()
    {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // Each pair is {stored version, expected onUpdate calls}: stored 0 below installed 1 gives
        // one call, and stored 1 equal to installed gives none.
        int[][] storedUpdates = { { 0, 1 }, { 1, 0 } };
        for (int[] c : storedUpdates)
        {
            Preferences.setInt(base, "current_version", c[0]);
            App app = new App(base);
            app.onCreate();
            assertEquals(c[1], app.updates);
            // In both cases the stored value ends at the installed versionCode 1.
            assertEquals(1, Preferences.getInt(base, "current_version"));
        }
        // a failing onUpdate keeps the old value, so it runs again next time
        Preferences.setInt(base, "current_version", 0);
        App app = new App(base);
        app.fail = true;
        // The exception from onUpdate escapes onCreate, so the version is never written.
        assertThrows(IllegalStateException.class, app::onCreate);
        assertEquals(0, Preferences.getInt(base, "current_version"));
    }
}
