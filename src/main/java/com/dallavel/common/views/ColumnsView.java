/*
 * Runs a falling-column matching game on a 6-column board and draws it. tick does at most one step
 * per interval and, while gameState is 1, posts message 0 to refreshHandler with the remaining
 * delay. Each step does one of four things: it removes marked tiles and rescans for cascades,
 * moves the falling column down a row, ends the game and inserts the result into the games table,
 * or lands the column, scans around it and spawns the next one. scanAndMatch marks matched tiles
 * by adding 10, so for one step they show their highlight drawable before removeMarked drops them.
 * Score, level, multiplier and bomb changes go to the optional listener, and onDraw paints the
 * board into an off-screen bitmap sized by onMeasure.
 */
package com.dallavel.common.views;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.dallavel.common.Application;
import com.dallavel.common.HighScoresDatabase;
import com.dallavel.common.Theme;
import com.dallavel.common.ThemeResources;
import com.dallavel.free.R;

import java.util.Arrays;

/**
 * Game state lives in public fields so the hosting screen can read it; the methods below are the
 * only code shown that changes it.
 */
public class ColumnsView extends View {
    // Permanent references
    public Context context = null;
    public ColumnsListener listener = null;

    // Fields for graphics
    private RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Must be assigned before the first draw outside edit mode, because onDraw takes every paint
     * and tile drawable from it.
     */
    public ThemeResources theme = null;
    /**
     * Re-read from the P_PLAY_SOUNDS preference at each startGame; only this flag decides whether
     * a match plays the win sound.
     */
    private boolean playSounds = true;

    /**
     * Pixel size of the board, set in onMeasure and used as the size of the off-screen buffer.
     */
    private int boardWidth = 0;
    private int boardHeight = 0;
    /**
     * Side of one tile in pixels; it stays zero until the first measure.
     */
    private int cellSize = 0;

    /**
     * Number of tics left before the next column preview is shown.
     */
    private int fallCountdown = 0;

    /**
     * Indicates the contents of the board are invalid and need to be
     * redrawn.
     */
    public boolean needsRedraw = true;

    /**
     * Bitmap buffer holding the rendered board.
     */
    private Bitmap buffer = null;

    /**
     * Canvas for drawing into the buffer.
     */
    private Canvas bufferCanvas = null;

    // Game state
    public int gameState;
    /**
     * Indexed [column][row], 6 by 21, with row 0 at the bottom. Rows 0–17 are visible and rows
     * 18–20 hold a newly spawned column. -1 is empty, 1–6 is a tile colour and 11–16 is a matched
     * tile waiting for removal.
     */
    public int[][] board;
    /**
     * Holds the falling column's column x, its rows y1 (bottom), y2 and y3 (top), their colours,
     * and the three preview colours next1 to next3.
     */
    public BoardState currentMove;

    public long startTime;
    /**
     * Milliseconds of play, added to at pause and at game over from startTime.
     */
    public long playTime;

    /**
     * Steps per second: the step interval is 1000/speed ms, so the starting 2.0 gives 500 ms, and
     * each level adds 0.25.
     */
    public float speed;

    /**
     * Points awarded per matched tile. It grows by one after each scan that finds a match and
     * drops back to 1 when a landing scan finds none.
     */
    public int multiplier;
    public int maxMultiplier;

    /**
     * One credit is earned each time the score passes a multiple of 500; totalBombs counts every
     * credit ever earned.
     */
    public int bombCredits;
    public int totalBombs;
    public int usedBombs;

    public int level;
    /**
     * columnsCleared counts matches found, not board columns; every 50 raise level by one.
     */
    public int score;
    public int columnsCleared;
    public int moves;

    /**
     * Each constructor builds an empty board so that columnHeight and onDraw work before startGame
     * runs.
     */
    public ColumnsView(Context context) {
        super(context);
        this.context = context;

        initBoard();
    }

    public ColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initBoard();
    }

    public ColumnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initBoard();
    }

    /**
     * Created fresh by startGame and null until then, so scanning needs a started game.
     */
    private MatchTracker matcher;
    /**
     * True while marked tiles sit on the board; the next due step removes them instead of moving
     * the column.
     */
    public boolean hasMatch;

    /**
     * Timestamp of the last step that ran; it starts at 0, so the first tick of the first game
     * runs a step at once.
     */
    private long lastTick;

    /**
     * Determine the height of the given column.
     */
    public final int columnHeight(int column) {
        // Counts filled cells from row 0 up to the first empty one, capped at 18 so the spawn rows
        // never count. A falling column above a gap is excluded, but one resting on the stack is
        // included.
        int row = 0;
        while (row < 18 && board[column][row] != -1) {
            row++;
        }

        return row;
    }

    /**
     * Only flags the paused state and banks the elapsed time; tick stops re-posting itself because
     * gameState is no longer 1.
     */
    public final void pause() {
        // Paused state
        gameState = 2;
        playTime += (System.currentTimeMillis() - startTime);
    }
    
    /**
     * Resets every counter and the board, then starts the step loop; calling it mid-game discards
     * that game.
     */
    public final void startGame() {
        matcher = new MatchTracker();
        startTime = System.currentTimeMillis();

        board = new int[6][21];
        currentMove = new BoardState();

        hasMatch = false;

        // Playing state
        gameState = 1;

        speed = 2.0f;

        multiplier = 1;
        bombCredits = 0;

        level = 1;
        score = 0;
        columnsCleared = 0;
        moves = 0;
        maxMultiplier = 1;
        totalBombs = 0;
        usedBombs = 0;
        playTime = 0;

        // Java fills new int arrays with 0, which is not the empty marker, so every cell is set to
        // -1.
        for (int i = 0; i < 6; i++) {
            Arrays.fill(board[i], -1);
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        playSounds = prefs.getBoolean("P_PLAY_SOUNDS", true);

        // Initialize all the displays on the controls
        if (listener != null) {
            // Pushes the initial values so the controls match the fresh state before the first
            // step.
            listener.setNextColumn(currentMove.next1,
                    currentMove.next2, currentMove.next3);
            listener.setLevel(level);
            listener.setProgress(0.0f);
            listener.setScore(score);
            listener.setColumnsCleared(columnsCleared);
            listener.setMultiplier(multiplier);
            listener.setBombCredits(bombCredits);
        }

        tick();
    }

    /**
     * Runs at most one step per interval. Calls that come early only reschedule, so extra calls
     * cannot speed the game up.
     */
    public final void tick() {
        long currentTime = System.currentTimeMillis();
        // For example, speed 2.25 gives (long) 444.44, which is 444 ms.
        long ticDuration = (long) (1000.0f / speed);

        if (currentTime >= lastTick + ticDuration) {
            // Cascades take priority, and the falling column waits until they settle. The rescan
            // covers the whole board because removal shifts entire columns, and it passes
            // playSound false so a miss keeps the multiplier.
            if (hasMatch) {
                // Remove all marked tiles from the board
                removeMarked();

                // Scan the board for matches
                scanBoard(false, false);

                needsRedraw = true;
                invalidate();
            } else if (gameState == 1) {
                // A bottom row above the stack top means the cell below is empty. With a stack of
                // height 4 and y1 at 5, the column moves to row 4; then columnHeight counts the
                // column itself (7), so it stops.
                if (currentMove.y1 > columnHeight(currentMove.x)) {
                    // Clear the current column's high, mid, and low values
                    clearFalling();

                    // Move the falling column down one row
                    currentMove.y1--;
                    currentMove.y2--;
                    currentMove.y3--;

                    // Place the falling column at its new position
                    placeFalling();
                } else if (currentMove.y3 > 17) {
                    // Game over
                    gameState = 3;

                    // Update the game play time
                    playTime += (System.currentTimeMillis() - startTime);

                    // Store the score
                    HighScoresDatabase database = HighScoresDatabase
                            .getInstance(context);

                    SQLiteDatabase db = database.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("level", level);
                    values.put("score", score);
                    values.put("columns", columnsCleared);
                    values.put("moves", moves);
                    values.put("max_bonus", maxMultiplier);
                    values.put("used_bombs", usedBombs);
                    values.put("total_bombs", totalBombs);
                    values.put("play_time", playTime);
                    values.put("date", System.currentTimeMillis());
                    values.put("app_version", Application.getVersionCode());

                    // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value
                    // is passed on as gameId.
                    long gameId = db.insert("games", null, values);

                    boolean isTopScore = database.isTopScore(gameId);

                    if (listener != null) {
                        listener.onGameOver(gameId, isTopScore, columnsCleared);
                    }
                } else {
                    // Check the board for matches
                    scanBoard(true, true);

                    // Generate a new column of elements
                    currentMove.x = BoardState.random
                            .nextInt(6);
                    // The new column starts in the hidden rows 18–20 and is only written to the
                    // board by the next move step.
                    currentMove.y1 = 18;
                    currentMove.y2 = 19;
                    currentMove.y3 = 20;
                    currentMove.color1 = currentMove.next1;
                    currentMove.color2 = currentMove.next2;
                    currentMove.color3 = currentMove.next3;
                    // New preview colours are drawn from 1–6, matching the tile values onDraw can
                    // render.
                    currentMove.next1 = BoardState.random.nextInt(6) + 1;
                    currentMove.next2 = BoardState.random.nextInt(6) + 1;
                    currentMove.next3 = BoardState.random.nextInt(6) + 1;

                    // The preview is updated after a delay. With speed 2.x the countdown is 2; it
                    // drops to 1 at the end of this step and hits 0 on the next, which fires
                    // setNextColumn once before it goes negative.
                    fallCountdown = (int) speed;
                }

                needsRedraw = true;
                invalidate();
            }
            
            // Decrements on every step that runs, cascade steps included.
            fallCountdown--;

            if (fallCountdown == 0 && listener != null) {
                listener.setNextColumn(currentMove.next1,
                        currentMove.next2, currentMove.next3);
            }

            // Only moves forward when a step actually ran, so the interval is measured between
            // steps, not between calls.
            lastTick = currentTime;
        }

        if (gameState == 1) {
            // The delay still left: called 200 ms after lastTick with a 500 ms interval, this
            // posts a 300 ms delay.
            long next = lastTick + ticDuration - currentTime;

            // Clearing any pending message first keeps a single step scheduled, so a direct call
            // plus a queued message cannot double the rate.
            refreshHandler.removeMessages(0);
            refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(0),
                    next);
        }
    }

    private void onColumnCleared() {
        // Level comes from integer division before and after the increment: going from 49 to 50
        // changes 0 to 1 and raises the level.
        int oldLevel = columnsCleared / 50;
        columnsCleared++;

        if (listener != null) {
            listener.setColumnsCleared(columnsCleared);
        }

        if (columnsCleared / 50 > oldLevel) {
            level++;

            // Shortens the step interval, for example from 500 ms to 444 ms at level 2.
            speed += 0.25f;

            if (listener != null) {
                listener.setLevel(level);
                listener.setProgress(0.0f);
            }
        } else if (listener != null) {
            listener.setProgress(getProgress());
        }
    }

    /**
     * Scans a window in four directions: rows, columns and both diagonals. count tracks
     * consecutive equal tiles. The third equal tile records a match and calls onColumnCleared,
     * then leaves count at 2, so a run of n equal tiles counts n−2 matches. The board is only
     * marked after all four passes, so marking never disturbs the scan.
     */
    private void scanAndMatch(boolean playSound, int xMin, int xMax, int yMin,
            int yMax) {
        boolean matchFound = false;
        int count = 0;
        // Resets the matcher's cursor before cells are recorded; the marking loop below walks from
        // it.
        matcher.current = null;

        // Check for horizontal matches
        for (int y = yMin; y <= yMax; y++) {
            for (int x = xMin; x <= xMax; x++) {
                // An empty cell ends the run. With count 0, the next tile starts a run of 1
                // whatever its colour.
                if (board[x][y] == -1) {
                    matcher.endRun(count);
                    count = 0;
                } else if (board[x][y] == matcher.currentValue()) {
                    // Third equal tile in a row. Count is set to 1 and the check below brings it
                    // back to 2, so a fourth equal tile matches again.
                    if (count == 2) {
                        matcher.addCell(board[x][y], x, y);
                        matcher.addCell(board[x][y], x, y);
                        count = 1;
                        matchFound = true;
                        onColumnCleared();
                    }

                    if (count == 1 || count == 0) {
                        matcher.addCell(board[x][y], x, y);
                        count++;
                    }
                } else {
                    matcher.endRun(count);
                    matcher.addCell(board[x][y], x, y);
                    count = 1;
                }
            }

            // Ends each line with a -1 separator and resets count, so a run never carries into the
            // next row or column.
            matcher.endRun(count);
            matcher.addCell(-1, -1, -1);
            count = 1;
        }

        // Check for vertical matches
        for (int x = xMin; x <= xMax; x++) {
            for (int y = yMin; y <= yMax; y++) {
                if (board[x][y] == -1) {
                    matcher.endRun(count);
                    count = 0;
                } else if (board[x][y] == matcher.currentValue()) {
                    if (count == 2) {
                        matcher.addCell(board[x][y], x, y);
                        matcher.addCell(board[x][y], x, y);
                        count = 1;
                        matchFound = true;
                        onColumnCleared();
                    }

                    if (count == 1 || count == 0) {
                        matcher.addCell(board[x][y], x, y);
                        count++;
                    }
                } else {
                    matcher.endRun(count);
                    matcher.addCell(board[x][y], x, y);
                    count = 1;
                }
            }

            matcher.endRun(count);
            matcher.addCell(-1, -1, -1);
            count = 1;
        }

        // Check for diagonal matches running down and to the right
        for (int i = yMin + 2; i <= yMax + xMax - xMin - 2; i++) {
            int x = xMin;
            int y = i;

            while (y >= yMin && x <= xMax) {
                if (board[x][y] == -1) {
                    matcher.endRun(count);
                    count = 0;
                } else if (board[x][y] == matcher.currentValue()) {
                    if (count == 2) {
                        matcher.addCell(board[x][y], x, y);
                        matcher.addCell(board[x][y], x, y);
                        count = 1;
                        matchFound = true;
                        onColumnCleared();
                    }

                    if (count == 1 || count == 0) {
                        matcher.addCell(board[x][y], x, y);
                        count++;
                    }
                } else {
                    matcher.endRun(count);
                    matcher.addCell(board[x][y], x, y);
                    count = 1;
                }

                y--;
                x++;
            }

            matcher.endRun(count);
            matcher.addCell(-1, -1, -1);
            count = 1;
        }

        // Check for diagonal matches running down and to the left
        for (int i = yMin + 2; i <= yMax + xMax - xMin - 2; i++) {
            int x = xMax;
            int y = i;

            while (y >= yMin && x >= xMin) {
                if (board[x][y] == -1) {
                    matcher.endRun(count);
                    count = 0;
                } else if (board[x][y] == matcher.currentValue()) {
                    if (count == 2) {
                        matcher.addCell(board[x][y], x, y);
                        matcher.addCell(board[x][y], x, y);
                        count = 1;
                        matchFound = true;
                        onColumnCleared();
                    }

                    if (count == 1 || count == 0) {
                        matcher.addCell(board[x][y], x, y);
                        count++;
                    }
                } else {
                    matcher.endRun(count);
                    matcher.addCell(board[x][y], x, y);
                    count = 1;
                }

                y--;
                x--;
            }

            matcher.endRun(count);
            matcher.addCell(-1, -1, -1);
            count = 1;
        }

        int newValue;

        if (matchFound) {
            if (playSounds) {
                MediaPlayer player = MediaPlayer.create(context,
                        R.raw.sound_win);
                player.setOnCompletionListener(new WinSoundListener(this));
                player.start();
            }

            // Mark the pieces involved in a match
            int points = 0;
            // Walks the cells the matcher kept and skips separators. The under-10 check marks and
            // scores a cell only once, even when it lies on several lines.
            while (!matcher.isFinished()) {
                if (matcher.currentValue() != -1) {
                    newValue = board[matcher.current.column][matcher.current.row];

                    if (newValue < 10) {
                        board[matcher.current.column][matcher.current.row] = newValue + 10;

                        // For example, three tiles at multiplier 2 add 6 points.
                        points += multiplier;
                    }
                }

                matcher.advance();
            }

            // Compares 500-point bands before and after: 480 plus 30 gives 510, so bands 0 and 1
            // award one credit. A jump spanning two bands still awards only one.
            int oldBombs = score / 500;

            score += points;

            if (listener != null) {
                listener.setScore(score);
            }

            if ((score / 500) > oldBombs) {
                bombCredits++;
                totalBombs++;

                if (listener != null) {
                    listener.setBombCredits(bombCredits);
                }
            }

            // Raised after every matching scan, so cascades and matches on later landings keep
            // building it until a landing scan misses.
            multiplier++;

            if (multiplier > maxMultiplier) {
                maxMultiplier = multiplier;
            }

            if (listener != null) {
                listener.setMultiplier(multiplier);
            }
        } else {
            // Reset the multiplier
            if (playSound) {
                resetMultiplier();
            }
        }

        hasMatch = matchFound;
    }

    private void scanBoard(boolean playSound, boolean nearMove) {
        if (nearMove) {
            // Only scan the area around the column that just landed
            int yMin = currentMove.y1 - 2 < 0 ? 0 : currentMove.y1 - 2;
            int yMax = currentMove.y3 + 2 <= 17 ? currentMove.y3 + 2
                    : 17;
            int xMin = currentMove.x - 2 >= 0 ? currentMove.x - 2 : 0;
            int xMax = currentMove.x + 2 <= 5 ? currentMove.x + 2
                    : 5;

            scanAndMatch(playSound, xMin, xMax, yMin, yMax);
        } else {
            // The full visible board: columns 0–5 and rows 0–17.
            scanAndMatch(playSound, 0, 5, 0, 17);
        }
    }

    private void initBoard() {
        board = new int[6][21];
        currentMove = new BoardState();

        for (int i = 0; i < 6; i++) {
            Arrays.fill(board[i], -1);
        }
    }

    /**
     * Place the current high, mid, and low values on the board.
     */
    public final void placeFalling() {
        // Writes the three tiles at the rows in currentMove. These are used together with
        // clearFalling, which first erases the old rows.
        board[currentMove.x][currentMove.y3] = currentMove.color3;
        board[currentMove.x][currentMove.y2] = currentMove.color2;
        board[currentMove.x][currentMove.y1] = currentMove.color1;
    }

    /**
     * Remove the current falling high, mid, and low values from the board.
     */
    public final void clearFalling() {
        board[currentMove.x][currentMove.y3] = -1;
        board[currentMove.x][currentMove.y2] = -1;
        board[currentMove.x][currentMove.y1] = -1;
    }

    /**
     * Remove all marked tiles.
     */
    public final void removeMarked() {
        // Compacts each column's stack downward. In [2,13,13,4,-1], j=1 is marked, so the cells
        // shift to [2,13,4,-1] and the height becomes 3. j stays at 1 and the next shift gives
        // [2,4,-1].
        int height;

        for (int i = 0; i < 6; i++) {
            height = columnHeight(i);

            int j = 0;

            while (j < height) {
                // Marked values are 11–16, so greater than 10 catches every marked tile.
                if (board[i][j] > 10) {
                    for (int k = j; k < height; k++) {
                        // k+1 reaches at most the stack height, which is 18 or less and inside the
                        // 21-row array, so the empty cell above the stack is copied down.
                        board[i][k] = board[i][k + 1];
                    }

                    height--;
                } else {
                    j++;
                }
            }
        }
    }

    /**
     * Converts an array of integers into a CSV format list of integers.
     * 
     * @param value
     *            Array of integers.
     * @return String containing a comma-separated list of integers.
     */
    public static String intsToCsv(int[] value) {
        // For example [3,1,4] gives "3,1,4", and an empty array gives an empty string.
        StringBuilder builder = new StringBuilder();

        for (int item : value) {
            if (builder.length() > 0) {
                builder.append(",");
            }

            builder.append(item);
        }

        return builder.toString();
    }

    /**
     * Needs at least one number. An empty string splits into one empty token, which
     * Integer.parseInt rejects with NumberFormatException, as it does for spaces around a number.
     */
    public static int[] parseCsv(String value) {
        String[] numbers = value.split(",");
        int[] ints = new int[numbers.length];

        for (int i = 0; i < numbers.length; i++) {
            ints[i] = Integer.parseInt(numbers[i]);
        }

        return ints;
    }

    /**
     * Also updates the multiplier display, so use this instead of assigning the field.
     */
    public final void resetMultiplier() {
        // Reset the multiplier
        multiplier = 1;

        if (listener != null) {
            listener.setMultiplier(multiplier);
        }
    }

    public final float getProgress() {
        int columnsPerLevel = 50;

        // Equals columnsCleared % 50 for non-negative counts: 73 gives 23, which returns 0.46.
        int currentColumns = (columnsCleared + columnsPerLevel) % columnsPerLevel;

        return currentColumns / 50.0f;
    }

    /*
     * Graphics rendering methods.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needsRedraw) {
            // Create the buffer if it's null
            if (buffer == null) {
                // The buffer is created once, at the first draw, using the size from the preceding
                // onMeasure.
                buffer = Bitmap.createBitmap(boardWidth, boardHeight,
                        Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            }

            // In the layout editor no theme is assigned, so the default theme is loaded to let the
            // preview render.
            if (isInEditMode() && theme == null) {
                theme = new ThemeResources(context, Theme.DEFAULT.name());
            }

            // Draw the background
            bufferCanvas.drawRect(0.0f, 0.0f, boardWidth, boardHeight,
                    theme.getGameAreaPaint());

            // Draw the border
            bufferCanvas.drawRect(0.0f, 0.0f, boardWidth - 1, boardHeight - 1,
                    theme.getBorderPaint());

            // Draw elements here
            for (int x = 0; x < 6; x++) {
                // Rows 18–20 are never drawn, so a spawned column appears one tile at a time as it
                // moves down.
                for (int y = 0; y < 18; y++) {
                    if (board[x][y] != -1) {
                        Drawable drawable = null;

                        // Each cell sits after a 1-pixel border plus one 1-pixel gap per cell,
                        // with row 0 at the bottom. With cellSize 40, x=2 gives left 84, and y=0
                        // gives top 699 and bottom 739, just inside the 741-pixel board.
                        int left = 1 + 1 + x + cellSize * x;
                        int top = 1 + 1 + 18 - y - 1 + (18 - y - 1)
                                * cellSize;

                        // Matched tiles draw the highlight variant of their colour until
                        // removeMarked clears them.
                        if (board[x][y] > 10) {
                            // Tiles marked as part of a match
                            switch (board[x][y]) {
                            case 11:
                                drawable = theme.getTile1Win();
                                break;
                            case 12:
                                drawable = theme.getTile2Win();
                                break;
                            case 13:
                                drawable = theme.getTile3Win();
                                break;
                            case 14:
                                drawable = theme.getTile4Win();
                                break;
                            case 15:
                                drawable = theme.getTile5Win();
                                break;
                            case 16:
                                drawable = theme.getTile6Win();
                                break;
                            }

                            drawable.setBounds(left, top, left + cellSize, top
                                    + cellSize);
                            drawable.draw(bufferCanvas);
                        } else if (board[x][y] >= 0) {
                            switch (board[x][y]) {
                            case 1:
                                drawable = theme.getTile1();
                                break;
                            case 2:
                                drawable = theme.getTile2();
                                break;
                            case 3:
                                drawable = theme.getTile3();
                                break;
                            case 4:
                                drawable = theme.getTile4();
                                break;
                            case 5:
                                drawable = theme.getTile5();
                                break;
                            case 6:
                                drawable = theme.getTile6();
                                break;
                            }

                            drawable.setBounds(left, top, left + cellSize, top
                                    + cellSize);
                            drawable.draw(bufferCanvas);
                        }
                    }
                }
            }
        }

        // Render the scene
        canvas.drawBitmap(buffer, 0.0f, 0.0f, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measure specs are ignored except for the edit-mode fallback, so the view always asks
        // for the exact board size.
        cellSize = ScreenMetrics.computeCellSize(getContext());

        if (isInEditMode() && cellSize <= 0) {
            cellSize = ScreenMetrics.computeCellSize(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
        }

        // Width covers 6 cells, 7 gaps and 2 border pixels; height covers 18 cells, 19 gaps and 2
        // border pixels. cellSize 40 gives 249 by 741.
        boardWidth = cellSize * 6 + 9;
        boardHeight = cellSize * 18 + 21;

        setMeasuredDimension(boardWidth, boardHeight);
    }
}
