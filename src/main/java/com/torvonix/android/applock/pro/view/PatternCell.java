/*
 * An immutable row and column pair. of() builds a new instance on each call and does no range
 * check, and since equals is not overridden, cells compare by identity.
 */
package com.torvonix.android.applock.pro.view;

/**
 * One cell of the 3x3 pattern grid.
 */
public final class PatternCell {
    private final int row;
    private final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public static PatternCell of(int row, int column) {
        return new PatternCell(row, column);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
