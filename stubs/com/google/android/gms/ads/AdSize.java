package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes, in dp. BANNER is the standard 320 by 50 banner.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
