package com.dallavel.common.views;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes the game screen: the board is 6 by 18 cells, the side panel beside it (level pie, next
 * column and labels) takes 3 cells of width and the row of buttons below it 2 cells of height.
 */
public final class ScreenMetrics {

    private static final int PANEL_CELLS = 3;

    private static final int BUTTON_CELLS = 2;

    public static int computeCellSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return computeCellSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The largest cell size at which the board (6 * cell + 9 by 18 * cell + 21 pixels), the side
     * panel and the buttons fit in the given size.
     */
    public static int computeCellSize(int width, int height) {
        // Integer division rounds down, so everything fits. For example, 480 by 800 gives min(471
        // / 9, 779 / 20) = min(52, 38) = 38.
        return Math.min((width - 9) / (6 + PANEL_CELLS), (height - 21) / (18 + BUTTON_CELLS));
    }
}
