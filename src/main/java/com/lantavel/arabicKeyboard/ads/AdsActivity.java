/*
 * Shows the shared interstitial if one exists, then finishes at once whether or not an ad
 * appeared, so this activity never stays on screen.
 */
package com.lantavel.arabicKeyboard.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the keyboard: shows the interstitial and closes.
 */
public class AdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SingletonAds.instance != null) {
            SingletonAds.instance.show();
        }
        finish();
    }
}
