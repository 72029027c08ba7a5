/*
 * Sends a message reply for an activity: the ActivityId and ToUser extras come from the intent,
 * and the auth token and user id from the "UserInfo" preferences. The request is an asynchronous
 * Retrofit call built by ActionModel. A progress dialog covers the wait, the server message is
 * toasted, and the screen closes when the result code is 200.
 */
package com.miritor.nutriliteau.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.ActionModel;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener {

    ImageView back;
    TextView tv;
    Button send;
    EditText ed;

    /**
     * Builds the Retrofit calls; created once in onCreate and reused for every send.
     */
    ActionModel mModel;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liuyan);
        tv = (TextView) findViewById(R.id.inclued_tv_title);
        tv.setText("我要留言");
        tv.setVisibility(View.VISIBLE);
        back = (ImageView) findViewById(R.id.include_iv_back);
        back.setOnClickListener(this);

        send = (Button) findViewById(R.id.include_send);
        send.setOnClickListener(this);

        ed = (EditText) findViewById(R.id.ac_ly_ed);
        mModel = new ActionModel();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.include_iv_back:
                finish();
                break;
            case R.id.include_send:
                // Trimmed, so whitespace-only input is rejected below.
                String content = ed.getText().toString().trim();
                final String toUserID = getIntent().getStringExtra("ToUser");
                if (content == null || content.equals("")) {
                    Toast.makeText(this, "留言不能为空", Toast.LENGTH_SHORT).show();
                    // Returns before any dialog or request, so nothing needs cleaning up.
                    return;
                } else {

                    SharedPreferences sp = getSharedPreferences("UserInfo",MODE_PRIVATE);
                    String activityId = getIntent().getStringExtra("ActivityId");
                    String authToken = sp.getString("AuthToken", "");
                    String userId = sp.getString("ID", "");
                    // Shown before enqueue and dismissed in both callbacks.
                    myDialog = DialogUtil.createMyDialog(this,myDialog, "请稍后...");
                    Call<Ret> call = mModel.requestReplyComment(activityId, authToken, userId, content,toUserID);
                    call.enqueue(new retrofit.Callback<Ret>() {
                        @Override
                        public void onResponse(Response<Ret> response, Retrofit retrofitInstance) {
                            myDialog.dismiss();
                            Ret ret = response.body();
                            // A null body still dismisses the dialog but shows no message.
                            if (ret != null) {
                                // Only code 200 closes the screen, and the server message is
                                // toasted in either case.
                                if (ret.getRet() == 200) {
                                    finish();
                                }
                                toast(ret.getMessage(),Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            myDialog.dismiss();
                            toast("留言发送失败，请检查网络", Toast.LENGTH_SHORT);
                        }
                    });
                }
                break;
        }
    }
}
