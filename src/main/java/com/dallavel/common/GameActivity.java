/*
 * Runs the game screen: it themes and wires the layout, applies each button press directly to the
 * shared ColumnsView's board and current move, and acts as the view's listener for level, score,
 * bonus, bomb and game-over updates. The view's gameState drives most decisions: 1 is playing, 2
 * is paused and 3 is game over. onPause pauses a running game and sets resumeOnStart. onStop
 * writes the board and counters to the "GAME" preferences, or marks them invalid after a game
 * over. onStart starts a fresh game and then overwrites it with any valid saved values. Overlays
 * and board translucency follow the pause and game-over states.
 */
package com.dallavel.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavel.common.views.ColumnsListener;
import com.dallavel.common.views.ColumnsView;
import com.dallavel.common.views.LevelView;
import com.dallavel.common.views.NextColumnView;
import com.dallavel.free.R;

/**
 * The game screen activity
 */

public class GameActivity extends FragmentActivity implements GameOverListener, ColumnsListener {
	/**
	 * Owns the board, the current move and every counter. The handlers below read and change its
	 * fields directly, so it must be assigned in onCreate before any click or later lifecycle
	 * callback arrives.
	 */
	private ColumnsView columnsView = null;
	private LevelView levelView = null;
	private NextColumnView nextColumnView = null;
	private TextView levelTextView = null;
	private TextView scoreTextView = null;
	private TextView columnsTextView = null;
	private TextView bonusTextView = null;
	private TextView bombsTextView = null;
	private View explodeButtonContainer = null; // Contains the TextView and the button
	
	/**
	 * Overlay shown while paused. Its TextViews are filled only by updatePauseDialog, so they hold
	 * the values from the most recent pause or resume.
	 */
	private View pausedDialog = null;
	private TextView pauseLevelTextView = null;
	private TextView pauseScoreTextView = null;
	private TextView pauseColumnsTextView = null;
	private TextView pauseMaxBonusTextView = null;
	private TextView pauseBombsTextView = null;
	private TextView pauseMovesTextView = null;
	private TextView pauseDurationTextView = null;
	
	private View gameOverMessageView = null; // Message displayed at the end of a game
	private boolean resumeOnStart = false; // Instruct the ColumnsView to resume a game on the next activity start  
	private ThemeResources theme = null; // The current theme to use
	
	/**
	 * Updates the game pause dialog with the current game status
	 */
	private void updatePauseDialog() {
		pauseLevelTextView.setText(String.valueOf(columnsView.level));
		pauseScoreTextView.setText(String.valueOf(columnsView.score));
		pauseColumnsTextView.setText(String.valueOf(columnsView.columnsCleared));
		// Negative statistics are shown as "-". A maxMultiplier of 3 shows "3x", and -1 shows "-".
		pauseMaxBonusTextView.setText((columnsView.maxMultiplier >= 0) ? String.valueOf(columnsView.maxMultiplier) + "x" : "-");
		// Both bomb counters must be non-negative, otherwise "-" is shown. For example, 2 used out
		// of 5 total shows "2/5".
		if (columnsView.totalBombs >= 0 && columnsView.usedBombs >= 0) {
			pauseBombsTextView.setText(columnsView.usedBombs + "/" + columnsView.totalBombs);
		}
		else {
			pauseBombsTextView.setText("-");
		}
		pauseMovesTextView.setText((columnsView.moves >= 0) ? String.valueOf(columnsView.moves) : "-");
		// playTime is in milliseconds. 125000 becomes 125 seconds, which formatElapsedTime renders
		// as "02:05".
		pauseDurationTextView.setText((columnsView.playTime >= 0) ? DateUtils.formatElapsedTime(columnsView.playTime / 1000) : "-");
		pausedDialog.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Restore the board to full opacity
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void makeBoardOpaque() {
		// setAlpha exists only from Honeycomb on. On older devices the board keeps full opacity,
		// and pause and game over are shown by the overlays alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			findViewById(R.id.gameActivityLayout).setAlpha(1.0f);
		}
	}

	/**
	 * Apply a translucent style to the board
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void makeBoardTranslucent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			findViewById(R.id.gameActivityLayout).setAlpha(0.6f);
		}
	}
	
	/**
	 * Called when a new game should start
	 */
	@Override
	public final void onRetry() {
		// Hides the pause and game over overlays and restores opacity before a fresh game starts, so
		// no dim state carries over.
		pausedDialog.setVisibility(View.INVISIBLE);
		gameOverMessageView.setVisibility(View.INVISIBLE);
		makeBoardOpaque();
		columnsView.startGame();
	}
	
	@Override
	public final void setProgress(float completion) {
		// ColumnsView reports progress through its listener, and the value is passed to the level
		// bar unchanged.
		levelView.setLevelPercentage(completion);
	}
	
	@Override
	public final void setLevel(int newLevel) {
		levelTextView.setText(String.valueOf(newLevel));
	}

	@Override
	public final void setNextColumn(int color1, int color2, int color3) {
		nextColumnView.setNextColumn(color1, color2, color3);
	}
	
	@Override
	public final void onGameOver(long newScore, boolean exceptionalPerformance, int columnsCleared) {
		// Report the event to the analytics tracker
		AnalyticsTracker analytics = Application.getAnalytics();
		String className = this.getLocalClassName();
		// The cleared-column count is widened to long and sent as its decimal string, so 42 is
		// sent as "42".
		long value = columnsCleared;
		
		com.google.android.gms.analytics.o tracker = analytics.getTracker();
		
		tracker.a("&cd", className);
		
		com.google.android.gms.analytics.j builder = new com.google.android.gms.analytics.j();
		builder.a("&ec", "game");
		builder.a("&ea", "game.over");
		builder.a("&ev", Long.toString(value));
		tracker.a(builder.a());
		
		
		// Game over
		gameOverMessageView.setVisibility(View.VISIBLE);
		// The board stays dimmed while either dialog is shown, until onRetry restores full
		// opacity.
		makeBoardTranslucent();
		
		// Display the appropriate dialog
		if (exceptionalPerformance) {
			// The user played well enough such that the high scores table has been changed
			NewHighScoreDialog dialog = new NewHighScoreDialog(newScore);
			dialog.show(getSupportFragmentManager(), "newhighscore");
		}
		else {
			// Only this dialog gets the activity as its callback, so its buttons lead to onRetry,
			// which starts a new game, or onQuit, which finishes the activity.
			GameOverDialog dialog = new GameOverDialog();
			dialog.callback = this;
			dialog.show(getSupportFragmentManager(), "gameover");
		}
	}
	
	@Override
	public final void onQuit() {
		finish();
	}
	
	@Override
	public final void setScore(int newScore) {
		scoreTextView.setText(String.valueOf(newScore));
	}
	
	@Override
	public final void setColumnsCleared(int newColumns) {
		columnsTextView.setText(String.valueOf(newColumns));
	}
	
	@Override
	public final void setMultiplier(int newMultiplier) {
		bonusTextView.setText(String.valueOf(newMultiplier) + "x");
	}
	
	@Override
	public final void setBombCredits(int newBombs) {
		// A count of zero or less hides the whole explode container and leaves the old number in
		// the text. The explode button can then only be reached again after credits rise above
		// zero.
		if (newBombs > 0) {
			bombsTextView.setText(String.valueOf(newBombs));
			explodeButtonContainer.setVisibility(View.VISIBLE);
		}
		else {
			explodeButtonContainer.setVisibility(View.INVISIBLE);
		}
	}
	
	public void onColumnsViewClick(View view) {
		// A tap on the board toggles pause. In state 3 or any other state the tap is ignored.
		int currentState = columnsView.gameState;
		if (currentState == 2) {
			// Paused: resume playing
			ColumnsView columns = columnsView;
			columns.gameState = 1;
			// startTime is reset before rescheduling, so the time spent paused is not counted
			// as elapsed game time.
			columns.startTime = System.currentTimeMillis();
			// tick is called only after gameState is set back to 1, so the view resumes in the
			// playing state.
			columns.tick();
			pausedDialog.setVisibility(View.INVISIBLE);
			makeBoardOpaque();
		}
		else if(currentState == 1) {
			// Playing: pause the game
			columnsView.pause();
			// The dialog is filled after pause(), so it shows the counters as they stood at the
			// moment of pausing.
			updatePauseDialog();
			makeBoardTranslucent();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		// Makes the hardware volume keys control the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The theme name comes from the default preferences and falls back to CROMATILES3D when
		// none is stored.
		String theme = PreferenceManager.getDefaultSharedPreferences(this).getString(
				"P_ACTIVE_THEME", Theme.CROMATILES3D.name());
		
		this.theme = new ThemeResources(this, theme);
		
		// With the DEFAULT theme the layout keeps its own background, label colours, buttons and
		// separators.
		if (this.theme != null && this.theme.theme != Theme.DEFAULT) {
			// Apply the board background
			((ImageView)findViewById(R.id.gameActivityBackground)).setImageResource(this.theme.getBackgroundResource());
			((ImageView)findViewById(R.id.gameActivityBackground)).setScaleType(ImageView.ScaleType.CENTER_CROP);
	
			// Apply the board text color
			int textColor;
			if(this.theme.isLightTheme()) {
				textColor = this.getResources().getColor(R.color.thm_light_labels);
			} else {
				textColor = this.getResources().getColor(R.color.thm_dark_labels);
			}
			
			((TextView)findViewById(R.id.levelTextView)).setTextColor(textColor);
			((TextView)findViewById(R.id.scoreLabelTextView)).setTextColor(textColor);
			((TextView)findViewById(R.id.scoreValueTextView)).setTextColor(textColor);
			((TextView)findViewById(R.id.columnsLabelTextView)).setTextColor(textColor);
			((TextView)findViewById(R.id.columnsValueTextView)).setTextColor(textColor);
			((TextView)findViewById(R.id.bonusLabelTextView)).setTextColor(textColor);
			((TextView)findViewById(R.id.bonusValueTextView)).setTextColor(textColor);
			
			// Apply the buttons backgrounds
			if(this.theme.isLightTheme()) {
				findViewById(R.id.leftButton).setBackgroundResource(R.drawable.thm_light_game_button);
				findViewById(R.id.dropButton).setBackgroundResource(R.drawable.thm_light_game_button);
				findViewById(R.id.rightButton).setBackgroundResource(R.drawable.thm_light_game_button);
				findViewById(R.id.rotateButton).setBackgroundResource(R.drawable.thm_light_game_button);
				findViewById(R.id.explodeButton).setBackgroundResource(R.drawable.thm_light_game_button);
			}
			else {
				findViewById(R.id.leftButton).setBackgroundResource(R.drawable.thm_dark_game_button);
				findViewById(R.id.dropButton).setBackgroundResource(R.drawable.thm_dark_game_button);
				findViewById(R.id.rightButton).setBackgroundResource(R.drawable.thm_dark_game_button);
				findViewById(R.id.rotateButton).setBackgroundResource(R.drawable.thm_dark_game_button);
				findViewById(R.id.explodeButton).setBackgroundResource(R.drawable.thm_dark_game_button);
			}
			
			// Icons use the opposite shade of the theme: a light theme gets the *_dark images and
			// a dark theme the *_light ones.
			if(this.theme.isLightTheme()) {
				((ImageView)findViewById(R.id.leftButtonImage)).setImageResource(R.drawable.btn_left_dark);
				((ImageView)findViewById(R.id.dropButtonImage)).setImageResource(R.drawable.btn_drop_dark);
				((ImageView)findViewById(R.id.rightButtonImage)).setImageResource(R.drawable.btn_right_dark);
				((ImageView)findViewById(R.id.rotateButtonImage)).setImageResource(R.drawable.btn_rotate_dark);
				((ImageView)findViewById(R.id.explodeButtonImage)).setImageResource(R.drawable.btn_explode_dark);
			}
			else {
				((ImageView)findViewById(R.id.leftButtonImage)).setImageResource(R.drawable.btn_left_light);
				((ImageView)findViewById(R.id.dropButtonImage)).setImageResource(R.drawable.btn_drop_light);
				((ImageView)findViewById(R.id.rightButtonImage)).setImageResource(R.drawable.btn_right_light);
				((ImageView)findViewById(R.id.rotateButtonImage)).setImageResource(R.drawable.btn_rotate_light);
				((ImageView)findViewById(R.id.explodeButtonImage)).setImageResource(R.drawable.btn_explode_light);
			}
			
			// Apply the separator color
			if(this.theme.isLightTheme()) {
				int separatorColor = this.getResources().getColor(R.color.thm_light_border);
				
				findViewById(R.id.leftSeparator).setBackgroundColor(separatorColor);
				findViewById(R.id.rightSeparator).setBackgroundColor(separatorColor);	
				findViewById(R.id.bombSeparator).setBackgroundColor(separatorColor);
							
			} else {
				int separatorColor = this.getResources().getColor(R.color.thm_dark_border);
							
				findViewById(R.id.leftSeparator).setBackgroundColor(separatorColor);
				findViewById(R.id.rightSeparator).setBackgroundColor(separatorColor);	
				findViewById(R.id.bombSeparator).setBackgroundColor(separatorColor);
			}
		}
		
		// Get the access to the Views
		levelTextView = (TextView)findViewById(R.id.levelTextView);
		// These references are used by the listener callbacks and the pause dialog. They must be
		// set before onStart, which can call setScore and the other setters through
		// columns.listener.
		scoreTextView = (TextView)findViewById(R.id.scoreValueTextView);
		columnsTextView = (TextView)findViewById(R.id.columnsValueTextView);
		bonusTextView = (TextView)findViewById(R.id.bonusValueTextView);
		bombsTextView = (TextView)findViewById(R.id.bombsTextView);
		explodeButtonContainer = findViewById(R.id.explodeButtonContainer);
		
		pausedDialog = findViewById(R.id.pausedDialog);
		pauseLevelTextView = (TextView)findViewById(R.id.pauseLevelTextView);
		pauseScoreTextView = (TextView)findViewById(R.id.pauseScoreTextView);
		pauseColumnsTextView = (TextView)findViewById(R.id.pauseColumnsTextView);
		pauseMaxBonusTextView = (TextView)findViewById(R.id.pauseMaxBonusTextView);
		pauseBombsTextView = (TextView)findViewById(R.id.pauseBombsTextView);
		pauseMovesTextView = (TextView)findViewById(R.id.pauseMovesTextView);
		pauseDurationTextView = (TextView)findViewById(R.id.pauseDurationTextView);
		
		gameOverMessageView = findViewById(R.id.gameOverMessageTextView);
		
		columnsView = (ColumnsView)findViewById(R.id.columnsView);
		// Theme and listener are handed to the views here, before onStart starts a game, so the
		// first callbacks already reach this activity.
		columnsView.theme = this.theme;
		columnsView.listener = this;
		
		levelView = (LevelView)findViewById(R.id.levelView);
		levelView.theme = this.theme;
		
		nextColumnView = (NextColumnView)findViewById(R.id.nextColumnView);
		nextColumnView.theme = this.theme;
		
		Intent intent = getIntent();
		// A missing extra reads as true. Only an explicit false skips loading saved state in the
		// first onStart.
		resumeOnStart = intent.getBooleanExtra("RESUME", true);
	}
	
	public void onDropClick(View view) {
		ColumnsView columns = columnsView;
		// Each input handler acts only while playing (state 1) and while no match is pending
		// (hasMatch false). Otherwise the tap does nothing.
		if (columns.gameState == 1 && !columns.hasMatch) {
			// clearFalling removes the piece from its old cells before its rows change, and
			// placeFalling then writes it at the new rows.
			columns.clearFalling();
			// Drop the piece onto the stack of its column
			columns.currentMove.y1 = columns.columnHeight(columns.currentMove.x);
			columns.currentMove.y2 = columns.currentMove.y1 + 1;
			columns.currentMove.y3 = columns.currentMove.y2 + 1;
			columns.placeFalling();
			// Each accepted action counts as one move in the pause statistics.
			columns.moves++;
			columns.needsRedraw = true;
			columns.invalidate();
		}
	}
	
	public void onExplodeClick(View view) {
		ColumnsView columns = columnsView;
		if (columns.gameState == 1 && !columns.hasMatch) {
			columns.clearFalling();
			// Mark the bottom block of every non-empty column
			for (int i = 0; i < 6; i++) {
				// Six columns are scanned at row 0, and -1 marks an empty cell. A bottom cell
				// holding 3 becomes 13.
				if (columns.board[i][0] != -1) {
					// Add 10 to mark it for deletion
					columns.board[i][0] += 10;
				}
			}
			// removeMarked acts on the cells marked above, and placeFalling then writes the piece
			// back onto the board.
			columns.removeMarked();
			columns.placeFalling();
			
			// Explode eats one bomb and resets the multiplier.
			columns.bombCredits--;
			// The listener is this activity. When credits reach 0, setBombCredits hides the
			// explode container.
			if (columns.listener != null) {
				columns.listener.setBombCredits(columns.bombCredits);
			}
			columns.resetMultiplier();
			
			columns.moves++;
			columns.usedBombs++;
			columns.needsRedraw = true;
			columns.invalidate();
		}
	}
	
	public void onMoveLeftClick(View view) {
		ColumnsView columns = columnsView;
		if (columns.gameState == 1 && !columns.hasMatch) {
			// x stays within 0 to 5. Only the neighbouring cell on the piece's y1 row has to be
			// empty (-1) for the move.
			if (columns.currentMove.x > 0 && 
				columns.board[columns.currentMove.x - 1][columns.currentMove.y1] == -1) {
				columns.clearFalling();
				columns.currentMove.x--;
				columns.placeFalling();
				columns.moves++;
				columns.needsRedraw = true;
				columns.invalidate();
			}
		}
	}

	public void onMoveRightClick(View view) {
		ColumnsView columns = columnsView;
		if (columns.gameState == 1 && !columns.hasMatch) {
			// Mirror of the left move: x must be below 5, and the cell to the right on row y1 must
			// be empty.
			if (columns.currentMove.x < 5 && 
				columns.board[columns.currentMove.x + 1][columns.currentMove.y1] == -1) {
				columns.clearFalling();
				columns.currentMove.x++;
				columns.placeFalling();
				columns.moves++;
				columns.needsRedraw = true;
				columns.invalidate();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Pause or save the game when the user leaves (1 = playing, 2 = paused)
		int state = columnsView.gameState;
		// Sets resumeOnStart only for a playing or paused game, so the next onStart restores what
		// onStop saves. A running game is paused first, so onStop saves it in its paused form.
		if (state == 1 || state == 2) {
			resumeOnStart = true;
			if (state == 1) {
				columnsView.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Show the pause dialog again if the game was paused
		if (columnsView.gameState == 2) {
			// onResume runs after onStart, so when the restored state is 2 the overlay is rebuilt
			// from the restored counters.
			updatePauseDialog();
			makeBoardTranslucent();
		}
	}

	public void onRotateClick(View view) {
		ColumnsView columns = columnsView;
		if (columns.gameState == 1 && !columns.hasMatch) {
			// Cycles the colours upward: (A, B, C) in color1..color3 becomes (B, C, A).
			int temp = columns.currentMove.color1;
			columns.currentMove.color1 = columns.currentMove.color2;
			columns.currentMove.color2 = columns.currentMove.color3;
			columns.currentMove.color3 = temp;
			columns.placeFalling();
			columns.moves++;
			columns.needsRedraw = true;
			columns.invalidate();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Check if a saved state should be restored
		if(resumeOnStart) {
			// startGame runs first in both branches. When the saved data are valid, the loaded
			// fields overwrite the fresh game; otherwise the fresh game stays as it is.
			columnsView.startGame();
			
			// Restore earlier state
			ColumnsView columns = columnsView;
			
			SharedPreferences prefs = columns.context.getSharedPreferences("GAME", Context.MODE_PRIVATE);
			boolean valid = prefs.getBoolean("GVALID", false);
			// A missing GVERSION reads as 2, so only data explicitly tagged 1 take the CSV path
			// below.
			int version = prefs.getInt("GVERSION", 2);
			
			String csv;
			if (valid) {
				if (version == 1) {
					// Version 1 stored the positions and colors as CSV lists
					String rawData = prefs.getString("GMATRIX", "");
					// GMATRIX holds one CSV list per column, joined by ":", which is the same form
					// onStop writes. Each list replaces one column array of the board.
					String[] lines = rawData.split(":");
					
					for (int i = 0; i < lines.length; i++) {
						columns.board[i] = ColumnsView.parseCsv(lines[i]);
					}
					
					columns.currentMove.x = prefs.getInt("GCURRENTX", 0);
					
					csv = prefs.getString("GCURRENTY", "");
					// GCURRENTY and GCURRENT each hold three comma-separated values, read in order
					// into y1..y3 and color1..color3.
					int[] currentY = ColumnsView.parseCsv(csv);
					columns.currentMove.y1 = currentY[0];
					columns.currentMove.y2 = currentY[1];
					columns.currentMove.y3 = currentY[2];
					
					csv = prefs.getString("GCURRENT", "");
					int[] currentColor = ColumnsView.parseCsv(csv);
					columns.currentMove.color1 = currentColor[0];
					columns.currentMove.color2 = currentColor[1];
					columns.currentMove.color3 = currentColor[2];
					
					csv = prefs.getString("GNEXT", "");
					int[] nextColor = ColumnsView.parseCsv(csv);
					columns.currentMove.next1 = nextColor[0];
					columns.currentMove.next2 = nextColor[1];
					columns.currentMove.next3 = nextColor[2];
					
					columns.hasMatch = prefs.getBoolean("GWWIN", false);
					columns.gameState = prefs.getInt("GSTATE", 1);
					columns.speed = prefs.getFloat("GFPS", 2.0f);
					columns.level = prefs.getInt("GLEVEL", 1);
					columns.columnsCleared = prefs.getInt("GCOLUMNS", 0);
					
					// Reset the unsupported statistics
					columns.multiplier = 1;
					columns.bombCredits = 0;
					columns.score = columns.columnsCleared;
					columns.moves = 0;
					columns.maxMultiplier = 1;
					columns.totalBombs = 0;
					columns.usedBombs = 0;
					columns.playTime = 0;
				}
				else {
					String rawData = prefs.getString("GMATRIX", "");
					String[] lines = rawData.split(":");
					
					for (int i = 0; i < lines.length; i++) {
						columns.board[i] = ColumnsView.parseCsv(lines[i]);
					}
					
					columns.currentMove.x = prefs.getInt("GCURRENTX", 0);
					
					columns.currentMove.y1 = prefs.getInt("GY1", 0);
					columns.currentMove.y2 = prefs.getInt("GY2", 0);
					columns.currentMove.y3 = prefs.getInt("GY3", 0);

					columns.currentMove.color1 = prefs.getInt("GCOLOR1", 0);
					columns.currentMove.color2 = prefs.getInt("GCOLOR2", 0);
					columns.currentMove.color3 = prefs.getInt("GCOLOR3", 0);
					
					columns.currentMove.next1 = prefs.getInt("GNEXT1", 0);
					columns.currentMove.next2 = prefs.getInt("GNEXT2", 0);
					columns.currentMove.next3 = prefs.getInt("GNEXT3", 0);
					
					columns.hasMatch = prefs.getBoolean("GWWIN", false);
					columns.gameState = prefs.getInt("GSTATE", 1);
					columns.speed = prefs.getFloat("GFPS", 2.0f);
					columns.multiplier = prefs.getInt("GBONUS", 1);
					columns.bombCredits = prefs.getInt("GBOMBS", 0);
					columns.level = prefs.getInt("GLEVEL", 1);
					columns.score = prefs.getInt("GSCORE", 0);
					columns.columnsCleared = prefs.getInt("GCOLUMNS", 0);
					
					columns.moves = prefs.getInt("GMOVES", 0);
					columns.maxMultiplier = prefs.getInt("GMBONUS", 1);
					columns.totalBombs = prefs.getInt("GTBOMBS", 0);
					columns.usedBombs = prefs.getInt("GUBOMBS", 0);
					columns.playTime = prefs.getLong("GPLAYTIME", 0);
				}
				
				// The fields above were written directly without any callbacks, so every label is
				// pushed again through the listener to match the restored game.
				if (columns.listener != null) {
					columns.listener.setNextColumn(columns.currentMove.next1, columns.currentMove.next2, columns.currentMove.next3);
					columns.listener.setLevel(columns.level);
					columns.listener.setProgress(columns.getProgress());
					columns.listener.setScore(columns.score);
					columns.listener.setColumnsCleared(columns.columnsCleared);
					columns.listener.setMultiplier(columns.multiplier);
					columns.listener.setBombCredits(columns.bombCredits);
				}
			}
		}
		else {
			// Start a new game
			columnsView.startGame();
		}
		
        // Report the activity start to analytics
		if (Application.isAnalyticsEnabled()) {
        	// Reported only when analytics are enabled. onStop reports the matching stop under the
        	// same condition.
        	Application.getAnalytics().reportActivityStart(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// Save current state (if needed)
		ColumnsView columns = columnsView;
		SharedPreferences prefs = columns.context.getSharedPreferences("GAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		
		// After a game over the saved data are marked invalid, so the next onStart keeps the fresh
		// game started there.
		if (columns.gameState == 3) {
			// Discard the saved state while in game over mode
			edit.putBoolean("GVALID", false);
		}
		else {
			// Save the game
			edit.putBoolean("GVALID", true);
			// Always tagged as version 2, so a later restore uses the per-key branch.
			edit.putInt("GVERSION", 2);
		
			StringBuilder matrix = new StringBuilder();
			// The separator goes before every column except the first, so three columns a, b and c
			// give "a:b:c".
			for (int[] line : columns.board) {
				if (matrix.length() > 0) {
					matrix.append(":");
				}
				matrix.append(ColumnsView.intsToCsv(line));
			}
			
			edit.putString("GMATRIX", matrix.toString());
			edit.putInt("GCURRENTX", columns.currentMove.x);
			
			edit.putInt("GY1", columns.currentMove.y1);
			edit.putInt("GY2", columns.currentMove.y2);
			edit.putInt("GY3", columns.currentMove.y3);
			
			edit.putInt("GCOLOR1", columns.currentMove.color1);
			edit.putInt("GCOLOR2", columns.currentMove.color2);
			edit.putInt("GCOLOR3", columns.currentMove.color3);
			
			edit.putInt("GNEXT1", columns.currentMove.next1);
			edit.putInt("GNEXT2", columns.currentMove.next2);
			edit.putInt("GNEXT3", columns.currentMove.next3);
	
			edit.putBoolean("GWWIN", columns.hasMatch);
			edit.putInt("GSTATE", columns.gameState);
			edit.putFloat("GFPS", columns.speed);
			edit.putInt("GBONUS", columns.multiplier);
			edit.putInt("GBOMBS", columns.bombCredits);
			edit.putInt("GLEVEL", columns.level);
			edit.putInt("GCOLUMNS", columns.columnsCleared);
			edit.putInt("GSCORE", columns.score);
			edit.putInt("GMOVES", columns.moves);
			edit.putInt("GMBONUS", columns.maxMultiplier);
			edit.putInt("GTBOMBS", columns.totalBombs);
			edit.putInt("GUBOMBS", columns.usedBombs);
			edit.putLong("GPLAYTIME", columns.playTime);
		}
		
		// commit writes synchronously before onStop returns, so the next onStart reads this state.
		edit.commit();
		
		
		// Report the activity stop to analytics
		if (Application.isAnalyticsEnabled()) {
        	Application.getAnalytics().reportActivityStop();
		}
	}
}
