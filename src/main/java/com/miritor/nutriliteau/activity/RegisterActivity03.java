/*
 * Third registration step: it takes the profile fields passed in by the previous screen, lets the
 * user pick one of three fitness goals, and saves everything to the server. On save, a chosen
 * image is uploaded first, and onUploadDone then calls getData; with no image, getData is called
 * straight away. fitnessType is shared by the click handler and the request, and ImageUrl is
 * shared by the upload callback and the request. A reply with Ret "200" stores the profile in
 * shared preferences and opens RegisterActivity04.
 */
package com.miritor.nutriliteau.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.UploadUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity03 extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {
    private TextView btn_save;
    private Button btn_fat, btn_muscle, btn_type;
    private Intent getIntent;
    /**
     * Filled once from the launching intent in initView, except ImageUrl, which only onUploadDone
     * sets and which stays null when no upload succeeds.
     */
    private String nickname, description, provice, city, imagePath, ImageUrl;
    private int sex;
    private ProgressDialog progressDialog;
    private ImageView back;

    private SharedPreferences mSp;
    /**
     * Goal code sent to the server and saved locally: 1 for btn_fat, 2 for btn_muscle, 3 for
     * btn_type.
     */
    private int fitnessType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_activity03);
        initView();
        initListener();
    }

    private void initView() {
        btn_save = (TextView) findViewById(R.id.btn_save);
        btn_fat = (Button) findViewById(R.id.btn_fat);
        btn_muscle = (Button) findViewById(R.id.btn_muscle);
        btn_type = (Button) findViewById(R.id.btn_type);
        back = (ImageView) findViewById(R.id.back);

        getIntent = getIntent();
        // These four strings and Sex come from getExtras(), while imagePath uses getStringExtra
        // and may be null; a null path makes save skip the upload and go straight to getData.
        nickname = getIntent.getExtras().getString("Nickname");
        description = getIntent.getExtras().getString("Description");
        provice = getIntent.getExtras().getString("Provice");
        city = getIntent.getExtras().getString("City");
        sex = getIntent.getExtras().getInt("Sex");
        imagePath = getIntent.getStringExtra("ImagePath");

        // Starts with the first button selected so the highlighted button matches the default code
        // 1.
        fitnessType = 1;
        btn_fat.setSelected(true);
        btn_muscle.setSelected(false);
        btn_type.setSelected(false);
    }

    private void initListener() {
        btn_save.setOnClickListener(this);
        btn_fat.setOnClickListener(this);
        btn_muscle.setOnClickListener(this);
        btn_type.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Sends the profile with user_id and auth_token inherited from BaseActivity; the reply decides
     * whether registration moves on or the server's message is shown.
     */
    private void getData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Id", user_id);
        map.put("AuthToken", auth_token);
        map.put("Nickname", nickname);
        map.put("Sex", sex);
        map.put("Provice", provice);
        map.put("City", city);
        map.put("Description", description);
        // Sent as a string here but saved as an int in preferences below.
        map.put("FitnessType", String.valueOf(fitnessType));
        // The key is left out when there was no image or the upload failed, so the request then
        // carries only the text fields.
        if (!TextUtils.isEmpty(ImageUrl)) {
            map.put("ImageUrl", ImageUrl);
        }
        VolleyUtil.requestJSONObject(this, "http://203.0.113.20:8080/v1/user/update",
                map, 1, new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) { //操作成功
                        try {
                            String RET = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                            String Message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                            // Ret is read as a string, so only the exact text "200" counts as
                            // success; any other value shows the server's Message and keeps the
                            // user here.
                            if ("200".equals(RET)) {
                                progressDialog.dismiss();
                                //保存用户信息!
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("ID", user_id);
                                edit.putString("AuthToken", auth_token);
                                edit.putString("Nickname", nickname);
                                edit.putInt("Sex", sex);
                                edit.putString("Provice", provice);
                                edit.putString("City", city);
                                edit.putInt("FitnessType", fitnessType);
                                // apply() writes in the background, and the next screen starts
                                // right after without waiting for it.
                                edit.apply();
                                Intent intent = new Intent(RegisterActivity03.this, RegisterActivity04.class);
                                startActivity(intent);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(RegisterActivity03.this, Message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noData() { //没有数据
                        progressDialog.dismiss();
                        Toast.makeText(RegisterActivity03.this, "没有数据", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String msg) { //网络异常
                        progressDialog.dismiss();
                        Toast.makeText(RegisterActivity03.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // A new dialog is built on every save tap; each callback path dismisses it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("信息更新中请稍后");
                progressDialog.show();
                if (imagePath != null) {
                    toUploadFile(imagePath, "http://203.0.113.20:8088/upload");
                } else {
                    getData();
                }
                break;

            // The three goal buttons act as one exclusive choice: each case selects itself, clears
            // the other two and sets the matching code.
            case R.id.btn_fat:
                btn_fat.setSelected(true);
                btn_muscle.setSelected(false);
                btn_type.setSelected(false);
                fitnessType = 1;
                break;
            case R.id.btn_muscle:
                btn_muscle.setSelected(true);
                btn_fat.setSelected(false);
                btn_type.setSelected(false);
                fitnessType = 2;
                break;
            case R.id.btn_type:
                btn_type.setSelected(true);
                btn_muscle.setSelected(false);
                btn_fat.setSelected(false);
                fitnessType = 3;
                break;
        }
    }

    /**
     * Registers this activity as the listener so the uploader's result arrives in onUploadDone,
     * which then starts the profile request.
     */
    private void toUploadFile(String picPath, String requestURL) {
        String fileKey = "updatefile";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
        uploadUtil.uploadFile(picPath, fileKey, requestURL, null);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Code 1 means success, and the part after "upload/" becomes the stored image name; for
        // example, a message ending in ".../upload/a.jpg" gives ImageUrl "a.jpg".
        if (responseCode == 1) {
            String[] url = message.split("upload/");
            ImageUrl = url[1];
            Log.d("RegisterActivity03", "图片上传成功");
        }
        if (responseCode == 2) {
            Log.d("RegisterActivity03", "图片文件不存在");
        }
        if (responseCode == 3) {
            Log.d("RegisterActivity03", "图片上传失败");
        }
        // Runs whatever the upload result was, so a missing or failed image still saves the text
        // profile, just without ImageUrl.
        getData();
    }
}
