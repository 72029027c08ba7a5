/*
 * Lets a presenter redraw a list and end its refresh or load-more state.
 */
package com.miritor.nutriliteau.view;

public interface KnowChildView {
    void refreshKnown();
    void finishSwipe();
}
