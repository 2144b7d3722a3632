package com.dallavel.common;

import android.widget.TextView;

/**
 * Holds the text views of one high score row. b() fills it once, and a() reads it on every bind.
 */
final class ViewHolder {
    TextView positionView;

    TextView playerNameView;

    TextView dateView;

    TextView detailsView;

    TextView scoreView;
}
