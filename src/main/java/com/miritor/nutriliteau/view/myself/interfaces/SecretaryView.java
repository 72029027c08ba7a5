package com.miritor.nutriliteau.view.myself.interfaces;

/**
 * Callback SecretaryPresenter makes for the notification list.
 */
public interface SecretaryView {
    void refreshData();
}
