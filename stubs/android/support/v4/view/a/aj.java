package android.support.v4.view.a;

/**
 * Stand-in: what ag hands its calls to, one implementation for each range of API levels.
 */
interface aj {
    void a(Object info, boolean scrollable);
}
