package com.dallavel.common;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the request shared by every ad view.
 */
public final class AdRequestFactory {
	
	public static AdRequest createAdRequest() {
		
		// Requests from these test devices are served test ads
		return new AdRequest.Builder()			
		.addTestDevice("EC66D57CA5542A2EC887384E3A292D10")
		.addTestDevice("28D39A964C0BBB9846F2F6769F88EC1F")
		.addTestDevice("FEFF3B7D2589707119F1AFF9A0362757")
		.build();		
	}
}
