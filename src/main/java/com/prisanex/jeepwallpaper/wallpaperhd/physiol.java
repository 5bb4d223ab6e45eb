/*
 * Screen that reads many strings and counters from the "slowing" preferences and shows two
 * configurable buttons, an optional rating bar and labels. Through recording and sauna values it
 * decides whether to run ad calls at creation, on a button click and when the screen returns to
 * the foreground. onCreate must run first, since the listeners and onResume read fields it fills.
 * The "phosphorus" preference acts as a shared marker: onCreate and onDestroy reset it to
 * originalState, the link branch sets it to linkState, and onResume compares it to choose
 * between another attempt and finishing. openStorePage opens a package page in the app named by
 * "premendra" or through a fallback prefix.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class physiol extends Activity {

    /**
     * Parsed once in onCreate and added to the link intent in ActionListener.
     */
    int intentFlags;
    Button firstButton, secondButton;
    SharedPreferences prefs;
    String originalState, appPackage, marketPrefix, shareBase, chesterUrl, hewlettText;
    String yellowText, previewText, tamalText, telstraText, milfText, twilightValue;
    String peptideState, shrinivasState, incumbentState, makersText, linkState;
    String topPlacement,burgundyText, defaultCode, emptyString, totalPlacement;
    String bottomPlacement;
    String adShownState;
    bench config;
    /**
     * Counts onResume calls since onCreate; the call that follows creation gives 1 and is skipped,
     * so only later returns to the screen are handled.
     */
    long resumeCount;
    /**
     * Snapshots of long preferences taken in onCreate. stackCount and chandrabhanCount are also
     * bumped locally whenever their stored values are bumped, so later checks in the same instance
     * see the new count without rereading.
     */
    long stackCount, hailCount, kinkyCount, safeCount, toryCount,corpsCount, chandrabhanCount;
    private InterstitialAd interstitialAd;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation so the skip of the first resume applies again.
        resumeCount = 0;
        config = new bench();
        prefs = getSharedPreferences("slowing", MODE_PRIVATE);
        originalState = prefs.getString("orbitz", "");
        topPlacement = prefs.getString("baldev", "");
        bottomPlacement = prefs.getString("imperative", "");
        shrinivasState = prefs.getString("shrinivas", "");
        adShownState = prefs.getString("analogy", "");
        linkState = prefs.getString("tube", "");
        totalPlacement = prefs.getString("bubbles", "");
        incumbentState = prefs.getString("incumbent", "");
        peptideState = prefs.getString("peptide", "");
        appPackage = prefs.getString("premendra", "");
        emptyString = "";
        burgundyText= prefs.getString("burgundy","");
        makersText = prefs.getString("makers", "");
        tamalText = prefs.getString("tamal", "");
        milfText = prefs.getString("milf","");
        yellowText = prefs.getString("yellow", "");
        previewText = prefs.getString("preview", "");
        telstraText = prefs.getString("telstra","");
        marketPrefix = prefs.getString("coverage", "");
        shareBase = prefs.getString("remembers", "");
        chesterUrl = prefs.getString("chester", "");
        hewlettText = prefs.getString("hewlett", "");
        defaultCode = prefs.getString("abdulkhaaliq", "");
        twilightValue = prefs.getString("twilight", "");
        // The "certain" preference, or the "abdulkhaaliq" value when it is absent, must hold a
        // decimal integer. Otherwise Integer.parseInt throws NumberFormatException and onCreate
        // stops; an empty string also throws.
        intentFlags = Integer.parseInt(prefs.getString("certain", defaultCode));


        // Resets the marker so onResume sees originalState unless a click changes it before the
        // screen is left.
        final SharedPreferences.Editor editor = getSharedPreferences("slowing", MODE_PRIVATE).edit();
        editor.putString("phosphorus", originalState);
        editor.apply();
        Gson gson = new Gson();
        // This bench feeds the top-ad check and, unless replaced in the rating branch, the later
        // spectator32 check.
        bench settings = gson.fromJson(prefs.getString("hotspot", ""), bench.class);
        kinkyCount = prefs.getLong("kinky", 0);
        safeCount = prefs.getLong("safely", 0);
        toryCount = prefs.getLong("tory", 0);
        corpsCount = prefs.getLong("corps", 0);
        hailCount = prefs.getLong("hail", 0);
        chandrabhanCount = prefs.getLong("chandrabhan", 0);
        stackCount = prefs.getLong("stacks", 0);

        // Content is set only after the preference reads, but before any findViewById call, which
        // would return null earlier.
        setContentView(R.layout.rajdulari);

        firstButton = findViewById(R.id.restless);
        firstButton.setText(prefs.getString("exams", ""));
        secondButton = findViewById(R.id.ford);
        secondButton.setText(prefs.getString("warfare", ""));
        // ActionListener parses "hotspot" in its constructor, so its clicks use the JSON as stored
        // during onCreate.
        firstButton.setOnClickListener(new ActionListener(this));
        secondButton.setOnClickListener(new NavigateListener(this));


        Button thirdButton = findViewById(R.id.aghat);
        RatingBar ratingBar = findViewById(R.id.usually);
        // The rating bar starts hidden and becomes visible only in the showRating branch below.
        ratingBar.setVisibility(View.GONE);
        // The third button just closes the screen.
        thirdButton.setOnClickListener(new FinishListener(this));

        // A null spectator31 is replaced with an empty string before it reaches the sauna
        // constructor.
        if (settings.spectator31 == null) settings.spectator31 = emptyString;
        recording.init(this);
        sauna sauna1 = new sauna(settings.spectator31);
        // The same five-part gate as the image screen, here keyed to the "baldev" placement and
        // spectator31; && stops at the first false term.
        boolean showTopAd = recording.getTodayImpressions(this, topPlacement) < sauna1.impressionLimit && recording.getTodayClicks(this, topPlacement) < sauna1.clickLimit && prefs.getLong("chandrabhan", 0) < 1 && prefs.getBoolean("baladhi", false) && recording.shouldShow(this, topPlacement, sauna1.offset, sauna1.everyN, sauna1.weight);
        // Needs getTodayImpressions to give 0 for the "bubbles" placement, no top ad, "chandrabhan"
        // still 0 and fewer than 5 stacks. Example: a stored stackCount of 4 passes, and if the
        // prompt below runs it becomes 5 and the branch is skipped on the next creation.
        boolean showRating = recording.getTodayImpressions(this, totalPlacement) == 0 && !showTopAd && chandrabhanCount < 1 && stackCount < 5;
        if (showRating) {

            ((TextView) findViewById(R.id.steroid)).setText(prefs.getString("wlan", ""));
            ratingBar.setVisibility(View.VISIBLE);

            // Replaces settings with a fresh parse, so the spectator32 check further down reads
            // this object rather than the first one.
            settings = gson.fromJson(prefs.getString("hotspot", ""), bench.class);
            if (settings.spectator32 == null) settings.spectator32 = emptyString;
            sauna sauna0 = new sauna(settings.spectator32);

            boolean showRateApp = false;
            // Grouping is (A or B) and (C and D): the flag may be off or the total may be 0, but
            // kinky plus safe must exceed gaming and fernando must equal the "twilight" value.
            // Example: 3 + 1 = 4 beats a gaming of 3.
            if ((!prefs.getBoolean("baladhi", false) || recording.getTodayImpressions(this, totalPlacement) == 0) && (kinkyCount + safeCount > settings.gaming && settings.fernando.equals(twilightValue)))
                showRateApp = true;
            // A second way in that ignores the JSON. Example: tory 10 + corps 6 = 16 > 15, and
            // kinky 1 + safe 1 = 2 > 1.
            if (toryCount + corpsCount > 15 && kinkyCount + safeCount > 1)
                showRateApp = true;

            if (showRateApp) {

                findViewById(R.id.ford).setVisibility(View.GONE);
                Button firstButton = findViewById(R.id.restless);
                RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) firstButton.getLayoutParams();
                newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                firstButton.setLayoutParams(newLayoutParams);
                this.editor = prefs.edit();
                // Increments the stored "stacks" count and the field together; once it reaches 5,
                // showRating stays false on every later creation.
                this.editor.putLong("stacks", prefs.getLong("stacks", 0) + 1);
                this.editor.apply();
                prefs = getSharedPreferences("slowing", MODE_PRIVATE);
                stackCount++;
            }

        } else
            ((TextView) findViewById(R.id.steroid)).setText(prefs.getString("commenting", ""));


        ((TextView) findViewById(R.id.mimi)).setText(prefs.getString("bouvet", ""));
        ((TextView) findViewById(R.id.port)).setText(prefs.getString("familiar", ""));
        // Runs after the labels are set. It calls setNetworkName and then loadAndShowAd with the
        // "baldev" placement, just as the image screen does with its own placement.
        if (showTopAd) {

            recording.setNetworkName(sauna1.network);
            recording.loadAndShowAd(sauna1.placement, this, sauna1.delay, topPlacement);

        }

        // A null spectator32 is replaced with an empty string before it reaches the sauna
        // constructor.
        if (settings.spectator32 == null) settings.spectator32 = emptyString;
        sauna sauna2 = new sauna(settings.spectator32);
        // Unlike the click listener, this gate omits recording.shouldShow and uses
        // recording.preloadAd rather than loadAndShowAd for the "imperative" placement.
        boolean showBottomAd = recording.getTodayImpressions(this, bottomPlacement) < sauna2.impressionLimit && recording.getTodayClicks(this, bottomPlacement) < sauna2.clickLimit && prefs.getLong("chandrabhan", 0) < 1 && prefs.getBoolean("baladhi", false);
        if (showBottomAd) {

            recording.setNetworkName(sauna2.network);
            recording.preloadAd(sauna2.placement, this, bottomPlacement);

        }

    }

    /**
     * Re-parses "hotspot" on every click, so it sees the JSON current at click time. If the gate
     * or recording.isAdReady fails, the screen closes; otherwise recording.showAd runs and the
     * screen stays open.
     */
    class NavigateListener implements View.OnClickListener {

        final physiol activity;

        NavigateListener(physiol activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Gson gson = new Gson();
            bench settings = gson.fromJson(prefs.getString("hotspot", ""), bench.class);
            if (settings.spectator32 == null) settings.spectator32 = emptyString;
            sauna sauna2 = new sauna(settings.spectator32);
            boolean showBottomAd = recording.getTodayImpressions(activity, bottomPlacement) < sauna2.impressionLimit && recording.getTodayClicks(activity, bottomPlacement) < sauna2.clickLimit && prefs.getLong("chandrabhan", 0) < 1 && prefs.getBoolean("baladhi", false) && recording.shouldShow(activity, bottomPlacement, sauna2.offset, sauna2.everyN, sauna2.weight);
            if (showBottomAd) {
                if (recording.isAdReady(activity))
                    recording.showAd(activity, sauna2.delay, bottomPlacement);
                else activity.finish();
            } else activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Restores the marker before super.onDestroy, so another screen reading "phosphorus" later
        // sees originalState.
        final SharedPreferences.Editor editor = getSharedPreferences("slowing", MODE_PRIVATE).edit();
        editor.putString("phosphorus", originalState);
        editor.apply();
        super.onDestroy();
    }

    /**
     * Shared by the third button; it closes the screen.
     */
    final class FinishListener implements View.OnClickListener {

        private final physiol activity;

        FinishListener(physiol activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }

    }

    /**
     * Handles the first button with three exclusive branches: open this app's own page once, open
     * the "chester" link, or start the image screen.
     */
    final class ActionListener implements View.OnClickListener {

        private final physiol activity;
        bench settings;

        ActionListener(physiol activity) {
            this.activity = activity;
            // Parsed once here, at construction in onCreate; ilancheliyan must be present in the
            // JSON for the second condition below.
            settings= new Gson().fromJson(
                    prefs.getString("hotspot", ""), bench.class);

        }

        @Override
        public void onClick(View view) {
            // Uses the same gate as showRating minus the top-ad term. After a successful launch
            // "chandrabhan" becomes at least 1, so later clicks skip this branch. If openStorePage
            // throws ActivityNotFoundException, the screen finishes and the counter is left
            // unchanged.
            if (recording.getTodayImpressions(activity, totalPlacement) == 0 && activity.chandrabhanCount < 1 && activity.stackCount < 5) {
                try {
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("chandrabhan", 1 + activity.prefs.getLong("chandrabhan", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("slowing", MODE_PRIVATE);
                    activity.chandrabhanCount++;
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else if ((activity.kinkyCount + activity.safeCount) % 2 == 0 && settings.ilancheliyan.toLowerCase().equals(incumbentState) || settings.ilancheliyan.toLowerCase().equals(peptideState)) {
                // The link is the "chester" prefix followed by the "pluto" preference, carrying
                // the flags parsed in onCreate.
                Intent browsableIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(chesterUrl + activity.prefs.getString("pluto", "")));
                browsableIntent.addFlags(intentFlags);
                try {
                    // Sets the marker before launching. On return, onResume finishes the screen
                    // unless linkState equals shrinivasState, adShownState or originalState.
                    final SharedPreferences.Editor editor2 = getSharedPreferences("slowing", MODE_PRIVATE).edit();
                    editor2.putString("phosphorus", linkState);
                    editor2.apply();
                    activity.startActivity(browsableIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }
            else activity.startActivity(new Intent(activity, onsite.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // resumeCount is at least 2 here, so the inner check below always holds.
        if(resumeCount>1) {
            boolean showAdNext;
            showAdNext = false;
            if (resumeCount > 1) {
                // A marker equal to shrinivasState allows another attempt.
                if (getSharedPreferences("slowing", MODE_PRIVATE).getString("phosphorus", "").equals(shrinivasState)) {
                    showAdNext = true;
                }
                else if (getSharedPreferences("slowing", MODE_PRIVATE).getString("phosphorus", "").equals(adShownState)) {
                    // For adShownState the answer depends on recording.shownPlacement: equal to the
                    // "baldev" placement allows it, while any other value leaves it false.
                    if(recording.shownPlacement.equals(topPlacement))
                        showAdNext = true;
                    else if(recording.shownPlacement.equals(bottomPlacement)) showAdNext = false;
                }
                else if (getSharedPreferences("slowing", MODE_PRIVATE).getString("phosphorus", "").equals(originalState))
                                showAdNext = true;
            }

            if (showAdNext) {

                Gson gson = new Gson();
                bench settings = gson.fromJson(prefs.getString("hotspot", ""), bench.class);

                if (settings.spectator32 == null) settings.spectator32 = emptyString;
                sauna settings2 = new sauna(settings.spectator32);
                // The same gate as the bottom check in onCreate, without recording.shouldShow,
                // rebuilt from the current "hotspot" JSON.
                boolean showBottomAd = recording.getTodayImpressions(this, bottomPlacement) < settings2.impressionLimit && recording.getTodayClicks(this, bottomPlacement) < settings2.clickLimit &&prefs.getLong("chandrabhan", 0) < 1 && prefs.getBoolean("baladhi", false);

                if (showBottomAd) {
                    // When recording.isAdReady holds, the calls run only if
                    // recording.preloadPlacement differs from the "imperative" placement, and
                    // recording.destroyAds comes first; otherwise setNetworkName and preloadAd run
                    // directly.
                    if (recording.isAdReady(this)) {
                        if (!recording.preloadPlacement.equals(bottomPlacement)) {
                            recording.destroyAds(this);
                            recording.setNetworkName(settings2.network);
                            recording.preloadAd(settings2.placement, this, bottomPlacement);
                        }
                    } else {
                        recording.setNetworkName(settings2.network);
                        recording.preloadAd(settings2.placement, this, bottomPlacement);
                    }

                }
            }
            // Both paths reset the marker to originalState; a false decision also closes the
            // screen.
            if (!showAdNext) {
                getSharedPreferences("slowing", MODE_PRIVATE).edit().putString("phosphorus", originalState).apply();
                finish();
            }
            else
                getSharedPreferences("slowing", MODE_PRIVATE).edit().putString("phosphorus", originalState).apply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to recording.onActivityResult only; super.onActivityResult is not
        // called.
        recording.onActivityResult(requestCode, resultCode, data);
    }

    // Opens the given package in the configured store app if present, otherwise through the fallback URL.
    public void openStorePage(Context context, String packageName) {
        // ActionListener passes this app's own package. The URI is the "coverage" prefix plus that
        // name, and the first resolver in the "premendra" package is launched with NEW_TASK so any
        // context works. With no match, including an empty list, the "remembers" prefix plus the
        // name is opened instead. An ActivityNotFoundException from either launch reaches the
        // caller, which finishes the screen.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(marketPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, 0);
        boolean hasInstalledMarket = false;
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (!resolveInfo.activityInfo.applicationInfo.packageName.equals(appPackage)) continue;
            ActivityInfo activity = resolveInfo.activityInfo;
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(name);
            context.startActivity(intent);
            hasInstalledMarket = true;
            break;
        }
        if (!hasInstalledMarket)
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(shareBase + packageName)));
    }

}
