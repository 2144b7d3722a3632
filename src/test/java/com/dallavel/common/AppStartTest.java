/*
 * Boots the app under Robolectric the way the manifest describes it: the application object first,
 * then the activity named by the launch intent, set up with the main looper drained. It then
 * checks the banner and footer and clicks each menu button to see which activity it starts.
 * Finally it renders the window into a PNG file.
 */
package com.dallavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;


import com.dallavel.free.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the manifest's application, then its launcher activity. Also
 * the README's start command, which writes target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnTheMainMenu() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // RuntimeEnvironment supplies the application object built from the manifest, so this
        // check fails if the manifest names another class.
        assertTrue(app instanceof Application);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class from the launch intent keeps the test on whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work posted to the main thread during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The free version shows a banner and its footer once the ad has loaded.
        ViewGroup layout = menu.findViewById(R.id.mainActivityLayout);
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.mainFooter).getVisibility());

        // Each menu button opens its screen through android:onClick.
        int[] buttons = { R.id.highScoresButton, R.id.preferencesButton, R.id.helpButton,
                R.id.aboutButton, R.id.newGameButton, R.id.resumeGameButton };
        // Parallel to buttons: screens[i] is the activity that button i must start; new game and
        // resume both open GameActivity.
        Class<?>[] screens = { HighScoresActivity.class, PreferencesActivity.class,
                HelpActivity.class, AboutActivity.class, GameActivity.class, GameActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            ((Button) menu.findViewById(buttons[i])).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        View root = menu.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw produce real pixels; the bitmap takes the decor
        // view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream creates no directories, so target must already exist where the test
        // runs.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-menu.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
