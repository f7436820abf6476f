/*
 * The custom runner chooses the graphics mode in a static block, before Robolectric builds the
 * test environment. The single test then drives the launcher activity with AppHost's looper
 * helpers and waits on visible state, not fixed delays. show always prints the view tree but
 * writes a PNG only when PICTURES holds.
 */
package com.quanenia.thiefcompanionfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.quanenia.thiefcompanionfree.localization.Localization;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host (README: "Start"): launches the manifest's launcher, goes through
 * the intro to the enter screen and on to the tile screen, and prints and saves each screen.
 */
@RunWith(AppStart.Runner.class)
public class AppStart
{
    /** Robolectric's native graphics, where its native runtime has a build for this machine. */
    private static final boolean PICTURES = AppStart.class.getClassLoader().getResource("native/linux/"
            + ("amd64".equals(System.getProperty("os.arch")) ? "x86_64" : System.getProperty("os.arch"))
            + "/librobolectric-nativeruntime.so") != null;

    public static class Runner extends RobolectricTestRunner
    {
        /**
         * Setting the property when the runner class loads puts it in place before any sandbox is
         * configured.
         */
        static
        {
            if (PICTURES)
                System.setProperty("robolectric.graphicsMode", "NATIVE");
        }

        public Runner( Class<?> testClass ) throws InitializationError
        {
            super(testClass);
        }
    }

    @BeforeClass
    public static void servers()
    {
        StubServers.start();
    }

    @Test
    public void start() throws Exception
    {
        // Called directly because this class does not extend AppHost, so AppHost's @Before never
        // runs here.
        AppHost.prepare();
        // The intent comes from the package manager, so the test follows whichever activity the
        // manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Waits up to 10 s for the country code that the Application looks up at start.
        AppHost.waitFor(() -> Localization.getCountryCode(activity) != null, 10000);
        System.out.println("Country: " + Localization.getCountryCode(activity));

        // The logo screens run on the app's timers; the device ends the intro video.
        VideoView video = activity.findViewById(R.id.video);
        // Waits up to 15 s for the video to be visible with a completion listener, then calls that
        // listener itself in place of playback ending.
        assertTrue("intro video", AppHost.waitFor(() -> shadowOf(video).getOnCompletionListener() != null
                && video.getVisibility() == View.VISIBLE, 15000));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        View enter = activity.findViewById(R.id.overlay_text);
        // Half a second of looper and real time lets the enter screen settle before it is printed.
        AppHost.run(500);
        show(activity, "Enter screen", "enter-screen");

        enter.performClick();
        assertTrue("tile screen", AppHost.waitFor(() -> activity.findViewById(R.id.splashscreen).getVisibility() == View.GONE, 15000));
        show(activity, "Tile screen", "tile-screen");

        // The tiles go on to the right: scroll the foreground to its end, as a finger would.
        ViewGroup foreground = activity.findViewById(R.id.foreground);
        // Scrolling by the full width of the content child brings its right end into view.
        foreground.scrollTo(foreground.getChildAt(0).getWidth(), 0);
        AppHost.run(500);
        show(activity, "Tile screen, scrolled to its end", "tile-screen-scrolled");
    }

    private static void show( Activity activity, String title, String file ) throws Exception
    {
        // The decor view spans the whole window, so the dump and the picture take in every layer
        // the activity draws.
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + title + "\n" + AppHost.describe(root));
        if (!PICTURES)
        {
            System.out.println("No PNG: Robolectric's native graphics has no build for this machine.");
            return;
        }
        // The bitmap takes the root's laid-out size. A root that has not been measured has width
        // 0, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + file + ".png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + file + ".png");
    }
}
