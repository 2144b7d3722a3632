/*
 * Dialog that asks for a name for the game row gameId. It prefills the last name stored under
 * LASTPLAYER, or else the default name string. savePlayerName writes the entered name into that
 * row, remembers non-empty names, opens HighScoresActivity and finishes the host activity. The OK
 * button and cancelling both run savePlayerName, so the row gets a name however the dialog closes.
 */
package com.dallavel.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dallavel.free.R;

@SuppressLint("ValidFragment")
public class NewHighScoreDialog extends DialogFragment { 
	
	/**
	 * Stays -1 when the no-argument constructor is used, which is the one the framework calls when
	 * it recreates the fragment; the update then targets _id -1.
	 */
	private long gameId = -1;
	private EditText playerNameField = null;
			
	public NewHighScoreDialog() {
		
	}
	
	public NewHighScoreDialog(long gameId) {
		this.gameId = gameId;
	}
	
	final void savePlayerName() {		
		String playerName = playerNameField.getText().toString();
		// An empty entry falls back to the default name and is not stored as LASTPLAYER, so the
		// next prefill keeps the earlier name.
		if (playerName == null || playerName.length() == 0) {
			playerName = getResources().getText(R.string.new_highscore_dialog_default_player).toString();
		}
		else {
			SharedPreferences.Editor editor = getActivity().getSharedPreferences("HIGHSCORES", Context.MODE_PRIVATE).edit();
			editor.putString("LASTPLAYER", playerName);
			editor.commit();
		}
		
    	// Save player name in the top scores database
		HighScoresDatabase db = HighScoresDatabase.getInstance(getActivity());
		SQLiteDatabase database = db.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("player_name", playerName);
		// Only player_name of the single row with this _id changes.
		database.update("games", values, "_id=" + gameId, null);
		
		startActivity(new Intent(getActivity(), HighScoresActivity.class));
		getActivity().finish();
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);		
		savePlayerName();
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_highscore, null);
        
        playerNameField = (EditText)dialogView.findViewById(R.id.playerNameEditText);
        
        // Try to read the last player name from preferences
        String lastPlayer = getActivity().getSharedPreferences("HIGHSCORES", Context.MODE_PRIVATE).getString("LASTPLAYER", null);
        if (lastPlayer != null) {
        	playerNameField.setText(lastPlayer);
        }
        else {
        	// if there is no recorded last player name, use the default string.
        	playerNameField.setText(getResources().getText(R.string.new_highscore_dialog_default_player).toString());	
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setTitle(R.string.new_highscore_dialog_title);
        // Only a positive button is added; backing out reaches onCancel instead.
        builder.setPositiveButton(R.string.new_highscore_dialog_ok, new SaveScoreListener(this));                
        return builder.create();
    }        
}
