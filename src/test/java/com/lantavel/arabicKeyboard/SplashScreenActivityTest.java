/*
 * Checks the splash timing and its start button on Robolectric's looper clock. The progress bar
 * shows first, and the start button takes its place at exactly 4 s. The button then opens setup
 * and blocks a second press for CLICK_DELAY.
 */
package com.lantavel.arabicKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lantavel.arabicKeyboard.ads.SingletonAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void startButtonShowsAfterFourSecondsAndOpensSetup() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View progressBar = splash.findViewById(R.id.progressBar);
        View start = splash.findViewById(R.id.letsStartBtn);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        // At 3900 ms the button is still hidden; the next 100 ms crosses the 4 s mark.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, start.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // Pressing start opens MainActivity and finishes the splash. By then SingletonAds.instance
        // exists, but its interstitial has not loaded.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SingletonAds.instance.isLoaded());
        assertTrue(splash.isFinishing());
        // Constants.addDelay keeps the button from a second press for a while.
        assertFalse(start.isEnabled());
        // One second of looper time equals CLICK_DELAY, after which the button is enabled again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(start.isEnabled());
    }
}
