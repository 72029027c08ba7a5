/*
 * Shows one ticket in full. It reads the ticket id passed in under "card_id" and asks the server
 * for that ticket with the user id and token inherited from BaseActivity. On a "200" reply it
 * fills the title, name, number, time, address and HTML description views and draws the passcode
 * as a QR code bitmap. onCreate binds the views before wiring the back button and starting the
 * request, and creates the progress dialog only after that, so the request callbacks, which all
 * dismiss it, rely on it being assigned by the time they run.
 */
package com.miritor.nutriliteau.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyTicketDetailBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;
import com.zxing.encoding.EncodingHandler;

import org.json.JSONObject;

public class MyTicketActivityDetail extends BaseActivity {

	private MyDialog myDialog;

	private ImageView ivBack;
	private TextView topTitle;
	private TextView tvTitle;
	private TextView tvName;
	private ImageView ivCode;
	private TextView tvNumber;
	private TextView tvTime;
	private TextView tvAddress;
	private TextView tvDesc;

	/** 车票id **/
	private String mCarID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myt_tcket);
		initalWidget();
		setLisTen();
		getData();

		myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
	}

	private void initalWidget() {
		ivBack = (ImageView) findViewById(R.id.inclued_back);

		topTitle = (TextView) findViewById(R.id.inclued_title);
		topTitle.setTextSize(16);

		tvTitle = (TextView) findViewById(R.id.title);
		tvName = (TextView) findViewById(R.id.title_name);
		ivCode = (ImageView) findViewById(R.id.code_car1);
		tvNumber = (TextView) findViewById(R.id.car_nomber);
		tvTime = (TextView) findViewById(R.id.car_time);
		tvAddress = (TextView) findViewById(R.id.car_address);
		tvDesc = (TextView) findViewById(R.id.car_desc);
	}

	private void getData() {
		// The key "card_id" must match the one MyTicketListActivity uses when it starts this
		// screen; a missing extra gives null, which is concatenated into the URL as the text
		// "null".
		mCarID = getIntent().getStringExtra("card_id");
		String userID = user_id;
		String token = auth_token;
		String url = "http://203.0.113.20:8080/v1/person/getmyticket?id="
				+ userID + "&token=" + token + "&ticketid=" + mCarID;

		VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {

			@Override
			public void success(JSONObject json) {
				try {
					myDialog.dismiss();
					String ret = JsonUtil.getJsonValueByKey(json.toString(),
							"Ret");
					String mess = JsonUtil.getJsonValueByKey(json.toString(),
							"Message");
					// Any Ret other than "200" leaves every view empty and shows no message;
					// anything thrown while parsing or filling the views is caught below and
					// reported with a short toast.
					if ("200".equals(ret)) {
						Gson gson = new Gson();
						MyTicketDetailBean myTicketDetailBean = gson.fromJson(
								json.toString(), MyTicketDetailBean.class);
						MyTicketDetailBean.DataEntity dataEntity = myTicketDetailBean.getData();
						topTitle.setText(dataEntity.getTittle() + "");
						tvTitle.setText(dataEntity.getTittle1() + "");
						tvName.setText(dataEntity.getTittle2() + "");
						// The range checks below exclude one another and zero-pad the ticket
						// number to five digits: 7 gives "No.00007", 42 gives "No.00042", 123
						// gives "No.00123" and 1234 gives "No.01234", while 12345 and above get no
						// padding.
						if (dataEntity.getNumber() < 10) {
							tvNumber.setText("No.0000" + dataEntity.getNumber());
						}

						if (dataEntity.getNumber() >= 10
								&& dataEntity.getNumber() < 100) {
							tvNumber.setText("No.000" + dataEntity.getNumber());
						}
						if (dataEntity.getNumber() >= 100
								&& dataEntity.getNumber() < 1000) {
							tvNumber.setText("No.00" + dataEntity.getNumber());
						}
						if (dataEntity.getNumber() >= 1000) {
							tvNumber.setText("No."
									+ (dataEntity.getNumber() < 10000 ? "0" : "")
									+ dataEntity.getNumber());
						}

						tvTime.setText("" + dataEntity.getActivityTime());
						tvAddress.setText("" + dataEntity.getAddress());
						Spanned text = Html.fromHtml(dataEntity
								.getDescription() + "");
						tvDesc.setText(text);
						// Appending "" turns a null passcode into the text "null", so only a truly
						// empty string reaches the empty-text branch in createCar.
						createCar(dataEntity.getPasscode() + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyTicketActivityDetail.this, "数据异常",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void noData() {
				myDialog.dismiss();
				Toast.makeText(MyTicketActivityDetail.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void fail(String msg) {
				myDialog.dismiss();
				Toast.makeText(MyTicketActivityDetail.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void setLisTen() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 生成二维码
	 * 
	 * @param string
	 */
	private void createCar(String string) {
		String content = string;
		try {
			if (!content.equals("")) {
				Bitmap bitmap = EncodingHandler
						.createQRCode(content, 800);
				ivCode.setImageBitmap(bitmap);
			} else {
				Toast.makeText(this, "Text can not be empty", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
