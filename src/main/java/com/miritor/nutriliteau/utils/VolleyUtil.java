/*
 * Sends JSON requests through the queue from RequestQueueSingleton and turns Volley's two
 * callbacks into IData's three: a non-empty object goes to success, a null or {} response to
 * noData, and any error to fail. The two public methods differ only in whether Volley may cache
 * the response.
 */
package com.miritor.nutriliteau.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miritor.nutriliteau.http.RequestQueueSingleton;

import org.json.JSONObject;

import java.util.Map;

/**
 * Volley网络请求工具类, method: 0 GET, 1 POST(参数作为JSON请求体)
 */
public class VolleyUtil {

    public interface IData {
        void success(JSONObject json);

        void fail(String msg);

        void noData();
    }

    public static void requestJSONObject(Context context, String url, Map<String, Object> params, int method, IData data) {
        request(context, url, params, method, data, true);
    }

    /**
     * 不使用缓存的请求
     */
    public static void requestJSONObjectExt(Context context, String url, Map<String, Object> params, int method, IData data) {
        request(context, url, params, method, data, false);
    }

    private static void request(Context context, String url, Map<String, Object> params, int method,
                                final IData data, boolean cache) {
        // params become the JSON request body, e.g. {page=1} sends {"page":1}; null sends no body.
        JSONObject body = params == null ? null : new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null || response.length() == 0) {
                    data.noData();
                } else {
                    data.success(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller gets VolleyError's text, not a parsed server message.
                data.fail(error.toString());
            }
        });
        // false makes Volley skip its response cache for this request.
        request.setShouldCache(cache);
        RequestQueueSingleton.getInstance(context).addToRequestQueue(request);
    }
}
