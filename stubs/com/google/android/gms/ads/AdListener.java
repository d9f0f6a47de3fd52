package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK (an ad service, not rebuilt here): the callback of an ad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
