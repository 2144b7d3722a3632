package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the event hit builder: a(String, String) sets a field, a() gives the hit.
 */
public final class j {
    private final Map<String, String> fields = new HashMap<String, String>();

    public void a(String name, String value) {
        fields.put(name, value);
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
