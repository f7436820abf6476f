/*
 * Exercises the analytics wrapper against a FlurryAgent double that records open sessions, the
 * location flag and the logged events. One test drives the loot screen's lifecycle to show that a
 * session follows the screen's start and stop. The other tests show how a variadic argument list
 * becomes an event name plus key/value pairs, and how an argument count that doesn't fit is
 * dropped.
 */
package com.quanenia.thiefcompanionfree.analytics;

import static org.junit.Assert.*;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgent.Event;
import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.loot.LootActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AnalyticsTest extends AppHost
{
    @Test
    public void screenOpensAndClosesSession()
    {
        ActivityController<LootActivity> screen = Robolectric.buildActivity(LootActivity.class).setup();
        // setup has run onStart, so exactly one session is open and location reporting is off.
        assertEquals(1, FlurryAgent.openSessions);
        assertFalse(FlurryAgent.reportLocation);
        // Stopping the screen closes the session, and starting it again opens a new one.
        screen.pause().stop();
        assertEquals(0, FlurryAgent.openSessions);
        screen.start();
        assertEquals(1, FlurryAgent.openSessions);
    }

    @Test
    public void eventsWithKeyValuePairs()
    {
        Analytics.logEvent("Share", "via", "mail", "from", "Loot");
        Analytics.logEvent("Plain");
        // "Even","via" has an even argument count (a key with no value), and the empty call has no
        // name, so neither produces an event; that leaves 2 events.
        Analytics.logEvent("Even", "via");
        Analytics.logEvent();
        assertEquals(2, FlurryAgent.events.size());
        Event e = FlurryAgent.events.get(0);
        assertEquals("Share", e.name);
        // A TreeMap sorts the keys, so the comparison doesn't depend on the order of the parameter
        // map.
        assertEquals("{from=Loot, via=mail}", new java.util.TreeMap<>(e.params).toString());
        assertFalse(e.timed);
        assertEquals("Plain", FlurryAgent.events.get(1).name);
        assertEquals(Collections.emptyMap(), FlurryAgent.events.get(1).params);
    }

    @Test
    public void timedEvents()
    {
        // an even count is only logged as an error (utils.Log): no event
        Analytics.logTimedEvent("Watch", "video");
        assertTrue(FlurryAgent.events.isEmpty());
        Analytics.logTimedEvent("Watch", "video", "v1");
        Event e = FlurryAgent.events.get(0);
        assertEquals("Watch", e.name);
        assertEquals(Collections.singletonMap("video", "v1"), e.params);
        // The event is timed and still open until endTimedEvent marks that same recorded event as
        // ended, without adding a new one.
        assertTrue(e.timed);
        assertFalse(e.ended);
        Analytics.endTimedEvent("Watch");
        assertTrue(e.ended);
        assertEquals(1, FlurryAgent.events.size());
    }
}
