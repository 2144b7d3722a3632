package com.dallavel.common.views;

/**
 * Receives the changes of a game played on a ColumnsView, so the screen around the board can show
 * them.
 */
public interface ColumnsListener {
    void setLevel(int newLevel);

    /**
     * The colours are given from the bottom of the column up, as in BoardState.
     */
    void setNextColumn(int color1, int color2, int color3);

    void setScore(int newScore);

    void setProgress(float completion);

    void setColumnsCleared(int newColumns);

    void setMultiplier(int newMultiplier);

    void setBombCredits(int newBombs);

    void onGameOver(long gameId, boolean isTopScore, int columnsCleared);
}
