package com.quanenia.thiefcompanionfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.flurry.android.FlurryAgent;
import com.quanenia.thiefcompanionfree.music.BackgroundMusicService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import utils.NetworkJsonRequest;

/**
 * The host's part that a device does for the app: the server replacements reachable, media
 * playable, the music service's binding delivered, clocks and loopers advanced. Tests extend it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost
{
    public static BackgroundMusicService music;

    /** Up before the Application's own country lookup. */
    @BeforeClass
    public static void servers()
    {
        StubServers.start();
    }

    @Before
    public void host() throws Exception
    {
        prepare();
    }

    /** A fresh process as far as the app's static flags go. */
    public static void prepare() throws Exception
    {
        StubServers.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BackgroundMusicService.class);
        music = Robolectric.buildService(BackgroundMusicService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackgroundMusicService.class), music.onBind(intent));
        for (String flag : new String[] { "splashScreenShown", "enterAnimationShown" })
            setStatic(HideOutActivity.class, flag, false);
        FlurryAgent.events.clear();
        FlurryAgent.errors.clear();
        FlurryAgent.openSessions = 0;
    }

    /**
     * Ends the app's request queue with the test, as a process ends: the looper drops its pending
     * deliveries, and requests left unfinished would hold back the same requests of the next
     * test, whose Application starts them before @Before runs. The network comes back too.
     */
    @After
    public void endQueue() throws Exception
    {
        Field field = NetworkJsonRequest.class.getDeclaredField("queue");
        field.setAccessible(true);
        if (field.get(null) != null)
            ((RequestQueue)field.get(null)).stop();
        field.set(null, null);
    }

    /** The device loses its network: no active network, and the app's requests fail to connect. */
    public static void offline() throws Exception
    {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        RequestQueue offlineQueue = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        offlineQueue.start();
        setStatic(NetworkJsonRequest.class, "queue", offlineQueue);
    }

    public static void setStatic( Class<?> owner, String name, Object value ) throws Exception
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper while real time passes (timers, Volley), its clock kept with the wall
     * clock, until the condition holds.
     */
    public static boolean waitFor( BooleanSupplier condition, long millis )
    {
        long last = System.currentTimeMillis();
        for (long end = last + millis; System.currentTimeMillis() < end; )
        {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            if (condition.getAsBoolean())
                return true;
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Lets the main looper and real time run for the given time. */
    public static void run( long millis )
    {
        waitFor(() -> false, millis);
    }

    /** The visible views below the given one, with their ids and texts, one a line. */
    public static String describe( View view )
    {
        StringBuilder sb = new StringBuilder();
        describe(view, "", sb);
        return sb.toString();
    }

    private static void describe( View view, String indent, StringBuilder sb )
    {
        if (view.getVisibility() != View.VISIBLE)
            return;
        sb.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f)
            sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView && ((TextView)view).getText().length() > 0)
            sb.append(" \"").append(((TextView)view).getText()).append('"');
        sb.append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                describe(((ViewGroup)view).getChildAt(i), indent + "  ", sb);
    }
}
