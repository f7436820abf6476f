/*
 * Robolectric tests of LootActivity: the header buttons that share, pre-order, go to the hideout
 * and go back, the header shown and hidden by taps, and push and registration broadcasts. Each
 * test builds its activity with setup(), so it is created, started and resumed before any check.
 * click and last are shared helpers, and last reads the static in-memory event list of the
 * FlurryAgent stub. That list is never cleared here, so events pile up across tests in one JVM and
 * only the newest is checked.
 */
package utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.quanenia.thiefcompanionfree.AppHost;
import com.quanenia.thiefcompanionfree.HideOutActivity;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.loot.LootActivity;
import com.quanenia.thiefcompanionfree.notifications.PushWooshBroadcastReceiver;
import com.quanenia.thiefcompanionfree.preorder.PreOrderActivity;

import java.util.ArrayList;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends AppHost
{
    /**
     * Looks only inside the action bar's custom view, where findViewsWithText matches text
     * case-insensitively as a substring; the first match is clicked, and no match throws
     * IndexOutOfBoundsException from get(0).
     */
    static void click( LootActivity a, String text )
    {
        ArrayList<View> found = new ArrayList<>();
        a.getSupportActionBar().getCustomView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * The newest logged event; throws if nothing has been logged yet.
     */
    static FlurryAgent.Event last()
    {
        return FlurryAgent.events.get(FlurryAgent.events.size() - 1);
    }

    @Test
    public void headerButtonsShareOrderReturnAndGoBack()
    {
        LootActivity a = Robolectric.buildActivity(LootActivity.class).setup().get();
        click(a, "Share");
        // getNextStartedActivity takes the intent off the shadow's queue, so each later check
        // reads the activity started by the click just before it.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the pre-order link from resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.preorder_link)));
        assertEquals("Share", last().name);
        assertEquals("LootActivity", last().params.get("Origin"));
        click(a, "Pre-order");
        assertEquals(PreOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Pre-order from", last().name);
        click(a, "Hideout");
        Intent hideout = shadowOf(a).getNextStartedActivity();
        assertEquals(HideOutActivity.class.getName(), hideout.getComponent().getClassName());
        // CLEAR_TOP must be set, so the hideout already on the stack is reused rather than a
        // second one pushed.
        assertTrue((hideout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // HideOut then skips the intro: the enter screen at once
        HideOutActivity h = Robolectric.buildActivity(HideOutActivity.class, hideout).setup().get();
        assertEquals(View.VISIBLE, h.findViewById(R.id.enter_overlay).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.dual_logos_horizontal).getVisibility());
        // Back must finish LootActivity itself rather than start another activity.
        click(a, "Back");
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapShowsHeaderThatHidesAfterFiveSeconds() throws Exception
    {
        LootActivity a = Robolectric.buildActivity(LootActivity.class).setup().get();
        View background = a.findViewById(R.id.background);
        // shown at start; a tap on a showing header hides it at once
        assertTrue(a.getSupportActionBar().isShowing());
        // Each tap also lets 400 ms pass, so the two taps here are not read as one double tap.
        tap(background);
        assertFalse(a.getSupportActionBar().isShowing());
        tap(background);
        assertTrue(a.getSupportActionBar().isShowing());
        // Three seconds after the header showed, it is still up, since it hides only after five.
        AppHost.run(3000);
        assertTrue(a.getSupportActionBar().isShowing());
        // the app checks the elapsed time on the wall clock, which the looper's clock may lead
        Thread.sleep(2500);
        // Up to eight more seconds for the header to hide, polled through waitFor.
        assertTrue(AppHost.waitFor(() -> !a.getSupportActionBar().isShowing(), 8000));
    }

    /**
     * Sends a down and an up 50 ms apart at the same point, which is a plain tap rather than a
     * drag or long press.
     */
    static void tap( View v )
    {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // past the double-tap timeout; the app times the header by the wall clock, so both advance
        AppHost.run(400);
    }

    @Test
    public void pushShowsToastWhileInFrontAndLaunchExtrasAreCleared()
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(app, LootActivity.class).putExtra("PUSH_RECEIVE_EVENT", "p").putExtra("REGISTER_EVENT", "r");
        // Launched with both push extras; setup() runs the checks that remove them.
        ActivityController<LootActivity> c = Robolectric.buildActivity(LootActivity.class, launch).setup();
        // one push extra removed per check
        assertFalse(c.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
        // Only the push-receive extra has gone by now; the registration extra waits for its
        // broadcast.
        assertTrue(c.get().getIntent().hasExtra("REGISTER_EVENT"));
        // The registration action is the package name followed by the push library's action
        // string.
        app.sendBroadcast(new Intent(app.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
        // Idling the main looper delivers the broadcast before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.get().getIntent().hasExtra("REGISTER_EVENT"));

        Intent push = new Intent(app.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE")
                .putExtra("pw_data_json_string", "{\"title\":\"Heist tonight\",\"l\":\"http://x.example\"}");
        // Makes sure the app's PushWooshBroadcastReceiver is registered for this action, so the
        // toast below comes from it.
        assertTrue(shadowOf(app).getReceiversForIntent(push).stream().anyMatch(r -> r instanceof PushWooshBroadcastReceiver));
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is the "title" field of the push's JSON payload.
        assertEquals("Heist tonight", ShadowToast.getTextOfLatestToast());
        c.pause();
        // Clearing the toast count after pausing means the zero below counts only pushes received
        // while paused.
        ShadowToast.reset();
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
