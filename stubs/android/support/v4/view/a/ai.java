package android.support.v4.view.a;

/**
 * Stand-in: API 15 sets the flag as API 14 does.
 */
class ai extends ah {
}
