/*
 * Builds an anchored adaptive banner as wide as the screen in its current orientation, and loads
 * it into a given container.
 */
package com.lantavel.arabicKeyboard.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsFunctions {

    public static class Companion {

        /**
         * Puts an adaptive banner as wide as the screen into the container and loads it.
         */
        public static void showAdaptiveAds(Context context, FrameLayout adContainerView) {
            AdView adView = new AdView(context);
            adView.setAdUnitId("ca-app-pub-3940256099942544/9214589741");
            // Clearing the container first means repeated calls leave a single banner instead of
            // stacking them.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
            // The width is converted from pixels to density-independent units and truncated by the
            // cast; for example, 1080 px at density 2.75 gives 392.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth));
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
