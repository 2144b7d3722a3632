package com.dallavel.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dallavel.free.R;

/**
 * Dialog shown when a new game is asked for while a saved game exists: start a new one or resume
 * the saved one.
 */
public class NewGameConfirmationDialog extends DialogFragment {

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.new_game_dialog_title);
		builder.setMessage(R.string.new_game_dialog_saved_game);
		// The positive button is the new-game choice and the negative one the resume choice,
		// matching their labels; both listeners receive this fragment.
		builder.setPositiveButton(R.string.new_game_dialog_new, new NewGameListener(this));
		builder.setNegativeButton(R.string.new_game_dialog_resume, new ResumeGameListener(this));
		return builder.create();
	}
}
