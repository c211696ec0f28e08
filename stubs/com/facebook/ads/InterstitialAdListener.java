// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): the callbacks that the
// app implements. The stand-in InterstitialAd loads no ad, so none of them is ever called.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
