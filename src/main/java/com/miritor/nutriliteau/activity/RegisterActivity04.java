/*
 * Last registration step: it loads a list of recommended users into a grid, lets the user toggle
 * an attention flag on each, and submits the flagged ids. mEntity is the single list shared by the
 * adapter, the item click handler and attentionToJsonString, so it is changed in place and the
 * adapter is notified. The submit request takes ID and AuthToken from the "UserInfo" preferences
 * saved by the previous step. On a "200" reply it calls ActivityManager.closeAll, starts
 * HomeActivity and finishes itself.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.RecommendUserAdapter;
import com.miritor.nutriliteau.base.ActivityManager;
import com.miritor.nutriliteau.bean.RecommendUserBean;
import com.miritor.nutriliteau.utils.HorizontalListView;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity04 extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gv_attention;
    private HorizontalListView hlv_attention;
    /**
     * The adapter keeps this same list, so it must be filled and changed in place and never
     * reassigned, or the grid stops reflecting it.
     */
    private List<RecommendUserBean.DataEntity> mEntity = new ArrayList<>();
    private RecommendUserAdapter adapter;
    private Activity mActivity = this;

    private Button btn_save;
    private SharedPreferences mSp;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_activity04);
        initView();
        initListener();
    }

    private void initView() {
        gv_attention = (GridView) findViewById(R.id.gv_attention);
        btn_save = (Button) findViewById(R.id.btn_save);
        // Shows the loading dialog before the recommendation request starts; that request's
        // callbacks dismiss it.
        getProgressDialog();
        adapter = new RecommendUserAdapter(this, mEntity, R.layout.include_head_sex);
        gv_attention.setAdapter(adapter);
        initHorizontalListview();
    }

    /**
     * 绑定监听器
     */
    private void initListener() {
        btn_save.setOnClickListener(this);
        gv_attention.setOnItemClickListener(this);
    }

    /**
     * 获取ProgressDialog
     */
    private void getProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据加载中");
            progressDialog.show();
        }
    }

    private boolean isSelect = true;

    /**
     * 获取网络数据
     */
    private void initHorizontalListview() {
        // Fetches the recommendations with no parameters; the reply is parsed with Gson into
        // RecommendUserBean.
        VolleyUtil.requestJSONObject(RegisterActivity04.this, "http://203.0.113.20:8080/v1/user/getrecommendlist", null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                try {
                    // Dismissed before Ret is checked, so the dialog closes on both a good and a
                    // rejected reply.
                    progressDialog.dismiss();
                    String res = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(res)) {
                        Gson gson = new Gson();
                        RecommendUserBean bean = gson.fromJson(json.toString(), RecommendUserBean.class);
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            // Entries are appended, not replaced; an empty or missing data list
                            // leaves the grid empty but still valid.
                            mEntity.addAll(bean.getData());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(RegisterActivity04.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) { //网络异常
                progressDialog.dismiss();
                Toast.makeText(RegisterActivity04.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() { //没有数据
                progressDialog.dismiss();
                Toast.makeText(RegisterActivity04.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                GoRequestAttention();
                break;
        }
    }

    /**
     * 提交修改！
     */
    private void GoRequestAttention() {
        // The dialog was created in initView, so this re-shows it for the submit.
        if (progressDialog != null) {
            progressDialog.show();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // Falls back to "" when the previous step saved nothing, and the request is still sent.
        String id = sharedPreferences.getString("ID", "");
        String anth_token = sharedPreferences.getString("AuthToken", "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Id", id);
        params.put("AuthToken", anth_token);
        // Holds a JSONArray of the flagged users, or null when no recommendations were loaded.
        params.put("Data", attentionToJsonString());
        VolleyUtil.requestJSONObject(RegisterActivity04.this, "http://203.0.113.20:8080/v1/user/recommendlist", params, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) { //操作成功
                progressDialog.dismiss();
                try {
                    progressDialog.dismiss();
                    String RET = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String Message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(RET)) {
                        //跳转到首页
                        finishTopActivity();
                        startActivity(new Intent(RegisterActivity04.this, HomeActivity.class));
                        finish();
                    } else {
                        Toast.makeText(RegisterActivity04.this, Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // No-data and failure replies only close the dialog, with no message, so the user
            // stays here and can tap save again.
            @Override
            public void noData() { //没有数据
                progressDialog.dismiss();
            }

            @Override
            public void fail(String msg) { //网络异常
                progressDialog.dismiss();
            }
        });
    }

    private void finishTopActivity() {
        // 将自己的界面移除
        ActivityManager.getInstance().closeAll();
    }

    /**
     * Returns null when mEntity is empty; otherwise an array with one {"Id": id} object per
     * flagged entry, which may be empty. For example, three entries with only the second flagged
     * (id 7) give [{"Id":7}].
     */
    private JSONArray attentionToJsonString() {
        JSONArray array = null;
        if (mEntity != null && mEntity.size() > 0) {
            array = new JSONArray();
            for (RecommendUserBean.DataEntity data : mEntity) {
                if (data.getAttentionStaus() == true) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("Id", data.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(jo);
                }
            }
        }
        return array;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter draws from, so it maps directly to the
        // tapped user.
        RecommendUserBean.DataEntity data = mEntity.get(position);
        // Flips the flag so a second tap removes the selection, then redraws the grid so the
        // change shows.
        data.setAttentionStaus(!data.getAttentionStaus());
        adapter.notifyDataSetChanged();
    }
}
