/*
 * Starts the app as the launcher would and records its first screen. The replacement servers
 * answer over radar-data/ while the activity runs. Real time and the looper clock then advance
 * together so that background loads can finish. The window is then drawn to a PNG, and the visible
 * texts are printed in view-tree order. The servers are stopped whether or not any step throws.
 */
package com.blogspot.norroren.xbandradar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import replacement.ReplacementServers;

/**
 * The app's start (not a test): launches the manifest's launcher activity in Robolectric with the
 * replacement servers up over radar-data/, writes target/start-screen.png and prints the texts
 * on screen. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ReplacementServers servers = ReplacementServers.start(new File("radar-data"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // The activity class is read from the manifest's launch intent instead of being named
            // here, so whichever activity is the launcher gets started.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The summary image and the time arrive from other threads while the clock moves on.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                Servers.idle(100);
            }
            // The decor view covers the whole window, and layout during setup has given it the
            // width and height used for the bitmap.
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + launcher.getSimpleName() + " written to " + png);
            printTexts(screen);
        } finally {
            servers.stop();
        }
    }

    /**
     * Walks the view tree depth-first and prints each shown, non-empty TextView; buttons are
     * included, since they extend TextView.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
