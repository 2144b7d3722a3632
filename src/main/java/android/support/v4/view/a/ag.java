/*
 * Wraps an opaque object and forwards operations on it to one shared static implementation, which
 * is picked once by platform level when the class loads. Equality and hash code depend only on the
 * wrapped object, so two wrappers around equal objects are equal.
 */
package android.support.v4.view.a;

import android.os.Build;

public final class ag {
    public static aj a;
    public final Object b;

    @Deprecated
    public ag(Object info) {
        this.b = info;
    }

    public final void a(boolean flag) {
        a.a(this.b, flag);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ag other = (ag) obj;
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
            return true;
        } else if (this.b.equals(other.b)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.b == null ? 0 : this.b.hashCode();
    }

    static {
        // Levels are checked from newest down, so the first match wins: a level 16 device takes
        // only the first branch, and anything below level 14 gets the last one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            a = new ak();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            a = new ai();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            a = new ah();
        } else {
            a = new al();
        }
    }
}
