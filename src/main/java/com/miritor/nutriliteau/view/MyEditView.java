/*
 * Callbacks MyEditPresenter uses to drive the profile screen: fill the avatar and text fields,
 * mark the chosen sex by icon opacity, and show province and city pickers, toasts, a loading
 * dialog, and the home screen.
 */
package com.miritor.nutriliteau.view;

import android.net.Uri;

public interface MyEditView {
    public void updateAvatar(Uri avatar);

    public void updateNickTextView(String nickName);

    public void updateDescription(String description);

    public void updateProvince(String province);

    public void updateCity(String city);

    public void updateFemale(float alpha);

    public void updateMale(float alpha);

    public void showCityDialog(String[] items, String title);

    public void showProvinceDialog(String[] items, String title);

    public void showToast(String message, int duration);

    public void showLoading();

    public void hideLoading();

    public void intentToHome();
}
