/*
 * Lazily builds and caches one analytics tracker for the given context, and forwards activity
 * start and stop reports to the library's shared instance for that context; both report methods
 * skip the call while that instance's c field is true.
 */
package com.dallavel.common;

import android.app.Activity;
import android.content.Context;

public final class AnalyticsTracker {
	
	private com.google.android.gms.analytics.o tracker;
	private Context context;
	
	public AnalyticsTracker(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Synchronized so that concurrent first calls create and configure the tracker only once.
	 */
	public final synchronized com.google.android.gms.analytics.o getTracker() { 
		if (tracker == null) {
			tracker = com.google.android.gms.analytics.f.a(context).c();
			
			tracker.a(true);
			
			tracker.a = true;
			
			tracker.b(true);
		}
		
		return tracker; 
	}
	
	public final void reportActivityStart(Activity activity) {		
		com.google.android.gms.analytics.f analyticsInstance = com.google.android.gms.analytics.f.a(context);
		if (!analyticsInstance.c) {
			analyticsInstance.a(activity);
		}
	}
	
	public final void reportActivityStop() {
		com.google.android.gms.analytics.f analyticsInstance = com.google.android.gms.analytics.f.a(context);
		if (!analyticsInstance.c) {
			analyticsInstance.b();
		}
	}	
}
