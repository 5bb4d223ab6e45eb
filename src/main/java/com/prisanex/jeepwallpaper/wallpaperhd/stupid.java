/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set the
 * selected image as wallpaper, save it to the public Downloads folder, or share it through a
 * content URI. At startup it decodes a raw settings resource into the "slowing" preferences, then
 * reads those strings back into fields that supply keys, path parts, column names and limits used
 * everywhere else. A config object is cached as JSON under "hotspot" with its version under
 * "reged". onCreate compares that version with one read from Firebase and refetches the remote
 * copy when they differ, and most paths that settle the config end in applyConfig. applyConfig,
 * checkAdTrigger, the adapter's getView and onResume then re-read the cached config and per-day
 * counters through recording to decide whether to load, preload or show an ad placement, so nearly
 * every method assumes onCreate has already run.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class stupid extends Activity
    implements
    	AdapterView.OnItemSelectedListener,
    	View.OnClickListener {


	/**
	 * remoteCache receives the whole remote node in fetchRemoteCache; localCache wraps the locally
	 * stored JSON config together with its version.
	 */
	detention remoteCache;
	detention localCache;
	detention spareCache;

    /**
     * currentConfig is re-parsed from "hotspot" before each ad check, so it reflects the latest
     * apply; newConfig holds the default built by saveRemoteConfig and saveLocalConfig.
     */
    bench currentConfig;
    bench newConfig;
    bench localConfig;

    /**
     * remoteVersion stays null until the Firebase read returns; localVersion is the version stored
     * under "reged", or threshold once defaults have been saved on first run.
     */
    Long remoteVersion;
    Long localVersion;

	/**
	 * prefss is re-fetched after each apply so later reads go through a fresh handle; editor is
	 * reassigned from prefss.edit() in several methods, so never hold on to an older editor.
	 */
	SharedPreferences prefss;
	SharedPreferences.Editor editor;

	FirebaseDatabase database;
	DatabaseReference remoteRef;
	boolean loaded;

	/**
	 * Each of these is read in onCreate from the preferences key that matches its field name
	 * without the "Value" suffix, defaulting to the empty string when loadSettings did not write
	 * that key.
	 */
	String empty;
	String unofficialValue;
	String abdulkhaaliqValue;
	String voyerValue;
	String revisedValue;
	String cannonValue;
	String vibratorValue;
	String sayedValue;
	String animatedValue;
	String orbitzValue;
	String baldevValue;
	String imperativeValue;
	String realitiesValue;
	String kaplanValue;
	String lingappanValue;
	String clothesValue;
	String analogyValue;
	String shrinivasValue;
	String citrusValue;
	String tuesdaysValue;
	String burgundyValue;
	String makersValue;
	String playlistsValue;
	String tamalValue;
	String pitchValue;
	String milfValue;
	String yellowValue;
	String previewValue;
	String telstraValue;
	String commandValue;
	String ontarioValue;
	String sturdyValue;
	String twilightValue;
	/**
	 * resourceType is the resource type passed to getIdentifier, and chooserTitle is the share
	 * chooser title; they come from the keys "burlington" and "saunak".
	 */
	String resourceType;
	String chooserTitle;

	/**
	 * Set by saveImageToDownloads and read by onWallpaperPicked to build "familiar", so the save
	 * has to run before the pick handler.
	 */
	String selectedName;

	/**
	 * resourceIds holds full images and thumbIds holds thumbnails, both filled by loadResources;
	 * one gallery position indexes both lists, so they must stay the same length and order.
	 */
	private ArrayList<Integer> thumbIds;
	private ArrayList<Integer> resourceIds;

	/**
	 * threshold and maxDraw are both parsed from "bluegrass", so they always start equal;
	 * randomDraw is this launch's draw in 1..maxDraw that applyConfig compares with the config's
	 * sanctions value; resumeCount counts onResume calls for this instance.
	 */
	long threshold;
	long spouseLimit;
	long randomDraw;
	int maxDraw;
	long resumeCount;

	/**
	 * currentBitmap is the bitmap currently in the preview; it is recycled when a newer decode
	 * replaces it.
	 */
	private Bitmap currentBitmap;
	private ImageView previewView;
	private Gallery gallery;  // Reference to gallery instance

	/**
	 * task is the in-flight preview decode and is reset to null once it posts; viewCount counts
	 * getView calls since the last ad check, and bannerShownCount counts the checks already
	 * triggered by this instance.
	 */
	private ThumbnailTask task;
	int viewCount = 0;
	long bannerShownCount;
	boolean busy;
	boolean pendingLoad;


	/**
	 * Loads settings, seeds the per-launch counters and random draws, builds the views, then
	 * settles the config: offline, without Play services or on any setup exception only the local
	 * cache is used, otherwise the local version is first compared with the remote one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resumeCount = 0;
		bannerShownCount = 0;

        // This editor is opened before loadSettings, which opens its own; the later steps open
        // another one again before writing.
        prefss = getSharedPreferences("slowing", MODE_PRIVATE);
        editor = prefss.edit();
		
		// Must run first, because every prefss.getString below reads keys that loadSettings
		// writes.
		loadSettings();
		
		empty = "";
		unofficialValue = prefss.getString("unofficial", empty);
		abdulkhaaliqValue = prefss.getString("abdulkhaaliq", empty);
		voyerValue = prefss.getString("voyer", empty);
		revisedValue = prefss.getString("revised", empty);
		cannonValue = prefss.getString("cannon", empty);
		vibratorValue = prefss.getString("vibrator", empty);
		sayedValue = prefss.getString("sayed", empty);
		animatedValue = prefss.getString("animated", empty);
		orbitzValue = prefss.getString("orbitz", empty);
		baldevValue = prefss.getString("baldev", empty);
		imperativeValue = prefss.getString("imperative", empty);
		realitiesValue = prefss.getString("realities", empty);
		kaplanValue = prefss.getString("kaplan", empty);
		lingappanValue = prefss.getString("lingappan", empty);
		clothesValue = prefss.getString("clothes", empty);
		analogyValue = prefss.getString("analogy", empty);
		shrinivasValue = prefss.getString("shrinivas", empty);
		citrusValue = prefss.getString("citrus", empty);
		tuesdaysValue = prefss.getString("tuesdays", empty);
		burgundyValue = prefss.getString("burgundy", empty);
		makersValue = prefss.getString("makers", empty);
		playlistsValue = prefss.getString("playlists", empty);
		tamalValue = prefss.getString("tamal", empty);
		pitchValue = prefss.getString("pitch", empty);
		milfValue = prefss.getString("milf", empty);
		yellowValue = prefss.getString("yellow", empty);
		previewValue = prefss.getString("preview", empty);
		telstraValue = prefss.getString("telstra", empty);
		commandValue = prefss.getString("command", empty);
		ontarioValue = prefss.getString("ontario", empty);
		sturdyValue = prefss.getString("sturdy", empty);
		twilightValue = prefss.getString("twilight", empty);
		resourceType = prefss.getString("burlington", empty);
		chooserTitle = prefss.getString("saunak", empty);

		// Both parses fall back to unofficialValue when their own key is absent.
		threshold = Long.parseLong(prefss.getString("bluegrass", unofficialValue));
		spouseLimit = Long.parseLong(prefss.getString("spouse", unofficialValue));
		maxDraw = Integer.parseInt(prefss.getString("bluegrass", unofficialValue));
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		viewCount = 0;

		recording.init(this);

		// nextInt(maxDraw) returns 0..maxDraw-1, so adding 1 gives 1..maxDraw; with maxDraw 100,
		// randomDraw lies in 1..100. maxDraw must be positive or nextInt throws
		// IllegalArgumentException.
		randomDraw = new Random().nextInt(maxDraw)
				+ 1;
     
		editor = prefss.edit();
		editor.putString("phosphorus", vibratorValue);
		// "hail" grows by one on every launch, while "kinky", "safely" and "stacks" are reset to
		// zero each time.
		editor.putLong("hail", 1L + prefss.getLong("hail", 0));
		editor.putLong("kinky", 0);
		editor.putLong("safely", 0);
		editor.putLong("stacks", 0);

		// Each of the eight "licences" keys, suffixed with a settings value, gets its own
		// independent draw in 1..maxDraw.
		int newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + revisedValue, newrand);

		newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + cannonValue, newrand);

		newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + sayedValue, newrand);

		newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + animatedValue, newrand);

		newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + baldevValue, newrand);

		newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + imperativeValue, newrand);

		newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + kaplanValue, newrand);

		newrand = new Random().nextInt(maxDraw)
				+ 1;
		editor.putLong("licences" + lingappanValue, newrand);

		// "baladhi" starts true each launch and every ad gate requires it; applyConfig may clear
		// it. "endurance" starts false, gates the error toasts, and is set by applyConfig.
		editor.putBoolean("baladhi", true);
		editor.putBoolean("endurance", false);

		editor.putString("their", prefss.getString("legitimate", empty));
		editor.apply();

		// Refreshes the read handle after apply so the values just written are visible to the
		// reads below.
		prefss = getSharedPreferences("slowing", MODE_PRIVATE); 
		// The gallery is built before the config check, so the images appear whatever the network
		// outcome.
		setupViews();

        Gson gson = new Gson();

        // An empty string here means no config has been cached yet.
        String jsonCache = prefss.getString("hotspot", empty);


        localCache = new detention();
        localVersion = 0L;

        // With a cached config its version comes from "reged"; otherwise localVersion stays 0 and
        // the first-run branch below runs.
        if(!jsonCache.equals(empty)) {
            localCache.assess = gson.fromJson(jsonCache, bench.class);
            localVersion = prefss.getLong("reged", 0);
            localCache.hassan = localVersion;
        }

		// First run writes the default config under "hotspot" with version threshold, and sets
		// localVersion to match so the comparisons below treat it as current.
		if(localVersion == 0)
		{
		    saveLocalConfig();
            localVersion = threshold;
        }

		// Offline skips Firebase entirely and applies the local config only when its version is at
		// least threshold.
		if(isNetworkAvailable()) {
            try {
                if(isPlayServicesAvailable(this))
                {
                    remoteVersion = null;

                    database = FirebaseDatabase.getInstance();
                    // The remote node path is clothesValue followed by the "clara" setting; only
                    // its "hassan" child, the version number, is read here.
                    remoteRef = database.getReference(clothesValue + prefss.getString("clara", empty)).child("hassan");

                    loaded = false;

                    ValueEventListener remoteListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Set on both success and failure, so it marks that the read has
                            // finished rather than that it succeeded.
                            loaded = true;

                            remoteVersion = dataSnapshot.getValue(Long.class);

                            // A missing remote version means the node is empty: the default config
                            // is written to Firebase with version threshold and that value is used
                            // for the comparison.
                            if(remoteVersion == null)
                            {
                                saveRemoteConfig();

                                remoteVersion = threshold;
                            }

                            // Compares with longValue because == on two boxed Long objects
                            // compares references, not numbers.
                            if(remoteVersion.longValue() == localVersion.longValue())
                            {
                                applyConfig();
                            }
                            else
                            {
                                // A remote version of 999 with a local version of at least
                                // threshold keeps the local copy; any other mismatch fetches the
                                // remote node, for example remote 5 and local 3.
                                if(remoteVersion == 999 && localVersion >= threshold)
                                {
                                    applyConfig();
                                }
                                else
                                {
                                    fetchRemoteCache();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            loaded = true;

                            SharedPreferences prefss1 = getSharedPreferences("slowing", MODE_PRIVATE);
                            if(prefss1.getBoolean("endurance", false)) {
                                Toast.makeText(stupid.this, databaseError.getMessage(),  Toast.LENGTH_LONG).show();
                            }

                            if(localVersion >= threshold)
                            {
                                applyConfig();
                            }
                        }
                    };

                    remoteRef.addListenerForSingleValueEvent(remoteListener);
                }
                else
				{
					// Play services are not available, so the same local fallback is used as in
					// onCancelled.
					SharedPreferences prefss1 = getSharedPreferences("slowing", MODE_PRIVATE);
					if(prefss1.getBoolean("endurance", false)) {
						Toast.makeText(stupid.this, "contacted",  Toast.LENGTH_LONG).show();
					}

					if(localVersion >= threshold)
					{
						applyConfig();
					}
				}
            }
            catch (Exception ex)
            {
				// Any exception from setting up Firebase falls back to the local config under the
				// same threshold rule.
				SharedPreferences prefss1 = getSharedPreferences("slowing", MODE_PRIVATE);
				if(prefss1.getBoolean("endurance", false)) {
					Toast.makeText(stupid.this, ex.getMessage(),  Toast.LENGTH_LONG).show();
				}

				if(localVersion >= threshold)
                {
                    applyConfig();
                }
            }
        }
		else
		{
			if(localVersion >= threshold)
			{
				applyConfig();
			}
		}
	}

	/**
	 * The result arrives in onRequestPermissionsResult, which resumes the action recorded in
	 * pendingAction.
	 */
	private void requestStoragePermission(){
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}
				, permissionRequestCode);
	}

	int permissionRequestCode;
	/**
	 * pendingAction is 1 for save and 2 for share; it is set just before the permission request.
	 */
	int pendingAction;

	/**
	 * Builds the default config from settings strings and writes it, wrapped with version
	 * threshold, as the whole remote node, replacing both its "hassan" child and its config. The
	 * eight spectator strings are set empty, so placements parsed from them start from empty
	 * strings.
	 */
	private void saveRemoteConfig()
	{
		newConfig = new bench();

		newConfig.sanctions = Long.parseLong(prefss.getString("aboriginal", empty));
		newConfig.mohul = 0;

		newConfig.clinic = Long.parseLong(prefss.getString("suryansh", empty));
		newConfig.francaise = Long.parseLong(prefss.getString("accurate", empty));

		newConfig.gaming = Long.parseLong(prefss.getString("newsgator", empty));

		newConfig.fernando = prefss.getString("standalone", empty);
		newConfig.ilancheliyan = prefss.getString("somalia", empty);
		newConfig.surplus = prefss.getString("pluto", empty);
		newConfig.zipper = tuesdaysValue;

		newConfig.spectator11 = empty;
		newConfig.spectator12 = empty;
		newConfig.spectator21 = empty;
		newConfig.spectator22 = empty;
		newConfig.spectator31 = empty;
		newConfig.spectator32 = empty;
		newConfig.spectator41 = empty;
		newConfig.spectator42 = empty;

		// Uses the same wrapper shape that fetchRemoteCache reads back with
		// getValue(detention.class).
		detention cache = new detention();
		cache.hassan = threshold;
		cache.assess = newConfig;

		database.getReference(clothesValue + prefss.getString("clara", empty)).setValue(cache);
	}

	/**
	 * Builds the same default as saveRemoteConfig but stores it locally as JSON, so the two
	 * builders have to be kept in step.
	 */
	private void saveLocalConfig()
	{
		newConfig = new bench();

		newConfig.sanctions = Long.parseLong(prefss.getString("aboriginal", empty));
		newConfig.mohul = 0;

		newConfig.clinic = Long.parseLong(prefss.getString("suryansh", empty));
		newConfig.francaise = Long.parseLong(prefss.getString("accurate", empty));

		newConfig.gaming = Long.parseLong(prefss.getString("newsgator", empty));

		newConfig.fernando = prefss.getString("standalone", empty);
		newConfig.ilancheliyan = prefss.getString("somalia", empty);
		newConfig.surplus = prefss.getString("pluto", empty);
		newConfig.zipper = tuesdaysValue;

		newConfig.spectator11 = empty;
		newConfig.spectator12 = empty;
		newConfig.spectator21 = empty;
		newConfig.spectator22 = empty;
		newConfig.spectator31 = empty;
		newConfig.spectator32 = empty;
		newConfig.spectator41 = empty;
		newConfig.spectator42 = empty;

		Gson gson = new Gson();
		String json = gson.toJson(newConfig);

		// The version is written together with the JSON so the cache and its version always change
		// as a pair.
		editor.putLong("reged", threshold);
		editor.putString("hotspot", json);
		editor.apply();
		prefss = getSharedPreferences("slowing", MODE_PRIVATE);
	}
	
	/**
	 * Reads the whole remote node; on success it replaces the local JSON and version and then
	 * applies the config. A null snapshot leaves the cache unchanged and applyConfig is not
	 * called.
	 */
	private void fetchRemoteCache()
	{
		database.getReference(clothesValue + prefss.getString("clara", empty)).addListenerForSingleValueEvent(new ValueEventListener()
		{
			@Override
			public void onDataChange(DataSnapshot dataSnapshot)
			{
				remoteCache = dataSnapshot.getValue(detention.class);
				
				if(remoteCache != null)
				{
					editor = prefss.edit();

					Gson gson = new Gson();
					String json = gson.toJson(remoteCache.assess);

					editor.putString("hotspot", json);
					editor.putLong("reged", remoteCache.hassan);
					editor.apply();
					prefss = getSharedPreferences("slowing", MODE_PRIVATE); 

					applyConfig();
				}
			}
			@Override
			public void onCancelled(DatabaseError databaseError)
			{
		        // Unlike the other error paths, this toast is shown whether or not "endurance" is
		        // set.
		        Toast.makeText(stupid.this, "paolo", Toast.LENGTH_LONG).show();
		    }
		});
	}

	/**
	 * Parses the cached JSON afresh on every call, so it always works from the copy most recently
	 * written.
	 */
	private void applyConfig()
	{
        Gson gson = new Gson();
        currentConfig = gson.fromJson(prefss.getString("hotspot", empty), bench.class);


		// With sanctions 30 and randomDraw 45 the flag is cleared, blocking every ad gate until
		// the next onCreate sets it again; a draw of 30 or below keeps it.
		if(randomDraw > currentConfig.sanctions) {
		    editor.putBoolean("baladhi", false);
		    editor.apply();
		    prefss = getSharedPreferences("slowing", MODE_PRIVATE);
        }

        // When zipper equals citrusValue, "endurance" is turned on and both placements below are
        // skipped.
        if(currentConfig.zipper.equals(citrusValue))
		{
			editor.putBoolean("endurance", true);
			editor.apply();
			prefss = getSharedPreferences("slowing", MODE_PRIVATE); 
		}
		else
		{
			// The field may be missing from the stored JSON, so null is replaced with an empty
			// string before it is parsed.
			if (currentConfig.spectator21 == null) {
				currentConfig.spectator21 = "";
			}
			sauna sauna = new sauna(currentConfig.spectator21);

			long impressionCount = recording.getTodayImpressions(stupid.this, sayedValue);
			long clickCount = recording.getTodayClicks(stupid.this, sayedValue);
			long chandrabhanCount = prefss.getLong("chandrabhan", 0);
			boolean isEnabled = prefss.getBoolean("baladhi", false);

			// The first placement, keyed by sayedValue, is loaded and shown only when today's
			// impressions and clicks are under its limits, "chandrabhan" is 0, the enable flag is
			// set and shouldShow agrees.
			if (impressionCount < sauna.impressionLimit && clickCount < sauna.clickLimit &&
					chandrabhanCount < 1 && isEnabled && recording.shouldShow(stupid.this, sayedValue, sauna.offset, sauna.everyN, sauna.weight)) {

				recording.setNetworkName(sauna.network);
				recording.loadAndShowAd(sauna.placement, stupid.this, sauna.delay, sayedValue);

			}

			if (currentConfig.spectator22 == null) {
				currentConfig.spectator22 = "";
			}
			sauna sauna1 = new sauna(currentConfig.spectator22);

			impressionCount = recording.getTodayImpressions(stupid.this, animatedValue);
			clickCount = recording.getTodayClicks(stupid.this, animatedValue);
			chandrabhanCount = prefss.getLong("chandrabhan", 0);
			isEnabled = prefss.getBoolean("baladhi", false);

			// The second placement, keyed by animatedValue, is only preloaded here, without the
			// shouldShow check; checkAdTrigger and onResume decide later whether to show it.
			if (impressionCount < sauna1.impressionLimit && clickCount < sauna1.clickLimit &&
					chandrabhanCount < 1 && isEnabled) {

				recording.setNetworkName(sauna1.network);
				recording.preloadAd(sauna1.placement, stupid.this, animatedValue);

			}
		}
	}

	/**
	 * Only the write permission is checked, and it is the one that guards both save and share.
	 */
	public boolean hasStoragePermission(){
		return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * Static helpers that set fields on the given instance; ThumbnailTask calls them to replace
	 * the preview bitmap and to clear itself.
	 */
	static void setCurrentBitmap(stupid activity, Bitmap bitmap) {
		activity.currentBitmap = bitmap;
	}
	
	static void setTask(stupid activity, ThumbnailTask task) {
		activity.task = task;
	}
	
	
	/**
	 * Decodes the full-size image for a gallery position off the main thread and swaps it into the
	 * preview, recycling the bitmap it replaces.
	 */
	class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
		
		BitmapFactory.Options options;
		stupid activity;

		ThumbnailTask(stupid activity) {
			this.activity = activity;
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		

		/**
		 * requestCancelDecode asks BitmapFactory to stop a decode that uses these options, and
		 * cancel(true) makes onPostExecute discard any result.
		 */
		void stopDecoding() {
			options.requestCancelDecode();
			super.cancel(true);
		}


		@Override
		protected Bitmap doInBackground(Integer... params) {
			
			if (isCancelled()) {
				return null;
			}

			try {
				return BitmapFactory.decodeResource(activity.getResources(),
						activity.resourceIds.get(params[0]), options);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
		
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			// mCancel is set by requestCancelDecode; a bitmap that finished decoding after a
			// cancel is recycled instead of shown.
			if (isCancelled() || options.mCancel) {
				bitmap.recycle();
				return;
			}
			
			// Release previous image and its resources
			if (activity.currentBitmap != null) {
				activity.currentBitmap.recycle();
			}

			ImageView view = activity.previewView;
			view.setImageBitmap(bitmap);
			
			// Recycled when new preview image is ready
			activity.setCurrentBitmap(activity, bitmap);
			
			// Redraw the preview with the new bitmap
			Drawable drawable = view.getDrawable();
			// Filtering and dither smooth the bitmap when the ImageView scales it.
			drawable.setFilterBitmap(true);
			drawable.setDither(true);
			view.postInvalidate();
			
			// Clearing the task tells onItemSelected and onDestroy that no decode is pending.
			activity.setTask(activity, null);
		}
	}

	

	/**
	 * Streams the raw image at the position to setWallpaper, then records the pick and opens
	 * physiol; an IOException is only logged and no result is set.
	 */
	private void applyWallpaperAt(int position) {
		
		try {
			InputStream stream = getResources().openRawResource(resourceIds.get(position));

			setWallpaper(stream);
			stream.close();
			
			setResult(RESULT_OK);
			
			onPhotoPicked();

		} catch (IOException e) {
			Log.e("bulb", e.getMessage());
		}
	}

	/**
	 * Shows the preloaded second placement when the same gates as in applyConfig pass, plus
	 * shouldShow and isAdReady; getView calls it once enough rows have been drawn.
	 */
	private void checkAdTrigger()
	{
		Gson gson = new Gson();
		currentConfig = gson.fromJson(prefss.getString("hotspot", empty), bench.class);

		if (currentConfig.spectator22 == null) {
			currentConfig.spectator22 = "";
		}
		sauna sauna = new sauna(currentConfig.spectator22);

        long impressionCount = recording.getTodayImpressions(this, animatedValue);
        long clickCount = recording.getTodayClicks(this, animatedValue);
		long chandrabhanCount = prefss.getLong("chandrabhan", 0);
		boolean isEnabled = prefss.getBoolean("baladhi", false);

        if (impressionCount < sauna.impressionLimit && clickCount < sauna.clickLimit &&
				chandrabhanCount < 1 && isEnabled && recording.shouldShow(stupid.this, animatedValue, sauna.offset, sauna.everyN, sauna.weight)
				&& recording.isAdReady(this)) {

            recording.showAd(this, sauna.delay, animatedValue);
        }
	}
	
	
	//======================================================================================
	// LOAD RESOURCES
	//======================================================================================
	
	private void collectResourceIds(Resources res, String pkgName, int imagesArrayId, int thumbsArrayId) {
		// Each name is looked up as a resource of type resourceType; getIdentifier returns 0 for
		// an unknown name, so that name is skipped and later positions shift down by one.
		String[] names = null;
		
		// Resource names are needed to load individual images via id
		names = res.getStringArray(imagesArrayId);
		for (String name : names) {
			int resId = res.getIdentifier(name, resourceType, pkgName);
			
			if (resId != 0) { // Resource found!
				resourceIds.add(Integer.valueOf(resId));
			}
		}
		
		// Thumbnails resolve the same way, so positions in the two lists line up only when both
		// arrays resolve the same entries.
		names = res.getStringArray(thumbsArrayId);
		for (String name : names) {
			int id = res.getIdentifier(name, resourceType, pkgName);
			
			if (id != 0) { // Resource found!
				thumbIds.add(Integer.valueOf(id));
			}
		}
	}
	
	
	private void loadResources() {

		// 24 is only the initial capacity; the lists grow to fit every name that resolves.
		thumbIds = new ArrayList<Integer>(24);
		resourceIds = new ArrayList<Integer>(24);
		
		Resources res = getResources();
		String pkgName = getApplication().getPackageName();
		// overweight lists the full-size image names and ariel lists the thumbnail names.
		collectResourceIds(res, pkgName, R.array.overweight, R.array.ariel);
	}


	
	
	/**
	 * Counts the wallpaper set in "kinky" and "tory", stores "familiar" from the "allocation"
	 * setting, then opens physiol.
	 */
	public void onPhotoPicked() {
		editor = prefss.edit();
		editor.putString("familiar", prefss.getString("allocation", empty));
		editor.putLong("kinky", 1L + prefss.getLong("kinky", 0));
		editor.putLong("tory", 1L + prefss.getLong("tory", 0));
		editor.apply();
		prefss = getSharedPreferences("slowing", MODE_PRIVATE);

		Intent openOptions = new Intent(stupid.this, physiol.class);
		stupid.this.startActivity(openOptions);
	}

    /**
     * "familiar" repeats the parts of the saved file's name that follow the Downloads directory,
     * so selectedName has to be set by saveImageToDownloads first.
     */
    public void onWallpaperPicked() {
        editor = prefss.edit();
        editor.putString("familiar", prefss.getString("crusade", empty) +
                prefss.getString("mentally", empty) + pitchValue + selectedName + tamalValue + telstraValue);
        editor.putLong("safely", 1L + prefss.getLong("safely", 0));
        editor.putLong("corps", 1L + prefss.getLong("corps", 0));
        editor.apply();
        prefss = getSharedPreferences("slowing", MODE_PRIVATE);

        Intent openOptions = new Intent(stupid.this, physiol.class);
        stupid.this.startActivity(openOptions);
    }

	
	//======================================================================================
	// EVENT HANDLERS
	//======================================================================================


	@Override
	public void onClick(View view) {
		
		// Set wallpaper, download and share buttons clicked
		switch (view.getId()) {

			case R.id.economist:
				applyWallpaperAt(gallery.getSelectedItemPosition());
				break;


			case R.id.gameboy:


                // From API 23 storage access is a runtime permission; without it the request is
                // sent and action 1 is remembered, while older versions grant it at install.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(hasStoragePermission()){
                        saveImageToDownloads(gallery.getSelectedItemPosition());

                        onWallpaperPicked();

                    }else{
                        pendingAction = 1;
                        requestStoragePermission();

                    }
                }
                else
                {
                    saveImageToDownloads(gallery.getSelectedItemPosition());

                    onWallpaperPicked();

                }


				break;


			case R.id.gaussian:

                // Sharing follows the same permission path, remembering action 2.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(hasStoragePermission()){
                        shareImage(gallery.getSelectedItemPosition());

                    }else{
                        pendingAction = 2;
                        requestStoragePermission();

                    }
                }
                else
                {
                    shareImage(gallery.getSelectedItemPosition());
                }


				break;
		}
	}


	/**
	 * Decodes the image, re-encodes it as PNG into a file in the cache directory and offers it
	 * through a FileProvider content URI; the PNG format ignores the quality argument.
	 */
	private void shareImage(int position) {
		InputStream input = getResources().openRawResource(resourceIds.get(position));
		Bitmap bitmap = BitmapFactory.decodeStream(input);

		try {
			input.close();

			File cachePath = new File(getCacheDir(), playlistsValue);
			cachePath.mkdirs(); // don't forget to make the directory
			// The path is built by string concatenation on cachePath, so yellowValue has to supply
			// the separator for this file to be the one newFile names below.
			FileOutputStream stream = new FileOutputStream(cachePath + yellowValue + makersValue + tamalValue + previewValue); // overwrites this image every time
			bitmap.compress(Bitmap.CompressFormat.PNG, maxDraw, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		File imagePath = new File(getCacheDir(), playlistsValue);
		File newFile = new File(imagePath, makersValue + tamalValue + previewValue);
		Uri contentUri = FileProvider.getUriForFile(this, "com.prisanex.jeepwallpaper.wallpaperhd", newFile);

		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The read grant lets whichever app receives the share open the content URI.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
	}

	private void saveImageToDownloads(int position) {
		BitmapFactory.decodeStream(getResources().openRawResource(resourceIds.get(position)));

		// The name is taken from the overweight array at the gallery position, which matches
		// resourceIds only when no name was skipped in collectResourceIds.
		selectedName = getResources().getStringArray(R.array.overweight)[position];
		String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.getAbsolutePath() + yellowValue + prefss.getString("mentally", empty) + pitchValue + selectedName
				+ tamalValue + telstraValue;
		File file = new File(targetPath);
		// The file gets the raw resource bytes unchanged, looked up again by name rather than
		// through resourceIds.
		InputStream stream = getResources()
				.openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));
		try {
			writeStreamToFile(stream, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the parent directories, then copies in 1024-byte chunks until read returns 0 or -1:
	 * a 2500-byte resource is written as 1024, 1024 and 452 bytes. Both streams are closed before
	 * the file is registered with the media store.
	 */
	public void writeStreamToFile(InputStream input, File file) throws IOException {
		file.getParentFile().mkdirs();
		file.createNewFile();
		FileOutputStream output = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int read;
		while ((read = input.read(buffer)) > 0) {
			output.write(buffer, 0, read);
		}
		input.close();
		output.close();
		addToMediaStore(file);
	}

	// Registers the saved file so it shows up in the gallery
	private void addToMediaStore(File file) {
		// The column names come from settings values, so the insert depends on loadSettings having
		// stored them.
		ContentValues values = new ContentValues();
		values.put(pitchValue + commandValue, file.getAbsolutePath());
		values.put(sturdyValue, makersValue + "/*");
		values.put(ontarioValue, Long.valueOf(System.currentTimeMillis()));
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Returns true when the directory already exists or was just created, and logs and returns
	 * false when mkdirs fails.
	 */
	public static boolean ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists() && !file.mkdirs()) {
			Log.e("razr :: ", "equitable");
			return false;
		}
		return true;
	}






	// =====================================================================================
	// APPLICATION LIFETIME
	// =====================================================================================
	
	
	@Override
	protected void onDestroy() {
		
	    // Ads are released before the activity is torn down.
	    recording.destroyAds(this);
	    
		super.onDestroy();
		
		if (task != null) {
			// Only a decode still running is cancelled; a finished task is left as it is.
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(true);
				task = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefss = getSharedPreferences("slowing", MODE_PRIVATE);
		// The first resume follows onCreate and does nothing here. On the second, showAgain is set
		// true by the first test; on the third and later it is set false and then true again by
		// the second test.
		resumeCount += 1L;

		// From the second resume on, the second placement is checked again
		if (resumeCount > 1L) {
			boolean showAgain;
			if (resumeCount == 2L) {
				showAgain = true;
			} else {
				showAgain = false;
			}
			if (resumeCount > 2L) {
				showAgain = true;
			}

			if (showAgain) {
				if (currentConfig.spectator22 == null) {
					currentConfig.spectator22 = "";
				}
				sauna sauna1 = new sauna(currentConfig.spectator22);

				if (recording.getTodayImpressions(this, animatedValue) < sauna1.impressionLimit
						&& recording.getTodayClicks(this, animatedValue) < sauna1.clickLimit
						&& prefss.getLong("chandrabhan", 0) < 1L && prefss.getBoolean("baladhi", false)) {
					// An ad that is ready but was preloaded for another placement is destroyed and
					// replaced with this one; if none is ready, this placement is preloaded
					// directly.
					if (recording.isAdReady(this)) {
						if (!recording.preloadPlacement.equals(animatedValue)) {
							recording.destroyAds(this);
							recording.setNetworkName(sauna1.network);
							recording.preloadAd(sauna1.placement, this, animatedValue);
						}
					} else {
						recording.setNetworkName(sauna1.network);
						recording.preloadAd(sauna1.placement, this, animatedValue);
					}
				}
			}

			if (!showAgain) {
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, which is WRITE_EXTERNAL_STORAGE by the order of the
		// request, and the action runs on whatever item is selected when the result arrives.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (pendingAction == 1) {
				saveImageToDownloads(gallery.getSelectedItemPosition());
				onWallpaperPicked();
			}
			if (pendingAction == 2) {
				shareImage(gallery.getSelectedItemPosition());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		recording.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {

		// A decode still running is stopped before a new one starts, so only the latest selection
		// reaches the preview.
		if (task != null) {
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.stopDecoding();
			}
		}
		
		if (!busy) {
			task = (ThumbnailTask) new ThumbnailTask(stupid.this).execute(position);
		}
	}
	
	
	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	
	
	//======================================================================================
	// IMAGE ADAPTER
	//======================================================================================
	
	private class ImageAdapter extends BaseAdapter {
		
		stupid activity;
		private LayoutInflater inflater;


		ImageAdapter(stupid activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public int getCount() {
			return activity.thumbIds.size();
	    }

		@Override
		public Object getItem(int position) {
			return Integer.valueOf(position);
	    }

		@Override
		public long getItemId(int position) {
			return position;
	    }

		@Override
		public View getView(int position, View view, ViewGroup parent) {

            // The first check fires once viewCount minus 5 exceeds clinic, so with clinic 10 it
            // fires on the 16th call; after that it fires whenever viewCount, counted again from
            // 0, exceeds francaise, so with francaise 8 on every 9th call.
            viewCount++;

            Gson gson = new Gson();
            // The config is re-parsed for every row; when "hotspot" is empty it parses to null and
            // the ad checks are skipped.
            currentConfig = gson.fromJson(prefss.getString("hotspot", empty), bench.class);

            if(currentConfig != null) {
                if (bannerShownCount == 0) {
                    if (viewCount - 5 > currentConfig.clinic) {

                        checkAdTrigger();
                        viewCount = 0;

                        bannerShownCount++;
                    }
                } else {
                    if (viewCount > currentConfig.francaise) {

                        checkAdTrigger();
                        viewCount = 0;
                        bannerShownCount++;
                    }
                }
            }


			ImageView image;
            // Recycled rows are reused; only a missing view is inflated.
            if (view == null) {
                image = (ImageView) inflater.inflate(R.layout.swaziland, parent, false);
            } else {
                image = (ImageView) view;
            }

            int id = activity.thumbIds.get(position);
            image.setImageResource(id);
			
			Drawable drawable = image.getDrawable();
			if (drawable != null) {
				drawable.setDither(true);
			} else { 
				// Logs when a thumbnail resource yields no drawable.
				Log.e("eventually", String.format("corridors", id, position));
			}
			return image;
	    }
	}


	private void setupViews() {

	    viewCount = 0;

		// Layout first, then resource lists, because the adapter reads thumbIds as soon as it is
		// attached.
		setContentView(R.layout.borough);

		loadResources();

		gallery = findViewById(R.id.belt);
		gallery.setAdapter(new ImageAdapter(stupid.this));
		gallery.setOnItemSelectedListener(this);
		// With fling callbacks off, selection events come only after a fling settles, so a decode
		// is not started for every item that passes.
		gallery.setCallbackDuringFling(false);

		View button = findViewById(R.id.economist);
		button.setOnClickListener(this);

		button = findViewById(R.id.gameboy);
		button.setOnClickListener(this);

		button = findViewById(R.id.gaussian);
		button.setOnClickListener(this);


		previewView = findViewById(R.id.lanes);
	}

	public boolean isPlayServicesAvailable(Context context) {
		// A result of 0 is ConnectionResult.SUCCESS, meaning Play services are present and usable.
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
	}

	// Reads the XOR-encoded settings resource and stores each quoted key/value pair in the preferences
	private String loadSettings() {
		// Lines of the decoded text are split on double quotes, so a line shaped "key" = "value"
		// gives parts 1 and 3 as key and value; lines with fewer than four parts are skipped.
		BufferedReader reader = null;
		try {
			InputStream stream = getResources().openRawResource(R.raw.altered);
			reader = new BufferedReader(new InputStreamReader(stream));
			// The buffer is sized by available() and filled with a single read, taking that size
			// as the length of the whole resource.
			char[] buffer = new char[stream.available()];
			reader.read(buffer);
			reader.close();
			// The decode key is itself the hex output of xorEncodeHex applied to the two literals.
			String decoded = xorDecode(new String(buffer),
					xorEncodeHex("com.prisanex.jeepwallpaper.wallpaperhdgoogle",
							"dhrepapllaw.repapllawpeej.repapllaw.moc"));
			editor = prefss.edit();
			String[] lines = decoded.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String[] parts = lines[i].split("\"");
				if (parts.length > 3) {
					editor.putString(parts[1], parts[3]);
				}
			}
			editor.apply();
			prefss = getSharedPreferences("slowing", MODE_PRIVATE);
		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}
			}
		}
		// Always returns the empty string; onCreate ignores the result.
		return "";
	}

	// Decodes a hex string by XOR-ing each byte with the repeated key
	private static String xorDecode(String hex, String key) {
		// The key is doubled until it has at least one character per decoded byte. Each pair of
		// hex digits is parsed in base 16 and XORed with the key character at that byte index, so
		// "4a" with key character 'A' (0x41) gives 0x0b.
		StringBuilder builder = new StringBuilder();
		while (key.length() < hex.length() / 2) {
			key = key + key;
		}
		for (int i = 0; i < hex.length(); i += 2) {
			int value = Integer.parseInt(hex.substring(i, i + 2), 16);
			builder.append(Character.toString((char) (key.charAt(i / 2) ^ value)));
		}
		return builder.toString();
	}

	// XORs the text with the repeated key and returns the result as two-digit hex values
	private static String xorEncodeHex(String text, String key) {
		// The key is doubled until it is as long as the text; each character is XORed with the
		// matching key character and written as hex, zero-padded to two digits, so 'a' (0x61) with
		// 'c' (0x63) gives "02". Characters whose XOR exceeds 0xFF produce more than two digits.
		String result = "";
		while (key.length() < text.length()) {
			key = key + key;
		}
		for (int i = 0; i < text.length(); i++) {
			String hex = Integer.toHexString(text.charAt(i) ^ key.charAt(i));
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			if (i == 0) {
				result = hex;
			} else {
				result = result + hex;
			}
		}
		return result;
	}

	private boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when no default network exists, which counts as
		// offline.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
