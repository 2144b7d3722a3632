package com.dallavel.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dallavel.free.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class HelpActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		// Check which language is active
		String defaultLanguage = Locale.getDefault().getLanguage();
		// Portuguese locales get the Portuguese help page; every other language falls back to
		// English.
		String page = (defaultLanguage.equals("pt")) ? "file:///android_asset/help/index_pt.html" : "file:///android_asset/help/index_en.html";  
		
		((WebView)findViewById(R.id.helpWebView)).loadUrl(page);
		
		// Add the ads footer
        if (Application.shouldShowAds()) {
    		// The footer is shown first so the banner added below has its reserved space at the
    		// bottom.
    		findViewById(R.id.helpFooter).setVisibility(View.VISIBLE);
    		
    		// Create the standard banner at the bottom of the screen
    		AdView advert = new AdView(this);
    		advert.setAdSize(AdSize.BANNER);
    		advert.setAdUnitId("YOUR_AD_UNIT_ID");
    		
    		// Add it to the main view and setup the layout
    		RelativeLayout layout = (RelativeLayout)findViewById(R.id.helpActivityLayout);
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// The banner is pinned to the bottom of the layout, over the footer area.
    		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		layout.addView(advert, params);
    	    
    	    // Load the advert
    		advert.loadAd(AdRequestFactory.createAdRequest());
    	}
	}

	@Override
	public void onStart() {
		super.onStart();
		
        // Report the activity start to analytics
		if (Application.isAnalyticsEnabled()) {
        	Application.getAnalytics().reportActivityStart(this);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Report the activity stop to analytics
		if (Application.isAnalyticsEnabled()) {
        	Application.getAnalytics().reportActivityStop();
		}
	}
}
