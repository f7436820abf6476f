/*
 * Checks the country and language tables through Localization: store name, logo and release date,
 * terms and privacy URLs, price text, locale and YouTube playlist ids. Each case sets the stored
 * country code "eidos_locale" and the JVM default locale with set, and tearDown puts the default
 * locale back. The last test drives the hidden language list in HideOutActivity's settings popup
 * through reflection. Choosing an entry stores that country or asks the geolocation server again,
 * then closes and restarts the screen with its splash flags cleared.
 */
package com.quanenia.thiefcompanionfree.localization;

import static com.quanenia.thiefcompanionfree.model.YoutubePlaylistRequest.PlayList.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.HideOutActivity;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.model.YoutubePlaylistRequest;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import utils.Preferences;

public class LocalizationTest extends AppHost
{
    /**
     * Default locale captured when the test instance is built, so that tearDown can restore it for
     * later tests.
     */
    private final Locale locale = Locale.getDefault();
    private Context c;

    @Before
    public void setUp() throws Exception
    {
        c = RuntimeEnvironment.getApplication();
        // the Application's own lookup answers first, so it cannot overwrite the codes set below
        AppHost.waitFor(() -> Localization.getCountryCode(c) != null, 10000);
    }

    @After
    public void tearDown()
    {
        Locale.setDefault(locale);
    }

    private void set( String code, Locale device )
    {
        // Overwrites the stored country code; the test also passes null here.
        Preferences.setString(c, "eidos_locale", code);
        Locale.setDefault(device);
    }

    @Test
    public void storeTablesFallBackToUs()
    {
        // Both a missing code and a country with no store entry (JP) give the US values.
        for (String code : new String[] { null, "JP" })
        {
            set(code, Locale.US);
            assertEquals("25", Localization.getReleaseDate(c));
            assertEquals("GameStop", Localization.getStoreName(c));
            assertTrue(Localization.isStoreNameGamestop(c));
            assertEquals(R.drawable.logo_gamestop, Localization.getStoreLogo(c));
            assertEquals(R.drawable.logo_gamestop_small, Localization.getStoreSmallLogo(c));
        }
        set("GB", Locale.US);
        assertEquals("28", Localization.getReleaseDate(c));
        assertEquals("Game", Localization.getStoreName(c));
        assertFalse(Localization.isStoreNameGamestop(c));
        assertEquals(R.drawable.logo_game, Localization.getStoreLogo(c));
        assertEquals(R.drawable.logo_game_small, Localization.getStoreSmallLogo(c));
    }

    @Test
    public void termsAndPrivacyByCountryRowAndDeviceLanguage()
    {
        set("US", Locale.FRENCH);
        // A US country with French as the device language gives the North American host and a
        // French path.
        assertEquals("http://na.publisher.example/fr/documents/tnc", Localization.getTermsUrl(c));
        assertEquals("http://na.publisher.example/fr/documents/privacy", Localization.getPrivacyUrl(c));
        set("US", Locale.JAPANESE);
        // Japanese is not offered for the US row, so the path falls back to "us".
        assertEquals("http://na.publisher.example/us/documents/tnc", Localization.getTermsUrl(c));
        assertEquals("http://na.publisher.example/us/documents/privacy", Localization.getPrivacyUrl(c));
        set("GB", Locale.GERMAN);
        assertEquals("http://eu.publisher.example/de/documents/tnc", Localization.getTermsUrl(c));
        assertEquals("http://eu.publisher.example/de/documents/privacy", Localization.getPrivacyUrl(c));
        set(null, Locale.JAPANESE);
        // With no stored country, the European row is used with the "en" path.
        assertEquals("http://eu.publisher.example/en/documents/tnc", Localization.getTermsUrl(c));
        assertEquals("http://eu.publisher.example/en/documents/privacy", Localization.getPrivacyUrl(c));
    }

    @Test
    public void priceString()
    {
        // Each case is {country, expected price text}; a missing country gives the dollar price.
        String[][] cases = { { "GB", "\u00A31.99" }, { "AU", "$2.99" }, { "NL", "\u20AC2,69" },
                { "DE", "\u20AC2,69" }, { "CA", "$2.99" }, { null, "$2.99" } };
        for (String[] e : cases)
        {
            set(e[0], Locale.US);
            // The country is the failure message, so a failing assertion names the case.
            assertEquals(e[0], e[1], Localization.getLocalizedPriceString(c));
        }
    }

    @Test
    public void localeAndPlaylistPerDeviceLanguage()
    {
        set("GB", Locale.UK);
        // The device's UK locale with country GB gives locale GB, which picks the British playlist
        // ids.
        assertEquals("GB", Localization.getLocale(c));
        // the British playlist ids under GB, and the US list where GB has none
        assertTrue(YoutubePlaylistRequest.get(c, TRAILERS).contains("PLxH-zb1ocwgBE0pUWglDNpRS4nVEJIaqU?"));
        assertTrue(YoutubePlaylistRequest.get(c, STORIES).contains("PLxH-zb1ocwgAw50egLLOI5WSxaVBM8NiF?"));
        assertTrue(YoutubePlaylistRequest.get(c, INTERVIEWS).contains("PLxH-zb1ocwgDCZV0XgLMSiElCG69k8Z4i?"));
        set("FR", Locale.ENGLISH);
        // With country FR and English as the device language, the locale is US and the whole US
        // trailer URL comes back.
        assertEquals("US", Localization.getLocale(c));
        assertEquals("http://gdata.youtube.com/feeds/api/playlists/PLxH-zb1ocwgCu_Z0pLWglOyaDZMIWH3IP?v=2&alt=jsonc",
                YoutubePlaylistRequest.get(c, TRAILERS));
        set("US", Locale.GERMAN);
        // Here the German device language decides the locale, not the stored US country.
        assertEquals("DE", Localization.getLocale(c));
        assertTrue(YoutubePlaylistRequest.get(c, INTERVIEWS).contains("PLxH-zb1ocwgAHuG4WsZDGMzWIqgHOj-yX?"));
        set(null, Locale.JAPANESE);
        assertEquals("US", Localization.getLocale(c));
        assertTrue(YoutubePlaylistRequest.get(c, GAMEPLAY).contains("PLxH-zb1ocwgCdsOXLM6kN88idepOavj0_?"));
    }

    @Test
    public void hiddenLanguageDialogStoresOrAsksAndRestartsHideOut() throws Exception
    {
        // Both static flags are set true first, so the test can show that picking an entry resets
        // them to false.
        AppHost.setStatic(HideOutActivity.class, "splashScreenShown", true);
        AppHost.setStatic(HideOutActivity.class, "enterAnimationShown", true);
        HideOutActivity a = Robolectric.buildActivity(HideOutActivity.class).setup().get();
        // Entry 4 of the language list stores DE.
        pick(a, 4);
        assertEquals("DE", Localization.getCountryCode(c));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HideOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, flag("splashScreenShown"));
        assertEquals(false, flag("enterAnimationShown"));

        // the restarted screen; the last entry asks the geolocation server again
        HideOutActivity b = Robolectric.buildActivity(HideOutActivity.class, next).setup().get();
        pick(b, 10);
        assertTrue(b.isFinishing());
        // Entry 10 clears the choice and asks the server again, which answers CA for the loopback
        // address.
        assertTrue(AppHost.waitFor(() -> "CA".equals(Localization.getCountryCode(c)), 10000));
    }

    private static void pick( HideOutActivity a, int item ) throws Exception
    {
        a.findViewById(R.id.settings).performClick();
        // popupSettings is private, so reflection reaches the popup to find its change entry.
        Field f = HideOutActivity.class.getDeclaredField("popupSettings");
        f.setAccessible(true);
        View change = ((PopupWindow)f.get(a)).getContentView().findViewById(R.id.change);
        // The change entry stays GONE, yet performClick still runs its listener.
        assertEquals(View.GONE, change.getVisibility());
        change.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        // Guards the index used above: entry 10 must be the geolocation entry.
        assertEquals("Geolocation service", dialog.getListView().getAdapter().getItem(10));
        shadowOf(dialog).clickOnItem(item);
    }

    private static Object flag( String name ) throws Exception
    {
        Field f = HideOutActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        // The flags are static, so get takes null as its instance.
        return f.get(null);
    }
}
