/*
 * Builds the About screen from the app version, an optional section for the paid edition, play
 * statistics from the high score database and, on the free edition, a bottom banner ad. What is
 * shown depends on the static Application helpers, which need Application.onCreate to have run
 * first. A click handler opens the paid edition's store page, and onStart and onStop send paired
 * analytics reports.
 */
package com.dallavel.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavel.free.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends FragmentActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Any exception while reading or showing the version hides the version view instead of
		// ending the screen.
		try {
			// Show the app version
			String versionNumber = Application.getVersionName();
			TextView appVersionTextView = (TextView) findViewById(R.id.aboutAppVersion);
			appVersionTextView.setText("v" + versionNumber);
		} catch (Exception e) {
			findViewById(R.id.aboutAppVersion).setVisibility(View.GONE);
		}

		// The pro section needs both flags to be true, so either one being false hides it.
		if (Application.shouldShowProSection() && Application.isFreeVersion()) {
			findViewById(R.id.proVersionSection).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.proVersionSection).setVisibility(View.GONE);
		}

		// Update stats
		Cursor statistics = HighScoresDatabase.getInstance(this).getStatistics();

		// Only the first row is read, and with no row the stat views keep their layout text. For
		// example, a play time of 3,723,000 ms becomes 3723 s and shows as 1:02:03.
		if (statistics.moveToFirst()) {
			((TextView) findViewById(R.id.totalGamesTextView)).setText(String
					.format(getString(R.string.about_activity_stats_total_games),
							statistics.getInt(statistics
									.getColumnIndex("total_games"))));

			((TextView) findViewById(R.id.avgScoreTextView)).setText(String
					.format(getString(R.string.about_activity_stats_avg_score),
							statistics.getFloat(statistics
									.getColumnIndex("avg_score"))));

			((TextView) findViewById(R.id.avgColumnsTextView)).setText(String
					.format(getString(R.string.about_activity_stats_avg_columns),
							statistics.getFloat(statistics
									.getColumnIndex("avg_columns"))));

			// Total play time is stored in milliseconds and shown as an
			// elapsed time string
			((TextView) findViewById(R.id.totalPlayTimeTextView)).setText(String.format(
					getString(R.string.about_activity_stats_total_play_time),
					DateUtils.formatElapsedTime(statistics.getLong(
							statistics.getColumnIndex("total_play_time")) / 1000L)));
		}
		// The cursor is closed on both paths, so it is released even when it had no rows.
		statistics.close();
		
		if (Application.shouldShowAds()) {
			findViewById(R.id.aboutFooter).setVisibility(View.VISIBLE);
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.aboutActivityLayout);
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The banner spans the full width and is pinned to the parent's bottom edge.
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.addView(adView, adParams);
			adView.loadAd(AdRequestFactory.createAdRequest());
		}
	}

	public void onGooglePlayClick(View view) {
		// If no app can handle the market link, the exception is swallowed and the click does
		// nothing.
		try {
			Uri uri = Uri.parse("market://details?id=com.dallavel.paid");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	  @Override
	  public void onStart() {
	    super.onStart();
	    // Start and stop reports check the same flag, so they stay paired.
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
