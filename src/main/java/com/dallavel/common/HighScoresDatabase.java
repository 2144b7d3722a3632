/*
 * Keeps played games in a SQLite games table, reached through one shared helper instance. Creating
 * the table also moves high scores kept in the HIGHSCORES preferences into it, writing -1 for the
 * fields the old format lacks and for app_version. Reads return a top-ten cursor, a top-ten
 * membership check, and one row of statistics that leaves the migrated rows out.
 */
package com.dallavel.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallavel.common.score.ScoreEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HighScoresDatabase extends SQLiteOpenHelper {	
	
	private static HighScoresDatabase instance;
	
	private HighScoresDatabase(Context context) {
		super(context, "dallavel.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE games (" +
				"\t_id INTEGER PRIMARY KEY," +
				"\tlevel  INTEGER," +
				"\tscore  INTEGER," +
				"\tcolumns  INTEGER," +
				"\tmoves  INTEGER," +
				"\tmax_bonus  INTEGER," +
				"\tused_bombs  INTEGER," +
				"\ttotal_bombs  INTEGER," +
				"\tplay_time  INTEGER," +
				"\tplayer_name  TEXT," +
				"\tdate  INTEGER," +
				"\tapp_version  INTEGER" +
				");");
		
		// Migrate high scores from the preferences to the database
		SharedPreferences settings = Application.getContext().getSharedPreferences("HIGHSCORES", Context.MODE_PRIVATE);
		List<ScoreEntry> scores = new ArrayList<ScoreEntry>();
		String scoreString = settings.getString("HIGHSCORES", null);
		
		if (scoreString != null && scoreString.length() > 0) {
			try {
				// Entries are separated by ':' and an entry's fields by ','. An entry with fewer
				// than five fields or a non-numeric field throws inside the inner try and is
				// dropped on its own, so the other entries are kept.
				String[] scoreStrings = scoreString.split(":");
				for (String scoreEntryString : scoreStrings) {
					try {
						String[] fields = scoreEntryString.split(",");
						// Fields 2 and 1 are passed to ScoreEntry in that swapped order, and field
						// 4 is read as epoch milliseconds.
						scores.add(new ScoreEntry(
								fields[0], 
								Integer.parseInt(fields[2]), 
								Integer.parseInt(fields[1]), 
								Integer.parseInt(fields[3]), 
								new Date(Long.parseLong(fields[4])))
						);
					}
					catch (Exception e) {
						// Ignore invalid score entries.
					}					
				}
			}
			catch (Exception e) {
				// Ignore all high scores
			}
		}
		
		ContentValues initialValues = new ContentValues();
		for (ScoreEntry score : scores) {
			initialValues.clear();
			initialValues.put("level", score.level);
			initialValues.put("score", score.score);
			initialValues.put("columns", score.columns);
			// -1 marks values the preference format did not hold; app_version -1 is what makes the
			// adapter show the pre-v2 note and getStatistics skip the row.
			initialValues.put("moves", -1);
			initialValues.put("max_bonus", -1);
			initialValues.put("used_bombs", -1);
			initialValues.put("total_bombs", -1);							
			initialValues.put("play_time", -1);
			initialValues.put("player_name", score.playerName);
			initialValues.put("date", score.date.getTime());
			initialValues.put("app_version", -1);
						
			db.insert("games", null, initialValues);
		}
		
		// remove high scores from preferences (migrated to db).
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("HIGHSCORES");
		editor.commit();
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Only the first call's context is kept; contexts passed in later calls are ignored.
	 */
	public static synchronized HighScoresDatabase getInstance(Context context) {
		
		if (instance == null) {
			
			instance = new HighScoresDatabase(context);
		}
		
		return instance;
	}
	
	/**
	 * Returns up to ten rows with a positive score, highest first. The caller owns the cursor and
	 * must close it.
	 */
	public final Cursor getTopGames() {
		return this.getReadableDatabase().query(
			"games", 
			new String[]{"_id", "level", "score", "columns", "play_time", "player_name", "date", "app_version"}, 
			"score > 0", 
			null, null, null, 
			"score desc", 
			"10"
		);
	}
	
	/**
	 * Runs the same top-ten query as getTopGames and reports whether gameId is among those rows,
	 * closing the cursor on both exits.
	 */
	public final boolean isTopScore(long gameId) {
		Cursor cursor = this.getReadableDatabase().query(
				"games", 
				new String[]{"_id"}, 
				"score > 0", 
				null, null, null, 
				"score desc", 
				"10");
		
		while (cursor.moveToNext()) {
			if (cursor.getLong(0) == gameId) {
				cursor.close();
				return true;
			}
		}
		
		cursor.close();
		return false;
	}
	
	/**
	 * Returns one row even when no game matches: count gives 0, ifnull turns the empty average
	 * into 0, and SQLite's total gives 0.0 where sum would give null.
	 */
	public final Cursor getStatistics() {
		return this.getReadableDatabase().rawQuery(
			" SELECT" +
			"\t count(*) as total_games" +
			"\t,round(ifnull(avg(score), 0), 1) as avg_score" +
			"\t,round(ifnull(avg(columns), 0), 1) as avg_columns" +
			"\t,total(play_time) as total_play_time" +
			" FROM\tgames" +
			" WHERE\tapp_version > 0"
			, null);		
	}
}
