/*
 * Shows the preference screen from XML and keeps the theme list's summary showing the chosen entry
 * name, set here at start and through ThemePreferenceListener on change. onStart and onStop report
 * to analytics when it is enabled.
 */
package com.dallavel.common;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.dallavel.free.R;

public class PreferencesActivity extends PreferenceActivity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        
        ListPreference activeTheme = (ListPreference)this.findPreference("P_ACTIVE_THEME")   ;
        // A missing or unknown stored value is reset to the first entry, so the index used for the
        // summary below is never -1.
        if (activeTheme.getValue() == null || activeTheme.findIndexOfValue(activeTheme.getValue()) < 0) {
        	
        	activeTheme.setValueIndex(0);
        }
        
        activeTheme.setSummary(activeTheme.getEntries()[activeTheme.findIndexOfValue(activeTheme.getValue())]);
        activeTheme.setOnPreferenceChangeListener(new ThemePreferenceListener(this));
        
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
