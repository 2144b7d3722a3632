package android.support.v4.view.a;

/**
 * Stand-in: below API 14 there is no accessibility node to set, so nothing is done.
 */
class al implements aj {
    @Override
    public void a(Object info, boolean scrollable) {
    }
}
