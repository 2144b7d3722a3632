package com.dallavel.common;

/**
 * Builds the request shared by every ad view.
 */
public final class AdRequestFactory {
	
	public static com.google.android.gms.ads.d createAdRequest() {
		
		// Requests from these test devices are served test ads
		return new com.google.android.gms.ads.e()			
		.a("EC66D57CA5542A2EC887384E3A292D10")
		.a("28D39A964C0BBB9846F2F6769F88EC1F")
		.a("FEFF3B7D2589707119F1AFF9A0362757")
		.a();		
	}
}
