/*
 * Updates the theme list preference's summary to the entry name just picked.
 */
package com.dallavel.common;

import android.preference.ListPreference;
import android.preference.Preference;

final class ThemePreferenceListener implements Preference.OnPreferenceChangeListener {

	final PreferencesActivity activity;
	
	ThemePreferenceListener(PreferencesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		
		ListPreference listPreference = (ListPreference)preference;
        // Runs before the value is saved, so the summary is looked up from newValue; returning
        // true lets the change persist.
        listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(newValue.toString())]);
        
        return true;
	}
}
