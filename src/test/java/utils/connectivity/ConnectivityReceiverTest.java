/*
 * Tests that ConnectivityReceiver looks up the country only when the device goes from offline to
 * online, which it tracks in its static mAlreadyOnline flag. The test plants "GB" in the
 * "eidos_locale" preference and then watches whether a lookup writes "CA" over it, as read back
 * through Localization.getCountryCode. Connectivity broadcasts are sent while online, while
 * offline, and after coming back online.
 */
package utils.connectivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.localization.Localization;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;

import utils.Preferences;

public class ConnectivityReceiverTest extends AppHost
{
    @Test
    public void comingOnlineLooksCountryUpOncePerOnlinePeriod() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so a flag left set by earlier work cannot make the first broadcast look
        // like "still online".
        AppHost.setStatic(ConnectivityReceiver.class, "mAlreadyOnline", false);
        // Waits for the lookup already under way to settle on "CA" before any value is planted.
        assertTrue(AppHost.waitFor(() -> "CA".equals(Localization.getCountryCode(app)), 10000));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        Preferences.setString(app, "eidos_locale", "GB");
        app.sendBroadcast(change);
        assertTrue(AppHost.waitFor(() -> "CA".equals(Localization.getCountryCode(app)), 10000));
        // still online: no second lookup
        Preferences.setString(app, "eidos_locale", "GB");
        app.sendBroadcast(change);
        // 1.5 s gives a lookup time to run; "GB" surviving shows none was made.
        AppHost.run(1500);
        assertEquals("GB", Localization.getCountryCode(app));
        // offline, then online again: a new lookup
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(change);
        AppHost.run(100);
        // Going offline does no lookup and leaves the planted "GB".
        assertEquals("GB", Localization.getCountryCode(app));
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(change);
        assertTrue(AppHost.waitFor(() -> "CA".equals(Localization.getCountryCode(app)), 10000));
    }
}
