/*
 * Tests stupid, the launcher activity, through App launches. It covers loading settings and
 * filling the gallery, previewing a selected thumbnail, reaching the gallery ad, setting the
 * wallpaper, downloading after a permission request, and sharing a cached PNG. Checks use views,
 * preference counters, Robolectric shadows of system services and the next started activity.
 * imageId maps a gallery position to a drawable id, using the "overweight" names array and a
 * resource type read from preferences. image and bytes build on it to compare pixels and file
 * contents.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StupidTest {

    @Test
    public void startLoadsSettingsAndFillsGallery() {
        stupid activity = App.launch();

        assertNotNull(App.pref("bluegrass"));
        Gallery gallery = activity.findViewById(R.id.belt);
        // The adapter should hold one item per entry of the "ariel" array.
        int thumbs = activity.getResources().getStringArray(R.array.ariel).length;
        assertEquals(thumbs, gallery.getAdapter().getCount());
        System.out.println("Started " + activity.getLocalClassName() + "; its gallery holds " + gallery.getAdapter().getCount() + " thumbnails");
    }

    @Test
    public void selectingThumbnailPreviewsItsImage() {
        // AsyncTask work runs on the calling thread, so the main looper only needs idling to
        // deliver the decoded preview.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        stupid activity = App.launch();

        ((Gallery) activity.findViewById(R.id.belt)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.lanes)).getDrawable()).getBitmap();
        // Only pixel (0, 0) is compared. It must match image 1, and it must differ between images
        // 0 and 1 for the second check to hold.
        assertEquals(image(activity, 1).getPixel(0, 0), preview.getPixel(0, 0));
        assertTrue(image(activity, 0).getPixel(0, 0) != preview.getPixel(0, 0));
    }

    @Test
    public void browsingPastClinicReachesGalleryAd() {
        App.launch();
        // Delay 0 in the second slot lets the gallery ad show directly instead of opening the gate
        // that GateTest uses.
        stupid activity = App.relaunchWith(null, App.row("sont", 0, "gallery-unit"));
        Gallery gallery = activity.findViewById(R.id.belt);
        bench settings = new com.google.gson.Gson().fromJson(App.pref("hotspot"), bench.class);

        for (int i = 0; i < settings.clinic + 6; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }

        assertEquals(1, recording.getTodayImpressions(activity, App.pref("animated")));
        assertEquals(App.pref("analogy"), App.pref("phosphorus"));
    }

    @Test
    public void setWallpaperSetsImageAndOpensResult() {
        stupid activity = App.launch();

        // This button sets the wallpaper. It bumps "kinky" and "tory" to 1 and stores the
        // "allocation" text under "familiar" before opening physiol.
        activity.findViewById(R.id.economist).performClick();

        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, App.prefs().getLong("kinky", 0));
        assertEquals(1, App.prefs().getLong("tory", 0));
        assertEquals(App.pref("allocation"), App.pref("familiar"));
        assertEquals(physiol.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadAsksPermissionThenSavesImage() throws IOException {
        stupid activity = App.launch();
        // The expected file name wraps the first "overweight" name in preference strings. The file
        // sits in Downloads after the "yellow" separator.
        String name = activity.getResources().getStringArray(R.array.overweight)[0];
        String fileName = App.pref("mentally") + App.pref("pitch") + name + App.pref("tamal") + App.pref("telstra");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + App.pref("yellow") + fileName);

        // Without permission, the click only asks for it, so no file exists yet.
        activity.findViewById(R.id.gameboy).performClick();

        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(file.exists());

        shadowOf(App.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 0 with a granted result triggers the save. The file must be byte-for-byte
        // the raw resource, and exactly one content row must be inserted.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertArrayEquals(bytes(activity.getResources().openRawResource(imageId(activity, 0))), Files.readAllBytes(file.toPath()));
        List<ContentValues> rows = new java.util.ArrayList<>();
        shadowOf(activity.getContentResolver()).getInsertStatements().forEach(s -> rows.add(s.getContentValues()));
        assertEquals(1, rows.size());
        // The column name is "pitch" followed by "command", and it must hold the file's absolute
        // path.
        assertEquals(file.getAbsolutePath(), rows.get(0).getAsString(App.pref("pitch") + App.pref("command")));
        assertEquals(1, App.prefs().getLong("safely", 0));
        assertEquals(1, App.prefs().getLong("corps", 0));
        // After a download, "familiar" holds "crusade" plus the file name. ResultScreenTest shows
        // this value on the result screen.
        assertEquals(App.pref("crusade") + fileName, App.pref("familiar"));
        assertEquals(physiol.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsCachedPngThroughFileProvider() {
        shadowOf(App.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stupid activity = App.launch();

        activity.findViewById(R.id.gaussian).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI's authority is the package name. Its last segment must be the cached
        // file's name, and that file must be non-empty.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        File shared = new File(new File(activity.getCacheDir(), App.pref("playlists")), App.pref("makers") + App.pref("tamal") + App.pref("preview"));
        assertTrue(shared.length() > 0);
        assertEquals(shared.getName(), uri.getLastPathSegment());
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private static int imageId(stupid activity, int position) {
        Resources res = activity.getResources();
        return res.getIdentifier(res.getStringArray(R.array.overweight)[position], App.pref("burlington"), activity.getPackageName());
    }

    private static Bitmap image(stupid activity, int position) {
        return BitmapFactory.decodeResource(activity.getResources(), imageId(activity, position));
    }

    /**
     * transferTo copies the stream to its end, and the stream is left open.
     */
    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
