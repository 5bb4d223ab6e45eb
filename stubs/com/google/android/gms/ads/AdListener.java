/*
 * Stand-in for the AdMob SDK's AdListener, which cannot be had here: the callbacks recording
 * overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
