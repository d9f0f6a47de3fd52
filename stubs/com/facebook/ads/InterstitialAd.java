package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial (an ad service, not rebuilt here). There is no ad
 * network, so loadAd reports an error to the listener and nothing is ever loaded or shown.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which fetches an ad and reports later, this stub calls onError at once.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
