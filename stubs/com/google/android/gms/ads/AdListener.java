// Stand-in for the AdMob SDK (an ad service, not rebuilt here): the callbacks that the app
// overrides. The stand-in InterstitialAd loads no ad, so none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
