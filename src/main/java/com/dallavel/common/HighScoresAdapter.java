/*
 * Binds rows from a games-table cursor to high-score list items. newView inflates a row and stores
 * its text views in a HighScoreViewHolder tag, and bindView reuses that holder to fill in the
 * rank, name, zero-padded score, date and a details line. Rows with app_version above zero show
 * level, columns and play time, while other rows show a fixed italic note instead.
 */
package com.dallavel.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavel.free.R;

import java.util.Date;

public final class HighScoresAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	
	public HighScoresAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Left-pads with zeros up to the given width, and longer values stay whole: (7, 2) gives "07"
	 * and (123456, 5) gives "123456".
	 */
	private static String padNumber(int number, int bytes) {
		String numberString = String.valueOf(number);
		while (numberString.length() < bytes) {
			numberString = "0" + numberString;
		}
		
		return numberString;
	}
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		HighScoreViewHolder holder = (HighScoreViewHolder)view.getTag();
		// Cursor positions start at 0, so the first row shows rank "01".
		holder.positionText.setText(padNumber(cursor.getPosition() + 1, 2));
		holder.playerNameText.setText(cursor.getString(cursor.getColumnIndex("player_name")));
		holder.scoreText.setText(padNumber(cursor.getInt(cursor.getColumnIndex("score")), 5));
		
		Date date = new Date(cursor.getLong(cursor.getColumnIndex("date")));
		holder.dateText.setText(String.format("%s, %s", 
				DateFormat.getMediumDateFormat(context).format(date), 
				DateFormat.getTimeFormat(context).format(date)));
		
		// games migrated from the preferences have less information 
		// available to be shown.
		if (cursor.getInt(cursor.getColumnIndex("app_version")) > 0) {		
			// The typeface is set in both branches because rows are recycled; a view last bound to
			// an italic row would otherwise stay italic.
			holder.detailsText.setTypeface(null, Typeface.NORMAL);
			// play_time is divided by 1000 because formatElapsedTime takes seconds, so 95000 gives
			// "01:35".
			holder.detailsText.setText(
					String.format(context.getString(R.string.highscores_activity_details), 
					cursor.getInt(cursor.getColumnIndex("level")),
					cursor.getInt(cursor.getColumnIndex("columns")),
					DateUtils.formatElapsedTime(cursor.getLong(cursor.getColumnIndex("play_time")) / 1000)));
		}
		else {
			holder.detailsText.setTypeface(null, Typeface.ITALIC);
			holder.detailsText.setText(context.getResources().getString(R.string.highscores_activity_pre_v2_score));
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_item_highscore, null);
		
		HighScoreViewHolder holder = new HighScoreViewHolder();
		holder.positionText = (TextView)view.findViewById(R.id.positionTextView);
		holder.playerNameText = (TextView)view.findViewById(R.id.playerNameTextView);
		holder.dateText = (TextView)view.findViewById(R.id.details1TextView);
		holder.detailsText = (TextView)view.findViewById(R.id.details2TextView);
		holder.scoreText = (TextView)view.findViewById(R.id.scoreTextView);
		
		view.setTag(holder);
		return view;
	}
}
