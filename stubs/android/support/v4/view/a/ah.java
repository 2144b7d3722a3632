package android.support.v4.view.a;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Stand-in: from API 14 the wrapped AccessibilityNodeInfo takes the scrollable flag.
 */
class ah extends al {
    @Override
    public void a(Object info, boolean scrollable) {
        ((AccessibilityNodeInfo) info).setScrollable(scrollable);
    }
}
