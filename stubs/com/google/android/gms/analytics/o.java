package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics tracker: it keeps every hit it is sent, with the fields set on it, in
 * hits. a(boolean), a and b(boolean) are reporting switches that change nothing here.
 */
public final class o {
    public boolean a = false;

    private final Map<String, String> fields = new HashMap<String, String>();

    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void a(String name, String value) {
        fields.put(name, value);
    }

    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(fields);
        sent.putAll(hit);
        hits.add(sent);
    }
}
