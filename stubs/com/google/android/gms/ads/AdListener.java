/*
 * Only onAdClosed exists here; the real listener also has load and open callbacks.
 */
package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: told when an interstitial ad is closed. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
