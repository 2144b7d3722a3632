/*
 * Scores screen that shows aggregate statistics and the top-ten list from HighScoresDatabase. It
 * shows a no-scores message when the list is empty and a banner ad when ads are enabled. The
 * statistics cursor is read and closed in onCreate, while the list cursor stays open for the
 * adapter until onDestroy. onStart and onStop report to analytics when it is enabled.
 */
package com.dallavel.common;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavel.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ScoresActivityUnused extends FragmentActivity {

	/**
	 * Owned here for the adapter's lifetime and closed in onDestroy.
	 */
	private Cursor cursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_scores_unused);
		
		HighScoresDatabase db = HighScoresDatabase.getInstance(this);
		
		
		Cursor statsCursor = db.getStatistics(); 
		// An aggregate query without grouping yields one row, so this guard only covers an empty
		// cursor.
		if (statsCursor.moveToFirst()) {
			TextView totalGamesTextView = (TextView)this.findViewById(R.id.totalGamesTextView);			
			totalGamesTextView.setText(String.format(getString(R.string.sa_stats_total_games), statsCursor.getInt(statsCursor.getColumnIndex("total_games"))));
			
			TextView avgScoreTextView = (TextView)this.findViewById(R.id.avgScoreTextView);
			// avg_score is already rounded to one decimal in SQL.
			avgScoreTextView.setText(String.format(getString(R.string.sa_stats_avg_score), statsCursor.getFloat(statsCursor.getColumnIndex("avg_score"))));
			
			TextView avgColumnsTextView = (TextView)this.findViewById(R.id.avgColumnsTextView);
			avgColumnsTextView.setText(String.format(getString(R.string.sa_stats_avg_columns), statsCursor.getFloat(statsCursor.getColumnIndex("avg_columns"))));
			
			TextView totalPlayTimeTextView = (TextView)this.findViewById(R.id.totalPlayTimeTextView);
			// total_play_time is in milliseconds, so 3,725,000 becomes 3725 seconds, shown as
			// "1:02:05".
			totalPlayTimeTextView.setText(String.format(
					getString(R.string.sa_stats_total_play_time),
					DateUtils.formatElapsedTime(statsCursor.getLong(statsCursor.getColumnIndex("total_play_time")) / 1000)));
		}
		
		statsCursor.close();
		
		// getTopGames returns at most ten rows with positive scores.
		cursor = db.getTopGames();
		HighScoreAdapter adapter = new HighScoreAdapter(this, cursor);				
		ListView listView = (ListView)this.findViewById(R.id.sa_scores_list);		
		listView.setAdapter(adapter);
		
		View noScoresMessage = this.findViewById(R.id.sa_no_scores);
		if (cursor.getCount() == 0) {
			noScoresMessage.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE hides the message but keeps its space in the layout.
			noScoresMessage.setVisibility(View.INVISIBLE);
		}
		
		if (Application.shouldShowAds()) {
			
			// Unlike MainActivity, this screen shows the footer before any ad loads.
			this.findViewById(R.id.sa_footer).setVisibility(View.VISIBLE);
			
			AdView adView = new AdView(this);
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId("YOUR_AD_UNIT_ID");
	                
	        RelativeLayout layout = (RelativeLayout)findViewById(R.id.sa_root_layout);
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        
	        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        layout.addView(adView, params);

	        AdRequest adRequest = AdRequestFactory.createAdRequest();
	        adView.loadAd(adRequest);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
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
