package com.dallavel.common;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dallavel.free.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The high scores activity
 */
public class HighScoresActivity extends FragmentActivity {
	/**
	 * This cursor backs the list adapter for the whole life of the activity and is closed only in
	 * onDestroy.
	 */
	private Cursor cursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highscores);
		
		// Read the high scores database
		HighScoresDatabase database = HighScoresDatabase.getInstance(this);
		cursor = database.getTopGames();
		HighScoresAdapter adapter = new HighScoresAdapter(this, cursor);
		ListView listView = (ListView)findViewById(R.id.hightScoresListView);
		listView.setAdapter(adapter);
		
		// Display an explanatory label if there are no data
		View emptyList = findViewById(R.id.noHightScoresMessage);
		// An empty result shows the explanatory label in place of the empty list.
		if (cursor.getCount() == 0) {
			emptyList.setVisibility(View.VISIBLE);
		}
		else {
			emptyList.setVisibility(View.INVISIBLE);
		}
		
		// Add the ads footer
        if (Application.shouldShowAds()) {
    		findViewById(R.id.hightScoresFooter).setVisibility(View.VISIBLE);
    		
    		// Create the standard banner at the bottom of the screen
    		AdView advert = new AdView(this);
    		advert.setAdSize(AdSize.BANNER);
    		advert.setAdUnitId("YOUR_AD_UNIT_ID");
    		
    		// Add it to the main view and setup the layout
    		RelativeLayout layout = (RelativeLayout)findViewById(R.id.hightScoresActivityLayout);
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		layout.addView(advert, params);
    	    
    	    // Load the advert
    		advert.loadAd(AdRequestFactory.createAdRequest());
    	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null check covers an onCreate that failed before the query returned.
		if (cursor != null) {
			cursor.close();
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
