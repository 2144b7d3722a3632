package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics service: nothing leaves the device. a(Context) gives the one
 * instance, c() its tracker; a(Activity) and b(), the reports of an activity's start and
 * stop, change nothing here. The callers report only while c is false, as it stays here.
 */
public final class f {
    private static f instance;

    public boolean c = false;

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
    }

    public void b() {
    }
}
