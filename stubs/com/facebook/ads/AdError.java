// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): the error that
// InterstitialAdListener.onError names.
package com.facebook.ads;

public class AdError {
}
