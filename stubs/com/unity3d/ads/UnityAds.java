/*
 * Stand-in for the Unity Ads SDK's UnityAds, which cannot be had here. initialize keeps the
 * listener and makes ready each placement asked about through isReady; show puts the placement
 * id in a toast and plays it to completion.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static IUnityAdsListener listener;
    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        for (String placementId : asked) {
            ready.add(placementId);
            listener.onUnityAdsReady(placementId);
        }
        asked.clear();
    }

    public static boolean isReady(String placementId) {
        if (!ready.contains(placementId)) asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
            return;
        }
        Toast.makeText(activity, placementId, Toast.LENGTH_SHORT).show();
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
