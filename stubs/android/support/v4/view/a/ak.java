package android.support.v4.view.a;

/**
 * Stand-in: API 16 and up set the flag as API 15 does.
 */
class ak extends ai {
}
