/*
 * Callbacks through which the attention list screen is told to redraw its list and to stop its
 * refresh and load-more animations.
 */
package com.miritor.nutriliteau.view;

public interface AttentionView {
    /**
     * 刷新ListView
     */
    void refreshAttention();
    /**
     * 结束动画
     */
    void finishSwipe();
}
