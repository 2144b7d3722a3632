/*
 * Stores the application context in a static field when the process starts. Static helpers then
 * read resource flags and package version info and expose one shared analytics tracker. The
 * context and the tracker are null until onCreate runs, and the flag and version helpers
 * dereference the context.
 */
package com.dallavel.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dallavel.free.R;

public class Application extends android.app.Application {
	private static Context context = null;
	private static AnalyticsTracker analytics = null;

	public static Context getContext() {
		return context;
	}

	public static boolean isFreeVersion() {
		return context.getResources().getBoolean(R.bool.is_free_version);
	}
	
	public static boolean isAnalyticsEnabled() {
		return context.getResources().getBoolean(R.bool.is_analytics_enabled);
	}

	public static boolean shouldShowAds() {
		// Currently always shows ads on the free version and never shows them
		// on the paid version
		return isFreeVersion();
	}
	
  public static boolean shouldShowProSection() {
  	return context.getResources().getBoolean(R.bool.show_pro_section_in_about);
  }	

	public static String getVersionName() {
		try {
			// Returns null when the package manager cannot find this package.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
	
	public static int getVersionCode() {
		try {
			// Falls back to 0 when the package is not found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return 0;
  }
	
	public static AnalyticsTracker getAnalytics() {
		return analytics;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is kept for the life of the process and used by every helper.
		context = getApplicationContext();
		analytics = new AnalyticsTracker(context);
	}
}
