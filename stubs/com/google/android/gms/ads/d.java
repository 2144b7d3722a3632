package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for an ad request: the test devices it was built with.
 */
public final class d {
    final List<String> testDevices;

    d(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
