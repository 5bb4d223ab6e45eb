/*
 * Tests onsite, the more-apps screen, opened directly after a launch has stored the app's
 * settings. It checks four things. Its text views show label strings from preferences, and its
 * images open store pages. Its share menu sends the app link, and its button closes it. A fifth
 * test shows that a published remote row makes the screen count an impression for its own
 * placement. Expected values are read back from preferences, so the tests don't depend on what
 * those strings hold.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private static onsite open() {
        return Robolectric.buildActivity(onsite.class, new Intent(App.app(), onsite.class)).setup().get();
    }

    @Test
    public void showsLabelsFromSettings() {
        App.launch();
        onsite screen = open();

        // ids and keys are parallel arrays. The last eight views all show the "jenkins" string.
        // Each key doubles as the assertion message, naming the view that failed.
        int[] ids = {R.id.juan, R.id.prob, R.id.seating, R.id.permission, R.id.devang, R.id.blown, R.id.rain, R.id.evolve, R.id.citizens,
                R.id.wonder, R.id.talent, R.id.jagadayu, R.id.akalpa, R.id.sumanta, R.id.inline, R.id.accustomed, R.id.facials};
        String[] keys = {"voltage", "monitored", "attended", "accidents", "croatia", "hvac", "gandhar", "moderators", "lighted",
                "jenkins", "jenkins", "jenkins", "jenkins", "jenkins", "jenkins", "jenkins", "jenkins"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], App.pref(keys[i]), ((TextView) screen.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void imagesOpenTheirStorePages() {
        App.launch();
        ResultScreenTest.installStore(App.pref("lehigh"));
        onsite screen = open();

        int[] images = {R.id.suits, R.id.lipstick, R.id.salarjung, R.id.ageing, R.id.maxtor, R.id.shaunak, R.id.arivumadhi, R.id.explode};
        String[] keys = {"lehigh", "scooters", "asia", "swinger", "chaotic", "quinta", "witches", "shardul"};
        for (int i = 0; i < images.length; i++) {
            screen.findViewById(images[i]).performClick();
            Intent page = shadowOf(screen).getNextStartedActivity();
            // Only the first image's package has a store app registered by installStore, and only
            // its page is expected under the "coverage" prefix. The other seven are expected under
            // "remembers".
            String prefix = i == 0 ? App.pref("coverage") : App.pref("remembers");
            assertEquals(prefix + App.pref(keys[i]), page.getDataString());
        }
    }

    @Test
    public void shareMenuSendsAppLink() {
        App.launch();
        onsite screen = open();
        // The options menu is built by hand on a RoboMenu so that the share item exists for
        // clickMenuItem.
        screen.onCreateOptionsMenu(new RoboMenu(screen));

        shadowOf(screen).clickMenuItem(R.id.action_share);

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(App.pref("remembers") + screen.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(App.pref("faso"), send.getType());
    }

    @Test
    public void buttonCloses() {
        App.launch();
        onsite screen = open();

        screen.findViewById(R.id.referenced).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void runsItsPlacement() {
        App.launch();
        // The row fills the fifth slot, spectator41, with delay 0. Opening the screen afterwards
        // should count one impression today for the "kaplan" placement.
        App.relaunchWith(null, null, null, null, App.row("sont", 0, "more-unit"));
        onsite screen = open();

        assertEquals(1, recording.getTodayImpressions(screen, App.pref("kaplan")));
    }
}
