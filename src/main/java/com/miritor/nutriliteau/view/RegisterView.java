/*
 * Callbacks for the registration screen: toasts, progress, code-request label and button state,
 * closing.
 */
package com.miritor.nutriliteau.view;

public interface RegisterView {
    void showToast(String message, int duration);
    void showProgress();
    void hideProgress();
    void updateObtainCodeText(String text, boolean enable);
    void regiterEnable(boolean enable);
    void finishActivity();
}
