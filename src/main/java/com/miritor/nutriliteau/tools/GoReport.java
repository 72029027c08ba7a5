/*
 * Provides three independent helpers for acting on content: a report popup, a report confirmation
 * dialog and a delete confirmation dialog. getPopupWindow dismisses any popup still held in the
 * static field, then initPopupWindow builds a wrap-content window. It passes that window and its
 * inflated view to PopopWindowCallBack, leaving display and row handling to the caller.
 * ReportDialog and DeleteDialog read the user ID and auth token from the "UserInfo" preferences
 * and send them with the content id. ReportDialog sends through a Retrofit call and DeleteDialog
 * through a Volley POST, and a successful delete is broadcast on EventBus before the calling
 * activity closes.
 */
package com.miritor.nutriliteau.tools;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.eventbus.DeleteEvent;
import com.miritor.nutriliteau.model.CommonModel;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class GoReport {
    /**
     * Holds the latest popup built here, so that the next getPopupWindow call can dismiss it
     * first.
     */
    private static PopupWindow popupWindow;

    public GoReport() {
    }

    public static void getPopupWindow(Context mActivit, PopopWindowCallBack callBack) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            initPopupWindow(mActivit, callBack);
        } else {
            initPopupWindow(mActivit, callBack);
        }
    }

    /**
     * This method is public, so calling it directly skips the dismissal in getPopupWindow and
     * leaves any earlier popup where it is.
     */
    public static void initPopupWindow(Context mActivit, PopopWindowCallBack callBack) {
        try {
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(mActivit).inflate(R.layout.popup_window_report, null);

            popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT, true);
            // Making the window outside-touchable and giving it a non-null background drawable
            // lets a touch outside the window dismiss it; the constructor's true makes the window
            // focusable.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // Reached only if inflating and configuring succeeded; if any step throws, the
            // exception is printed and the callback is never called.
            callBack.initPopupWindowSuccess(contentView, popupWindow);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface PopopWindowCallBack {
        void initPopupWindowSuccess(View view, PopupWindow popupWindow);
    }

    /**
     * typeId and reportType are passed unchanged to CommonModel.reportSomeContent; missing
     * preferences give empty strings for the user ID and token.
     */
    public static void ReportDialog(final Context mActivity, final String typeId, final int reportType) {

        SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        final String userId = preferences.getString("ID", "");
        final String authToken = preferences.getString("AuthToken", "");
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("举报")
                .setMessage("确定举报此内容")
                .setPositiveButton("举报", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonModel commonModel = new CommonModel();
                        // A new call is built for each press and enqueued, so the request runs
                        // asynchronously and the dialog closes on the press without waiting for
                        // it.
                        retrofit.Call<Ret> call = commonModel.reportSomeContent(userId, authToken, typeId, reportType);
                        call.enqueue(new Callback<Ret>() {
                            @Override
                            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                                Ret ret = response.body();
                                // A null body, as Retrofit gives for an error status or an
                                // unreadable response, shows nothing.
                                if (ret != null) {
                                    Toast.makeText(mActivity, ret.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {

                            }
                        });
                    }
                }).setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    public static void DeleteDialog(final Activity mActivity, final String typeId, final String deleteURL) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_report, null);
        TextView message = (TextView) dialogView.findViewById(R.id.report_title);
        message.setText("确定要删除此内容");
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would cover a view set earlier.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        TextView tv_positive = (TextView) dialogView.findViewById(R.id.tv_positive);
        TextView tv_negative = (TextView) dialogView.findViewById(R.id.tv_negative);
        // Preferences are read at click time, so the request carries whatever user ID and token
        // are stored when the user confirms.
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                //删除记录
                Map<String, Object> map = new HashMap<>();
                map.put("Id", typeId);
                SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                map.put("UserId", preferences.getString("ID", ""));
                map.put("AuthToken", preferences.getString("AuthToken", ""));

                VolleyUtil.requestJSONObject(mActivity, deleteURL, map, Request.Method.POST, new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                        String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                        String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                        try {
                            // On "200" the DeleteEvent is posted before finish(), so subscribers
                            // hear of the deletion as the activity closes; any other Ret keeps the
                            // activity open but still cancels the dialog and toasts the server's
                            // Message.
                            if ("200".equals(ret)) {
                                EventBus.getDefault().post(new DeleteEvent("删除成功"));
                                mActivity.finish();
                            }
                            dialog.cancel();
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noData() {
                        // Empty responses and failures both show the fixed network-error toast and
                        // leave the dialog open, so the user can press again.
                        Toast.makeText(mActivity, "网路异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String msg) {
                        Toast.makeText(mActivity, "网路异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no request is sent.
                dialog.cancel();
            }
        });
    }
}
