/*
 * Tests the gate screen, uptown, which the launcher activity starts for a result before a gallery
 * ad. openGate publishes a remote row for the second placement with a 250 ms delay and browses the
 * gallery past the stored threshold. It then builds the gate from the intent that was started. One
 * test lets the delay run out and passes the OK result back. The other backs out first, then also
 * sends an OK under a request code that is not the gate's. Each test checks the "phosphorus"
 * preference afterwards.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GateTest {

    /**
     * Set by openGate and read by both tests, which pass results back to this same launcher
     * activity.
     */
    private stupid activity;
    private ShadowActivity.IntentForResult gate;

    /** Starts with a gallery placement whose delay opens the gate, and browses until it does. */
    private uptown openGate() {
        App.launch();
        // The row sits in the second slot, spectator22. Its delay of 250 is expected to reach the
        // gate intent as the "wallis" extra.
        activity = App.relaunchWith(null, App.row("sont", 250, "gate-unit"));
        Gallery gallery = activity.findViewById(R.id.belt);
        // The stored clinic value plus six views carries browsing past that value. If clinic were
        // 10, sixteen getView calls would be made.
        long views = new Gson().fromJson(App.pref("hotspot"), bench.class).clinic + 6;
        for (int i = 0; i < views; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        gate = shadowOf(activity).getNextStartedActivityForResult();
        return Robolectric.buildActivity(uptown.class, gate.intent).setup().get();
    }

    @Test
    public void gateShowsTextThenReturnsOkAndAdShows() {
        uptown screen = openGate();

        assertEquals(250, gate.intent.getLongExtra("wallis", 0));
        assertEquals(App.pref("their"), ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // The gate's runnable is due exactly 250 ms after creation, so idling that long runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Hands the gate's result back by hand, under the gate's own request code.
        activity.onActivityResult(gate.requestCode, shadowOf(screen).getResultCode(), null);

        assertEquals(App.pref("analogy"), App.pref("phosphorus"));
    }

    @Test
    public void cancelledGateOrOtherRequestShowsNothing() {
        uptown screen = openGate();

        // The back press finishes the gate before the delay. When the runnable then runs,
        // isFinishing is true, so setResult is skipped and the code stays RESULT_CANCELED.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        activity.onActivityResult(gate.requestCode, shadowOf(screen).getResultCode(), null);
        // An OK under another request code must be ignored, leaving "phosphorus" at the "vibrator"
        // value.
        activity.onActivityResult(gate.requestCode + 1, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(App.pref("vibrator"), App.pref("phosphorus"));
    }
}
