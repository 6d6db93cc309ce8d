package com.lantavel.arabicKeyboard.ads;

import android.app.Activity;

/**
 * Base activity of the splash screen.
 */
public class NativeAdsSplash extends Activity {
}
