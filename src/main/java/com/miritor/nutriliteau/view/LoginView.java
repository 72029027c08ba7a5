/*
 * Callbacks a login presenter uses for progress, login success or failure, and third-party
 * registration handoff.
 */
package com.miritor.nutriliteau.view;

import com.miritor.nutriliteau.bean.UserBean;

public interface LoginView {
    public void showDialog();
    public void hideDialog();
    public void loginSuccess(UserBean userBean);
    public void loginFailure(String failure);
    public void threeRegister(UserBean data);
}
