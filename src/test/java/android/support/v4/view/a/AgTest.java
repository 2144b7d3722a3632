/*
 * Builds ag instances around a node obtained from the platform and checks the node's scrollable
 * flag after each call to a. It then checks equals and hashCode of instances that hold the same
 * node, a different node or null.
 */
package android.support.v4.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The accessibility wrapper sets the flag through the implementation for this API level.
 */
@RunWith(RobolectricTestRunner.class)
public class AgTest {

    @Test
    public void setsScrollableOnTheWrappedNodeAndComparesByIt() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        ag wrapper = new ag(node);
        wrapper.a(true);
        assertTrue(node.isScrollable());
        // Setting false after true shows that each value is written through, not just true.
        wrapper.a(false);
        assertFalse(node.isScrollable());

        assertEquals(wrapper, new ag(node));
        assertEquals(wrapper.hashCode(), new ag(node).hashCode());
        assertNotEquals(wrapper, new ag(AccessibilityNodeInfo.obtain()));
        // Two instances built on null are expected equal, while one built on null differs from one
        // built on a node.
        assertEquals(new ag(null), new ag(null));
        assertNotEquals(new ag(null), wrapper);
    }
}
