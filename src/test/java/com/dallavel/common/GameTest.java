/*
 * Drives GameActivity through the Games helpers under Robolectric's paused main looper, so the
 * board moves only when a test lets time pass. Tests click the real buttons, tap the board, stop
 * and restart the activity, and write view fields directly. They then check the view's state,
 * on-screen text, the GAME preferences, rows of the high score database, analytics hits and the
 * activity started next.
 */
package com.dallavel.common;

import static com.dallavel.common.Games.board;
import static com.dallavel.common.Games.field;
import static com.dallavel.common.Games.idle;
import static com.dallavel.common.Games.place;
import static com.dallavel.common.Games.stack;
import static com.dallavel.common.Games.text;
import static com.dallavel.common.Games.tic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dallavel.common.views.ColumnsView;
import com.dallavel.free.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A game played on GameActivity, paused, saved, restored and ended.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() throws Exception {
        // Sound is set in each test, since only the win sound test needs it on.
        Games.freshStart();
    }

    @Test
    public void columnFallsOnTicsAndFollowsTheControls() throws Exception {
        Games.setSounds(false);
        GameActivity game = Games.start(false).get();
        ColumnsView view = board(game);

        // The first tic brings the shown next column into play above the board.
        View preview = game.findViewById(R.id.nextColumnView);
        // Row 18 lies just above the board's rows 0 to 17, so the first tic brings the column down
        // to row 17.
        assertEquals(18, view.currentMove.y1);
        assertEquals(view.currentMove.color3, field(preview, "color3"));
        tic();
        assertEquals(17, view.currentMove.y1);
        assertEquals(view.currentMove.next3, field(preview, "color3"));

        // A column at rows 10 to 12 of column 2 moves left with its tiles, leaving row 10 of
        // column 2 empty.
        place(view, 2, 10, 1, 2, 3);
        game.findViewById(R.id.leftButton).performClick();
        assertEquals(1, view.currentMove.x);
        assertEquals(1, view.board[1][10]);
        assertEquals(-1, view.board[2][10]);
        game.findViewById(R.id.rightButton).performClick();
        assertEquals(2, view.currentMove.x);
        // Rotating moves the bottom value to the top and drops the others one row: 1, 2, 3 from
        // the bottom becomes 2, 3, 1.
        game.findViewById(R.id.rotateButton).performClick();
        assertEquals(2, view.board[2][10]);
        assertEquals(1, view.board[2][12]);
        // Column 2 is empty, so the drop lands at row 0; left, right, rotate and drop make 4
        // moves.
        game.findViewById(R.id.dropButton).performClick();
        assertEquals(0, view.currentMove.y1);
        assertEquals(2, view.board[2][0]);
        assertEquals(-1, view.board[2][10]);
        assertEquals(4, view.moves);

        // A bomb removes the bottom row and the tiles above fall.
        view.bombCredits = 1;
        // Both the view's count and the activity's display are set, so the bomb starts from a
        // shown button that the test then expects hidden.
        game.setBombCredits(1);
        // Column 4 holds 5 and then 6 from the bottom; once the bottom row goes, the 6 sits at row
        // 0 and row 1 is empty.
        stack(view, 4, 5, 6);
        game.findViewById(R.id.explodeButton).performClick();
        assertEquals(6, view.board[4][0]);
        assertEquals(-1, view.board[4][1]);
        assertEquals(0, view.bombCredits);
        assertEquals(1, view.usedBombs);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.explodeButtonContainer).getVisibility());
    }

    @Test
    public void matchScoresAndPlaysTheWinSound() {
        // Robolectric's media player needs info registered for each data source it loads; this
        // gives the win sound's resource URI a length of 200 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.sound_win),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every player created is kept, so the test can count them and see that one is playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Games.setSounds(true);
        GameActivity game = Games.start(false).get();
        ColumnsView view = board(game);

        // Two 4s at the bottom of column 0, plus a falling column with a 4 at its bottom at row 2,
        // make a run of three on the next tic.
        stack(view, 0, 4, 4);
        place(view, 0, 2, 4, 5, 6);
        tic();
        assertEquals(3, view.score);
        assertEquals("3", text(game, R.id.scoreValueTextView));
        assertEquals("1", text(game, R.id.columnsValueTextView));
        assertEquals("2x", text(game, R.id.bonusValueTextView));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void tapPausesAndResumesWithoutCountingThePause() {
        Games.setSounds(false);
        GameActivity game = Games.start(false).get();
        ColumnsView view = board(game);
        View columns = game.findViewById(R.id.columnsView);

        // Two seconds of play come before the first tap; tapping the board toggles the pause, and
        // gameState 2 is the paused state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        columns.performClick();
        assertEquals(2, view.gameState);
        assertEquals(View.VISIBLE, game.findViewById(R.id.pausedDialog).getVisibility());
        int row = view.currentMove.y1;
        // Ten paused seconds leave the column on the same row, so no tics run while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(row, view.currentMove.y1);

        // Resuming runs the tic that is due at once.
        columns.performClick();
        assertEquals(1, view.gameState);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.pausedDialog).getVisibility());
        assertEquals(row - 1, view.currentMove.y1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        columns.performClick();
        // The 2 seconds before the pause and the 1 second after it add up to 00:03; the 10 paused
        // seconds are left out.
        assertEquals("00:03", text(game, R.id.pauseDurationTextView));
        assertEquals("1", text(game, R.id.pauseLevelTextView));
        assertEquals("0/0", text(game, R.id.pauseBombsTextView));
    }

    @Test
    public void leavingSavesTheGameAndResumeRestoresIt() {
        Games.setSounds(false);
        // The first activity's board gets a stack, a score and a multiplier, and pausing and
        // stopping the activity saves the game.
        ActivityController<GameActivity> first = Games.start(false);
        ColumnsView view = board(first.get());
        stack(view, 3, 1, 2, 3);
        view.score = 321;
        view.multiplier = 3;
        first.pause().stop();

        // Starting with RESUME set to true restores the game paused, with gameState 2 and the
        // pause dialog showing.
        GameActivity second = Games.start(true).get();
        ColumnsView restored = board(second);
        assertEquals(2, restored.gameState);
        assertEquals(3, restored.board[3][2]);
        assertEquals(view.currentMove.x, restored.currentMove.x);
        assertEquals(view.currentMove.next3, restored.currentMove.next3);
        assertEquals("321", text(second, R.id.scoreValueTextView));
        assertEquals("3x", text(second, R.id.bonusValueTextView));
        assertEquals(View.VISIBLE, second.findViewById(R.id.pausedDialog).getVisibility());

        // A finished game is not offered for resuming.
        restored.gameState = 3;
        SharedPreferences saved = second.getSharedPreferences("GAME", Context.MODE_PRIVATE);
        second.onStop();
        assertFalse(saved.getBoolean("GVALID", true));
    }

    @Test
    public void versionOneSaveIsRestored() {
        // Six columns joined by ':', each holding 21 values joined by ',': a 5 at row 0 of column
        // 1 and -1 everywhere else.
        StringBuilder matrix = new StringBuilder();
        for (int x = 0; x < 6; x++) {
            matrix.append(x > 0 ? ":" : "").append(x == 1 ? "5" : "-1");
            for (int y = 1; y < 21; y++) {
                matrix.append(",-1");
            }
        }
        // GCURRENTY holds the rows and GCURRENT the values of the falling column, bottom first, as
        // the restored y3 of 9 and color2 of 2 show. GCOLUMNS 57 is expected back as both the
        // score and the columns text.
        RuntimeEnvironment.getApplication().getSharedPreferences("GAME", Context.MODE_PRIVATE).edit()
                .putBoolean("GVALID", true).putInt("GVERSION", 1)
                .putString("GMATRIX", matrix.toString()).putInt("GCURRENTX", 4)
                .putString("GCURRENTY", "7,8,9").putString("GCURRENT", "1,2,3")
                .putString("GNEXT", "4,5,6").putInt("GLEVEL", 2).putInt("GCOLUMNS", 57)
                .putFloat("GFPS", 2.25f).commit();

        GameActivity game = Games.start(true).get();
        ColumnsView view = board(game);
        assertEquals(5, view.board[1][0]);
        assertEquals(4, view.currentMove.x);
        assertEquals(9, view.currentMove.y3);
        assertEquals(2, view.currentMove.color2);
        assertEquals(6, view.currentMove.next3);
        assertEquals(2, view.level);
        assertEquals(57, view.score);
        assertEquals("2", text(game, R.id.levelTextView));
        assertEquals("57", text(game, R.id.columnsValueTextView));
    }

    /** Fills column 0 to the top, so the next tic ends the game. */
    private static GameActivity endGame(int score) {
        GameActivity game = Games.start(false).get();
        ColumnsView view = board(game);
        for (int y = 0; y < 18; y++) {
            // 1 + y % 2 alternates 1 and 2 up the column, so the column holds no run of three.
            view.board[0][y] = 1 + y % 2;
        }
        place(view, 0, 18, 3, 4, 5);
        view.score = score;
        view.columnsCleared = 7;
        tic();
        // Runs the work the game over posts, such as the dialog, before the state is checked.
        idle();
        assertEquals(3, view.gameState);
        return game;
    }

    @Test
    public void gameOverStoresTheGameAndAsksForTheHighScoreName() {
        Games.setSounds(false);
        // On a fresh database, a score of 150 gets a row holding the score, the 7 columns and the
        // app's version code, and the dialog asks for a name.
        GameActivity game = endGame(150);

        Cursor row = HighScoresDatabase.getInstance(game).getTopGames();
        assertTrue(row.moveToFirst());
        assertEquals(150, row.getInt(row.getColumnIndex("score")));
        assertEquals(7, row.getInt(row.getColumnIndex("columns")));
        assertEquals(Application.getVersionCode(), row.getInt(row.getColumnIndex("app_version")));
        // The first column is taken as the row's _id and used below to find the same row again.
        long id = row.getLong(0);
        row.close();
        List<Map<String, String>> hits = Application.getAnalytics().getTracker().hits;
        // The last analytics hit is the game.over event, with the columns cleared as its value.
        assertEquals("game.over", hits.get(hits.size() - 1).get("&ea"));
        assertEquals("7", hits.get(hits.size() - 1).get("&ev"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameOverMessageTextView).getVisibility());

        // The name is stored on the game's row and remembered.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.playerNameEditText);
        // With no remembered player, the name field starts with the default name.
        assertEquals("Player", name.getText().toString());
        name.setText("Ana");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Cursor named = HighScoresDatabase.getInstance(game).getReadableDatabase()
                .rawQuery("SELECT player_name FROM games WHERE _id = ?", new String[] { "" + id });
        assertTrue(named.moveToFirst());
        assertEquals("Ana", named.getString(0));
        named.close();
        assertEquals("Ana", game.getSharedPreferences("HIGHSCORES", Context.MODE_PRIVATE)
                .getString("LASTPLAYER", null));
        // After the name is given, the next activity is the high scores screen and the game
        // activity finishes.
        assertEquals(HighScoresActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void emptyNameStoresTheDefaultPlayer() {
        Games.setSounds(false);
        GameActivity game = endGame(90);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playerNameEditText)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Cursor row = HighScoresDatabase.getInstance(game).getTopGames();
        assertTrue(row.moveToFirst());
        assertEquals("Player", row.getString(row.getColumnIndex("player_name")));
        row.close();
        assertEquals(null, game.getSharedPreferences("HIGHSCORES", Context.MODE_PRIVATE)
                .getString("LASTPLAYER", null));
    }

    @Test
    public void gameOverOutsideTheTopTenOffersRetryOrQuit() {
        Games.setSounds(false);
        // A score of 0 is expected to miss the top ten, so the dialog offers a negative button as
        // well as the positive one.
        GameActivity game = endGame(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));

        // The positive button starts a new game: gameState goes back to 1 and the game over
        // message is hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, board(game).gameState);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.gameOverMessageTextView).getVisibility());

        // A second game ends the same way; getLatestDialog now returns its dialog, and the
        // negative button finishes that activity.
        GameActivity other = endGame(0);
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(other.isFinishing());
    }
}
