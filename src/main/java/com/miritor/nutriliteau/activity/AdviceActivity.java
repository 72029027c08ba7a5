/*
 * Collects feedback text and sends it with the stored user id and token through SettingModel,
 * showing a progress dialog while the request runs. The screen closes once the server answers with
 * result 200; otherwise the server's message or a network-error toast appears and the text stays
 * for another try.
 */
package com.miritor.nutriliteau.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.SettingModel;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AdviceActivity extends BaseActivity implements OnClickListener {

	private HashMap<String, Object> mParams = new HashMap<String, Object>();

	private SettingModel mModel;

	private MyDialog myDialog;

	private ImageView ivBack;
	private Button btnSend;
	private EditText etAdvice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		initalWidget();
		setListen();
		mModel=new SettingModel();
	}

	private void initalWidget() {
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
		switch (v.getId()) {
		case R.id.include_iv_back:
			finish();
			break;
		case R.id.include_send:
			// Concatenating with "" turns the editable text into a string; only a completely empty
			// entry is rejected, so whitespace passes.
			if ("".equals("" + etAdvice.getText())) {
				Toast.makeText(this, "建议内容不可为空!", Toast.LENGTH_SHORT).show();
			} else {
				sendAdvice();
			}

			break;

		default:
			break;
		}
	}

	private void sendAdvice() {
		// 调用自定义dialog
		myDialog = DialogUtil.createMyDialog(this, myDialog, "发送中...");
		SharedPreferences preferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// An empty id and token are sent when nothing is stored.
		String id = preferences.getString("ID", "");
		String token = preferences.getString("AuthToken", "");
		mParams.put("UserId", id);
		mParams.put("AuthToken", token);
		mParams.put("Content", "" + etAdvice.getText());
		Call<Ret> call = mModel.feedBack(id,token,etAdvice.getText().toString());
		call.enqueue(new Callback<Ret>() {
			@Override
			public void onResponse(Response<Ret> response,
								   Retrofit retrofitInstance) {
				Ret ret = response.body();
				// 停止dialog
				myDialog.cancel();
				if (null != ret) {
					// The server's message is toasted for every answered request; only result 200
					// also closes the screen.
					toast(ret.getMessage(), Toast.LENGTH_SHORT);
					if (ret.getRet() == 200) {
						finish();
					}
				}
			}
			@Override
			public void onFailure(Throwable t) {
				myDialog.cancel();
				toast("网络异常", Toast.LENGTH_SHORT);
			}
		});
	}

}
