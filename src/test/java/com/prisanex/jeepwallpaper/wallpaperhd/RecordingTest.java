/*
 * Tests recording, the ad counting and pacing helper, and sauna, the parser for one ad row. Rows
 * hold eight comma-separated fields in this order: click cap, delay, offset, every-N, impression
 * cap, weight, network and unit. A malformed row must leave zero caps and empty names. Counters
 * are kept per placement under today's key from App.todayKey. The pacing test compares the last
 * argument of shouldShow with a value stored per placement. The launch tests check that init copes
 * with a non-numeric "sur" and that a capped placement stops at its cap.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @Test
    public void saunaParsesRowsAndRejectsInvalidOnes() {
        // Spaces follow the commas and sit inside both names. The asserts expect the numbers
        // parsed, spaces dropped from both names and the network lower-cased.
        sauna row = new sauna("1, 2, 3, 4, 5, 6, Net A, unit x");
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), Arrays.asList(row.clickLimit, row.delay, row.offset, row.everyN, row.impressionLimit, row.weight));
        assertEquals("neta", row.network);
        assertEquals("unitx", row.placement);

        // In order, these are: only seven fields, a non-numeric click cap, a non-numeric every-N,
        // a non-numeric impression cap, and an empty weight.
        for (String invalid : new String[]{"1,2,3,4,5,6,net", "x,2,3,4,5,6,net,unit",
                "1,2,3,x,5,6,net,unit", "1,2,3,4,x,6,net,unit", "1,2,3,4,5,,net,unit"}) {
            sauna empty = new sauna(invalid);
            assertEquals(0, empty.impressionLimit + empty.clickLimit + empty.everyN);
            assertEquals("", empty.network + empty.placement);
        }

        // An impression cap of 0 is expected to come back as 1.
        assertEquals("cap clamped to 1", 1, new sauna("1,0,0,1,0,6,net,unit").impressionLimit);
    }

    @Test
    public void firstInitWithNonNumericRequestCodeStillCounts() throws Exception {
        stupid activity = App.launch();
        String sur = App.pref("sur");
        // Both static fields are cleared by reflection so that init takes its first-run path.
        Field once = recording.class.getDeclaredField("facebookName");
        Field separator = recording.class.getDeclaredField("dateSeparator");
        once.setAccessible(true);
        separator.setAccessible(true);
        try {
            // As in a new process
            once.set(null, null);
            separator.set(null, null);
            // "sur" gets a non-numeric value, and today's impression counter for "p" is preset to
            // 3.
            App.prefs().edit().putString("sur", "x").putLong(App.todayKey("devamadana", "p"), 3).commit();

            recording.init(activity);

            assertEquals(3, recording.getTodayImpressions(activity, "p"));
        } finally {
            once.set(null, null);
            App.prefs().edit().putString("sur", sur).commit();
            recording.init(activity);
        }
    }

    @Test
    public void shouldShowSkipsFirstCallsThenEveryNthUnderPace() {
        stupid activity = App.launch();
        // Both placements get a stored value of 5. "under" is called with 6, above it; "at" is
        // called with 5, equal to it.
        App.prefs().edit().putLong("licencesunder", 5).putLong("licencesat", 5).commit();

        List<Boolean> under = new ArrayList<>();
        List<Boolean> at = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            under.add(recording.shouldShow(activity, "under", 2L, 3L, 6L));
            at.add(recording.shouldShow(activity, "at", 2L, 3L, 5L));
        }

        // With offset 2 and every-N 3, calls 1 and 2 are skipped. Call 3 shows, and then every
        // third call after it, so call 6 shows too. "at" never shows because 5 is not above its
        // stored 5.
        assertEquals(Arrays.asList(false, false, true, false, false, true, false, false), under);
        assertEquals(Arrays.asList(false, false, false, false, false, false, false, false), at);
    }

    @Test
    public void countersReadTodaysBucketOfPlacement() {
        stupid activity = App.launch();
        // The key with a past date and the other placement's clicks are decoys. Only today's keys
        // for "p" should be read.
        App.prefs().edit()
                .putLong(App.todayKey("devamadana", "p"), 3).putLong("devamadana19990101p", 7)
                .putLong(App.todayKey("celebrate", "p"), 2).putLong(App.todayKey("celebrate", "q"), 9)
                .commit();

        assertEquals(3, recording.getTodayImpressions(activity, "p"));
        assertEquals(2, recording.getTodayClicks(activity, "p"));
    }

    @Test
    public void placementStopsAtTodaysImpressionCap() {
        App.launch();
        // The impression cap is 1, with delay 0 and every-N 1. The extra relaunch must not raise
        // today's count past 1.
        App.relaunchWith("5,0,0,1,1,1000," + App.pref("sont") + ",capped");
        App.relaunch();

        assertEquals(1, App.prefs().getLong(App.todayKey("devamadana", App.pref("sayed")), 0));
    }
}
