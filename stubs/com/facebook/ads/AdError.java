package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): why no ad loaded.
 */
public class AdError {
}
