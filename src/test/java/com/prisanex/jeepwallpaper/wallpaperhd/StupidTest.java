package com.prisanex.jeepwallpaper.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StupidTest {

    @Test
    public void startLoadsSettingsAndFillsGallery() {
        stupid activity = App.launch();

        assertNotNull(App.pref("bluegrass"));
        Gallery gallery = activity.findViewById(R.id.belt);
        int thumbs = activity.getResources().getStringArray(R.array.ariel).length;
        assertEquals(thumbs, gallery.getAdapter().getCount());
        System.out.println("Started " + activity.getLocalClassName() + "; its gallery holds " + gallery.getAdapter().getCount() + " thumbnails");
    }
}
