/*
 * Callbacks SquarePresenter uses to tell the square screen that data changed or loading ended.
 */
package com.miritor.nutriliteau.view;

public interface SquareView {
    public abstract void refreshBanner();

    public abstract void refreshRecommend();

    public abstract void refreshGrid();

    public abstract void refreshAction();

    public abstract void finishSwipe();
}
