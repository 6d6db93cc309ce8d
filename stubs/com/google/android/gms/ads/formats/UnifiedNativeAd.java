// Stand-in for the ad SDK's native ad type, which the setup screen declares a field of.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
