package com.quanenia.thiefcompanionfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import com.quanenia.thiefcompanionfree.localization.Localization;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README: "Start"): launches the manifest's launcher, goes through
 * the intro to the enter screen and on to the tile screen, and prints and saves each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @BeforeClass
    public static void servers()
    {
        StubServers.start();
    }

    @Test
    public void start() throws Exception
    {
        AppHost.prepare();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        AppHost.waitFor(() -> Localization.getCountryCode(activity) != null, 10000);
        System.out.println("Country: " + Localization.getCountryCode(activity));

        // The logo screens run on the app's timers; the device ends the intro video.
        VideoView video = activity.findViewById(R.id.video);
        assertTrue("intro video", AppHost.waitFor(() -> shadowOf(video).getOnCompletionListener() != null
                && video.getVisibility() == View.VISIBLE, 15000));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        View enter = activity.findViewById(R.id.overlay_text);
        AppHost.run(500);
        show(activity, "Enter screen", "enter-screen");

        enter.performClick();
        assertTrue("tile screen", AppHost.waitFor(() -> activity.findViewById(R.id.splashscreen).getVisibility() == View.GONE, 15000));
        show(activity, "Tile screen", "tile-screen");
    }

    private static void show( Activity activity, String title, String file ) throws Exception
    {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + title + "\n" + AppHost.describe(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + file + ".png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + file + ".png");
    }
}
