/*
 * Receives the stages of a drawn pattern as lists of PatternCell: the start, each added cell, and
 * the lifting of the finger.
 */
package com.torvonix.android.applock.pro.view;

import java.util.List;

public interface PatternInputListener {
    void onPatternStart();

    /** A cell was added; the list holds the cells drawn so far. */
    void onPatternDrawn(List<PatternCell> pattern);

    /** The finger was lifted. */
    void onPatternComplete(List<PatternCell> pattern);
}
