package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad request builder: a(String) adds a test device, a() builds the request.
 */
public final class e {
    private final List<String> testDevices = new ArrayList<String>();

    public e a(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }

    public d a() {
        return new d(new ArrayList<String>(testDevices));
    }
}
