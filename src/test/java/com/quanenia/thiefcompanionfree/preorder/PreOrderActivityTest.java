/*
 * Opens the pre-order screen for two stored countries and checks the store text, release day and
 * logos. It also checks the order link with its analytics event and the share text. setUp waits
 * for the launch's country lookup first. Each test then writes its country and builds the
 * activity, so the stored value is the one the screen finds.
 */
package com.quanenia.thiefcompanionfree.preorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.localization.Localization;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import utils.Preferences;

// The pre-order screen for the stored country.
public class PreOrderActivityTest extends AppHost
{
    /**
     * The application context holds the preferences that open writes and the screen reads.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception
    {
        // The launch's own country lookup lands first, so it cannot overwrite the country set here.
        assertTrue(AppHost.waitFor(() -> Localization.getCountryCode(app) != null, 10000));
    }

    /**
     * Stores the country under eidos_locale before building, so the screen is created with it
     * already in place.
     */
    static PreOrderActivity open( Context app, String country )
    {
        Preferences.setString(app, "eidos_locale", country);
        return Robolectric.buildActivity(PreOrderActivity.class).setup().get();
    }

    @Test
    public void usShowsGamestopOrdersAndSharesThePromo()
    {
        PreOrderActivity a = open(app, "US");
        assertEquals("Pre-order at GameStop", a.tvPreOrderMessage.getText().toString());
        // The release-date string is formatted with the day for the country: 25 for US.
        assertEquals(a.getString(R.string.preorder_releasedate_android, "25"), a.tvPreOrderReleaseDate.getText().toString());
        assertEquals(R.drawable.logo_gamestop, shadowOf(a.ivLogo.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, a.ivLogoGamestopExclusive.getVisibility());

        // Clicking order must log a Pre-order event as the latest one and start a view intent on
        // the pre-order link.
        a.btnOrder.performClick();
        assertEquals("Pre-order", FlurryAgent.events.get(FlurryAgent.events.size() - 1).name);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, order.getAction());
        assertEquals(a.getString(R.string.preorder_link), order.getDataString());

        // onShare is called directly with a null view. The started intent is a chooser whose
        // wrapped intent holds the text and subject, filled with the store name, platform and day.
        a.onShare(null);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.sharepagepromo_emailbody_android, "GameStop", "Android", "25"),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(a.getString(R.string.sharepagepromo_emailsubject, "GameStop"), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void otherStoreHidesTheExclusiveLogo()
    {
        PreOrderActivity a = open(app, "FR");
        assertEquals("Pre-order at Micromania", a.tvPreOrderMessage.getText().toString());
        assertEquals(a.getString(R.string.preorder_releasedate_android, "28"), a.tvPreOrderReleaseDate.getText().toString());
        assertEquals(R.drawable.logo_micromania, shadowOf(a.ivLogo.getDrawable()).getCreatedFromResId());
        // For FR the exclusive logo is GONE rather than INVISIBLE, so it takes no space.
        assertEquals(View.GONE, a.ivLogoGamestopExclusive.getVisibility());
    }
}
