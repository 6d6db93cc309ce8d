/*
 * Decides whether the system currently lists this app as an enabled keyboard, by scanning the
 * enabled input methods on each call.
 */
package com.lantavel.arabicKeyboard.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public class UncachedInputMethodManagerUtils {

    /**
     * True when an input method of this app's package is enabled; the list is read afresh on
     * every call.
     */
    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        String packageName = context.getPackageName();
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            // Matching is by package only, so any input method of this package counts; an empty
            // list gives false.
            if (packageName.equals(imi.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
