/*
 * Handles phone registration and password reset. It requests an SMS code through SMSSDK, runs a
 * 30-second resend countdown on a background thread, and posts the register and reset requests
 * through UserModel with Retrofit. SDK callbacks and countdown ticks both go to one Handler, which
 * is the only place the countdown's view updates happen. A successful registration saves the
 * user's identity in the "UserInfo" preferences and opens the next screen. iniSMSSdk must run
 * before codes are requested, or SDK results never reach the handler.
 */
package com.miritor.nutriliteau.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.utils.YanZhengUtil;
import com.miritor.nutriliteau.view.RegisterActivity02;
import com.miritor.nutriliteau.view.RegisterView;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class RegisterPresenter {

    RegisterView mView;
    UserModel mModel;

    /**
     * Countdown length in seconds before a new code can be requested.
     */
    private final int TIME_LIMIT = 30;
    /**
     * Shared by the countdown thread, which decrements it, and the handler, which resets it to
     * TIME_LIMIT when the countdown ends.
     */
    private int time = TIME_LIMIT;

    public RegisterPresenter(RegisterView view) {

        mView = view;
        mModel = new UserModel();
    }

    /**
     * 注册验证时的Handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // -9 is the once-per-second tick from timeLimit and shows the seconds left. -8 is sent
            // after the loop; it re-enables the button and restores the full count.
            if (msg.what == -9) {

                mView.updateObtainCodeText("重发(" + time + ")", false);
            } else if (msg.what == -8) {

                mView.updateObtainCodeText("重新获取", true);
                time = TIME_LIMIT;
            } else {

                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                // result -1: completed; event 3: code submitted, event 2: code requested
                if (event == 2) {
                    if (result == -1) {

                        mView.showToast("验证码已发送", Toast.LENGTH_SHORT);
                    } else {

                        mView.showToast("验证码发送失败", Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    };

    /**
     * 启动SMSDSK
     */
    public void iniSMSSdk() {

        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // A new Message has what 0, so the handler sends it to the SDK branch instead of
                // the -9 or -8 countdown cases. arg1, arg2 and obj carry the SDK's event, result
                // and data.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 获取验证码
     *
     * @param phoneNums 电话号码
     */
    public void getRegisterCode(String phoneNums) {

        // An invalid number only shows a toast; no code is requested and the countdown does not
        // start.
        if (!YanZhengUtil.isPhoneNumber(phoneNums)) {
            mView.showToast("请输入手机号", Toast.LENGTH_SHORT);
        } else {

            // The number is sent with the country code "86", and the button is disabled until the
            // countdown sends -8.
            SMSSDK.getVerificationCode("86", phoneNums);
            mView.updateObtainCodeText("重发(" + time + ")", false);
            timeLimit();
        }
    }

    private void timeLimit() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // With TIME_LIMIT 30 this sends ticks at 30, 29 and so on down to 1, sleeping one
                // second after each, then sends -8 once time reaches 0. An interrupt is printed
                // and the count goes on.
                while (time > 0) {

                    handler.sendEmptyMessage(-9);
                    if (time <= 0) {

                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    time--;
                }
                handler.sendEmptyMessage(-8);
            }
        }).start();
    }

    public void register(final Context context, final String phoneNums, final String password, String code) {

        if (TextUtils.isEmpty(phoneNums) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {

            mView.showToast("信息不能为空", Toast.LENGTH_SHORT);
        } else {

            // The button stays disabled and the progress indicator stays visible until either
            // callback runs.
            mView.regiterEnable(false);
            mView.showProgress();
            // The TypeToken makes the model parse data as a JsonObject, which onResponse casts
            // back on success.
            Type type = new TypeToken<Ret<JsonObject>>() {
            }.getType();
            mModel.setType(type);
            Call<Ret> call = mModel.register(phoneNums, password, code);
            call.enqueue(new retrofit.Callback<Ret>() {
                @Override
                public void onResponse(Response<Ret> response, Retrofit retrofitInstance) {

                    mView.hideProgress();
                    mView.regiterEnable(true);
                    Ret ret = response.body();
                    // A response with no body is reported as a network error, and the screen stays
                    // open.
                    if (ret == null) {
                        mView.showToast("网络异常", Toast.LENGTH_SHORT);
                        return;
                    }
                    String message = ret.getMessage();
                    if (ret.getRet() == 200) {

                        // A successful response is expected to carry string fields "id" and
                        // "auth_token" in its data.
                        JsonObject object = (JsonObject) ret.getData();
                        String id = object.get("id").getAsString();
                        String auth_toke = object.get("auth_token").getAsString();
                        intentToRegister2(context, phoneNums, id, auth_toke, password);
                        // This screen closes after the next one starts, so Back does not return to
                        // registration.
                        mView.finishActivity();
                    } else {

                        mView.showToast(message, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    if (t != null) {
                        Logger.d(t.getMessage());
                    }
                    mView.hideProgress();
                    mView.regiterEnable(true);
                    mView.showToast("网络异常", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void intentToRegister2(Context context, String phoneNums, String id, String auth_token, String password) {

        // The password is stored only as its Md5Utils hash, next to the phone number, id and
        // token. apply updates the in-memory preferences at once, so RegisterActivity02 can read
        // them immediately.
        String md5Password = Md5Utils.encode(password);
        SharedPreferences sp = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Username", phoneNums);
        editor.putString("ID", id);
        editor.putString("AuthToken", auth_token);
        editor.putString("Password", md5Password);
        editor.putBoolean("IS_THREE", false);
        editor.apply();
        Intent intent = new Intent(context, RegisterActivity02.class);
        context.startActivity(intent);
    }


    /**
     * Same validation and request flow as register. On success it shows the server's message and
     * closes the screen; on a failure code it only shows the message.
     */
    public void resetPassWord(String phoneNums, String password, String code) {

        if (TextUtils.isEmpty(phoneNums) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {

            mView.showToast("信息不能为空", Toast.LENGTH_SHORT);
        } else {

            mView.regiterEnable(false);
            mView.showProgress();
            Type type = new TypeToken<Ret<JsonObject>>() {
            }.getType();
            mModel.setType(type);
            Call<Ret> call = mModel.resetPassWord(phoneNums, password, code);
            call.enqueue(new retrofit.Callback<Ret>() {
                @Override
                public void onResponse(Response<Ret> response, Retrofit retrofitInstance) {

                    mView.hideProgress();
                    mView.regiterEnable(true);
                    Ret ret = response.body();
                    if (ret == null) {
                        mView.showToast("网络异常", Toast.LENGTH_SHORT);
                        return;
                    }
                    String message = ret.getMessage();
                    if (ret.getRet() == 200) {

                        mView.showToast(message, Toast.LENGTH_SHORT);
                        mView.finishActivity();
                    } else {

                        mView.showToast(message, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    mView.hideProgress();
                    mView.regiterEnable(true);
                    mView.showToast("网络异常", Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
