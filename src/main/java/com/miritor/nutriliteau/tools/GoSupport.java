/*
 * Sends like requests for cards, card comments, records, record comments, questions and answers.
 * Each is a Volley POST of the content id, plus the user ID and auth token from the "UserInfo"
 * preferences, to its own endpoint. Every success response writes its Data value into the shared
 * static supportNum, and Ret "200" marks a successful like. Four methods report through
 * SupportCallBack, passing the count on success and calling supportFailNum on a non-200 Ret, an
 * empty response or a failed request. The record-comment and answer methods instead update the
 * given row and label directly.
 */
package com.miritor.nutriliteau.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoSupport {
    /**
     * Shared by all six methods and written by each success handler, so it holds the Data from
     * whichever response arrived last.
     */
    private static String supportNum=null;

    public GoSupport() {
    }
    /**
     * supportSuccessNum receives the Data string from a "200" response; supportFailNum carries no
     * reason, so the caller learns only that the like did not go through.
     */
    public interface SupportCallBack{
          void supportSuccessNum(String supportNum);
           void supportFailNum();
    }
    /**
     * 卡片点赞
     */
    public static String GoCardSupport(final Context mActivity, final String id, final SupportCallBack supportCallBack){
        // Missing preferences default to empty strings, and those are still sent in the request.
        SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String AuthToken = preferences.getString("AuthToken","");
        String UserId = preferences.getString("ID","");
        Map<String,Object> map = new HashMap<>();
        map.put("Id",id);
        map.put("UserId",UserId);
        map.put("AuthToken",AuthToken);
        // The new count reaches the caller through supportSuccessNum once the response arrives.
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/publish/supportpc", map, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                String ret = JsonUtil.getJsonValueByKey(json.toString(),"Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(),"Message");
                // Assigned before the Ret check, so even a rejected like overwrites the shared
                // value with that response's Data.
                supportNum = JsonUtil.getJsonValueByKey(json.toString(),"Data");
                // In this method a non-200 Ret calls supportFailNum without showing the server's
                // Message.
                if("200".equals(ret)){
                    supportCallBack.supportSuccessNum(supportNum);
                } else{
                    supportCallBack.supportFailNum();
                }
            }
            @Override
            public void noData() {
                // An empty response counts as a failure: the caller gets supportFailNum, followed
                // by the fixed network-error toast.
                supportCallBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void fail(String msg) {
                supportCallBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        return supportNum;
    }

    /**
     * Same request shape as GoCardSupport, but against the card-comment endpoint; a non-200 Ret
     * also toasts the server's Message.
     */
    public static String GoCardCommentSupport(final Context mActivity, final String id, final SupportCallBack callBack){
        SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String AuthToken = preferences.getString("AuthToken","");
        String UserId = preferences.getString("ID","");
        Map<String,Object> map = new HashMap<>();
        map.put("Id",id);
        map.put("UserId",UserId);
        map.put("AuthToken",AuthToken);
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/publish/supportpcc", map, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                String ret = JsonUtil.getJsonValueByKey(json.toString(),"Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(),"Message");
                supportNum = JsonUtil.getJsonValueByKey(json.toString(),"Data");
                if("200".equals(ret)){
                    callBack.supportSuccessNum(supportNum);
                } else{
                    callBack.supportFailNum();
                    // For example, Ret "500" first calls supportFailNum and then shows that
                    // response's Message text.
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void noData() {
                callBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void fail(String msg) {
                callBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        return supportNum;
    }
    /**
     * 记录点赞
     */
    public static String GoRecordSupport(final Context mActivity, final String id, final SupportCallBack supportCallBack){
        // Same flow as GoCardSupport against the record endpoint; a non-200 Ret only calls
        // supportFailNum and shows no toast.
        SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String AuthToken = preferences.getString("AuthToken","");
        String UserId = preferences.getString("ID","");
        Map<String,Object> map = new HashMap<>();
        map.put("Id",id);
        map.put("UserId",UserId);
        map.put("AuthToken",AuthToken);
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/publish/supportr", map, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                String ret = JsonUtil.getJsonValueByKey(json.toString(),"Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(),"Message");
                supportNum = JsonUtil.getJsonValueByKey(json.toString(),"Data");
                if("200".equals(ret)){
                    supportCallBack.supportSuccessNum(supportNum);
                } else{
                    supportCallBack.supportFailNum();
                }
            }
            @Override
            public void noData() {
                supportCallBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void fail(String msg) {
                supportCallBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        return supportNum;
    }


    /**
     * Takes the like row and its count label in place of a callback, and returns nothing.
     */
    public static void GoRecordCommentSupport(final Context mActivity, final String id, final LinearLayout ll_Support, final TextView tv_Support){
        SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String AuthToken = preferences.getString("AuthToken","");
        String UserId = preferences.getString("ID","");
        Map<String,Object> map = new HashMap<>();
        map.put("Id",id);
        map.put("UserId",UserId);
        map.put("AuthToken",AuthToken);
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/publish/supportrc", map, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                String ret = JsonUtil.getJsonValueByKey(json.toString(),"Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(),"Message");
                supportNum = JsonUtil.getJsonValueByKey(json.toString(),"Data");
                if("200".equals(ret)){
                    // The row is made clickable again on both branches of a success response; on
                    // "200" the label shows Data, so Data "12" sets the text to 12.
                    ll_Support.setClickable(true);
                    tv_Support.setText(supportNum);
                } else{
                    ll_Support.setClickable(true);
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }
            // Empty responses and failed requests only toast; the row and label are left as they
            // are.
            @Override
            public void noData() {
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void fail(String msg) {
               Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 问题点赞
     */
    public static void GoKnowQuestionSupport(final Context mActivity,final String id,final SupportCallBack supportCallBack){
        // Declared void, unlike the other callback methods; a non-200 Ret both calls
        // supportFailNum and toasts the server's Message.
        SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String AuthToken = preferences.getString("AuthToken","");
        String UserId = preferences.getString("ID","");
        Map<String,Object> map = new HashMap<>();
        map.put("Id",id);
        map.put("UserId",UserId);
        map.put("AuthToken",AuthToken);
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/know/supportques", map, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                String ret = JsonUtil.getJsonValueByKey(json.toString(),"Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(),"Message");
                supportNum = JsonUtil.getJsonValueByKey(json.toString(),"Data");
                if("200".equals(ret)){
                    supportCallBack.supportSuccessNum(supportNum);
                } else{
                    supportCallBack.supportFailNum();
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void noData() {
                supportCallBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void fail(String msg) {
                supportCallBack.supportFailNum();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 答案点赞
     */
    public static String GoKnowAnswerSupport(final Context mActivity, final String id, final LinearLayout ll_Support, final TextView tv_support){
        // Same view-updating flow as GoRecordCommentSupport, but against the answer endpoint; the
        // label shows Data only on "200", while the row is made clickable again on either Ret.
        SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        String AuthToken = preferences.getString("AuthToken","");
        String UserId = preferences.getString("ID","");
        Map<String,Object> map = new HashMap<>();
        map.put("Id",id);
        map.put("UserId",UserId);
        map.put("AuthToken",AuthToken);
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/know/supportanswer", map, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                String ret = JsonUtil.getJsonValueByKey(json.toString(),"Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(),"Message");
                supportNum = JsonUtil.getJsonValueByKey(json.toString(),"Data");
                if("200".equals(ret)){
                    ll_Support.setClickable(true);
                    tv_support.setText(supportNum);
                } else{
                    ll_Support.setClickable(true);
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }
            // As in GoRecordCommentSupport, empty responses and failed requests only toast,
            // leaving the row's clickability and the label untouched.
            @Override
            public void noData() {
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void fail(String msg) {
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
        return supportNum;
    }
}
