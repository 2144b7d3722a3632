/*
 * Reloads MainActivity's theme resources and reapplies the background when the P_ACTIVE_THEME key
 * changes.
 */
package com.dallavel.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ThemeChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	final MainActivity activity;
	
	ThemeChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		if (key.equals("P_ACTIVE_THEME")) {
		
			// Reads from the default preferences rather than the file passed in, since this
			// listener is also registered on the GAME file; the fallback CROMATILES3D matches the
			// one in onCreate.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
			String activeTheme = sharedPreferences.getString("P_ACTIVE_THEME", Theme.CROMATILES3D.name());
			activity.theme = new ThemeResources(activity, activeTheme);
			activity.applyTheme();
		}
	}
}
