// Stand-in for the ad SDK's AdSize: a banner's height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int height;

    AdSize(int height) {
        this.height = height;
    }

    /** An anchored banner as wide as asked, 15% of it high, between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, Math.min(90, width * 15 / 100)));
    }
}
