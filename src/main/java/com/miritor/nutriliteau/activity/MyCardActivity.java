/*
 * Shows the signed-in user's card. onCreate binds the views, wires the back button, opens a wait
 * dialog and requests the profile for the inherited user_id. The success callback parses the JSON
 * with Gson into UpdataUserinfoBean. When ret is 200 it fills the name, both avatar images, the
 * sex icon and the location, and it draws a QR code that encodes the same user ID. Every callback
 * dismisses the dialog, and the noData and fail callbacks also show the failure toast.
 */
package com.miritor.nutriliteau.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;
import com.zxing.encoding.EncodingHandler;

import org.json.JSONObject;

public class MyCardActivity extends BaseActivity  implements View.OnClickListener{

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvName;
	private SimpleDraweeView ivHead;
	private ImageView ivSmallHead;
	private ImageView ivCode;
	private TextView tvAddress;
	private ImageView ivSex;
	/**
	 * Wait dialog shared by onCreate and every callback of getUserInfo.
	 */
	private MyDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		initalWidget();
		setListen();
		// Must be created before getUserInfo, because each of its callbacks calls dismiss on this
		// dialog.
		myDialog = DialogUtil.createMyDialog(this, myDialog,"请稍后...");
		getUserInfo();

	}

	/**
	 * 初始化组件
	 */
	private void initalWidget(){
		ivBack = (ImageView) findViewById(R.id.inclued_back);
		ivSex = (ImageView) findViewById(R.id.my_car_head_sex);
		ivCode = (ImageView) findViewById(R.id.my_card_code);
		ivHead = (SimpleDraweeView) findViewById(R.id.my_car_head);
		ivSmallHead = (ImageView) findViewById(R.id.my_car_small_head);
		tvTitle = (TextView) findViewById(R.id.inclued_title);
		tvTitle.setText("我的名片");
		tvName = (TextView) findViewById(R.id.my_car_name);
		tvAddress = (TextView) findViewById(R.id.my_car_add);
	}

	/**
	 * 设置监听
	 */
	private void setListen(){
		ivBack.setOnClickListener(this);
	}

	private void getUserInfo(){
		// Held as final so the anonymous callback can read it, and so the QR code encodes the same
		// ID the request used.
		final String userID = user_id;
		String url = "http://203.0.113.10:8080/v1/user/getinfo?uid=" + userID;
		VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {
			@Override
			public void success(JSONObject json) {
				try {
					myDialog.dismiss();
					Gson gson = new Gson();
					// A parse error, or a null data object reached by a later call, lands in the
					// catch below and shows the failure toast.
					UpdataUserinfoBean bean = gson.fromJson(json.toString(),UpdataUserinfoBean.class);
					UpdataUserinfoBean.DataEntity data = bean.getData();
					// Any ret other than 200 leaves the card views unchanged and shows no message,
					// since the dialog is already dismissed.
					if (bean.getRet() == 200) {
						myDialog.dismiss();
						// The avatar address is the upload base followed by the image name the
						// server returns, and the same URI feeds both the large and the small head
						// views.
						String image_url = "http://203.0.113.10:8088/upload/"+data.getImageUrl();
						String name = data.getNickname();
						//生成二维码
						createCar(userID);
						tvName.setText(name);
						ivHead.setImageURI(Uri.parse(image_url));
						ivSmallHead.setImageURI(Uri.parse(image_url));
						// A sex value of 1 picks the male icon; 0, 2 or any other value picks the
						// female icon.
						if (1 == data.getSex()){
							ivSex.setImageResource(R.drawable.man);
						} else {
							ivSex.setImageResource(R.drawable.female);
						}
						// Province and city are joined by a comma, so province A and city B show
						// "A,B".
						tvAddress.setText(data.getProvice()+","+data.getCity());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyCardActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void noData() {
				myDialog.dismiss();
				Toast.makeText(MyCardActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void fail(String msg) {
				myDialog.dismiss();
				Toast.makeText(MyCardActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inclued_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Encodes the given text, here the user ID, as a QR code with size argument 400 and shows it
	 * in ivCode. An empty string shows a toast instead. A null string throws from equals, and the
	 * caller's catch turns that into the failure toast. A WriterException is only logged, which
	 * leaves the code image blank.
	 */
	private void createCar(String name){
		try {
			String contentString = name;                //内容
			if (!contentString.equals("")) {

				// 根据字符串生成二维码图片并显示在界面
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString,
						400);
				ivCode.setImageBitmap(qrCodeBitmap);

		} else {
			Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT)
					.show();
		}

	} catch (WriterException e) {
		e.printStackTrace();
	}
	}
}
