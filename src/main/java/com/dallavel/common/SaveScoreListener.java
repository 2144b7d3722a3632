/*
 * OK-button handler of NewHighScoreDialog; it calls savePlayerName, the same save path the dialog
 * runs on cancel.
 */
package com.dallavel.common;

import android.content.DialogInterface;

final class SaveScoreListener implements DialogInterface.OnClickListener {
	
	final NewHighScoreDialog dialog;
	
	SaveScoreListener(NewHighScoreDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.savePlayerName();
	}	
}
