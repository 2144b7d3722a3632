package com.google.android.gms.ads;

/**
 * Stand-in: the ad size class under its other name, so f.g is AdSize.g.
 */
public final class f extends AdSize {
    private f() {
        super(0, 0);
    }
}
