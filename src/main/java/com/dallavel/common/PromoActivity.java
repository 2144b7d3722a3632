/*
 * Asks whether to open a store page. onNo just closes the screen; onYes tries a market: link
 * first, then closes it too. onStart and onStop report to analytics when it is enabled.
 */
package com.dallavel.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dallavel.free.R;

public class PromoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_promo);		
	}
	
	public void onNo(View view) {
		finish();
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
	
	public void onYes(View view) {
		// try to open the Play store
    	try {
			// market: links need an installed store app. Without one, startActivity throws
			// ActivityNotFoundException, which is ignored so that finish still runs.
			Uri uri = Uri.parse("market://details?id=com.example.nineflags");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);				
		} catch (ActivityNotFoundException e) {
			// there is no play store, so there is nothing to do!
		}
    	finish();
	}
}
