/*
 * Callbacks a home-screen presenter uses to drive its view: fragment switching, the photo popup,
 * the plus-button animation, the bottom bar and the unread dot.
 */
package com.miritor.nutriliteau.view;

import android.support.v4.app.Fragment;

public interface HomeView {
    public void initpop();
    public void switchShowFragment(Fragment fragment);
    public void hideFragment(Fragment fragment);
    public void startAnimation();
    public void stopAnimation();
    public void showBottomGuide();
    public void hidBottomGuide();
    public void showToast(String message);
    public void showRedBall(boolean isRead);
}
