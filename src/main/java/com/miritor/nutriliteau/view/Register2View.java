/*
 * Callbacks that fill in the profile-completion screen: avatar, nickname, description, province,
 * city, sex-icon alpha, picker dialogs and toasts.
 */
package com.miritor.nutriliteau.view;

import android.net.Uri;

/**
 * 接口用于设置RegisterActivity02的界面
 *
 */

public interface Register2View {

    void updateAvatar(Uri avatar);

    void updateNickTextView(String nickName);

    void updateDescription(String description);

    void updateProvince(String province);

    void updateCity(String city);

    void updateFemale(float alpha);

    void updateMale(float alpha);

    void showCityDialog(String[] provinces, String title);

    void showProvinceDialog(String[] provinces, String title);

    void showToast(String message, int duration);
}
