/*
 * Stand-in for the AdMob SDK's InterstitialAd, which cannot be had here. A load fills at once;
 * showing a loaded ad puts its ad unit id in a toast, opens and closes it, and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Toast.makeText(context, adUnitId, Toast.LENGTH_SHORT).show();
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
