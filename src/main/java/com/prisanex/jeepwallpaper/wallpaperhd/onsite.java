/*
 * Screen that fills its labels from strings in the "slowing" preferences and turns eight images
 * into links. Clicking an image passes a package name, read from that image's own preference key,
 * to openStorePage, which opens the VIEW link in the app whose package matches "premendra", or
 * otherwise through the "remembers" prefix. onCreate also copies "realities" into the shared
 * "phosphorus" marker and parses the "hotspot" JSON into a bench. When every condition built from
 * recording and sauna values holds, it then calls recording.setNetworkName and
 * recording.loadAndShowAd. onCreate must run before openStorePage or the share action, since both
 * read fields it fills.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class onsite extends Activity {

    SharedPreferences prefs;
    /**
     * Copied from the preferences once in onCreate; openStorePage and the share action read these
     * copies, so later preference changes are not seen by them.
     */
    String appPackage, marketPrefix,shareMimeType,shareBase,chesterUrl,styledText,hewlettText;
    String savedState, adPlacement;
    String emptyString;
    SharedPreferences.Editor editor;

    /**
     * Has the View parameter that Android click callbacks pass, and only finishes the screen, as
     * the referenced button does.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.committed);
        Button btnRefer= findViewById(R.id.referenced);
        btnRefer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();

            }

        });
        // Every screen here reads and writes the same private "slowing" preferences file.
        prefs = getSharedPreferences("slowing", MODE_PRIVATE);
        // Every lookup defaults to this, so a missing key reads as an empty string rather than
        // null.
        emptyString = "";

        savedState = prefs.getString("realities", emptyString);
        adPlacement  = prefs.getString("kaplan", emptyString);
        marketPrefix = prefs.getString("coverage", emptyString);
        shareBase = prefs.getString("remembers", emptyString);
        chesterUrl = prefs.getString("chester", emptyString);
        hewlettText = prefs.getString("hewlett", emptyString);
        appPackage = prefs.getString("premendra", emptyString);
        shareMimeType = prefs.getString("faso", emptyString);
        styledText = prefs.getString("pitch", emptyString);
        // Overwrites "phosphorus" with the "realities" value; apply writes to disk in the
        // background, but readers of the same preferences see the new value at once.
        final SharedPreferences.Editor editor = getSharedPreferences("slowing", MODE_PRIVATE).edit();
        editor.putString("phosphorus", savedState);
        editor.apply();
        ((TextView) findViewById(R.id.juan)).setText(prefs.getString("voltage", emptyString));
        ((TextView) findViewById(R.id.prob)).setText(prefs.getString("monitored", emptyString));
        final  ImageView img1 = findViewById(R.id.suits);
        ((TextView) findViewById(R.id.wonder)).setText(prefs.getString("jenkins", emptyString));
        // The package key is read when the image is clicked, not here, so a value changed while
        // the screen is open is still used; img1 uses "lehigh".
        img1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("lehigh", emptyString));
            }
        });
        ((TextView) findViewById(R.id.seating)).setText(prefs.getString("attended", emptyString));
        final  ImageView img2 = findViewById(R.id.lipstick);
        ((TextView) findViewById(R.id.talent)).setText(prefs.getString("jenkins", emptyString));
        img2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("scooters", emptyString));
            }
        });
        ((TextView) findViewById(R.id.permission)).setText(prefs.getString("accidents", emptyString));
        final  ImageView img3 = findViewById(R.id.salarjung);
        ((TextView) findViewById(R.id.jagadayu)).setText(prefs.getString("jenkins", emptyString));
        img3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("asia", emptyString));
            }
        });
        ((TextView) findViewById(R.id.devang)).setText(prefs.getString("croatia", emptyString));
        final  ImageView img4 = findViewById(R.id.ageing);
        ((TextView) findViewById(R.id.akalpa)).setText(prefs.getString("jenkins", emptyString));
        img4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("swinger", emptyString));
            }
        });
        ((TextView) findViewById(R.id.blown)).setText(prefs.getString("hvac", emptyString));
        final  ImageView img5 = findViewById(R.id.maxtor);
        ((TextView) findViewById(R.id.sumanta)).setText(prefs.getString("jenkins", emptyString));
        img5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("chaotic", emptyString));
            }
        });
        ((TextView) findViewById(R.id.rain)).setText(prefs.getString("gandhar", emptyString));
        final  ImageView img6 = findViewById(R.id.shaunak);
        ((TextView) findViewById(R.id.inline)).setText(prefs.getString("jenkins", emptyString));
        img6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("quinta", emptyString));
            }
        });
        ((TextView) findViewById(R.id.evolve)).setText(prefs.getString("moderators", emptyString));
        final  ImageView img7 = findViewById(R.id.arivumadhi);
        ((TextView) findViewById(R.id.accustomed)).setText(prefs.getString("jenkins", emptyString));
        img7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("witches", emptyString));
            }
        });
        ((TextView) findViewById(R.id.citizens)).setText(prefs.getString("lighted", emptyString));
        final  ImageView img8 = findViewById(R.id.explode);
        ((TextView) findViewById(R.id.facials)).setText(prefs.getString("jenkins", emptyString));
        img8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openStorePage(onsite.this, prefs.getString("shardul", emptyString));
            }
        });



        RelativeLayout rl = findViewById(R.id.mainLL);
        // Sets the background to black in code, whatever the layout declares.
        rl.setBackgroundColor(Color.BLACK);

        Gson gson = new Gson();
        // The stored JSON is parsed anew here; fields absent from the JSON stay null in the bench.
        bench settings = gson.fromJson(prefs.getString("hotspot", emptyString), bench.class);
        // A null spectator41 is replaced with an empty string before it reaches the sauna
        // constructor.
        if (settings.spectator41 == null) settings.spectator41 = emptyString;
        // recording.init is called before any of the recording checks in the condition below.
        recording.init(this);
        sauna sauna = new sauna(settings.spectator41);



        // All five terms must hold, and && evaluates left to right, stopping at the first false
        // one, so recording.shouldShow runs only when the others pass. "chandrabhan" must be 0,
        // and since "baladhi" defaults to false, nothing runs until that flag has been stored as
        // true.
        boolean showAd = recording.getTodayImpressions(this, adPlacement)<sauna.impressionLimit && recording.getTodayClicks(this, adPlacement) <sauna.clickLimit && prefs.getLong("chandrabhan", 0)<1 && prefs.getBoolean("baladhi", false) && recording.shouldShow(this, adPlacement, sauna.offset, sauna.everyN, sauna.weight);

        if(showAd) {
            // setNetworkName is called with sauna.network before loadAndShowAd gets
            // sauna.placement, sauna.delay and the "kaplan" placement.
            recording.setNetworkName(sauna.network);
            recording.loadAndShowAd(sauna.placement, this, sauna.delay, adPlacement);

        }





    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pineapple, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Sends ACTION_SEND whose text is the "remembers" prefix followed by this app's own
            // package name, typed by the "faso" string.
            case R.id.action_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareBase + getPackageName() );
                intent.setType(shareMimeType);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }


    // Opens the given package in the configured store app if present, otherwise through the fallback URL.
    public void openStorePage(Context context, String packageName) {
        // The VIEW intent's URI is the "coverage" prefix plus the package name; each clicked image
        // supplies a different name.
        Intent intent =  new Intent( "android.intent.action.VIEW", Uri.parse( marketPrefix+ packageName ));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities( intent, 0);
        boolean hasInstalledMarket = false;
        for ( ResolveInfo resolveInfo : resolveInfos ) {
            // Skips every resolver outside the "premendra" package, so the first matching activity
            // wins and the loop breaks after launching it.
            if ( !resolveInfo.activityInfo.applicationInfo.packageName.equals( appPackage ) ) continue;
            ActivityInfo activity = resolveInfo.activityInfo;
            ComponentName name = new ComponentName(activity.applicationInfo.packageName,activity. name);
            // NEW_TASK lets the launch work when the context is not an Activity; the other two
            // flags reuse or clear an existing task of that app.
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.addFlags( Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

            // Pinning the component keeps Android from showing a chooser among the other
            // resolvers.
            intent.setComponent(name);
            context.startActivity( intent );
            hasInstalledMarket = true;
            break;
        }
        // Reached when no resolver matched, including an empty list. The "remembers" prefix plus
        // the package name is then opened by whatever handles VIEW. If nothing does, startActivity
        // throws ActivityNotFoundException, which the image listeners do not catch.
        if ( !hasInstalledMarket )
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(shareBase + packageName)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to recording.onActivityResult only; super.onActivityResult is not
        // called.
        recording.onActivityResult(requestCode, resultCode, data);
    }



}
