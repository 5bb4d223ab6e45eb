/*
 * Tests physiol, the result screen opened by the gallery's buttons. It checks the screen's texts
 * after a download, its layout change after enough wallpaper sets, and the first button rating the
 * app and then opening more apps or a promo page. It also checks the second button showing a
 * preloaded ad, the third button closing the screen, and the screen closing on return. openResult
 * clicks a button on the launcher activity and builds the activity it started. installStore, also
 * used by MoreAppsTest, makes a store app resolve the store page of a given package.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /** Opens the result screen as the given gallery button does. */
    static ActivityController<physiol> openResult(stupid activity, int button) {
        // The button must start physiol as the next activity. The controller is returned so that
        // callers can pause and resume the screen.
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(physiol.class, next).setup();
    }

    /** Makes the store app named by "premendra" resolve the store page of the given package. */
    static void installStore(String packageName) {
        // The ResolveInfo is registered only for ACTION_VIEW on "coverage" plus the given package.
        // Other pages still resolve to nothing.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = App.pref("premendra");
        store.activityInfo.packageName = App.pref("premendra");
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(App.pref("coverage") + packageName));
        shadowOf(App.app().getPackageManager()).addResolveInfoForIntent(page, store);
    }

    private static String text(physiol screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void afterDownloadShowsTextsAndRatingPrompt() {
        // Write permission is granted before the click, so the download runs at once instead of
        // asking first.
        shadowOf(App.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        physiol screen = openResult(App.launch(), R.id.gameboy).get();

        assertEquals(App.pref("familiar"), text(screen, R.id.port));
        assertEquals(App.pref("bouvet"), text(screen, R.id.mimi));
        assertEquals(App.pref("exams"), text(screen, R.id.restless));
        assertEquals(App.pref("warfare"), text(screen, R.id.ford));
        assertEquals(App.pref("wlan"), text(screen, R.id.steroid));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.usually).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ford).getVisibility());
    }

    @Test
    public void enoughSetsCentreRateButtonAndBumpStacks() {
        stupid activity = App.launch();
        // The loop makes gaming opens and the final call one more, gaming + 1 sets in all. If
        // gaming were 3, the loop would run for i = 1, 2, 3, and the fourth set opens the checked
        // screen.
        long sets = new com.google.gson.Gson().fromJson(App.pref("hotspot"), bench.class).gaming + 1;
        for (int i = 1; i < sets; i++) {
            openResult(activity, R.id.economist);
        }
        physiol screen = openResult(activity, R.id.economist).get();

        assertEquals(View.GONE, screen.findViewById(R.id.ford).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.findViewById(R.id.restless).getLayoutParams();
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, App.prefs().getLong("stacks", 0));
    }

    @Test
    public void firstButtonRatesOnceInStoreAppThenOpensMoreApps() {
        physiol screen = openResult(App.launch(), R.id.economist).get();
        // The store app is registered after the screen opens but before the click, which is when
        // the rate page is resolved.
        installStore(screen.getPackageName());
        Button first = screen.findViewById(R.id.restless);

        first.performClick();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(App.pref("premendra"), rate.getComponent().getPackageName());
        assertEquals(App.pref("coverage") + screen.getPackageName(), rate.getDataString());
        // After one rating, "chandrabhan" reads 1. The next click on the same button opens onsite
        // instead.
        assertEquals(1, App.prefs().getLong("chandrabhan", 0));

        first.performClick();
        assertEquals(onsite.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstButtonRatesOnWebWithoutStoreAppThenOpensPromo() {
        App.launch();
        detention remote = App.remoteSettings(1);
        // No store app is registered here, so the rate page is expected on the web under
        // "remembers". With "ilancheliyan" set to the upper-cased "peptide" value, the next click
        // is expected to open the "chester" page.
        remote.assess.ilancheliyan = App.pref("peptide").toUpperCase();
        App.remote().setValue(remote);
        physiol screen = openResult(App.relaunch(), R.id.economist).get();
        Button first = screen.findViewById(R.id.restless);

        first.performClick();
        assertEquals(App.pref("remembers") + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());

        first.performClick();
        assertEquals(App.pref("chester") + App.pref("pluto"), shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(App.pref("tube"), App.pref("phosphorus"));
    }

    @Test
    public void secondButtonShowsPreloadedAdElseCloses() {
        // With no row in the fourth slot, the button just finishes the screen.
        physiol plain = openResult(App.launch(), R.id.economist).get();
        plain.findViewById(R.id.ford).performClick();
        assertTrue(plain.isFinishing());

        // A row in spectator32 makes the same button show an ad instead of closing. One impression
        // is then counted for "imperative".
        physiol screen = openResult(App.relaunchWith(null, null, null, App.row("sont", 0, "bottom-unit")), R.id.economist).get();
        screen.findViewById(R.id.ford).performClick();

        assertFalse(screen.isFinishing());
        assertEquals(1, recording.getTodayImpressions(screen, App.pref("imperative")));
        assertEquals(App.pref("analogy"), App.pref("phosphorus"));
    }

    @Test
    public void thirdButtonCloses() {
        physiol screen = openResult(App.launch(), R.id.economist).get();

        screen.findViewById(R.id.aghat).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningClosesUnlessMarkerAllowsAnotherAd() {
        ActivityController<physiol> controller = openResult(App.launch(), R.id.economist);
        // A plain pause and resume keeps the screen open. After an onsite screen has been set up,
        // the next return finishes it.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        Robolectric.buildActivity(onsite.class).setup();
        controller.pause().resume();

        assertTrue(controller.get().isFinishing());
    }
}
