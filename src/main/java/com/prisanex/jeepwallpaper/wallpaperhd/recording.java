/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook or Unity Ads, and keeps
 * per-day impression and click counters in the "slowing" preferences file. The network is chosen
 * by comparing networkName with three names read from that file. init must run first, because it
 * sets those names, the date separator and the empty-string default that every key and lookup
 * uses. setNetworkName must also run before any load or show, because every branch dereferences
 * networkName. loadAndShowAd fills a primary set of slots and shows as soon as an ad arrives.
 * preloadAd fills a secondary set, which isAdReady checks and showAd shows. When wallis is
 * non-zero, showing first opens the uptown activity, and onActivityResult calls showPendingAd on a
 * matching RESULT_OK.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class recording
{
    /**
     * Shared handle to the "slowing" preferences. Most methods reassign it from their activity
     * before use, and listener callbacks read whatever it holds when they fire.
     */
    private static SharedPreferences prefs = null;

    /**
     * Application context of the activity last passed to showAd. showAd and showPendingAd use it
     * for toasts.
     */
    private static Context appContext = null;

    /**
     * Activity last passed to loadAndShowAd or preloadAd. Their listeners use it for toasts, and
     * showLoadedAd uses it as the Intent context.
     */
    private static Context toastContext = null;

    /**
     * Activity last passed to showAd. It launches uptown for a result, so the result comes back to
     * that activity.
     */
    private static Activity leadActivity = null;

    /**
     * Activity last passed to loadAndShowAd or preloadAd. isAdReady and showAd compare its class
     * name with the caller's, and the Unity show and the uptown launch in showLoadedAd use it.
     */
    private static Activity currentActivity = null;

    /**
     * Primary AdMob slot, filled by loadAndShowAd. showPendingAd shows it when fromAdLoaded is
     * true.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;

    /**
     * Secondary AdMob slot, filled by preloadAd. isAdReady checks it, and showPendingAd shows it
     * when fromAdLoaded is false.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitialAlt = null;

    /**
     * Secondary Facebook slot, filled by preloadAd. The naming is the reverse of the AdMob pair:
     * this unsuffixed field is the preloaded one.
     */
    private static InterstitialAd facebookInterstitial = null;

    /**
     * Primary Facebook slot, filled by loadAndShowAd and shown straight from its own onAdLoaded
     * callback.
     */
    private static InterstitialAd facebookInterstitialAlt = null;

    private static AdRequest adRequest = null;

    /**
     * Lower-cased by setNetworkName. The three stored names are compared as stored, so they match
     * only if they are kept in lower case.
     */
    private static String networkName = null;

    /**
     * The Unity pairs are split from "gameId#placementId". The plain pair belongs to
     * loadAndShowAd, the Alt pair to preloadAd. Each pair is reset to "" before parsing, so a
     * malformed id string leaves it empty.
     */
    public static String unityGameId = "";

    public static String unityPlacementId = "";

    public static String unityGameIdAlt = "";

    public static String unityPlacementIdAlt = "";

    /**
     * Set to "-" by init. It is removed from java.sql.Date.toString(), so yyyy-mm-dd becomes
     * yyyymmdd inside every counter key.
     */
    private static String dateSeparator = null;

    private static String facebookName = null;

    private static String adMobName = null;

    private static String unityName = null;

    /**
     * Fallback passed to the "sur" lookup when init parses requestCode.
     */
    private static String surDefault = null;

    /**
     * Default for every string lookup. It stays null until init runs.
     */
    private static String emptyString = null;

    /**
     * Appended to logged and toasted AdMob error codes and to several logged messages.
     */
    private static String errorSuffix = null;

    /**
     * Picks the slot set in showPendingAd: true means primary (set by showLoadedAd), false means
     * secondary (set by showAd). Whichever of the two ran last decides what a later
     * onActivityResult shows.
     */
    private static boolean fromAdLoaded = false;

    /**
     * Used both to launch uptown and to match results in onActivityResult.
     */
    private static int requestCode = 0;

    /**
     * Incremented by each load request, whichever network is set. isAdReady returns false while it
     * is 0, and only init's first run resets it.
     */
    private static int showCount = 0;

    /**
     * Both load methods set lastCaller. The two show methods set shownPlacement. preloadPlacement
     * and loadAndShowPlacement become the suffix of click-counter keys when a click callback
     * fires.
     */
    public static String lastCaller = null;

    public static String shownPlacement = null;

    public static String preloadPlacement = null;

    public static String loadAndShowPlacement = null;

    /**
     * A null argument throws NullPointerException.
     */
    public static void setNetworkName(String network)
    {
        networkName = network.toLowerCase();
    }

    /**
     * The body runs only while facebookName is null, so it runs at most once per process. After
     * that, getString with a "" default has made it non-null, and later changes to the stored
     * names are not read again.
     */
    public static void init(Activity activity)
    {
        if (facebookName == null)
        {
            prefs = activity.getSharedPreferences("slowing", Context.MODE_PRIVATE);

            showCount = 0;
            emptyString = "";

            errorSuffix = prefs.getString("burgundy", emptyString);
            surDefault = prefs.getString("unofficial", emptyString);

            facebookName = prefs.getString("worldwide", emptyString);
            adMobName = prefs.getString("sont", emptyString);
            unityName = prefs.getString("exhibition", emptyString);
            // A stored value that is not an integer, or absent "sur" and "unofficial", leaves
            // the request code at 0.
            try
            {
                requestCode = Integer.parseInt(prefs.getString("sur", surDefault));
            }
            catch (NumberFormatException e)
            {
                requestCode = 0;
            }
            dateSeparator = "-";
        }
    }

    /**
     * Reads the counter that showAd and showLoadedAd increment. For placement "home" the key is
     * "devamadana" + yyyymmdd + "home", and the result is 0 when it is absent. init must have run,
     * or the replace call gets a null separator.
     */
    public static long getTodayImpressions(Activity activity, String placeNext)
    {
        String key = "devamadana" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placeNext;
        prefs = activity.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }

    /**
     * Counterpart of getTodayImpressions for the "celebrate" keys. The AdMob leave-application,
     * Facebook click and Unity completed or error callbacks increment them.
     */
    public static long getTodayClicks(Activity activity, String placeNext)
    {
        String key = "celebrate" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placeNext;
        prefs = activity.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }

    /**
     * Bumps the per-placement call counter "midtown"+placement on every call, then decides from
     * the new count. For example, with count 2 and pattern 3, calls 1 and 2 return false, call 3
     * gives endCount 0 and true, call 4 false, and call 6 gives endCount 3 and true. A pattern of
     * 0 throws ArithmeticException, and any null argument throws on unboxing.
     */
    public static Boolean shouldShow(Activity activity, String placement, Long count, Long pattern, Long pace)
    {
        prefs = activity.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        String key = "midtown" + placement;

        Long callCount = prefs.getLong(key, 0);
        callCount = callCount + 1;
        editor.putLong(key, callCount);
        editor.apply();
        // The bumped value is not read back. licenceDraw comes from the separate "licences" key,
        // which this class never writes.
        prefs = activity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
        Long licenceDraw = prefs.getLong("licences" + placement, 0);

        // Show after the first `count` calls, then every `pattern` calls, while under the `pace` limit
        Long endCount = callCount - count - 1;
        if (callCount > count && endCount % pattern == 0 && licenceDraw < pace)
        {
            return true;
        }

        return false;
    }

    /**
     * Loads an interstitial and shows it as soon as it arrives, through showLoadedAd. It uses the
     * primary slots: adMobInterstitial, facebookInterstitialAlt and unityPlacementId. preloadAd
     * fills the other slots for a later showAd.
     */
    public static void loadAndShowAd(String adIds, final Activity classInstance, Long wallis, final String placement)
    {
        // prefs is set before the try, so the catch block can still read the "endurance" flag.
        prefs = classInstance.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        try
        {
            currentActivity = classInstance;
            toastContext = classInstance;
            loadAndShowPlacement = placement;
            lastCaller = placement;

            // Counted even when networkName matches none of the three names.
            showCount++;

            // A null networkName throws here; the catch below prints it and may toast it.
            if (networkName.equals(adMobName))
            {
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(classInstance);
                adMobInterstitial.setAdUnitId(adIds);

                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        if (adMobInterstitial != null)
                        {
                            // Uses currentActivity as it stands when the ad arrives, which is the
                            // activity of the most recent load call, not necessarily
                            // classInstance.
                            showLoadedAd(currentActivity, wallis, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        System.out.println(errorCode + errorSuffix);
                        // The "endurance" flag gates every toast in this class. When it is false,
                        // this error goes only to standard output.
                        if (prefs.getBoolean("endurance", false))
                        {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        // Leaving the app counts as a click. It increments both the placement key
                        // and the key for the name stored under "bubbles", in one apply.
                        SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String today = date.toString();
                        String key = "celebrate" + today.replace(dateSeparator, emptyString) + loadAndShowPlacement;
                        long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                        long countClub = prefs.getLong(keyClub, 0);
                        editor.putLong(keyClub, countClub + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdClosed() {}
                });

                adMobInterstitial.loadAd(adRequest);
            }
            else if (networkName.equals(facebookName))
            {
                facebookInterstitialAlt = new InterstitialAd(classInstance, adIds);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("endurance", false))
                        {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        // Facebook shows the moment it loads, bypassing showLoadedAd. No
                        // impression is counted and the uptown step is skipped. The Unity branch
                        // below does the same.
                        if (facebookInterstitialAlt != null)
                        {
                            facebookInterstitialAlt.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String today = date.toString();
                        String key = "celebrate" + today.replace(dateSeparator, emptyString) + loadAndShowPlacement;
                        long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                        long countClub = prefs.getLong(keyClub, 0);
                        editor.putLong(keyClub, countClub + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {}

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {}
                });

                facebookInterstitialAlt.loadAd();
            }
            else if (networkName.equals(unityName))
            {
                // For example, "123#video" gives game id "123" and placement "video". Any other
                // number of parts leaves both ids empty and toasts "babylon" when endurance is on.
                String[] params = adIds.split("#");

                unityGameId = "";
                unityPlacementId = "";

                if (params.length == 2)
                {
                    unityGameId = params[0];
                    unityPlacementId = params[1];

                    // If the placement is already ready, this method neither initialises nor shows
                    // anything.
                    if (!UnityAds.isReady(unityPlacementId))
                    {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener()
                        {
                            @Override
                            public void onUnityAdsReady(String placementId)
                            {
                                // The initialise listener reports every placement that becomes
                                // ready, so only the requested one is shown.
                                if (placementId.equals(unityPlacementId))
                                {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
                            {
                                System.out.println(s);
                                if (prefs.getBoolean("endurance", false))
                                {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {}

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state)
                            {
                                // COMPLETED and ERROR both increment the click counters under
                                // loadAndShowPlacement; SKIPPED changes nothing.
                                if (state == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String today = date.toString();
                                    String key = "celebrate" + today.replace(dateSeparator, emptyString) + loadAndShowPlacement;
                                    long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                                    long countClub = prefs.getLong(keyClub, 0);
                                    editor.putLong(keyClub, countClub + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                                }
                                else if (state == UnityAds.FinishState.SKIPPED) {}
                                else if (state == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String today = date.toString();
                                    String key = "celebrate" + today.replace(dateSeparator, emptyString) + loadAndShowPlacement;
                                    long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                                    long countClub = prefs.getLong(keyClub, 0);
                                    editor.putLong(keyClub, countClub + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                                }
                            }
                        }, prefs.getBoolean("endurance", false));
                    }
                }
                else
                {
                    if (prefs.getBoolean("endurance", false))
                    {
                        // Reached only for a malformed Unity id string. An unknown network name
                        // falls through this method silently.
                        Toast.makeText(toastContext, prefs.getString("babylon", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Catches any exception from the setup above, including a null networkName or a null
            // adIds.
            System.out.println(e.getMessage());

            if (prefs.getBoolean("endurance", false))
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an ad into the secondary slots without showing it; its onAdLoaded and onUnityAdsReady
     * callbacks are empty. A caller checks isAdReady and then calls showAd. Clicks are counted the
     * same way as in loadAndShowAd.
     */
    public static void preloadAd(String adIds, final Activity classInstance, String placement)
    {
        prefs = classInstance.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        try
        {
            currentActivity = classInstance;
            toastContext = classInstance;
            // preloadPlacement is separate from loadAndShowPlacement, so click counts for preloaded
            // ads stay with this placement. The Unity listener below still uses
            // loadAndShowPlacement.
            preloadPlacement = placement;
            lastCaller = placement;

            showCount++;

            if (networkName.equals(adMobName))
            {
                // Replaces any earlier secondary AdMob ad. isAdReady then reports on this new one.
                adMobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(classInstance);
                adMobInterstitialAlt.setAdUnitId(adIds);

                adRequest = new AdRequest.Builder().build();

                adMobInterstitialAlt.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded() {}

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Errors here are logged with the "mediated" tag, while loadAndShowAd
                        // prints its errors to standard output.
                        Log.e("mediated", errorCode + errorSuffix);
                        if (prefs.getBoolean("endurance", false))
                        {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String today = date.toString();
                        // Counted under preloadPlacement as it stands when the user leaves, so a
                        // later preloadAd call redirects the count.
                        String key = "celebrate" + today.replace(dateSeparator, emptyString) + preloadPlacement;
                        long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                        long countClub = prefs.getLong(keyClub, 0);
                        editor.putLong(keyClub, countClub + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdClosed() {}
                });

                adMobInterstitialAlt.loadAd(adRequest);
            }
            else if (networkName.equals(facebookName))
            {
                facebookInterstitial = new InterstitialAd(classInstance, adIds);

                facebookInterstitial.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        Log.e("mediated", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("endurance", false))
                        {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {}

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        SharedPreferences.Editor editor = prefs.edit();

                        Date date = new Date(System.currentTimeMillis());
                        String today = date.toString();
                        String key = "celebrate" + today.replace(dateSeparator, emptyString) + preloadPlacement;
                        long count = prefs.getLong(key, 0);
                        editor.putLong(key, count + 1);

                        String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                        long countClub = prefs.getLong(keyClub, 0);
                        editor.putLong(keyClub, countClub + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {}

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {}
                });

                facebookInterstitial.loadAd();
            }
            else if (networkName.equals(unityName))
            {
                // Same "gameId#placementId" format as in loadAndShowAd, stored in the Alt pair
                // that isAdReady and showPendingAd read.
                String[] components = adIds.split("#");

                unityGameIdAlt = "";
                unityPlacementIdAlt = "";

                if (components.length == 2)
                {
                    unityGameIdAlt = components[0];
                    unityPlacementIdAlt = components[1];

                    if (!UnityAds.isReady(unityPlacementIdAlt))
                    {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener()
                        {
                            @Override
                            public void onUnityAdsReady(String placementId){}

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
                            {
                                System.out.println(s);
                                if (prefs.getBoolean("endurance", false))
                                {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {}

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state)
                            {
                                if (state == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String today = date.toString();
                                    String key = "celebrate" + today.replace(dateSeparator, emptyString) + loadAndShowPlacement;
                                    long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                                    long countClub = prefs.getLong(keyClub, 0);
                                    editor.putLong(keyClub, countClub + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                                }
                                else if (state == UnityAds.FinishState.SKIPPED) {}
                                else if (state == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    Date date = new Date(System.currentTimeMillis());
                                    String today = date.toString();
                                    String key = "celebrate" + today.replace(dateSeparator, emptyString) + loadAndShowPlacement;
                                    long count = prefs.getLong(key, 0);
                                    editor.putLong(key, count + 1);

                                    String keyClub = "celebrate" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
                                    long countClub = prefs.getLong(keyClub, 0);
                                    editor.putLong(keyClub, countClub + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                                }
                            }
                        }, prefs.getBoolean("endurance", false));
                    }
                }
            }
            else
            {
                if (prefs.getBoolean("endurance", false))
                {
                    SharedPreferences savePreferences = toastContext.getSharedPreferences("slowing", Context.MODE_PRIVATE);
                    Toast.makeText(toastContext, savePreferences.getString("babylon", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            // Exceptions are both printed and logged with the "mediated" tag before the optional
            // toast.
            Log.e("mediated", e.getMessage() + errorSuffix);

            if (prefs.getBoolean("endurance", false))
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports readiness of the preloaded ad only, never the one loaded by loadAndShowAd. It
     * returns false when no load has happened, when activity is null, or when the caller's
     * activity class differs from the one that loaded.
     */
    public static boolean isAdReady(final Activity activity)
    {
        boolean isAdLoaded = false;

        if (currentActivity == null)
        {
            return isAdLoaded;
        }

        if (activity == null)
        {
            return false;
        }

        prefs = activity.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        // Compares class names, so a different instance of the same activity class still passes.
        if (!(currentActivity.getLocalClassName().equals(activity.getLocalClassName())))
        {
            return isAdLoaded;
        }

        try
        {
            // No load request has been made since init.
            if (showCount == 0)
            {
                return false;
            }

            if (networkName.equals(adMobName))
            {
                if (adMobInterstitialAlt == null)
                {
                    return false;
                }

                isAdLoaded = adMobInterstitialAlt.isLoaded();
            }
            else if (networkName.equals(facebookName))
            {
                if (facebookInterstitial == null)
                {
                    return false;
                }

                isAdLoaded = facebookInterstitial.isAdLoaded();
            }
            else if (networkName.equals(unityName))
            {
                // Clears the primary Unity pair as a side effect, so a later primary Unity show
                // uses an empty placement id.
                unityGameId = "";
                unityPlacementId = "";

                // The SDK decides readiness. An empty Alt placement id, left by a malformed id
                // string, is passed as is.
                isAdLoaded = UnityAds.isReady(unityPlacementIdAlt);
            }
            else
            {
                if (prefs.getBoolean("endurance", false))
                {
                    Toast.makeText(activity, prefs.getString("babylon", emptyString), Toast.LENGTH_LONG).show();
                }

                return false;
            }
        }
        catch(Exception e)
        {
            Log.e("mediated", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("endurance", false))
            {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }

        return isAdLoaded;
    }

    /**
     * Shows the preloaded secondary ad. It counts an impression for the placement and for the
     * "bubbles" name. Then it either opens uptown with "wallis" and "their" extras, showing the ad
     * only after a matching result, or shows it at once. Without an earlier load, currentActivity
     * is null and the call ends in the catch block.
     */
    public static void showAd(final Activity classInstance, long wallis, String placement)
    {
        prefs = classInstance.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        // false makes showPendingAd pick the secondary slots filled by preloadAd.
        fromAdLoaded = false;

        try
        {
            leadActivity = classInstance;
            appContext = classInstance.getApplicationContext();

            // The caller must be of the same activity class as the one that preloaded. Otherwise
            // the "sambaran" message may be toasted and no impression is counted.
            if (!(currentActivity.getLocalClassName().equals(leadActivity.getLocalClassName())))
            {
                if (prefs.getBoolean("endurance", false))
                {
                    Toast.makeText(appContext, prefs.getString("sambaran", emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            recording.shownPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();

            Date date = new Date(System.currentTimeMillis());
            String today = date.toString();
            // The same key getTodayImpressions reads: "devamadana" + yyyymmdd + placement.
            String key = "devamadana" + today.replace(dateSeparator, emptyString) + placement;
            long count = prefs.getLong(key, 0);
            editor.putLong(key, count + 1);

            String keyClub = "devamadana" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
            long countClub = prefs.getLong(keyClub, 0);
            editor.putLong(keyClub, countClub + 1);

            editor.apply();

            // Re-read after apply, so the "their" lookup below uses this activity's handle.
            prefs = classInstance.getSharedPreferences("slowing", Context.MODE_PRIVATE);

            // Any non-zero wallis defers the ad. showPendingAd then relies on fromAdLoaded still
            // being false when the result arrives.
            if (wallis != 0)
            {
                Intent i = new Intent(appContext, uptown.class);
                i.putExtra("wallis", wallis);
                i.putExtra("their", prefs.getString("their", emptyString));
                leadActivity.startActivityForResult(i, requestCode);
            }
            else
            {
                showPendingAd();
            }
        }
        catch(Exception e)
        {
            Log.e("mediated", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("endurance", false))
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the AdMob load callback in loadAndShowAd. It counts the impression, then
     * shows the primary slot, optionally after the uptown gate.
     */
    public static void showLoadedAd(final Activity classInstance, long wallis, final String placement)
    {
        prefs = classInstance.getSharedPreferences("slowing", Context.MODE_PRIVATE);

        // Set before the try, so it holds even if counting fails and showPendingAd runs later from
        // onActivityResult.
        fromAdLoaded = true;

        try
        {
            recording.shownPlacement = placement;

            SharedPreferences.Editor editor = prefs.edit();

            Date date = new Date(System.currentTimeMillis());
            String today = date.toString();
            String key = "devamadana" + today.replace(dateSeparator, emptyString) + placement;
            long count = prefs.getLong(key, 0);
            editor.putLong(key, count + 1);

            String keyClub = "devamadana" + today.replace(dateSeparator, emptyString) + prefs.getString("bubbles", emptyString);
            long countClub = prefs.getLong(keyClub, 0);
            editor.putLong(keyClub, countClub + 1);

            editor.apply();

            prefs = classInstance.getSharedPreferences("slowing", Context.MODE_PRIVATE);

            if (wallis != 0)
            {
                // Only this deferred path copies the "shrinivas" value into "phosphorus".
                // showPendingAd overwrites it with the "analogy" value just before showing.
                prefs.edit().putString("phosphorus", prefs.getString("shrinivas", emptyString)).apply();
                Intent i = new Intent(toastContext, uptown.class);
                i.putExtra("wallis", wallis);
                i.putExtra("their", prefs.getString("their", emptyString));
                // Launched from currentActivity, the activity that loaded the ad, not from
                // classInstance.
                currentActivity.startActivityForResult(i, requestCode);
            }
            else
            {
                showPendingAd();
            }
        }
        catch(Exception e)
        {
            if (prefs.getBoolean("endurance", false))
            {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * AdMob slots are just cleared. Facebook ads are destroyed but keep their field references, so
     * isAdReady still consults them. Unity has nothing to release, and a null networkName makes
     * the call do nothing.
     */
    public static void destroyAds(final Activity classInstance)
    {
        try
        {
            if (networkName != null)
            {
                if (networkName.equals(adMobName))
                {
                    if (adMobInterstitialAlt != null)
                    {
                        adMobInterstitialAlt = null;
                    }

                    if (adMobInterstitial != null)
                    {
                        adMobInterstitial = null;
                    }
                }
                else if (networkName.equals(facebookName))
                {
                    if (facebookInterstitial != null)
                    {
                        facebookInterstitial.destroy();
                    }

                    if (facebookInterstitialAlt != null)
                    {
                        facebookInterstitialAlt.destroy();
                    }
                }
                else if (networkName.equals(unityName)) {}
                else
                {
                    if (prefs.getBoolean("endurance", false))
                    {
                        Toast.makeText(classInstance, prefs.getString("babylon", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.e("mediated", e.getMessage());

            if (prefs.getBoolean("endurance", false))
            {
                Toast.makeText(classInstance, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Acts only on the code init read from "sur" together with RESULT_OK. Any other request code
     * or result code shows nothing.
     */
    static void onActivityResult(int requestCodeParam, int resultCode, Intent data)
    {
        if (requestCodeParam == requestCode)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                showPendingAd();
            }
        }
    }

    /**
     * Shows the slot chosen by fromAdLoaded, first writing the "analogy" value into "phosphorus".
     * A null AdMob or Facebook slot shows nothing. Unity is shown without a readiness check. It
     * reads the static prefs, so a load or show call must have set it.
     */
    static void showPendingAd()
    {
        try
        {
            String ad = prefs.getString("analogy", emptyString);

            // The same network comparison as the load methods; a null networkName lands in the
            // catch block.
            if (networkName.equals(adMobName))
            {
                if (fromAdLoaded)
                {
                    if (adMobInterstitial != null)
                    {
                        prefs.edit().putString("phosphorus", ad).apply();
                        adMobInterstitial.show();
                    }
                }
                else
                {
                    if (adMobInterstitialAlt != null)
                    {
                        prefs.edit().putString("phosphorus", ad).apply();
                        adMobInterstitialAlt.show();
                    }
                }
            }
            else if (networkName.equals(facebookName))
            {
                if (fromAdLoaded)
                {
                    if (facebookInterstitialAlt != null)
                    {
                        prefs.edit().putString("phosphorus", ad).apply();
                        facebookInterstitialAlt.show();
                    }
                }
                else
                {
                    if (facebookInterstitial != null)
                    {
                        prefs.edit().putString("phosphorus", ad).apply();
                        facebookInterstitial.show();
                    }
                }
            }
            else if (networkName.equals(unityName))
            {
                if (fromAdLoaded)
                {
                    prefs.edit().putString("phosphorus", ad).apply();
                    // Uses the primary placement id, which isAdReady clears on the Unity network.
                    UnityAds.show(currentActivity, unityPlacementId);
                }
                else
                {
                    prefs.edit().putString("phosphorus", ad).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }
            }
            else
            {
                if (prefs.getBoolean("endurance", false))
                {
                    Toast.makeText(appContext, prefs.getString("babylon", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e)
        {
            Log.e("mediated", e.getMessage());
            if (prefs.getBoolean("endurance", false))
            {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
