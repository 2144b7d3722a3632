/*
 * Reveals MainActivity's mainFooter view when the banner ad finishes loading; other ad events keep
 * AdListener's default behaviour.
 */
package com.dallavel.common;

import android.view.View;

import com.dallavel.free.R;
import com.google.android.gms.ads.AdListener;

final class MainAdListener extends AdListener {		
	
	final MainActivity activity;
	
	MainAdListener(MainActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public final void onAdLoaded() {
		activity.findViewById(R.id.mainFooter).setVisibility(View.VISIBLE);
	}
}
