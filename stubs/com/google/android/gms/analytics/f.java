package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service: nothing leaves the device. a(Context) gives the one
 * instance, c() its tracker; a(Activity) and b() count the activities started and stopped. The
 * callers report only while c is false, as it stays here.
 */
public final class f {
    private static f instance;

    public boolean c = false;

    private int startedActivities = 0;

    private final o tracker = new o();

    public static synchronized f a(Context context) {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public o c() {
        return tracker;
    }

    public void a(Activity activity) {
        startedActivities++;
    }

    public void b() {
        startedActivities--;
    }
}
