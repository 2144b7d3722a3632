/*
 * Click handler for NewGameConfirmationDialog that starts GameActivity with RESUME false, the same
 * extra MainActivity sends when no saved game exists, and then dismisses the dialog.
 */
package com.dallavel.common;

import android.content.DialogInterface;
import android.content.Intent;

final class NewGameListener implements DialogInterface.OnClickListener {
	
	final NewGameConfirmationDialog dialog;
	
	NewGameListener(NewGameConfirmationDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dlg, int which) {
		Intent intent = new Intent(dialog.getActivity(), GameActivity.class);
		intent.putExtra("RESUME", false);		
    	
		dialog.startActivity(intent);
		
		dialog.dismiss();
	}
}
