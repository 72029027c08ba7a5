/*
 * Posts the typed text as an answer to the question whose id arrives in the "id" extra. The user's
 * id and auth token are read from the "UserInfo" preferences, and the request goes out through
 * VolleyUtil as a POST. A progress dialog is shown while it runs. The send button stays disabled
 * until one of the three callbacks re-enables it, and the activity closes only on a "200" result.
 */
package com.miritor.nutriliteau.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class KnowQuizAnswerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private Button  btnSend;
    private EditText etAdvice;
    private  MyDialog myDialog;
    /**
     * Reused across sends; each send overwrites the same four keys.
     */
    private HashMap<String, Object> mParams = new HashMap<String, Object>();
    private  String  mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);

         initalWidget();
         setListen();
    }

    private void initalWidget() {
        // Question id, sent as QuestionId.
        mID = getIntent().getStringExtra("id");
        ivBack = (ImageView) findViewById(R.id.include_iv_back);
        btnSend = (Button) findViewById(R.id.include_send);
        etAdvice = (EditText) findViewById(R.id.et_advice);
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.include_iv_back:
                finish();
                break;
            case  R.id.include_send:
                // Disabled before the empty check to block repeated taps; re-enabled on empty
                // input or in every callback.
                btnSend.setEnabled(false);
                // Appending "" converts the Editable to a String; there is no trim, so
                // whitespace-only text is sent.
                String s = etAdvice.getText() + "";
                if ("".equals(s)) {
                    btnSend.setEnabled(true);
                    Toast.makeText(this, "建议内容不可为空!", Toast.LENGTH_SHORT).show();
                } else {
                    sendAdvice();
                }
                break;
        }
    }

    private void sendAdvice() {
        // Kept in a field so each callback can dismiss it.
        myDialog = DialogUtil.createMyDialog(this,myDialog, "发送中...");
        String url = "http://203.0.113.10:8080/v1/know/comment";
        SharedPreferences sp = getSharedPreferences("UserInfo",MODE_PRIVATE);
        // Missing preferences yield empty strings, which are still sent.
        String id = sp.getString("ID", "");
        String token = sp.getString("AuthToken", "");
        //问题的ID
        mParams.put("QuestionId",mID);
        mParams.put("AnswerId", id);
        mParams.put("AuthToken", token);
        mParams.put("Answer", etAdvice.getText() + "");
        VolleyUtil.requestJSONObjectExt(this, url, mParams, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                btnSend.setEnabled(true);
                myDialog.dismiss();
                // Ret and Message are read from the response as strings, and only the exact string
                // "200" counts as success.
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if ("200".equals(ret)) {
                    // On success the input is cleared and the activity closes, and the server
                    // message is toasted in both branches.
                    etAdvice.setText("");
                    finish();
                    Toast.makeText(KnowQuizAnswerActivity.this, mess, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(KnowQuizAnswerActivity.this, mess, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                btnSend.setEnabled(true);
                myDialog.dismiss();
                Toast.makeText(KnowQuizAnswerActivity.this,"提问失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                btnSend.setEnabled(true);
                myDialog.dismiss();
                Toast.makeText(KnowQuizAnswerActivity.this,"当前没有数据",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
