/*
 * Holds the five text views of one high-score row, stored as the row's tag so binding skips view
 * lookups.
 */
package com.dallavel.common;

import android.widget.TextView;

final class HighScoreViewHolder {
	
	TextView positionText;
	TextView playerNameText;
	TextView dateText;
	TextView detailsText;
	TextView scoreText;
}
