/*
 * Drives MainActivity and MyService through Robolectric by setting the system's keyboard state,
 * then checks which setup step the screen shows. There are three steps, re-read on resume or on
 * ACTION_INPUT_METHOD_CHANGED: not enabled (step 1), enabled but not default (step 2), and default
 * (done, with the finish button shown). The screen follows the state both ways.
 */
package com.lantavel.arabicKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lantavel.arabicKeyboard.ime.ArabicIME;
import com.lantavel.arabicKeyboard.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each getNext call on shadowApp consumes the started service or activity it returns, so every
     * assertion sees only what happened since the last read.
     */
    final Context app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

    /** Sets whether this keyboard is in the system's enabled list, and whether it is the default. */
    void keyboard(boolean enabled, boolean isDefault) {
        // An InputMethodInfo for ArabicIME in this app's package; UncachedInputMethodManagerUtils
        // matches on the package alone.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), ArabicIME.class.getName(), "Arabic", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(enabled ? Arrays.asList(info) : Collections.emptyList());
        // The default is stored as a flattened ComponentName. Any other string, like the one used
        // here, counts as another keyboard being default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? new ComponentName(app, ArabicIME.class).flattenToString() : "other/.Ime");
    }

    /**
     * The instruction text, the settings button's label and the finish button's visibility
     * together identify a step.
     */
    void assertStep(MainActivity activity, int instructions, String button, int finishVisibility) {
        assertEquals(app.getString(instructions), ((TextView) activity.findViewById(R.id.instruction_text)).getText().toString());
        assertEquals(button, activity.settingsButton.getText().toString());
        assertEquals(finishVisibility, activity.finishButton.getVisibility());
    }

    @Test
    public void setupStepsFollowTheSystemState() {
        keyboard(false, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertStep(activity, R.string.step_1_instructions, "Setting Keyboard", View.GONE);

        // In step 1 the settings button asks for three permissions in this order, opens the input
        // method settings, and starts MyService to watch for enabling.
        activity.settingsButton.performClick();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Clearing keeps the later assertNull from seeing this settings intent.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        keyboard(true, false);
        // Pausing and resuming makes the screen read the system state again.
        controller.pause().resume();
        assertStep(activity, R.string.step_2_instructions, "Enable Keyboard", View.GONE);
        activity.settingsButton.performClick();
        // In step 2 the button starts no activity and leaves the screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        keyboard(true, true);
        activity.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        // The broadcast is delivered only when the main looper runs, so the step changes after
        // idling.
        ShadowLooper.idleMainLooper();
        assertStep(activity, R.string.disable_message, "Done", View.VISIBLE);

        // Losing the default takes the screen back to step 2.
        keyboard(true, false);
        activity.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        ShadowLooper.idleMainLooper();
        assertStep(activity, R.string.step_2_instructions, "Enable Keyboard", View.GONE);

        keyboard(true, true);
        controller.pause().resume();
        // The finish button does not close the screen; only the settings button, now labelled
        // Done, finishes it.
        activity.finishButton.performClick();
        assertFalse(activity.isFinishing());
        activity.settingsButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceBringsSetupBackOnceTheKeyboardIsEnabled() {
        keyboard(false, false);
        // startCommand posts the first check at once. With the keyboard off, two seconds covers
        // several 500 ms checks and nothing is started.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowApp.getNextStartedActivity());
        keyboard(true, false);
        // One interval after enabling is enough for the next check to open setup and stop the
        // service.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_STARTED_FROM_SERVICE, intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void rateUs() {
        keyboard(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back shows a rate dialog instead of leaving. Yes opens the store page for this
        // application id and dismisses the dialog.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // The rate button shows the same dialog; no dismisses it without starting anything.
        activity.rate.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
