/*
 * Runs every screen in one Robolectric test, so each one is built by the previous one's actions,
 * not set up separately. Native graphics mode makes drawing into a Bitmap produce real pixels for
 * the saved files.
 */
package com.lantavel.arabicKeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import translation.server.TranslationServer;

/**
 * The start (mvn -B test -Dtest=Launch): does the system's part and no more. It starts the
 * launcher activity, lets 4 s pass, presses the start button, opens the setup screen that this
 * starts, then starts the input method on a text field. Each screen is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws IOException {
        // Started before any screen, on the same port the translation test uses, so the keyboard
        // has a server to call.
        TranslationServer.start(8089);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        save(splash.getWindow().getDecorView(), "splash");
        // Four seconds of looper time is how long the splash waits before swapping its progress
        // bar for the start button, as SplashScreenActivityTest checks.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        save(splash.getWindow().getDecorView(), "splash-start");
        splash.findViewById(R.id.letsStartBtn).performClick();
        // Robolectric does not launch the next activity by itself, so MainActivity is built from
        // the intent the splash recorded, with the action and extras the button set.
        MainActivity setup = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        save(setup.getWindow().getDecorView(), "setup");
        ImeHost host = new ImeHost("com.example.notes");
        save(host.ime.getWindow().getWindow().getDecorView(), "keyboard");
    }

    static void save(View view, String name) throws IOException {
        // Draining the looper first lets pending layout and posted work finish before drawing.
        ShadowLooper.idleMainLooper();
        // A view not yet laid out has zero width or height, which createBitmap rejects with
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, as a Maven build makes it; otherwise
        // FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
