/*
 * Each test writes tiles straight into view.board, puts the falling column where it is to land,
 * and lets one tic pass. The tic that lands a column finds runs of equal tiles in a row, column or
 * diagonal, marks them by adding 10 to their value, and scores them. The next tic removes the
 * marked tiles and lets the tiles above fall. Empty cells hold -1, and rows count up from 0.
 */
package com.dallavel.common;

import static com.dallavel.common.Games.board;
import static com.dallavel.common.Games.place;
import static com.dallavel.common.Games.stack;
import static com.dallavel.common.Games.text;
import static com.dallavel.common.Games.tic;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dallavel.common.views.ColumnsView;
import com.dallavel.free.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the board, played through GameActivity: matches in each direction, cascades, bombs,
 * levels and blocked moves.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    private GameActivity game;
    private ColumnsView view;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh database and clock, no sound players, and a new game rather than
        // a resumed one.
        Games.freshStart();
        Games.setSounds(false);
        game = Games.start(false).get();
        view = board(game);
    }

    /** Lands a column at the bottom of column x and lets the tic scan for matches. */
    private void land(int x, int color1, int color2, int color3) {
        // The test expects columnHeight(x) to be the row the column rests on, which is 0 for an
        // empty column, as board[2][0] in the row test shows.
        place(view, x, view.columnHeight(x), color1, color2, color3);
        tic();
    }

    private int[] column(int x) {
        return Arrays.copyOf(view.board[x], 4);
    }

    @Test
    public void rowMatchIsMarkedScoredAndRemoved() {
        // Row 0 of columns 0 to 2 becomes 1, 1, 1, marked as 11 and worth 3 points. Once it is
        // removed, the 5 in column 0 falls to row 0 and the 2 and 3 in column 2 close up.
        stack(view, 0, 1, 5);
        stack(view, 1, 1, 6);
        land(2, 1, 2, 3);
        assertTrue(view.hasMatch);
        assertEquals(11, view.board[0][0]);
        assertEquals(11, view.board[2][0]);
        assertEquals(3, view.score);

        shadowOf(view).clearWasInvalidated();
        tic();
        assertTrue(shadowOf(view).wasInvalidated());
        assertFalse(view.hasMatch);
        assertArrayEquals(new int[] { 5, -1, -1, -1 }, column(0));
        assertArrayEquals(new int[] { 2, 3, -1, -1 }, column(2));
    }

    @Test
    public void columnMatchIsRemoved() {
        land(3, 4, 4, 4);
        assertEquals(3, view.score);
        tic();
        assertArrayEquals(new int[] { -1, -1, -1, -1 }, column(3));
    }

    @Test
    public void diagonalDownRightMatches() {
        // The 1s sit at column 0 row 2, column 1 row 1 and column 2 row 0, a diagonal falling to
        // the right.
        stack(view, 0, 2, 3, 1);
        stack(view, 1, 4, 1);
        land(2, 1, 5, 6);
        assertEquals(3, view.score);
        tic();
        assertArrayEquals(new int[] { 2, 3, -1, -1 }, column(0));
        assertArrayEquals(new int[] { 4, -1, -1, -1 }, column(1));
        assertArrayEquals(new int[] { 5, 6, -1, -1 }, column(2));
    }

    @Test
    public void diagonalDownLeftMatches() {
        stack(view, 2, 2, 3, 1);
        stack(view, 1, 4, 1);
        land(0, 1, 5, 6);
        assertEquals(3, view.score);
        tic();
        assertArrayEquals(new int[] { 2, 3, -1, -1 }, column(2));
        assertArrayEquals(new int[] { 5, 6, -1, -1 }, column(0));
    }

    @Test
    public void runOfFourClearsAllFour() {
        // Four 1s along row 0 score 4 where a run of three scores 3, and all four are removed.
        stack(view, 0, 1);
        stack(view, 1, 1);
        stack(view, 3, 1);
        land(2, 1, 2, 3);
        assertEquals(4, view.score);
        tic();
        assertEquals(-1, view.board[3][0]);
        assertEquals(-1, view.board[0][0]);
    }

    @Test
    public void noMatchLeavesTheBoardAndResetsTheMultiplier() {
        // Set above 1 so the reset shows; the longest equal line here is the two 1s at column 0
        // row 0 and column 1 row 1.
        view.multiplier = 3;
        stack(view, 0, 1, 2);
        land(1, 2, 1, 3);
        assertFalse(view.hasMatch);
        assertEquals(0, view.score);
        assertEquals(1, view.multiplier);
        assertArrayEquals(new int[] { 2, 1, 3, -1 }, column(1));
    }

    @Test
    public void cascadeRaisesTheMultiplier() {
        // The 1s along row 2 score 3 and raise the multiplier to 2. Their removal leaves column 0
        // reading 2, 2, 2, worth 3 * 2 = 6, for 9 in all.
        stack(view, 0, 2, 2, 1, 2);
        stack(view, 1, 3, 4, 1);
        land(2, 5, 6, 1);
        assertEquals(3, view.score);
        assertEquals(2, view.multiplier);

        // The 1s go, the 2 above falls onto the two below and matches at double points.
        tic();
        assertEquals(3 + 3 * 2, view.score);
        assertEquals(3, view.multiplier);
        assertEquals(3, view.maxMultiplier);
        assertEquals("3x", text(game, R.id.bonusValueTextView));
        tic();
        assertArrayEquals(new int[] { -1, -1, -1, -1 }, column(0));
    }

    @Test
    public void crossingFiveHundredPointsGivesABomb() {
        // 499 plus the 3 points of this match gives 502, past 500, so one bomb is credited and its
        // button is shown.
        view.score = 499;
        land(3, 4, 4, 4);
        assertEquals(1, view.bombCredits);
        assertEquals(1, view.totalBombs);
        assertEquals(View.VISIBLE, game.findViewById(R.id.explodeButtonContainer).getVisibility());
        assertEquals("1", text(game, R.id.bombsTextView));
    }

    @Test
    public void fiftyColumnsRaiseTheLevelAndSpeed() throws Exception {
        View pie = game.findViewById(R.id.levelView);
        // The test expects each match to add one cleared column: 49 gives a pie of 49 / 50 = 0.98
        // at level 1, and 50 starts level 2 with the pie back at 0.
        view.columnsCleared = 48;
        land(3, 4, 4, 4);
        assertEquals(1, view.level);
        assertEquals(0.98f, (float) Games.field(pie, "percentage"), 0.001f);
        tic();
        land(2, 5, 5, 5);
        assertEquals(0f, (float) Games.field(pie, "percentage"), 0.001f);
        assertEquals(2, view.level);
        assertEquals(2.25f, view.speed, 0.001f);
        assertEquals("2", text(game, R.id.levelTextView));
    }

    @Test
    public void removeMarkedDropsTheTilesAbove() {
        // Called directly, without a tic: the values above 10 (12, 14 and 16) are marked, so 1 and
        // 3 close up and column 5 empties.
        stack(view, 4, 1, 12, 3, 14);
        stack(view, 5, 16);
        view.removeMarked();
        assertArrayEquals(new int[] { 1, 3, -1, -1 }, column(4));
        assertArrayEquals(new int[] { -1, -1, -1, -1 }, column(5));
    }

    @Test
    public void movesStopAtTheEdgesAndAtStacks() {
        place(view, 0, 5, 1, 2, 3);
        game.onMoveLeftClick(null);
        assertEquals(0, view.currentMove.x);

        place(view, 5, 5, 1, 2, 3);
        game.onMoveRightClick(null);
        assertEquals(5, view.currentMove.x);

        // Column 3 is filled to row 5, beside the bottom of the falling column, so the left move
        // is refused and is not counted in moves.
        stack(view, 3, 4, 5, 6, 4, 5, 6);
        place(view, 4, 5, 1, 2, 3);
        game.onMoveLeftClick(null);
        assertEquals(4, view.currentMove.x);
        assertEquals(0, view.moves);

        // Column 4 is empty, so the drop takes the column straight to row 0.
        game.onDropClick(null);
        assertEquals(0, view.currentMove.y1);
    }
}
