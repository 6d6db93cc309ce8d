/*
 * Disables a pressed view for CLICK_DELAY milliseconds to block repeated presses, then re-enables
 * it on the activity's main looper.
 */
package com.voicetyping.keyboard.speechrecognition.text.converter.constants;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class Constants {

    public static final long CLICK_DELAY = 1000;

    /**
     * Keeps the pressed view from being pressed again until CLICK_DELAY has passed.
     */
    public void addDelay(Activity activity, View view) {
        view.setEnabled(false);
        // The re-enable runs after 1000 ms regardless of what happened meanwhile. Each call posts
        // its own re-enable.
        new Handler(activity.getMainLooper()).postDelayed(() -> view.setEnabled(true), CLICK_DELAY);
    }
}
