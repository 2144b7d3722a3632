package com.dallavel.common.views;

import java.util.Random;

/**
 * The falling column: its board column x, its rows y1 (lowest) to y3, its tile values color1
 * (lowest) to color3, and the values of the column that comes next.
 */
public final class BoardState {
    /**
     * One generator is shared by every state. nextInt(6) + 1 gives tile values 1 to 6, the values
     * NextColumnView draws.
     */
    public static final Random random = new Random();

    public int x;
    public int y1;
    public int y2;
    public int y3;

    public int color1;
    public int color2;
    public int color3;

    /**
     * A new state already holds the next column, so it can be shown before the first one falls.
     */
    public int next1 = random.nextInt(6) + 1;
    public int next2 = random.nextInt(6) + 1;
    public int next3 = random.nextInt(6) + 1;
}
