/*
 * Builds a full-screen popup offering comment, delete and cancel rows, and separately posts a
 * delete request to a server. getpopupWindow dismisses any popup still held in the static field,
 * then initPopupWindow inflates a fresh one. It hands the view and window to
 * DeleteCallBack.onPreDelete, and nothing here displays the window. Tapping comment or delete
 * dismisses the popup and calls onFocus or onPostDelete. deleteOnServer stands apart and reports
 * through a Runnable and a toast.
 */
package com.miritor.nutriliteau.tools;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import org.json.JSONObject;

import java.util.HashMap;

public class GoDeleteComment {
    /**
     * Holds the most recently built popup for every call, and is set to null when a touch on the
     * content view dismisses it.
     */
    private static PopupWindow popupWindow;
    public GoDeleteComment() {
    }

    /**
     * commentFlat and delectFlat decide whether the comment row and the delete row appear; with
     * both false only the cancel row is left.
     */
    public static void getpopupWindow(Context context,String id,final String deleteURL, final DeleteCallBack callback, boolean commentFlat, boolean delectFlat) {
        // Dismissing first keeps an earlier popup from staying on screen once the field is
        // overwritten with the new one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            initPopupWindow(context,id,deleteURL, callback,commentFlat,delectFlat);
        } else {
            initPopupWindow(context,id,deleteURL, callback,commentFlat,delectFlat);
        }
    }

    private static void initPopupWindow(final Context context, final String id, final String deleteURL, final DeleteCallBack callback, boolean commetnFlat, boolean delectFlat) {

        View popupWindow_view =  LayoutInflater.from(context).inflate(R.layout.popup_window_delete_comment, null, false);

        LinearLayout ll_comment = (LinearLayout) popupWindow_view.findViewById(R.id.ll_comment);
        LinearLayout ll_delete = (LinearLayout) popupWindow_view.findViewById(R.id.ll_delete);
        LinearLayout ll_cancle = (LinearLayout) popupWindow_view.findViewById(R.id.ll_cancle);
        if(commetnFlat){
            ll_comment.setVisibility(View.VISIBLE);
        }else {
            ll_comment.setVisibility(View.GONE);
        }
        if(delectFlat){
            ll_delete.setVisibility(View.VISIBLE);
        }else {
            ll_delete.setVisibility(View.GONE);
        }
        popupWindow = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT,true);

        // MATCH_PARENT in both directions makes the content view cover the screen, so a touch
        // anywhere off the rows reaches the root view's touch listener below.
        popupWindow = new PopupWindow(popupWindow_view,  ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);


        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touches on the rows go to their own click listeners, so this listener only receives
        // touches on the surrounding area; returning true consumes them.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return true;
            }
        });

        // Called after the window is configured but before the row listeners are attached; the
        // callback receives the view and window and must show the window itself.
        callback.onPreDelete(popupWindow_view,popupWindow);

        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callback.onFocus();
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callback.onPostDelete();
            }
        });
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 在服务器上删除评论 (deleteURL, {Id, UserId, AuthToken}), 成功后执行 onDeleted, 并提示服务器的消息
     */
    public static void deleteOnServer(final Context context, String deleteURL, String id, String userId, String token,
                                      final Runnable onDeleted) {
        // The id, user ID and token are sent exactly as given, with no check for null or empty
        // values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", id);
        map.put("UserId", userId);
        map.put("AuthToken", token);
        // Method code 1 is Volley's Request.Method.POST.
        VolleyUtil.requestJSONObject(context, deleteURL, map, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject response) {
                // Only a Ret of "200" runs onDeleted, but the server's Message is toasted either
                // way; for example, Ret "403" skips onDeleted and still shows its Message.
                if ("200".equals(JsonUtil.getJsonValueByKey(response.toString(), "Ret"))) {
                    onDeleted.run();
                }
                Toast.makeText(context, JsonUtil.getJsonValueByKey(response.toString(), "Message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                // An empty response is reported the same way as a failed request, with the fixed
                // network-error toast.
                fail(null);
            }

            @Override
            public void fail(String error) {
                Toast.makeText(context, "网路异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * onPreDelete receives the popup before its rows respond, onFocus serves the comment row and
     * onPostDelete serves the delete row; cancel has no callback.
     */
    public interface DeleteCallBack {
        void onPreDelete(View view, PopupWindow popupshow);
        void onFocus();
        void onPostDelete();
    }

}
