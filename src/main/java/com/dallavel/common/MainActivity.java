/*
 * Home screen: it applies the chosen theme background, adds a bottom banner ad when ads are
 * enabled, and opens the other screens from its button handlers. A single ThemeChangeListener
 * watches two preference files and reapplies the theme through the package-visible theme field and
 * applyTheme. From the second onResume on, it may open PromoActivity once per activity instance,
 * and onStart and onStop report to analytics when it is enabled.
 */
package com.dallavel.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallavel.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

public class MainActivity extends FragmentActivity {
	
	/**
	 * Lets onResume skip the promo check on the resume that follows onCreate.
	 */
	private boolean firstResume = true;
	private boolean promoShown = false;
	ThemeResources theme = null;
	
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String activeTheme = prefs.getString("P_ACTIVE_THEME", Theme.CROMATILES3D.name());
		this.theme = new ThemeResources(this, activeTheme);
		// DEFAULT keeps the background image as inflated from the layout.
		if (this.theme.theme != Theme.DEFAULT) {
			applyTheme();
		}
		
		if (Application.shouldShowAds()) {
			AdView adView = new AdView(this);
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId("YOUR_AD_UNIT_ID");
	        
	        // The listener reveals the footer only once an ad has loaded.
	        adView.setAdListener(new MainAdListener(this));

	        RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainActivityLayout);
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        
	        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        layout.addView(adView, params);

	        // Initiate a generic request to load it with an ad
	        AdRequest adRequest = AdRequestFactory.createAdRequest();
	        adView.loadAd(adRequest);
		}
		
		// Kept in a field because SharedPreferences holds registered listeners only weakly, so a
		// local listener could be collected and stop firing. The same listener serves both files
		// and reacts only to the theme key.
		preferenceListener = new ThemeChangeListener(this);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
		getSharedPreferences("GAME", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(preferenceListener);
	}
	 
	final void applyTheme() {
		if (theme != null) {
			ImageView mainActivityBackground = (ImageView)findViewById(R.id.mainActivityBackground);
			mainActivityBackground.setImageResource(theme.getBackgroundResource());
			mainActivityBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
	 
	 private boolean isPackageInstalled(String packagename) {
		    PackageManager pm = getPackageManager();
		    try {
		        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		        return true;
		    } catch (PackageManager.NameNotFoundException e) {
		        return false;
		    }
		}
	 
	 /**
	  * True when more than a day has passed since first install, and also when the lookup of its
	  * own package fails.
	  */
	 private boolean isInstalledOverDay() {
		 
		 try {
			 PackageManager pm = getPackageManager();
			 long installDate = pm.getPackageInfo(this.getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES).firstInstallTime;
			 long diff = System.currentTimeMillis() - installDate;
			 
			 // For an install 30 hours ago, 108,000,000 ms exceeds one day's 86,400,000 ms.
			 return (diff > TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
		 }
		 catch (PackageManager.NameNotFoundException e) {
			 
		 }
		 
		 return true;
	 }
	
	public void onAboutClick(View view) {
		startActivity(new Intent(this, AboutActivity.class));
	}
	 
	public void onHelpClick(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}
	 
	public void onHighScoresClick(View view) {
		startActivity(new Intent(this, HighScoresActivity.class));
	}
	 
	public void onNewGameClick(View view) {
		
		SharedPreferences gamePrefs = getSharedPreferences("GAME", Context.MODE_PRIVATE);
		// GVALID marks a saved game, so the user is asked before it is replaced; otherwise a fresh
		// game starts directly.
		if (gamePrefs.getBoolean("GVALID", false)) {
			new NewGameConfirmationDialog().show(getSupportFragmentManager(), "newgameconfirm");
		}
		else {
			Intent intent = new Intent(this, GameActivity.class);		
			intent.putExtra("RESUME", false);
		
			startActivity(intent);
		}		
	}
	 
	public void onPreferencesClick(View view) {
		startActivity(new Intent(this, PreferencesActivity.class));
	}
			
	/**
	 * The promo needs four things: it was not yet shown by this instance, the promoted package is
	 * absent, the install is older than a day, and there is an active connection. promoShown is
	 * set only after launching, so a resume while offline tries again next time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		}
		else if (!promoShown && !isPackageInstalled("com.example.nineflags") && isInstalledOverDay()) {
			
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    if (networkInfo != null && networkInfo.isConnected()) {
		        
				startActivity(new Intent(this, PromoActivity.class));
				promoShown = true;
		    }
		}
	}
	
	public void onResumeGameClick(View view) {
		Intent intent = new Intent(this, GameActivity.class);		
		intent.putExtra("RESUME", true);
    	
		startActivity(intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (Application.isAnalyticsEnabled()) {
			Application.getAnalytics().reportActivityStart(this);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (Application.isAnalyticsEnabled()) {
			Application.getAnalytics().reportActivityStop();
		}
	}	
}
