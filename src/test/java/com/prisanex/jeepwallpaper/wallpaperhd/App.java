package com.prisanex.jeepwallpaper.wallpaperhd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does and reads the state it keeps. */
final class App {

    /** The remote settings path, known once the settings were first loaded in this process. */
    private static String remotePath;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("slowing", Context.MODE_PRIVATE);
    }

    static String pref(String key) {
        return prefs().getString(key, null);
    }

    static DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference(remotePath);
    }

    /** Starts the launcher activity, resolved from the manifest, with the remote settings kept. */
    static stupid relaunch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        stupid activity = Robolectric.buildActivity(stupid.class, launch).setup().get();
        remotePath = pref("clothes") + pref("clara");
        return activity;
    }

    /** Starts the launcher activity with no remote settings left from an earlier test. */
    static stupid launch() {
        if (remotePath != null) remote().setValue(null);
        return relaunch();
    }

    /**
     * After a launch, publishes remote settings of another version with the given rows for
     * spectator21, 22, 31, 32 and 41, and starts again so that they are fetched and applied.
     */
    static stupid relaunchWith(String... rows) {
        remote().setValue(remoteSettings(1, rows));
        return relaunch();
    }

    /** What the database holds at the remote settings path. */
    static detention published() {
        detention[] found = new detention[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(detention.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return found[0];
    }

    static detention remoteSettings(long version, String... rows) {
        bench settings = new Gson().fromJson(pref("hotspot"), bench.class);
        String[] all = java.util.Arrays.copyOf(rows, 5);
        settings.spectator21 = all[0];
        settings.spectator22 = all[1];
        settings.spectator31 = all[2];
        settings.spectator32 = all[3];
        settings.spectator41 = all[4];
        detention remote = new detention();
        remote.assess = settings;
        remote.hassan = version;
        return remote;
    }

    /** The preference key of today's counter of that kind for a placement. */
    static String todayKey(String kind, String placement) {
        return kind + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + placement;
    }

    /** An ad row: caps of 5 clicks and 5 impressions, shown from the first call, always under the pace. */
    static String row(String networkKey, long delay, String unit) {
        return "5," + delay + ",0,1,5,1000," + pref(networkKey) + "," + unit;
    }
}
