/*
 * A Robolectric helper that puts ArabicIME on a focused EditText and lets tests press keys and
 * views. The constructor's order matters: the field is focused before the IME exists, the window
 * token is set before input starts, and the window is shown last. keys, click and startInput each
 * drain the main looper, so posted work has finished before a test asserts.
 */
package com.lantavel.arabicKeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.lantavel.arabicKeyboard.ime.ArabicIME;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Does the system's part for the input method: an app with a focused field, ArabicIME created,
 * its window token given, input started on the field's InputConnection and its window shown.
 */
public class ImeHost {

    public final EditText field;
    public final ArabicIME ime;

    public ImeHost(String packageName) {
        Activity app = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(app);
        app.setContentView(field);
        field.requestFocus();
        ime = Robolectric.buildService(ArabicIME.class).create().get();
        IBinder token = new Binder();
        // The same token goes into the service and into its soft-input window, as attaching would
        // do, before showWindow runs.
        ReflectionHelpers.setField(ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ClassParameter.from(IBinder.class, token));
        startInput(packageName);
        ime.showWindow(true);
        idle();
    }

    /** Starts input on the field as the app packageName's, as the system does on each focus. */
    public void startInput(String packageName) {
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        // The package name is set after the field has filled the EditorInfo. ArabicIME reads it on
        // each start, as keyboardAds shows by hiding the ads for one package.
        info.packageName = packageName;
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(connection, info);
        idle();
    }

    public <T extends View> T view(int id) {
        // Views are found through the static ArabicIME.parent, so lookups reach the most recently
        // built IME view. T is unchecked, so asking for the wrong type fails at the caller with
        // ClassCastException.
        return ArabicIME.parent.findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    public void keys(int... codes) {
        for (int code : codes) {
            // Each code is passed both as the primary code and as a one-element codes array; the
            // looper is drained once after the whole sequence.
            ime.onKey(code, new int[] {code});
        }
        idle();
    }

    public static void idle() {
        // Runs the main looper's tasks that are due now. Delayed work needs
        // ShadowLooper.idleMainLooper with a duration, as the other tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
