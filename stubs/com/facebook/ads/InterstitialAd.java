// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): no ad ever loads, so
// isAdLoaded stays false and the app never shows one.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
