package com.dallavel.common;

import android.widget.TextView;

/**
 * Holds the text views of one high score row. newView fills it once, and bindView reads it on
 * every bind.
 */
final class ViewHolder {
    TextView positionView;

    TextView playerNameView;

    TextView dateView;

    TextView detailsView;

    TextView scoreView;
}
