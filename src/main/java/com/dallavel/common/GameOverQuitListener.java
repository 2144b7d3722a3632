/*
 * Dialog button handler that passes a click on to the owning GameOverDialog's callback as onQuit,
 * and does nothing while no callback is set.
 */
package com.dallavel.common;

import android.content.DialogInterface;

final class GameOverQuitListener implements DialogInterface.OnClickListener {
	
	final GameOverDialog dialog;
	
	GameOverQuitListener(GameOverDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.dialog.callback != null) {
			this.dialog.callback.onQuit();
		}
	}
}
