package com.dallavel.common.views;

/**
 * Stack of the cells recorded while the board is scanned. The top cell is current; setting current
 * to null empties the stack.
 */
final class MatchTracker {

    /**
     * One recorded cell, linked to the cell recorded before it.
     */
    static final class Cell {
        final int value;
        final int column;
        final int row;
        final Cell below;

        Cell(int value, int column, int row, Cell below) {
            this.value = value;
            this.column = column;
            this.row = row;
            this.below = below;
        }
    }

    Cell current = null;

    void addCell(int value, int column, int row) {
        // The new cell goes on top, and the previous top becomes its below link.
        current = new Cell(value, column, row, current);
    }

    /**
     * Value of the top cell, or -1 when nothing is recorded.
     */
    int currentValue() {
        return current == null ? -1 : current.value;
    }

    /**
     * Drops the last count cells.
     */
    void endRun(int count) {
        // Each step drops one cell, so count must not exceed the number of cells recorded.
        for (int i = 0; i < count; i++) {
            advance();
        }
    }

    boolean isFinished() {
        return current == null;
    }

    void advance() {
        // This needs a current cell; on an empty stack it throws NullPointerException.
        current = current.below;
    }
}
