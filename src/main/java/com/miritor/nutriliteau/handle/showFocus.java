/*
 * Shows the on-screen keyboard for one EditText when the handler gets a message: a message whose
 * what equals FOUCS makes the field focusable, requests focus for it and asks the input method
 * service to display the keyboard.
 */
package com.miritor.nutriliteau.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class showFocus extends Handler {
    public static final int FOUCS = 1;

    private EditText mEt;

    public showFocus(EditText et) {
        mEt = et;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FOUCS:
                mEt.setFocusable(true);
                mEt.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) mEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEt, 0);
                break;
        }
    }
}
