package com.dallavel.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dallavel.free.R;

/**
 * Dialog to present the user at the end of a game, to ask if will play again
 */
public class GameOverDialog extends DialogFragment {
	// The listener which implements the methods to call on the active activity
	GameOverListener callback = null;
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Yes calls back to retry and No to quit, through the callback set by GameActivity; the
		// callback is null unless the creator assigns it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.game_over_dialog_title);
		builder.setMessage(R.string.game_over_dialog_play_again);
		builder.setPositiveButton(R.string.game_over_dialog_yes, new GameOverRetryListener(this));
		builder.setNegativeButton(R.string.game_over_dialog_no, new GameOverQuitListener(this));
		return builder.create();
	}
}
