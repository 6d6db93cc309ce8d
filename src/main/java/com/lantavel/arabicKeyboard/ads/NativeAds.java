package com.lantavel.arabicKeyboard.ads;

import android.app.Activity;

/**
 * Base activity of the setup screen.
 */
public class NativeAds extends Activity {
}
