/*
 * Holds one interstitial ad in a static field. The constructor starts loading and publishes itself
 * as instance, replacing any earlier one. AdsActivity later shows whatever instance holds.
 */
package com.lantavel.arabicKeyboard.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's one interstitial: each new instance loads an ad and becomes the shared instance.
 */
public class SingletonAds {

    public static SingletonAds instance;
    private final InterstitialAd interstitialAd;

    public SingletonAds(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        instance = this;
    }

    /**
     * Stays false until the load started in the constructor has completed, and show does nothing
     * while it is false.
     */
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    /**
     * Shows the interstitial only when one has loaded.
     */
    public void show() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
