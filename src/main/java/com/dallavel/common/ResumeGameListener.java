/*
 * Click handler for NewGameConfirmationDialog that starts GameActivity with RESUME true, as
 * MainActivity's resume button does, and then dismisses the dialog.
 */
package com.dallavel.common;

import android.content.DialogInterface;
import android.content.Intent;

final class ResumeGameListener implements DialogInterface.OnClickListener {
	
	final NewGameConfirmationDialog dialog;
	
	ResumeGameListener(NewGameConfirmationDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dlg, int which) {
		Intent intent = new Intent(dialog.getActivity(), GameActivity.class);
		intent.putExtra("RESUME", true);
    	
		dialog.startActivity(intent);
		
		dialog.dismiss();
	}
}
