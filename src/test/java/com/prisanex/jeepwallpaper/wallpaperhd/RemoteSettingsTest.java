/*
 * Tests how the launcher activity reconciles stored settings with the settings at the remote
 * Firebase path, relaunching through App so that each start fetches again. It covers five cases:
 * publishing defaults on first start, replacing local settings when the remote version differs,
 * keeping local settings for version 999, using local settings offline only from a threshold
 * version, and the start placement showing each ad network and counting.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @Test
    public void firstStartPublishesDefaults() {
        App.launch();

        detention published = App.published();
        // The published version equals the stored "bluegrass" string parsed as a number, and also
        // the stored "reged" long.
        assertEquals(Long.parseLong(App.pref("bluegrass")), published.hassan);
        assertEquals(App.prefs().getLong("reged", 0), published.hassan);
        assertEquals(App.pref("hotspot"), new Gson().toJson(published.assess));
    }

    @Test
    public void otherRemoteVersionReplacesLocalSettings() {
        App.launch();
        detention remote = App.remoteSettings(5);
        // sanctions is set to 0 before publishing. After relaunch, "baladhi" is expected false.
        remote.assess.sanctions = 0;
        App.remote().setValue(remote);

        App.relaunch();

        assertEquals(5, App.prefs().getLong("reged", 0));
        assertEquals(new Gson().toJson(remote.assess), App.pref("hotspot"));
        assertFalse("a draw above sanctions turns ads off", App.prefs().getBoolean("baladhi", true));
    }

    @Test
    public void version999KeepsLocalSettingsFromThreshold() {
        App.launch();
        // A version one past "bluegrass" is applied first, so the local settings carry the
        // "citrus" value. The later version 999, carrying a different value, must leave "reged" at
        // that earlier version.
        detention local = App.remoteSettings(Long.parseLong(App.pref("bluegrass")) + 1);
        local.assess.zipper = App.pref("citrus");
        App.remote().setValue(local);
        App.relaunch();
        detention remote = App.remoteSettings(999);
        remote.assess.zipper = App.pref("tuesdays");
        App.remote().setValue(remote);

        App.relaunch();

        assertEquals(local.hassan, App.prefs().getLong("reged", 0));
        assertTrue("debug toasts on", App.prefs().getBoolean("endurance", false));
    }

    @Test
    public void offlineAppliesLocalSettingsOnlyFromThreshold() {
        App.launch();
        detention below = App.remoteSettings(1);
        below.assess.zipper = App.pref("citrus");
        App.remote().setValue(below);
        App.relaunch();
        ConnectivityManager connectivity = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next launch takes the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // "reged" is still 1 here, below "bluegrass", so the stored "citrus" value is not applied.
        // Once "reged" is raised to "bluegrass", the same offline start turns "endurance" on.
        App.relaunch();
        assertFalse(App.prefs().getBoolean("endurance", true));

        App.prefs().edit().putLong("reged", Long.parseLong(App.pref("bluegrass"))).commit();
        App.relaunch();
        assertTrue(App.prefs().getBoolean("endurance", false));
    }

    @Test
    public void startPlacementShowsAdMobAndCountsImpression() {
        App.launch();
        // The first slot, spectator21, is the start placement. The toast shows its unit, and one
        // impression is counted under the "sayed" placement.
        App.relaunchWith(App.row("sont", 0, "start-unit"));

        assertEquals("start-unit", ShadowToast.getTextOfLatestToast());
        assertEquals(1, App.prefs().getLong(App.todayKey("devamadana", App.pref("sayed")), 0));
        assertEquals(App.pref("analogy"), App.pref("phosphorus"));
    }

    @Test
    public void startPlacementShowsFacebook() {
        App.launch();
        App.relaunchWith(App.row("worldwide", 0, "facebook-unit"));

        assertEquals("facebook-unit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startPlacementShowsUnityAndCountsCompletedPlay() {
        App.launch();
        // The toast shows only the text after '#'. The play is counted in the "celebrate" counter,
        // the one getTodayClicks reads.
        App.relaunchWith(App.row("exhibition", 0, "game#unity-start"));

        assertEquals("unity-start", ShadowToast.getTextOfLatestToast());
        assertEquals(1, App.prefs().getLong(App.todayKey("celebrate", App.pref("sayed")), 0));
    }
}
