package com.facebook.ads;

/**
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): an ad the listener is told
 * about.
 */
public interface Ad {
}
